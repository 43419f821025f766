/*
 * Hosts an ImageGridFragment over the whole content area under a fixed tag. The tag lookup skips
 * adding it again when the fragment manager has already restored it after recreation.
 */
package com.melnetro.app.modelcard.hxactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.melnetro.app.modelcard.activity.BaseActivity;

public class ImageGridActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tag = "ImageGridActivity";
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(android.R.id.content, new ImageGridFragment(), tag);
			transaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes results to the superclass unchanged and adds no handling of its own.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
