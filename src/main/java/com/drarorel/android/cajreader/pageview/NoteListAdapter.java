/*
 * Lists notes with their type, title, description, page, date and a delete button on each row. The
 * adapter works on its own copy of the list it is given, and a null list gives no rows. Deleting a
 * row calls PageRender.removeNote, drops the note from the copy and refreshes the list; the
 * caller's list is not touched.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.drarorel.android.cajreader.PageRender;
import com.drarorel.android.cajreader.R;
import com.drarorel.android.cajreader.note.NoteObject;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater mInflater;
	List<NoteObject> elements;

	public NoteListAdapter(Context context, List<NoteObject> objects) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		elements = new ArrayList<NoteObject>();
		if (objects != null)
			elements.addAll(objects);
	}
	/**
	 * The renderer is told first, while the position still indexes the right note; the position
	 * must be valid.
	 */
	private void remove(int position) {
		PageRender.removeNote(elements.get(position));

		elements.remove(position);
		this.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return elements.size();
	}

	@Override
	public Object getItem(int position) {
		return elements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.cajreader_notelist_row,
					null);

			holder = new ViewHolder();

			holder.type = (TextView) convertView.findViewById(R.id.note_type);
			holder.title = (TextView) convertView.findViewById(R.id.note_title);
			holder.desc = (TextView) convertView.findViewById(R.id.note_desc);
			holder.page = (TextView) convertView.findViewById(R.id.note_page);
			holder.date = (TextView) convertView.findViewById(R.id.note_date);
			holder.button = (Button) convertView.findViewById(R.id.btn_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The fixed background is set on every bind, so recycled rows always look the same.
		convertView.setBackgroundColor(-1314830);

		NoteObject note = elements.get(position);

		holder.title.setText(note.getTitle());
		holder.desc.setText(note.getDesc());
		// The page label is built by formatting a string resource with the note's page number.
		holder.page.setText(String.format(mContext.getResources().getString(
				R.string.text_search_result_page), note.getPage()));
		holder.date.setText(note.getDate());
		holder.type.setText(mContext.getResources()
				.getString(note.getTypeStringResId()));

		// The button tag holds the row's position at bind time, and each bind replaces the
		// listener, so a recycled button deletes the row it currently shows. After a removal,
		// notifyDataSetChanged rebinds the rows and refreshes the shifted positions.
		holder.button.setTag(position);
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Integer pos = (Integer) v.getTag();

				remove(pos);
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views as the row tag so that binding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView title;
		TextView desc;
		TextView page;
		TextView date;
		TextView type;
		Button button;
	}
}
