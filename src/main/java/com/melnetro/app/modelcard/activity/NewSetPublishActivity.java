/*
 * Runs the steps of creating a service set in one fragment container under a shared title bar.
 * onCreate sets the layout and title, then requests the list of set types. When the list arrives
 * it is stored and the first-step fragment is asked to refresh. Fragments call back through the
 * public fields and through showServiceCategory and showStepTwo. selectedTypeIndex decides which
 * tags the step at index 1 receives, and the back arrow either leaves or returns to the first
 * step.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.fragment.NewSetPublish1Fragment;
import com.melnetro.app.modelcard.fragment.NewSetPublish2Fragment;
import com.melnetro.app.modelcard.fragment.NewSetPublish3Fragment;
import com.melnetro.app.modelcard.model.entity.SetType;
import com.melnetro.app.modelcard.request.GetSetTypeRequest;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.io.Serializable;
import java.util.List;

public class NewSetPublishActivity extends BaseFragmentGroupActivity implements View.OnClickListener {
    public List<SetType> setTypes;
    public NewSetPublish1Fragment publish1Fragment;
    public TextView titleView;
    public String selectedTag;
    public Fragment currentFragment;
    /**
     * -1 means no type is chosen yet; getFragmentArgs then passes no tags.
     */
    public int selectedTypeIndex = -1;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_stub_with_title);
        this.initTitleBar();
        this.loadSetTypes();
    }

    private void initTitleBar() {
        this.findViewById(R.id.ib_title_bar_left).setOnClickListener(this);
        this.titleView = (TextView) this.findViewById(R.id.tv_title_bar_title);
        this.titleView.setText("服务分类");
    }

    private void loadSetTypes() {
        GetSetTypeRequest request = new GetSetTypeRequest();
        new MokaHttpResponseHandler(request, this::onSetTypesLoaded);
        MokaRestClient.execute(request);
    }

    /**
     * Status 0 stores the types and refreshes publish1Fragment, which is assigned outside this
     * class; other statuses show the server message.
     */
    void onSetTypesLoaded(BasicResponse response) {
        if (response.status == 0) {
            GetSetTypeRequest.GetSetTypeResponse setTypeResponse = (GetSetTypeRequest.GetSetTypeResponse) response;
            this.setTypes = setTypeResponse.setTypes;
            this.publish1Fragment.refreshData();
        } else {
            Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Index 1 is NewSetPublish2Fragment and index 2 is NewSetPublish3Fragment, as mapped in
     * getFragmentClass.
     */
    public void showServiceCategory() {
        this.titleView.setText("服务分类");
        this.showFragment(1);
    }

    public void showStepTwo() {
        this.titleView.setText("第二步");
        this.showFragment(2);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int index) {
        // Indexes 0, 1 and 2 map to the three step fragments; any other index gives null.
        return index == 0 ? NewSetPublish1Fragment.class : (index == 1 ? NewSetPublish2Fragment.class : (index == 2 ? NewSetPublish3Fragment.class : null));
    }

    @Override
    protected int getContainerId(int index) {
        // All steps share one container, so showing a step replaces the one before it.
        return R.id.fragment_stub;
    }

    @Override
    protected Bundle getFragmentArgs(int index) {
        Bundle arguments = new Bundle();
        // Only index 1 gets arguments: the tags of the chosen type under "extra_tag_list". For
        // example, selectedTypeIndex 2 passes setTypes.get(2).getTags(), while -1 leaves the
        // bundle empty.
        if (index == 1 && this.selectedTypeIndex >= 0) {
            arguments.putSerializable("extra_tag_list", (Serializable) this.setTypes.get(this.selectedTypeIndex).getTags());
        }

        return arguments;
    }

    @Override
    protected void showDefaultFragment() {
        this.showFragment(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_title_bar_left:
                // Back from the first step closes the activity; from any later step it returns to
                // the first step and restores its title.
                if (this.currentFragment instanceof NewSetPublish1Fragment) {
                    this.finish();
                } else {
                    this.titleView.setText("服务分类");
                    this.showFragment(0);
                }
                break;
            default:
                break;
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, NewSetPublishActivity.class);
    }
}
