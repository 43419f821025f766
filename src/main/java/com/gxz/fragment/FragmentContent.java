/*
 * Shows one ranking board as a ListView that fills itself page by page. onCreateView builds the
 * list and asks for the first page. Each scroll that reaches the last row asks loadPage for
 * another page; loadPage sends a PopularityRequest and, on a successful answer, appends its rows
 * to users and moves nextPage on. The loading flag and nextPage together keep at most one request
 * in flight and stop the asking once the server shows no further page.
 */
package com.gxz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.Popularity;
import com.melnetro.app.modelcard.request.PopularityRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the popularity ranking (PopularityFragment's tabs): the users of the board named by
 * the "type" argument ("1" worth, "2" wealth) from /home/popularity, page by page, each row with
 * rank, avatar, nickname and the board's figure ("num"). Tapping a row opens that user's page.
 */
public class FragmentContent extends Fragment {
    /**
     * Sent as the page size with every request, a string like the page number.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * Rows of every page received so far, in arrival order. The adapter reads this list and clicks
     * index into it, and the shown code only ever appends to it.
     */
    private final List<Popularity> users = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Page to ask for next; it starts at "1", and null, empty or "0" means there is nothing more
     * to load.
     */
    private String nextPage = "1";
    /**
     * True while a request is out; the response callback clears it whether or not the answer
     * succeeded.
     */
    private boolean loading;

    public static FragmentContent newInstance(Bundle args) {
        FragmentContent fragment = new FragmentContent();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return users.size();
            }

            @Override
            public Popularity getItem(int position) {
                return users.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return bindRow(convertView, getItem(position));
            }
        };
        list.setAdapter(adapter);
        // The click position maps straight onto users because the list has no header rows.
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(
                ProfileIndexActivity.getIntentWithUid(getActivity(), users.get(position).getUid())));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires once the last row is on screen, e.g. first 15 + visible 5 >= total 20.
                // total > 0 keeps an empty list from triggering, since the first page is requested
                // below. onScroll runs often, so loadPage's own guard stops repeat requests.
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
        loadPage();
        return list;
    }

    private View bindRow(View row, Popularity user) {
        if (row == null) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // Eight density-independent pixels in device pixels. At density 2 this is 16, which
            // makes the rank column 64 px wide and the avatar 80 px square.
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new TextView(getActivity()), new LinearLayout.LayoutParams(pad * 4, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(new ImageView(getActivity()), new LinearLayout.LayoutParams(pad * 5, pad * 5));
            // The nickname takes whatever width is left (weight 1) between the fixed columns and
            // the figure.
            layout.addView(new TextView(getActivity()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            layout.addView(new TextView(getActivity()), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.getChildAt(2)).setPadding(pad, 0, pad, 0);
            row = layout;
        }
        // Children are read back by the order they were added: 0 rank, 1 avatar, 2 nickname, 3
        // figure.
        LinearLayout layout = (LinearLayout) row;
        ((TextView) layout.getChildAt(0)).setText(user.getRank());
        ImageLoader.getInstance().displayImage(user.getHead_pic(), (ImageView) layout.getChildAt(1),
                GlobalModel.getInst().mDefaultCircleDisplayOptions);
        ((TextView) layout.getChildAt(2)).setText(user.getNickname());
        ((TextView) layout.getChildAt(3)).setText(user.getNum() == null ? "" : String.valueOf(user.getNum()));
        return row;
    }

    /** Asks for the next page unless one is on its way or the last one came. */
    private void loadPage() {
        if (loading || nextPage == null || nextPage.isEmpty() || "0".equals(nextPage)) {
            return;
        }
        // Set before sending so that scroll events arriving in the meantime return early.
        loading = true;
        // Needs the arguments bundle set, as newInstance does; without it the getString calls
        // below fail.
        Bundle args = getArguments();
        PopularityRequest request = new PopularityRequest(args.getString("type"), nextPage, PAGE_SIZE,
                args.getString("userType"));
        new MokaHttpResponseHandler(request, response -> {
            loading = false;
            // A failed or other answer changes nothing but the flag, so a later scroll asks for
            // the same page again.
            if (response instanceof PopularityRequest.PopularityResponse && response.status == 0) {
                PopularityRequest.PopularityResponse page = (PopularityRequest.PopularityResponse) response;
                users.addAll(page.popularities);
                // Stops paging when the page came back empty, gave no next page, or named itself
                // as next. E.g. current "3" with next "3" sets null, so the guard above blocks
                // further calls.
                nextPage = page.popularities.isEmpty() || page.nextPage == null
                        || page.nextPage.equals(page.currentPage) ? null : page.nextPage;
                // The adapter exists only once onCreateView has run.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        MokaRestClient.execute(request);
    }
}
