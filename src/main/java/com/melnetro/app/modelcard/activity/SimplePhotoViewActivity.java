/*
 * Shows a list of photos in one SimplePhotoViewFragment hosted in the stub container. The photo
 * list, starting index and delete flag go from the intent extras into the fragment's arguments,
 * and the back key is routed to the fragment instead of the default handling.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.SimplePhotoViewFragment;

import java.util.ArrayList;

public class SimplePhotoViewActivity extends BaseFragmentGroupActivity {
    @Override
    protected void showDefaultFragment() {
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return SimplePhotoViewFragment.class;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle args = new Bundle();
        args.putSerializable("photo_list", getIntent().getSerializableExtra("photo_list"));
        // The index defaults to 0 and the delete flag to false. createIntent sets only the list
        // and the index, so the flag stays false unless a caller adds it.
        args.putInt("default_photo_index", getIntent().getIntExtra("default_photo_index", 0));
        args.putBoolean("extra_is_Show_delte", getIntent().getBooleanExtra("extra_is_Show_delte", false));
        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub);
    }

    public static Intent createIntent(Context context, ArrayList<String> photos, int defaultIndex) {
        Intent intent = new Intent(context, SimplePhotoViewActivity.class);
        intent.putExtra("photo_list", photos);
        intent.putExtra("default_photo_index", defaultIndex);
        return intent;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bSuccess = false;
        // Back is consumed here: the fragment's returnPhotoList runs and super.onKeyDown is
        // skipped, so the default back behaviour does not run. The cast relies on getFragmentClass
        // returning SimplePhotoViewFragment for every position.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bSuccess = true;
            ((SimplePhotoViewFragment) currentFragment).returnPhotoList();
        }
        if (!bSuccess) {
            bSuccess = super.onKeyDown(keyCode, event);
        }
        return bSuccess;
    }
}
