/*
 * Fills in one variant of the camera-set list on top of AbstractCameraSetListFragment. It fetches
 * pages of covenants for the current user with type "1" and binds each row's holder. Paging and
 * list state come from the base class: listView, covenants, lastIndex, pageSize and adapter. The
 * success and error handling follow the same pattern as the auction lists, except that an empty
 * refresh clears the list.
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

public class CameraSetCreateListFragment extends AbstractCameraSetListFragment {

	@Override
	protected void loadCameraSets(final boolean loadMore) {
		// Arguments: the current user's id, the fixed type "1", the paging cursor and the page
		// size as text.
		CovenantListRequest2 request = new CovenantListRequest2(
				getUserId(), "1", lastIndex, String.valueOf(pageSize));
		new MokaHttpResponseHandler(request,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						// Responses that arrive after the fragment is detached or its activity is
						// finishing are dropped. Otherwise the refresh animation is stopped first,
						// whatever the status.
						if (getActivity() != null
								&& !getActivity().isFinishing() && isAdded()) {
							if (listView != null && listView.isRefreshing()) {
								listView.onRefreshComplete();
							}
							if (response.status == 0) {
								CovenantListRequest2.CovenantListResponse2 aResp = (CovenantListRequest2.CovenantListResponse2) response;
								// Append path. An empty or null page leaves both covenants and the
								// cursor untouched, so the next pull-up repeats the same index.
								if (loadMore) {
									if (aResp.covenants2 != null
											&& aResp.covenants2.size() != 0) {
										// With no list yet, the response's list is adopted and
										// later pages are added into it.
										if (covenants == null) {
											covenants = aResp.covenants2;
										} else {
											covenants.addAll(aResp.covenants2);
										}
										lastIndex = String.valueOf(aResp.lastindex);
										adapter.notifyDataSetChanged();
									}
								} else {
									if (aResp.covenants2 != null
											&& aResp.covenants2.size() != 0) {
										// Replaces the list only when its toString text differs,
										// but always takes lastIndex. An empty result clears the list.
										if (covenants == null || !covenants.toString()
												.equals(aResp.covenants2.toString())) {
											covenants = aResp.covenants2;
											lastIndex = String.valueOf(aResp.lastindex);
											adapter.notifyDataSetChanged();
										} else {
											lastIndex = String.valueOf(aResp.lastindex);
										}
									} else {
										if (covenants != null) {
											covenants.clear();
										}
										adapter.notifyDataSetChanged();
									}
								}
							} else {
								// Any non-zero status only shows the server's message.
								Toast.makeText(getActivity(), response.msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
		MokaRestClient.execute(request);
	}

	@Override
	protected void bindItem(final CameraSetItemHolder holder) {
		// The avatar is hidden until the loader reports completion, so a recycled row does not
		// flash its previous image. If loading never completes, the avatar stays hidden.
		holder.headView.setVisibility(View.INVISIBLE);
		ImageLoader.getInstance().displayImage(holder.covenant.getTo_head_pic(),
				holder.headView, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						holder.headView.setVisibility(View.VISIBLE);
					}
				});
		// If the mark is empty as judged by StringUtils.isNonEmpty, a fixed fallback string is
		// shown instead.
		holder.markView.setText("\u5907\u6ce8\uff1a"
				+ (StringUtils.isNonEmpty(holder.covenant.getMark()) ? holder.covenant
						.getMark() : "\u65e0"));
		holder.statusView.setText(holder.covenant.getStatusName());
		holder.createTimeView.setText(holder.covenant.getCreate_time());
		// Type "10" shows the price from the camera-set content and hides the action and its
		// divider. When that content is null, the price text is not set here. Every other type
		// shows getMoney as the price and shows the action.
		if (holder.covenant.getObject_type().equals("10")) {
			if (holder.covenant.getCamerSetContent() != null) {
				holder.priceView.setText("\u8ba2\u5355\u4ef7\u683c\uff1a" 
						+ holder.covenant.getCamerSetContent().getSetprice() + "\u5143");
			}
			holder.initiatorView.setText("\u53d1\u8d77\u4eba\uff1a" + holder.covenant.getTo_nickname());
			holder.actionView.setVisibility(View.GONE);
			holder.actionDivider.setVisibility(View.GONE);
		} else {
			// The initiator line is built the same way in both branches.
			holder.initiatorView.setText("\u53d1\u8d77\u4eba\uff1a" + holder.covenant.getTo_nickname());
			holder.priceView.setText("\u7ea6\u62cd\u4ef7\u683c\uff1a"
					+ holder.covenant.getMoney() + "\u5143");
			holder.actionView.setVisibility(View.VISIBLE);
			holder.actionDivider.setVisibility(View.VISIBLE);
		}
	}

}
