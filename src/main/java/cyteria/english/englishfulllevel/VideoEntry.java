package cyteria.english.englishfulllevel;

/**
 * Plain holder for one video playlist row; every field is public and may be null, and no setter
 * checks or copies its argument.
 */
public class VideoEntry {
    
    /**
     * Defaults to 0 until setSize is called.
     */
    public int size;
    
    public String iconUrl;
    public String title;
    public String jsonLink;
    public String listId;
    public String jsonLinkBackup;

    public int getSize() {
        return size;
    }

    public void setSize(int i) {
        this.size = i;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    
    public String getIconUrl() {
        return iconUrl;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListId() {
        return listId;
    }
    
    public void setJsonLink(String jsonLink) {
        this.jsonLink = jsonLink;
    }
    
    public String getJsonLink() {
        return jsonLink;
    }
    
    public void setJsonLinkBackup(String jsonLinkBackup) {
        this.jsonLinkBackup = jsonLinkBackup;
    }
    
    public String getJsonLinkBackup() {
        return jsonLinkBackup;
    }
}
