/*
 * View contract that receives a list of CityChatEntity for display, plus the inherited loading
 * calls.
 */
package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.CityChatEntity;

import java.util.List;

public interface CityChatView extends BaseView {
    void showCityChats(List<CityChatEntity> chatEntities);
}
