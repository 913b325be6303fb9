package cyteria.english.englishfulllevel;

import org.json.JSONArray;

/**
 * Holds a title, a subtitle and a JSON array of items for one topic.
 */
public class TopicItem {

    private JSONArray items;
    private String title;
    private String subtitle;

    public TopicItem()
    {
        // items starts as an empty array rather than null, so getItems is non-null until setItems
        // is called with null.
        items = new JSONArray();
    }

    public JSONArray getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(JSONArray items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
