package com.melnetro.app.modelcard.fragment;

import com.melnetro.app.modelcard.model.entity.HotAdv;

/**
 * The home tab's third segment ("红人榜"): the popularity ranking of PopularityFragment, shown in
 * the main window. hotAdv is the settings' "hot_adv" block, replaced on every settings load.
 */
public class HomeIndexNearFragment extends PopularityFragment {
    public static HotAdv hotAdv;
}
