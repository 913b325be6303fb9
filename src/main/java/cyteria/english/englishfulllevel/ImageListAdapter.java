/*
 * Feeds a list view with rows that pair a title string with an optional drawable, both taken by
 * position from two parallel arrays. The row count comes from titles, so images, when given, must
 * be at least as long. A row view is inflated only when the list passes none to recycle; its title
 * and image are then overwritten.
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

public class ImageListAdapter extends BaseAdapter {
    Activity activity;
    int[] images = null;
    String[] titles;

    private LayoutInflater inflater = null;

    public ImageListAdapter(Activity activity, String[] titles, int[] images) {
        this.activity = activity;
        this.titles = titles;
        this.images = images;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return titles.length;
    }

    /**
     * The item is the position itself, not the title.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null) {
            vi = inflater.inflate(R.layout.english_test_row, null);

        }
        TextView title = (TextView) vi.findViewById(R.id.title);

        ImageView imageView = (ImageView) vi.findViewById(R.id.list_image);

        title.setText(titles[position]);
        // With null images nothing is set, so a recycled row keeps the image its layout or its
        // previous use left.
        if (images != null)
            imageView.setImageResource(images[position]);
        return vi;
    }
}
