package cyteria.english.englishfulllevel;

import org.json.JSONArray;

/**
 * Holds a title, an asset path and a JSON array of items for one topic.
 */
public class TopicItem {

    private JSONArray items;
    private String title;
    private String path;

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

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
