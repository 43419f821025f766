package com.melnetro.app.modelcard.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.melnetro.app.modelcard.request.CovenantListRequest2;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.basicsdk.uil.core.listener.SimpleImageLoadingListener;

/**
 * Lists entries fetched with the type argument "2" and binds them into the shared set list layout.
 */
public class CameraSetReceiveListFragment extends AbstractCameraSetListFragment {

	@Override
	protected void loadList(final boolean isRefresh) {
		CovenantListRequest2 request = new CovenantListRequest2(getUserId(), "2", lastIndex, String.valueOf(pageSize));

		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						// The response can arrive after the fragment has left its activity, and
						// touching views or Toast then would fail.
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return;
						}

						// The pull-to-refresh indicator is stopped for failures too.
						if (refreshView != null && refreshView.isRefreshing()) {
							refreshView.onRefreshComplete();
						}

						if (response.status == 0) {
							CovenantListRequest2.CovenantListResponse listResponse = (CovenantListRequest2.CovenantListResponse) response;
							// When isRefresh is true, the page is appended and lastIndex advances.
							// Otherwise the list is replaced.
							if (isRefresh) {

								// An empty page changes neither the list nor lastIndex, so the
								// next call asks for the same index again.
								if (listResponse.covenants2 == null || listResponse.covenants2.size() == 0) {

								} else {
									if (dataList == null) {
										dataList = listResponse.covenants2;
									} else {
										dataList.addAll(listResponse.covenants2);
									}
									lastIndex = String.valueOf(listResponse.lastindex);
									adapter.notifyDataSetChanged();
								}

							} else {
								if (listResponse.covenants2 == null || listResponse.covenants2.size() == 0) {

								} else {
									// The lists are compared through toString(). An identical
									// result skips the redraw and keeps lastIndex.
									if (dataList == null || !dataList.toString().equals(listResponse.covenants2.toString())) {
										dataList = listResponse.covenants2;
										lastIndex = String.valueOf(listResponse.lastindex);
										adapter.notifyDataSetChanged();
									}
								}
							}

						} else {
							Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
						}
					}

				});

		MokaRestClient.execute(request);
	}

	@Override
	protected void bindItem(final CameraSetItemHolder holder) {
		// The avatar stays hidden until its image loads, so a recycled row never shows the
		// previous avatar. If loading fails, it stays hidden.
		holder.avatarView.setVisibility(View.INVISIBLE);
		ImageLoader.getInstance().displayImage(holder.item.getHead_pic(), holder.avatarView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.avatarView.setVisibility(View.VISIBLE);
			}
		});
		holder.markView.setText("备注：" + (StringUtils.isNonEmpty(holder.item.getMark()) ? holder.item.getMark() : "无"));
		holder.statusView.setText(holder.item.getStatusName());
		holder.timeView.setText(holder.item.getCreate_time());
		// getObject_type() must not be null. Type "10" rows show set name and price and hide the
		// covenant action and info views. When their set content is null, title and price are not
		// set here.
		if (holder.item.getObject_type().equals("10")) {
			if (holder.item.getCamerSetContent() != null) {
				holder.titleView.setText(holder.item.getCamerSetContent().getSetname());
				holder.priceView.setText("订单价格：" + holder.item.getCamerSetContent().getSetprice() + "元");
			}
			holder.initiatorView.setText("发起人：" + holder.item.getNickname());
			holder.covenantActionView.setVisibility(View.GONE);
			holder.covenantInfoView.setVisibility(View.GONE);

		} else {
			holder.titleView.setText("标题还没定定");
			holder.initiatorView.setText("发起人：" + holder.item.getNickname());
			holder.priceView.setText("约拍价格：" + holder.item.getMoney() + "元");

			holder.covenantActionView.setVisibility(View.VISIBLE);
			holder.covenantInfoView.setVisibility(View.VISIBLE);

		}
	}

}
