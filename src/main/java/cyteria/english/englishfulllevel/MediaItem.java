package cyteria.english.englishfulllevel;

/**
 * The Class MediaItem.
 */
public class MediaItem {

	/** The id. */
	public int id;

	/** The title. */
	public String title;

	/** The Vietnamese title. */
	public String vietnameseTitle;

	/** The icon's drawable name. */
    public String iconName;

	/** The topic tag. */
	public String tag;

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
	 * Gets the icon's drawable name.
	 *
	 * @return the icon's drawable name
	 */
	public String getIconName(){
        return this.iconName;
    }

	/**
	 * Sets the Vietnamese title.
	 *
	 * @param vietnameseTitle the new Vietnamese title
	 */
	public void setVietnameseTitle(String vietnameseTitle){
        this.vietnameseTitle = vietnameseTitle;
    }

	/**
	 * Gets the topic tag.
	 *
	 * @return the topic tag
	 */
	public String getTag() {
		return this.tag;
	}

	/**
	 * Sets the icon's drawable name.
	 *
	 * @param iconName the new icon's drawable name
	 */
	public void setIconName(String iconName){
        this.iconName = iconName;
    }

	/**
	 * Sets the topic tag.
	 *
	 * @param tag the new topic tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

}
