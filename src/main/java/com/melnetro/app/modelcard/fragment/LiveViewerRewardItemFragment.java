/*
 * Shows the coin amounts passed in the "coid_list" argument as a four-column grid and reports the
 * amount the user taps. A tap runs from CoinAdapter.onClick, which stores the tapped position and
 * redraws the grid, to notifyCoinSelected, which maps the position back to its string in the list
 * and hands it to the CoinSelectCallback. When the parent fragment is a LiveViewerRewardFragment,
 * it gets clearSelection as its refresh listener, so it can remove the highlight. The fragment and
 * the adapter index the same list reference.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnetro.app.modelcard.R;

import java.util.List;

public class LiveViewerRewardItemFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private List<String> coidList;   //金币

    private CoinAdapter adapter;

    /**
     * May stay null; selections made while it is null are dropped by the check in
     * notifyCoinSelected.
     */
    private CoinSelectCallback listener;

    private LiveViewerRewardFragment.RefreshListener parentCallback;

    public void setOnCoinSelectedListener(CoinSelectCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.only_a_recycleview, null);
        // The arguments must hold "coid_list" before the view is created; a null list yields an
        // empty grid because getItemCount counts null as 0.
        coidList = getArguments().getStringArrayList("coid_list");
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new CoinAdapter(getActivity(), coidList);
        // The adapter reports only positions; turning a position into its coin string happens in
        // the fragment.
        adapter.setSelectionListener(this::notifyCoinSelected);

        parentCallback = this::clearSelection;
        // With any other parent, nothing outside this fragment can clear the selection.
        if (getParentFragment() instanceof LiveViewerRewardFragment) {
            ((LiveViewerRewardFragment)getParentFragment()).setRefreshListener(parentCallback);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return recyclerView;
    }

    /**
     * The position is the tag set on the row in bindItemViewHolder, so it indexes coidList
     * directly.
     */
    void notifyCoinSelected(int position) {
        if (listener != null) {
            listener.onCoinSelected(coidList.get(position));
        }
    }

    /**
     * -1 matches no position, so every row is redrawn without the highlight background.
     */
    final void clearSelection() {
        adapter.setSelectedPosition(-1);
    }

    static class CoinAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        /**
         * -1 means no row is selected.
         */
        int selectedPosition = -1;

        Context context;

        List<String> coinCounts;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ViewHolder)holder, position);
        }



        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // The whole list is redrawn because both the old and the new highlighted rows change.
            notifyDataSetChanged();
        }

        public void setSelectionListener(CoinSelectionListener selectionListener) {
            this.selectionListener = selectionListener;
        }

        private CoinSelectionListener selectionListener;

        public CoinAdapter(Context context, List<String> coinCounts) {
            this.context = context;
            this.coinCounts = coinCounts;

        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_conin_number, null));
            return holder;
        }

        /**
         * Resource 0 removes any highlight left on a recycled holder. For coinCounts ["10","50"],
         * position 1 shows "50" and "50金币", and it is highlighted only when selectedPosition is 1.
         */
        public void bindItemViewHolder(final ViewHolder holder, int position) {
            if (selectedPosition == position) {
                holder.llRootview.setBackgroundResource(R.drawable.broad_live_reward_coin);
            } else {
                holder.llRootview.setBackgroundResource(0);
            }
            if (position == selectedPosition) {
                //已被选中
                holder.llRootview.setBackgroundResource(R.drawable.broad_live_reward_coin);
            } else {
                holder.llRootview.setBackgroundResource(0);
            }
            // The tag carries the position to onClick, because one listener, the adapter, serves
            // every row.
            holder.llRootview.setTag(position);
            holder.llRootview.setOnClickListener(this);

            holder.tvCoinCount.setText(coinCounts.get(position));
            holder.tvCoinCount2.setText(coinCounts.get(position) + "金币");
        }

        @Override
        public int getItemCount() {
            return coinCounts == null ? 0 : coinCounts.size();
        }

        @Override
        public void onClick(View view) {
            // Only clicks on the row's root layout change the selection.
            if (view.getId() == R.id.ll_rootview) {
                selectedPosition = (int)view.getTag();
                notifyDataSetChanged();
                // There is no null check, so setSelectionListener must run before the first click.
                selectionListener.onCoinPositionSelected(selectedPosition);
            }
        }

        interface CoinSelectionListener {
            void onCoinPositionSelected(int position);
        }
    }


    /**
     * Its fields are filled by ButterKnife.bind through the generated ViewBinding class.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_coin_count)
        TextView tvCoinCount;
        @BindView(R.id.tv_coin_count_2)
        TextView tvCoinCount2;
        @BindView(R.id.ll_rootview)
        LinearLayout llRootview;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Receives the coin string itself, not the grid position.
     */
    interface CoinSelectCallback {
        void onCoinSelected(String coid);
    }

}
