/*
 * View contract that adds one callback for displaying a CityChatSettingEntity to the loading
 * calls.
 */
package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.CityChatSettingEntity;

public interface CityChatSettingView extends BaseView {
    void showCityChatSetting(CityChatSettingEntity settingEntity);
}
