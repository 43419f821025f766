/*
 * Search-condition screen with a title bar and a single SearchConditionFragment placed in the
 * fragment_stub container. Every tab index maps to that same fragment with no arguments. Either
 * title-bar button hides the soft keyboard and closes the screen.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.SearchConditionFragment;

public class SearchConditionActivity extends BaseFragmentGroupActivity implements View
        .OnClickListener {

    private ImageButton backButton;
    private TextView    titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub_with_title);

        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_bar_left);

        titleText.setText(R.string.search);

        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        ImageButton rightButton = (ImageButton) findViewById(R.id.ib_title_bar_right);
        rightButton.setOnClickListener(this);
        // The right button gets the same close handling but is hidden; INVISIBLE still keeps its
        // space in the layout.
        rightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showDefaultFragment() {
        // Index 0 is passed to the base class, and getFragmentClass returns the same fragment for
        // any index.
        showFragment(0);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int tabIndex) {
        return SearchConditionFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int tabIndex) {
        return null;
    }

    @Override
    protected int getContainerId(int tabIndex) {
        return R.id.fragment_stub;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The keyboard is hidden using the clicked view's window token before finish, so it does
        // not stay open over the previous screen.
        if (R.id.ib_title_bar_left == i || R.id.ib_title_bar_right == i) {
            ((InputMethodManager) MoKaApplication.getInstance()
                    .getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            finish();
        }
    }

    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, SearchConditionActivity.class);
        return i;
    }

}
