/*
 * Starts as a plain activity that reads the launching intent's extras and action but does nothing
 * with either.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Intent;
import android.os.Bundle;

public class InitFilterFromOthersActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntent().getExtras();
		String action = getIntent().getAction();
		if (Intent.ACTION_SEND.equals(action)) {
			// ACTION_SEND is not handled
		}
	}

	public InitFilterFromOthersActivity() {
		super();
	}

}
