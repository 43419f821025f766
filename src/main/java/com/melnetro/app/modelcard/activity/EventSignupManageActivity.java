/*
 * Shows the signups of one event under four tabs (check, pay, assess, all), each tied to an
 * eventStatus code. A tab click sets eventStatus, restyles the tabs in showTab and then calls
 * showFragment. The base class builds EventSignupManageFragment in fl_event_manage_context, with
 * arguments from getFragmentArgs. Those arguments carry the event_id extra from newIntent and the
 * current eventStatus, so the status must be set before showFragment runs. showDefaultFragment
 * opens the check tab.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.EventSignupManageFragment;
import com.melnetro.app.modelcard.util.Logger;

public class EventSignupManageActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
    /**
     * Defaults to "0", the check tab's code, so the first fragment and the initial highlight in
     * initViews agree. The other codes are "2" for pay, "3" for assess and "" for all.
     */
    public String		 eventStatus = "0";

    /**
     * Each tab has a clickable layout, a label whose colour shows selection, and an underline view
     * that is visible only for the selected tab.
     */
    private TextView	 titleText;
    private RelativeLayout checkTab;
    private RelativeLayout payTab;
    private RelativeLayout assessTab;
    private RelativeLayout allTab;
    private TextView	 checkTabText;
    private TextView	 payTabText;
    private TextView	 assessTabText;
    private TextView	 allTabText;
    private TextView	 checkMark;
    private TextView	 payMark;
    private TextView	 assessMark;
    private TextView	 allMark;
    private TextView	 checkLine;
    private TextView	 payLine;
    private TextView	 assessLine;
    private TextView	 allLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_manage);
    }

    /**
     * initViews runs on every resume, so the views are re-bound and the check tab's underline and
     * red text are set again while eventStatus is "0".
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    /**
     * Runs on every resume. When eventStatus is not "0" it changes no styling, so the highlight
     * last set by showTab stays.
     */
    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_bar_title);
        ((ImageButton) findViewById(R.id.ib_title_bar_left)).setOnClickListener(this);
        titleText.setText(getString(R.string.signup_manage));

        checkTab = (RelativeLayout) findViewById(R.id.rel_manage_check);
        payTab = (RelativeLayout) findViewById(R.id.rel_manage_pay);
        assessTab = (RelativeLayout) findViewById(R.id.rel_manage_assess);
        allTab = (RelativeLayout) findViewById(R.id.rel_manage_all);
        checkTabText = (TextView) findViewById(R.id.tv_manage_check);
        payTabText = (TextView) findViewById(R.id.tv_manage_pay);
        assessTabText = (TextView) findViewById(R.id.tv_manage_assess);
        allTabText = (TextView) findViewById(R.id.tv_manage_all);
        checkMark = (TextView) findViewById(R.id.tv_manage_mark_check);
        payMark = (TextView) findViewById(R.id.tv_manage_mark_pay);
        assessMark = (TextView) findViewById(R.id.tv_manage_mark_assess);
        allMark = (TextView) findViewById(R.id.tv_manage_mark_all);
        checkLine = (TextView) findViewById(R.id.tv_manage_line_check);
        payLine = (TextView) findViewById(R.id.tv_manage_line_pay);
        assessLine = (TextView) findViewById(R.id.tv_manage_line_assess);
        allLine = (TextView) findViewById(R.id.tv_manage_line_all);

        checkTab.setOnClickListener(this);
        payTab.setOnClickListener(this);
        assessTab.setOnClickListener(this);
        allTab.setOnClickListener(this);
        if ("0".equals(eventStatus)) {
            checkLine.setVisibility(View.VISIBLE);
            checkTabText.setTextColor(getResources().getColor(R.color.red_dark));
        }
    }

    /**
     * The "event_id" extra is read back in getFragmentArgs through getIntent; an intent without it
     * yields a null event_id.
     */
    public static Intent newIntent(Context context, String eventId) {
        Intent intent = new Intent(context, EventSignupManageActivity.class);
        intent.putExtra("event_id", eventId);
        return intent;
    }

    /**
     * The status is assigned before showTab so that getFragmentArgs, reached through showFragment,
     * sees the new code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.rel_manage_check:
                eventStatus = "0";
                break;
            case R.id.rel_manage_pay:
                eventStatus = "2";
                break;
            case R.id.rel_manage_assess:
                eventStatus = "3";
                break;
            case R.id.rel_manage_all:
                eventStatus = "";
                break;
            default:
                break;
        }

        // Any id other than the back button goes to showTab, whose default case throws. Only the
        // four tab layouts and the back button register this listener, so no other id arrives.
        if (v.getId() != R.id.ib_title_bar_left) {
            showTab(v.getId());
        }

    }

    /**
     * Every underline is hidden and every label set to black before the chosen tab is restyled, so
     * exactly one tab ends up highlighted. An unknown id throws IllegalArgumentException before
     * any fragment is shown.
     */
    private void showTab(int checkedId) {
        checkLine.setVisibility(View.GONE);
        payLine.setVisibility(View.GONE);
        assessLine.setVisibility(View.GONE);
        allLine.setVisibility(View.GONE);
        checkTabText.setTextColor(getResources().getColor(R.color.black));
        payTabText.setTextColor(getResources().getColor(R.color.black));
        assessTabText.setTextColor(getResources().getColor(R.color.black));
        allTabText.setTextColor(getResources().getColor(R.color.black));
        switch (checkedId) {
            case R.id.rel_manage_check:
                checkLine.setVisibility(View.VISIBLE);
                checkTabText.setTextColor(getResources().getColor(R.color.red_dark));
                break;
            case R.id.rel_manage_pay:
                payLine.setVisibility(View.VISIBLE);
                payTabText.setTextColor(getResources().getColor(R.color.red_dark));
                break;
            case R.id.rel_manage_assess:
                Logger.log("333333333checkedId=");
                assessLine.setVisibility(View.VISIBLE);
                assessTabText.setTextColor(getResources().getColor(R.color.red_dark));
                break;
            case R.id.rel_manage_all:
                allLine.setVisibility(View.VISIBLE);
                allTabText.setTextColor(getResources().getColor(R.color.red_dark));
                break;
            default:
                throw new IllegalArgumentException();
        }
        // The tab id is passed as the position. getFragmentClass and getContainerId ignore it, so
        // every tab uses the same fragment class and container, and only the eventStatus argument
        // differs.
        showFragment(checkedId);
    }

    /**
     * Skips showTab, so the check-tab styling depends on initViews running with eventStatus still
     * "0".
     */
    @Override
    protected void showDefaultFragment() {
        showFragment(R.id.rel_manage_check);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        return EventSignupManageFragment.class;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("event_id", getIntent().getStringExtra("event_id"));
        bundle.putString("event_status", eventStatus);

        return bundle;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fl_event_manage_context;
    }
}
