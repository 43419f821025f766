/*
 * View contract for a live list that receives paged LiveEntityPager data to show or append, a
 * single LiveEntry, a ReadyLiveEntity and an error message, besides the loading calls.
 */
package com.melnetro.app.modelcard.view;

import com.melnetro.app.modelcard.model.entity.LiveEntityPager;
import com.melnetro.app.modelcard.model.entity.LiveEntry;
import com.melnetro.app.modelcard.model.entity.ReadyLiveEntity;

public interface LiveListView extends BaseView{
    /**
     * 展示数据
     */
    void showLiveEntities(LiveEntityPager pager);

    void showLiveEntry(LiveEntry liveEntry);

    void showReadyLive(ReadyLiveEntity entity);

    /**
     * 展示错误
     */
    void showListError(String msg);

    /**
     * 追加数据
     */
    void appendLiveEntities(LiveEntityPager pager);

}
