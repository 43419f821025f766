/*
 * Lets the user choose a shop type in two steps, each shown as a fragment in the stub container.
 * onCreate loads the type list from a cached JSON string in preferences or, when that is empty,
 * from AlbumTypeRequest, and fragment 1 is shown once types arrive. setTypeNames stores a list of
 * names and switches to fragment 2. The public fields hold state that other classes can read or
 * set; this file assigns only indexTypes and typeNames.
 */
package com.melnetro.app.modelcard.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.fragment.ShopTypeFirstFragment;
import com.melnetro.app.modelcard.fragment.ShopTypeSecondFragment;
import com.melnetro.app.modelcard.model.entity.NewIndexType;
import com.melnetro.app.modelcard.request.AlbumTypeRequest;
import com.melnetro.app.modelcard.util.JsonUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ShopTypeSelectActivity extends BaseFragmentGroupActivity {

    public String selectedTypeId;
    public String firstTypeId;
    public String secondTypeId;
    public List<NewIndexType> indexTypes = new ArrayList();
    public List typeNames = new ArrayList();


    /**
     * Shows nothing at start, so the first fragment appears only after the types are loaded.
     */
    @Override
    protected void showDefaultFragment() {

    }

    @Override
    protected Class<? extends Fragment> getFragmentClass(int position) {
        Class clazz;
        // Only positions 1 and 2 are valid; any other position throws IllegalArgumentException.
        switch (position) {
            case 1:
                clazz = ShopTypeFirstFragment.class;
                break;
            case 2:
                clazz = ShopTypeSecondFragment.class;
                break;
            default:
                throw new IllegalArgumentException();
        }
        return clazz;
    }

    @Override
    protected Bundle getFragmentArgs(int position) {
        // The hosted fragments get no arguments.
        return null;
    }

    @Override
    protected int getContainerId(int position) {
        return R.id.fragment_stub;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stub);
        loadShopTypes();
    }

    private void loadShopTypes() {
        // use the cached shop types if present, otherwise request them
        String string = MoKaApplication.getInstance().getPreferences().getString("index_shop_type", "");
        if (!TextUtils.isEmpty(string)) {

            try {
                JSONArray jsonArray = new JSONArray(string);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Parsed types are appended to indexTypes. optJSONObject yields null for an
                    // entry that is not an object.
                    indexTypes.add(JsonUtils.fromJson(jsonArray.optJSONObject(i), NewIndexType.class));
                    showFirstFragment();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            AlbumTypeRequest albumTypeRequest = new AlbumTypeRequest();
            new MokaHttpResponseHandler(albumTypeRequest, this::handleShopTypeResponse);
            MokaRestClient.execute(albumTypeRequest);
        }


    }


    void handleShopTypeResponse(BasicResponse basicResponse) {

        // A response that arrives after the activity started finishing is dropped, so no fragment
        // is shown on a closing screen.
        if (isFinishing()) {
            return;
        }

        if (basicResponse.status == 0) {
            AlbumTypeRequest.AlbumTypeResponse response =
                    (AlbumTypeRequest.AlbumTypeResponse) basicResponse;
            // This replaces the list rather than appending to it.
            indexTypes = response.types;
            showFirstFragment();
        } else {
            // Using the application context keeps the toast independent of this activity.
            Toast.makeText(MoKaApplication.getInstance(), basicResponse.msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showFirstFragment() {
        showFragment(1);
    }

    /**
     * typeNames is set before fragment 2 is shown, so that fragment is shown after the new list is
     * in place.
     */
    public void setTypeNames(List<String> typeNames) {
        this.typeNames = typeNames;
        showFragment(2);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ShopTypeSelectActivity.class);
    }
}
