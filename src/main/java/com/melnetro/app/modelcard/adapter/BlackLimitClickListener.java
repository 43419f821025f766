/*
 * Click listener that captures a CityChatBlackLimitAdapter and a row position when built, and
 * forwards each click, with the clicked view, to the adapter's openProfile. Instances come only
 * from the static create factory, because the constructor is private.
 */
package com.melnetro.app.modelcard.adapter;

import android.view.View;

final class BlackLimitClickListener implements View.OnClickListener{

    private final CityChatBlackLimitAdapter adapter;
    private final int position;

    private BlackLimitClickListener(CityChatBlackLimitAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public static View.OnClickListener create(CityChatBlackLimitAdapter adapter, int position){
        return new BlackLimitClickListener(adapter, position);
    }


    @Override
    public void onClick(View v) {
        adapter.openProfile(position, v);
    }
}
