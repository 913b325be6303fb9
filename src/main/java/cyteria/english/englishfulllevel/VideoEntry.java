package cyteria.english.englishfulllevel;

/**
 * Plain holder for one video row; every field is public and may be null, and no setter checks or
 * copies its argument.
 */
public class VideoEntry {
    
    /**
     * Defaults to 0 until setNumber is called.
     */
    public int number;
    
    public String videoUrl;
    public String title;
    public String duration;
    public String thumbUrl;
    public String description;

    public int getNumber() {
        return number;
    }

    public void setNumber(int i) {
        this.number = i;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    
    public String getVideoUrl() {
        return videoUrl;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
    
    public void setDuration(String duration) {
        this.duration = duration;
    }
    
    public String getDuration() {
        return duration;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getDescription() {
        return description;
    }
}
