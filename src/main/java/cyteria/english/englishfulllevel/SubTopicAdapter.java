/*
 * Feeds a list with TopicItem rows, each showing a title, an optional progress text and an image.
 * finishedTexts is matched to the items by position. A row shows its text only when the array
 * exists and that entry is not blank. Rows are reused when the list passes one in and are inflated
 * otherwise.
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

public class SubTopicAdapter extends BaseAdapter {
    private ArrayList<TopicItem> items;
    private Activity activity;
    private LayoutInflater inflater = null;
    private String category;
    private String[] finishedTexts;
    /**
     * The sentinel -1 means no image is applied to the row.
     */
    private int imageResource = -1;

    public SubTopicAdapter(Activity activity, ArrayList<TopicItem> list,
                           String[] finished, String category) {
        this.activity = activity;
        this.items = list;
        this.category = category;
        finishedTexts = finished;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            vi = inflater.inflate(R.layout.english_test_sub2_row, null);
        }
        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView percentageFinished = (TextView) vi
                .findViewById(R.id.finished);

        ImageView imageView = (ImageView) vi.findViewById(R.id.list_image);

        title.setText(items.get(position).getTitle());

        // A finishedTexts array shorter than items, or a null entry, throws inside the try. The
        // exception is printed, and the label keeps its previous visibility and text, which on a
        // recycled row belong to another item.
        try {
            if (finishedTexts != null
                    && finishedTexts[position].trim().isEmpty() == false) {
                percentageFinished.setVisibility(View.VISIBLE);
                percentageFinished.setText(finishedTexts[position]);
            } else {
                // INVISIBLE, unlike GONE, keeps the label's space, so rows stay the same height.
                percentageFinished.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (imageResource != -1)
            imageView.setImageResource(imageResource);

        return vi;
    }
}
