/*
 * Shows each item of a smiley page as an image: the string item is looked up by name as a drawable
 * in the app's own package, and a recycled row is reused when it is already an ImageView.
 */
package com.melnetro.app.modelcard.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/** One page of smileys: each item is the name of a drawable ("ee_1" ... , "delete_expression"). */
public class ExpressionGridAdapter extends ArrayAdapter<String> {

	public ExpressionGridAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
		// getIdentifier returns 0 when no drawable has that name, so such an item shows no image.
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable", getContext().getPackageName()));
		return imageView;
	}
}
