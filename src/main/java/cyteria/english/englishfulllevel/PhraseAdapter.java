/*
 * Fills a list with one row per LessonEntry, showing its index, English text, Vietnamese text and
 * a sound button. The list passed in is held directly, so changes to it appear after the widget
 * redraws. Each bind overwrites all four views of a recycled row, which keeps a previous
 * position's data from showing.
 */
package cyteria.english.englishfulllevel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PhraseAdapter extends BaseAdapter {

	private ArrayList<LessonEntry> phrases;
	private LayoutInflater inflater;

	Context context;

	public PhraseAdapter(Context context, ArrayList<LessonEntry> phrases) {

		this.phrases = phrases;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return phrases.size();
	}

	@Override
	public Object getItem(int position) {
		return phrases.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.audio_leaning_detail_row, null);
		}
		final TextView txtIndex = (TextView) convertView
				.findViewById(R.id.txtIndex);

		final TextView txtEnglish = (TextView) convertView
				.findViewById(R.id.txtEnglish);
		final TextView txtVietnamese = (TextView) convertView
				.findViewById(R.id.txtVietnamese);

		final ImageView btnSound = (ImageView) convertView
				.findViewById(R.id.btnSound);

		// The "" prefix makes setText take the index as text rather than as a resource id.
		txtIndex.setText("" + phrases.get(position).getIndex());
		// Both texts get a trailing space, and a null value shows as "null ".
		txtEnglish.setText(phrases.get(position).getEnglish() + " ");
		txtVietnamese.setText(phrases.get(position).getVietnamese() + " ");
		
		// The sound button carries the audio path in its tag.
		btnSound.setTag(phrases.get(position).getAudioPath());

		return convertView;
	}

}
