/*
 * Fragment that only inflates the fragment_photoclass layout and returns it, with no logic or
 * state of its own.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnetro.app.modelcard.R;

public class PhotographerClass extends BaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photoclass, null);
		return view;
	}

}
