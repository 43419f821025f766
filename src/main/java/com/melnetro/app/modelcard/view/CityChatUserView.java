/*
 * View contract that passes CityChatUserEntity lists through separate show and append callbacks,
 * plus the loading calls.
 */
package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.CityChatUserEntity;

import java.util.List;

public interface CityChatUserView extends BaseView {
    void showCityChatUsers(List<CityChatUserEntity> cityChatUserEntityList);

    void appendCityChatUsers(List<CityChatUserEntity> cityChatUserEntityList);
}
