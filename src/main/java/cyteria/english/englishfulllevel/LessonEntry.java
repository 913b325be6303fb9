package cyteria.english.englishfulllevel;

/**
 * The Class LessonEntry holds the data of a single lesson.
 */
public class LessonEntry {

    /** The name. */
    public String name;

    /** The image url. */
    public String imageUrl;

    /** The duration. */
    public int duration;

    /** The summary. */
    public String summary;

    /** The progress. */
    public int progress;

    /** The title. */
    public String title;

    /** The AudioUrl. */
    public String audioUrl;


    /**
     * Gets the name.
     *
     * @return the name
     */
    public String getName() {
        // Fields are public and can be set directly; the accessors add no validation or copying.
        return this.name;
    }

    /**
     * Sets the progress.
     *
     * @param progress the new progress
     */
    public void setProgress(int progress) {
        // Progress has no range check here; values outside 0 to 100 are stored as given.
        this.progress = progress;
    }

    /**
     * Sets the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the image url.
     *
     * @return the image url
     */
    public String getImageUrl(){
        return this.imageUrl;
    }

    /**
     * Sets the duration.
     *
     * @param duration the new duration
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Sets the title.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets the duration.
     *
     * @return the duration
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * Sets the image url.
     *
     * @param imageUrl the new image url
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }


    /**
     * Gets the summary.
     *
     * @return the summary
     */
    public String getSummary() {
        return this.summary;
    }

    /**
     * Sets the audioUrl.
     *
     * @param audioUrl the new audioUrl
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
    /**
     * Sets the summary.
     *
     * @param summary the new summary
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

}
