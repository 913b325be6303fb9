package cyteria.english.englishfulllevel;

/**
 * The Class LessonEntry holds the data of a single phrase.
 */
public class LessonEntry {

    /** The English text. */
    public String english;

    /** The audio asset path. */
    public String audioPath;

    /** The row number within its topic. */
    public int index;

    /** The Vietnamese text. */
    public String vietnamese;

    /** The phrase id. */
    public int phraseId;

    /** The favorite mark. */
    public String favorite;

    /** The topic tag. */
    public String tag;


    /**
     * Gets the English text.
     *
     * @return the English text
     */
    public String getEnglish() {
        // Fields are public and can be set directly; the accessors add no validation or copying.
        return this.english;
    }

    /**
     * Sets the phrase id.
     *
     * @param phraseId the new phrase id
     */
    public void setPhraseId(int phraseId) {
        this.phraseId = phraseId;
    }

    /**
     * Sets the English text.
     *
     * @param english the new English text
     */
    public void setEnglish(String english) {
        this.english = english;
    }

    /**
     * Gets the audio asset path.
     *
     * @return the audio asset path
     */
    public String getAudioPath(){
        return this.audioPath;
    }

    /**
     * Sets the row number.
     *
     * @param index the new row number
     */
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sets the favorite mark.
     *
     * @param favorite the new favorite mark
     */
    public void setFavorite(String favorite) {
        this.favorite = favorite;
    }

    /**
     * Gets the row number.
     *
     * @return the row number
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Sets the audio asset path.
     *
     * @param audioPath the new audio asset path
     */
    public void setAudioPath(String audioPath){
        this.audioPath = audioPath;
    }


    /**
     * Gets the Vietnamese text.
     *
     * @return the Vietnamese text
     */
    public String getVietnamese() {
        return this.vietnamese;
    }

    /**
     * Sets the topic tag.
     *
     * @param tag the new topic tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }
    /**
     * Sets the Vietnamese text.
     *
     * @param vietnamese the new Vietnamese text
     */
    public void setVietnamese(String vietnamese) {
        this.vietnamese = vietnamese;
    }

}
