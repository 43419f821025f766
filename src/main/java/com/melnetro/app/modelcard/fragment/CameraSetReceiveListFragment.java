/*
 * Lists camera sets received by the user by filling the hooks of AbstractCameraSetListFragment.
 * loadCameraSets pages through CovenantListRequest2, and bindItem draws one row. The response
 * callback updates the base class's covenants list, lastIndex cursor and adapter.
 */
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

public class CameraSetReceiveListFragment extends AbstractCameraSetListFragment {

	@Override
	protected void loadCameraSets(final boolean isRefresh) {
		// The request carries the user id, the fixed type "2", the lastIndex cursor and the page
		// size as a string.
		CovenantListRequest2 request = new CovenantListRequest2(getUserId(), "2", lastIndex, String.valueOf(pageSize));

		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						// Responses that arrive after the fragment is detached or the activity is
						// finishing are dropped before any view is touched.
						if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
							return;
						}

						// The pull indicator is stopped for both success and failure.
						if (listView != null && listView.isRefreshing()) {
							listView.onRefreshComplete();
						}

						if (response.status == 0) {
							CovenantListRequest2.CovenantListResponse2 listResponse = (CovenantListRequest2.CovenantListResponse2) response;
							// When isRefresh is true, a non-empty page is appended and lastIndex
							// advances; an empty page changes nothing.
							if (isRefresh) {

								if (listResponse.covenants2 == null || listResponse.covenants2.size() == 0) {

								} else {
									if (covenants == null) {
										covenants = listResponse.covenants2;
									} else {
										covenants.addAll(listResponse.covenants2);
									}
									lastIndex = String.valueOf(listResponse.lastindex);
									adapter.notifyDataSetChanged();
								}

							} else {
								// When isRefresh is false, the list is replaced: an empty page
								// clears it, and a different page swaps it in and moves lastIndex.
								if (listResponse.covenants2 == null || listResponse.covenants2.size() == 0) {

									if (covenants != null) {
										covenants.clear();
									}
									adapter.notifyDataSetChanged();
								} else {
									// The lists are compared through toString(). An identical
									// result skips the redraw but still takes lastIndex.
									if (covenants == null || !covenants.toString().equals(listResponse.covenants2.toString())) {
										covenants = listResponse.covenants2;
										lastIndex = String.valueOf(listResponse.lastindex);
										adapter.notifyDataSetChanged();
									} else {
										lastIndex = String.valueOf(listResponse.lastindex);
									}
								}
							}

						} else {
							// Any non-zero status only shows the server message; list and cursor
							// stay as they were.
							Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
						}
					}

				});

		MokaRestClient.execute(request);
	}

	@Override
	protected void bindItem(final CameraSetItemHolder holder) {
		// The avatar stays invisible until its image finishes loading, so a failed load leaves it
		// hidden.
		holder.headView.setVisibility(View.INVISIBLE);
		ImageLoader.getInstance().displayImage(holder.covenant.getHead_pic(), holder.headView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.headView.setVisibility(View.VISIBLE);
			}
		});
		// An empty mark shows "无" after the label.
		holder.markView.setText("备注：" + (StringUtils.isNonEmpty(holder.covenant.getMark()) ? holder.covenant.getMark() : "无"));
		holder.statusView.setText(holder.covenant.getStatusName());
		holder.createTimeView.setText(holder.covenant.getCreate_time());
		// Rows of object type "10" show the set's name and price and hide the action area. If the
		// set content is null, their title and price are left as they were. Other rows show a
		// fixed title and the money value, with the action area visible.
		if (holder.covenant.getObject_type().equals("10")) {
			if (holder.covenant.getCamerSetContent() != null) {
				holder.titleView.setText(holder.covenant.getCamerSetContent().getSetname());
				holder.priceView.setText("订单价格：" + holder.covenant.getCamerSetContent().getSetprice() + "元");
			}
			holder.initiatorView.setText("发起人：" + holder.covenant.getNickname());
			holder.actionView.setVisibility(View.GONE);
			holder.actionDivider.setVisibility(View.GONE);

		} else {
			holder.titleView.setText("标题还没定定");
			holder.initiatorView.setText("发起人：" + holder.covenant.getNickname());
			holder.priceView.setText("约拍价格：" + holder.covenant.getMoney() + "元");

			holder.actionView.setVisibility(View.VISIBLE);
			holder.actionDivider.setVisibility(View.VISIBLE);

		}
	}

}
