package cyteria.english.englishfulllevel;

/**
 * The Class MediaItem.
 */
public class MediaItem {

	/** The id. */
	public int id;

	/** The title. */
	public String title;

	/** The url. */
	public String url;

	/** The thumb url. */
	// Image path 
    public String thumbUrl;

	/** The description. */
	public String description;

	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		// Fields are public, so these accessors are optional and do no checking.
		return this.title;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(int id) {
		this.id = id;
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
	 * Gets the thumb url.
	 *
	 * @return the thumb url
	 */
	public String getThumbUrl(){
        return this.thumbUrl;
    }

	/**
	 * Sets the url.
	 *
	 * @param url the new url
	 */
	public void setUrl(String url){
        this.url = url;
    }

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * Sets the thumb url.
	 *
	 * @param thumbUrl the new thumb url
	 */
	public void setThumbUrl(String thumbUrl){
        this.thumbUrl = thumbUrl;
    }

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

}
