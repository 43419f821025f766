/*
 * Queries MediaStore for external videos ordered by modification date, newest first. The rows fill
 * three parallel lists: paths and durations in fields, display names in the adapter. A tap's list
 * position indexes the fields, so the three lists must stay in step.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The video picker of the chat screen: lists the device's videos, newest first; a tap answers
 * RESULT_OK with the video's "path" and its duration in ms as "dur".
 */
public class ImageGridFragment extends ListFragment {
	private final List<String> paths = new ArrayList<String>();
	private final List<Integer> durations = new ArrayList<Integer>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		List<String> names = new ArrayList<String>();
		// Columns are read by index in the order given here: 0 is the path, 1 the duration and 2
		// the name.
		Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DISPLAY_NAME},
				null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves every list empty, and an empty list is shown.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
				durations.add(cursor.getInt(1));
				names.add(cursor.getString(2));
			}
			cursor.close();
		}
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The result is taken from the parallel lists at the tapped position; the third row gives
		// paths.get(2) and durations.get(2).
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("path", paths.get(position)).putExtra("dur", durations.get(position)));
		getActivity().finish();
	}
}
