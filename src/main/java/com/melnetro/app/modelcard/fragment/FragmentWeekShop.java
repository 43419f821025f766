/*
 * Supplies shop type "2" to FragmentAbstractSecondShop, which sends that value with every list
 * request. onCreateView only delegates to the base class.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

//每周新开
public class FragmentWeekShop extends FragmentAbstractSecondShop {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    String getShopType() {
        return "2";
    }
}
