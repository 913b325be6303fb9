/*
 * Feeds a list with TopicItem rows that show each title and one image resource shared by every
 * row. The image id comes from the constructor, and -1 leaves the layout's own image untouched.
 * Rows are reused when passed in and inflated otherwise. The count and the titles are read
 * straight from the item list.
 */
package cyteria.english.englishfulllevel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class TopicListAdapter extends BaseAdapter {
    private ArrayList<TopicItem> items;
    private Activity activity;
    private LayoutInflater inflater = null;
    private String category;
    private String[] finishedTexts;
    private int imageResource = -1;

    public TopicListAdapter(Activity activity, ArrayList<TopicItem> list,
                            int image) {
        this.activity = activity;
        // The caller's list is stored by reference, so later changes to it change what getCount
        // and getView return.
        this.items = list;
        finishedTexts = null;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageResource = image;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.english_test_sub1_row, null);
        }
        TextView title = (TextView) vi.findViewById(R.id.title);

        ImageView imageView = (ImageView) vi.findViewById(R.id.list_image);

        // Position indexes the list directly, so it must be below items.size().
        TopicItem topic = items.get(position);
        title.setText(topic.getTitle());
        // The shared image is set on every row, which also overwrites whatever a recycled row
        // showed.
        if (imageResource != -1) {
            imageView.setImageResource(imageResource);
        }

        return vi;
    }
}
