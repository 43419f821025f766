/*
 * Shows a two-column grid of events that pages through a server list, filtered by region and event
 * type and refreshed when the user logs in or out. Every load goes through loadEvents, which sends
 * the current filters and a cursor and then either replaces or extends the shared events list that
 * EventListAdapter reads directly. Pull-down, the login broadcast and refresh() reload from cursor
 * 0, while pull-up continues from the saved cursor. The region and type pickers write their choice
 * into the Filter held by GlobalModel, and onActivityResult copies it into the fields and starts a
 * refresh. The view is built once and cached, so the receiver registration and the arrow icons are
 * the only parts redone on each onCreateView.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.EventTypeListActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.RegionActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Filter;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.request.EventListRequest;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.LoginPreferences;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.ptr.library.GridViewWithHeaderAndFooter;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshGridViewHeaderAndFooter;

import java.util.List;

/**
 * 活动列表
 */
public class HomeEventListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridViewWithHeaderAndFooter>
{
	/**
	 * Runs in both directions. Its refresh callbacks lead to loadEvents, and setRefreshing is used
	 * as the way to start a reload.
	 */
	protected PullToRefreshGridViewHeaderAndFooter refreshView;
	/**
	 * Cursor echoed back to the server on pull-up only. It is reset to 0 on filter changes and on
	 * empty reloads.
	 */
	protected int pageIndex = 0;
	protected int pageSize = 20;
	/**
	 * Reads the events field directly, so every change to events must be followed by
	 * notifyDataSetChanged.
	 */
	protected EventListAdapter adapter;
	/**
	 * Null is treated as an empty list by getCount. A reload replaces the reference and a pull-up
	 * appends to it.
	 */
	protected List<Event> events;

	private View rootView;
	private LoginReceiver loginReceiver;
	/**
	 * The region and type filters are sent with every request. onActivityResult turns a picker
	 * value of -1 into an empty string.
	 */
	private String provinceId;
	private String cityId;
	private String eventType;
	private TextView regionText;
	private TextView eventTypeText;
	private LinearLayout loadingLayout;
	private ImageView loadingImage;

	public static HomeEventListFragment newInstance(){
		HomeEventListFragment fragment = new HomeEventListFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// The login receiver is registered on every view creation, since onDestroyView
		// unregisters it. Other setup runs only on the first creation. Later calls reuse the
		// cached rootView and reset the two arrow icons.
		if(loginReceiver == null){
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("com.melnetro.app.modelcard.USER_LOGIN");
			mFilter.addAction("com.melnetro.app.modelcard.USER_LOGOUT");
			loginReceiver = new LoginReceiver();
			loginReceiver.fragment = this;
			getActivity().registerReceiver(loginReceiver, mFilter);
		}
		// Resets the filters and puts a fresh Filter into GlobalModel, which the picker activities
		// share and onActivityResult reads back.
		if(rootView == null){
			eventType = "";
			provinceId = "";
			cityId = "";
			Filter f = new Filter();
			GlobalModel.getInst().setFilter(f);
			rootView = inflater.inflate(R.layout.fragment_event_home, null);
			regionText = (TextView) rootView.findViewById(R.id.tv_event_region);
			eventTypeText = (TextView) rootView.findViewById(R.id.tv_event_type);
			rootView.findViewById(R.id.ll_event_region).setOnClickListener(this);
			rootView.findViewById(R.id.ll_event_type).setOnClickListener(this);
			loadingLayout= (LinearLayout) rootView.findViewById(R.id.ll_data_loading);
			loadingImage = (ImageView) rootView.findViewById(R.id.iv_data_loading);
			// Spins around its own centre once per second, indefinitely. The whole loading layout
			// is hidden after the first response arrives.
			RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
			anim.setDuration(1000);
			anim.setRepeatCount(Animation.INFINITE);
			loadingImage.startAnimation(anim);
			refreshView = (PullToRefreshGridViewHeaderAndFooter)rootView.findViewById(R.id.refreshable_list);
			refreshView.setPadding(0, 0, 0, 0);
			refreshView.setMode(PullToRefreshBase.Mode.BOTH);
			refreshView.setOnRefreshListener(this);
			GridViewWithHeaderAndFooter gridView = refreshView.getRefreshableView();
			// Two columns with 20 pixels of spacing between cells in both directions.
			gridView.setNumColumns(2);
			gridView.setVerticalSpacing(20);
			gridView.setHorizontalSpacing(20);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout head = new LinearLayout(getActivity());
			View view = new View(getActivity());
			head.addView(view, lp);
			// 5dp spacer above the grid
			view.getLayoutParams().height = (int) (getActivity().getResources().getDisplayMetrics().density * 5.0f + 0.5f);
			gridView.addHeaderView(head);
			adapter = new EventListAdapter(getActivity());
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			gridView.setOnScrollListener(GlobalModel.PauseOnScrollListener());
			// The first load arrives through the refresh listener set above, not through a direct
			// loadEvents call.
			refreshView.setRefreshing();
		}
		((ImageView)rootView.findViewById(R.id.iv_event_type)).setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow));
		((ImageView)rootView.findViewById(R.id.iv_event_region)).setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow));
		return rootView;
	}
	
	/**
	 * The fragment field must be set before registration, because onReceive dereferences it
	 * immediately.
	 */
	class LoginReceiver extends BroadcastReceiver {

		HomeEventListFragment fragment;

		@Override
		public void onReceive(Context context, Intent intent)
		{

			// Broadcasts can arrive while the fragment is detached or its activity is finishing.
			// They are dropped then, since loadEvents needs the activity.
			if(fragment.getActivity()==null||fragment.getActivity().isFinishing()||!fragment.isAdded())
			{
				return;
			}
			
			if (context != null && intent != null) {
				if ("com.melnetro.app.modelcard.USER_LOGIN".equals(intent.getAction()) || "com.melnetro.app.modelcard.USER_LOGOUT".equals(intent.getAction()))
				{
					// Passes false, so the response replaces the list instead of appending. The
					// request restarts from cursor 0.
					fragment.loadEvents(false);
				}
			} 
		}

	}
	
	@Override
	public void onDestroyView()
	{
		// Nulling the field afterwards is what lets the next onCreateView register a new receiver.
		if (loginReceiver != null)
		{
			getActivity().unregisterReceiver(loginReceiver);
		}
		loginReceiver =null;
		super.onDestroyView();
	}
	
	/**
	 * isPullup true appends the response to events; false requests cursor 0 and replaces the whole
	 * list. A pull-up sends pageIndex as the server cursor, which is set from lastindex and is not a page count.
	 * For example, if a load returns lastindex 40, the next pull-up sends "40".
	 */
	protected void loadEvents(final boolean isPullup)
	{
		// The cursor and page size are sent as strings. For example, a reload sends "0" and "20",
		// whatever pageIndex holds.
		EventListRequest request = new EventListRequest(provinceId,cityId,eventType, String.valueOf(isPullup ? pageIndex : 0),String.valueOf(pageSize));
		new MokaHttpResponseHandler(request,new BasicResponse.APIFinishCallback()
		{
			@Override
			public void OnRemoteApiFinish(BasicResponse response)
			{
				// The response may come after the fragment has been detached, and the code below
				// needs the activity and the views.
				if(getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
				// Stops the pull indicator whichever gesture started this load.
				if (refreshView != null && refreshView.isRefreshing())
				{
					refreshView.onRefreshComplete();
				}
				// Hidden on every response, success or failure, so the spinner only covers the
				// first load.
				loadingLayout.setVisibility(View.GONE);
				if(response.status==0){
					EventListRequest.EventListResponse eventListRes = (EventListRequest.EventListResponse)response;
					// The message and status from each successful response are stored in login
					// preferences.
					LoginPreferences preferences = new LoginPreferences(getActivity());
					preferences.setCreateEnableMes(eventListRes.message);
					preferences.setCreateEnableStatus(eventListRes.status);
					if(isPullup){
						// An empty or null pull-up page leaves both the list and the cursor
						// unchanged, so the next pull-up sends the same cursor again.
						if(eventListRes.events != null && eventListRes.events.size() != 0){
							if(events == null){
								events = eventListRes.events;
							}else{
								events.addAll(eventListRes.events);
							}
							pageIndex = eventListRes.lastindex;
						}
						adapter.notifyDataSetChanged();
					}else{
						// The list reference is replaced outright. An empty or null result shows
						// an empty grid and resets the cursor to 0.
						events = eventListRes.events;
						if(events != null && events.size() != 0){
							pageIndex = eventListRes.lastindex;
						}else{
							pageIndex = 0;
						}
						adapter.notifyDataSetChanged();
					}
					// On success a toast appears only when msg is non-empty. On failure the toast
					// is shown unconditionally.
					if (!TextUtils.isEmpty(response.msg))
					{
						Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getActivity(),response.msg,Toast.LENGTH_SHORT).show();
				}
			}
		});
		MokaRestClient.execute(request);
	} 

	/**
	 * Lets outside callers reload from cursor 0 without a pull gesture.
	 */
	public void refresh()
	{
		loadEvents(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView)
	{
		if(getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
		// The label shows the current date and time, abbreviated, in the device's locale.
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Do work to refresh the list here.
		loadEvents(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridViewWithHeaderAndFooter> refreshView)
	{
		if(getActivity() == null || getActivity().isFinishing() || !isAdded()) return;
		String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Do work to refresh the list here.
		loadEvents(true);
	}
	
	/**
	 * Launches the exact activity found by CommonUtils. If none is found, nothing happens.
	 */
	private void openUri(Uri uri)
	{
		ActivityInfo browserActInfo = CommonUtils.getBrowserActivityInfo(getActivity());
		if (browserActInfo != null)
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName(browserActInfo.packageName, browserActInfo.name);
			intent.setData(uri);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> view, View convertView, int position, long id)
	{
		// The grid header has no tag, so a tap on it yields a null holder and is ignored below.
		EventViewHolder viewHolder = (EventViewHolder) convertView.getTag();
		if (getActivity() != null && !getActivity().isFinishing() && isAdded())
		{
			if(viewHolder != null){
				// The event type picks the destination. "3" opens the in-app BrowserActivity, "7"
				// goes to an external browser activity, and anything else opens
				// EventDetailActivity by id.
				if ("3".equals(viewHolder.event.getType()))
				{
					startActivity(BrowserActivity.createIntent(getActivity(), viewHolder.event.getUrl(), "","",false));
				}
				else if ("7".equals(viewHolder.event.getType()))
				{
					openUri( Uri.parse( viewHolder.event.getUrl()));
				}
				else
				{
					startActivity(EventDetailActivity.newIntent(getActivity(), viewHolder.event.getId()));
				}
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.rl_publisher_container:
			// The tag is expected to hold the publisher's uid as a String.
			String uid = (String) v.getTag();
			startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), uid));
			break;
		case R.id.ll_event_type:
			// Request code 33 matches the event-type branch of onActivityResult.
			startActivityForResult(EventTypeListActivity.newIntent(getActivity(), "类型"),33);
			break;
		case R.id.ll_event_region:
			// Code 32 is passed both to the picker and as the request code, and it matches the
			// region branch of onActivityResult.
			startActivityForResult(RegionActivity.getStartIntent(getActivity(), 32),32);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The chosen values are read from the shared GlobalModel filter, not from the result
		// Intent.
		if (resultCode == Activity.RESULT_OK)
		{
			Filter f = GlobalModel.getInst().getFilter();
			if (requestCode == 32)
			{
				// For example, province 11 with city -1 gives provinceId "11", an empty cityId and
				// only the province name. Province -1 clears both and shows "不限".
				provinceId = String.valueOf(f.getProvince());
				cityId = String.valueOf(f.getCity());
				
				if("-1".equals(provinceId)){
					provinceId = cityId = "";
					regionText.setText("不限");
				}else if("-1".equals(cityId)){
					cityId = "";
					regionText.setText(UserModel.getProvinceNameById(provinceId));
				}else{
					regionText.setText(UserModel.getProvinceNameById(provinceId)+UserModel.getCityNameById(cityId));
				}
				// The cursor is reset so the reload, triggered through setRefreshing, starts from
				// the first page.
				pageIndex = 0;
				refreshView.setRefreshing();
			}else if( requestCode==33 ){
				eventType = f.getEventType();
				eventTypeText.setText(f.getEventTypeName());
				pageIndex = 0;
				refreshView.setRefreshing();
			}
			
		}
	}
	
	/**
	 * bind stores the holder as the view's tag. getView updates event on each bind, and
	 * onItemClick reads it from the tapped cell.
	 */
	private static class EventViewHolder
	{
		private Event event;
		private ImageView imageView;
		private TextView titleView;
		private TextView gtView;
		private TextView zcView;
		private TextView hbView;
		private TextView paymentView;
		private TextView viewNumView;
		private TextView webViewView;
		
		public static EventViewHolder bind(View v)
		{
			EventViewHolder holder = new EventViewHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.im_event_img);
			holder.titleView = (TextView) v.findViewById(R.id.tv_event_title);
			holder.gtView = (TextView) v.findViewById(R.id.tv_event_gt);
			holder.zcView = (TextView) v.findViewById(R.id.tv_event_zc);
			holder.hbView = (TextView) v.findViewById(R.id.tv_event_hb);
			holder.webViewView = (TextView) v.findViewById(R.id.tv_event_web_view);
			holder.paymentView = (TextView) v.findViewById(R.id.tv_event_payment);
			holder.viewNumView = (TextView) v.findViewById(R.id.tv_event_viewnum);
			v.setTag(holder);
			return holder;
		}
		

	}
	
	class EventListAdapter extends BaseAdapter
	{
		Context context;

		private final LayoutInflater inflater;

		public EventListAdapter(Context context)
		{
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			// Null events count as zero items, so the grid can be drawn before the first response.
			return events == null ? 0 : events.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			// Only valid for positions below getCount, since null events are not handled here.
			return events.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			EventViewHolder holder = null;
			// Recycled cells have their old bitmap cleared, so the previous event's image does not
			// show while the new one loads.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.listitem_event_list_tiem, parent,false);
				holder = EventViewHolder.bind(convertView);
			}
			else
			{
				holder = (EventViewHolder) convertView.getTag();
				holder.imageView.setImageBitmap(null);
				holder.imageView.destroyDrawingCache();
			}

			// Casts the context to Activity, so the adapter must be built with an Activity
			// context.
			View focusView = ((Activity) context).getCurrentFocus();
			if(focusView != null)
				focusView.clearFocus();

			holder.event = events.get(position);
			// Only the first photo is displayed, because the loop breaks after one pass. Events
			// with no photos use getDefaultImg instead.
			if(holder.event.getImglist() != null && holder.event.getImglist().size()>0){
				for (Photo photo : holder.event.getImglist())
				{
					ImageLoader.getInstance().displayImage(photo.getUrl(), holder.imageView,GlobalModel.getInst().mDefaultMiddleDisplayOptions);
					break;
				}
			}else{
				ImageLoader.getInstance().displayImage(holder.event.getDefaultImg(), holder.imageView,GlobalModel.getInst().mDefaultMiddleDisplayOptions);
			}
			holder.titleView.setText(holder.event.getEventtitle());
			// All four labels are hidden first, so that a recycled cell does not keep a label from
			// its previous event. At most one is shown again, for types "6", "5", "4" or "3". Its
			// text is replaced only when getTypeName is non-empty.
			holder.gtView.setVisibility(View.GONE);
			holder.zcView.setVisibility(View.GONE);
			holder.hbView.setVisibility(View.GONE);
			holder.webViewView.setVisibility(View.GONE);
			if("6".equals(holder.event.getType())){
				holder.hbView.setVisibility(View.VISIBLE);
				if(StringUtils.isNonEmpty(holder.event.getTypeName())){
					holder.hbView.setText(holder.event.getTypeName());
				}
			}else if("5".equals(holder.event.getType())){
				holder.zcView.setVisibility(View.VISIBLE);
				if(StringUtils.isNonEmpty(holder.event.getTypeName())){
					holder.zcView.setText(holder.event.getTypeName());
				}
			}else if("4".equals(holder.event.getType())){
				holder.gtView.setVisibility(View.VISIBLE);
				if(StringUtils.isNonEmpty(holder.event.getTypeName())){
					holder.gtView.setText(holder.event.getTypeName());
				}
			}else if("3".equals(holder.event.getType())){
				holder.webViewView.setVisibility(View.VISIBLE);
				if(StringUtils.isNonEmpty(holder.event.getTypeName())){
					holder.webViewView.setText(holder.event.getTypeName());
				}
			}
			holder.paymentView.setText(holder.event.getPayment());
			// Shows the "浏览:" prefix followed by the event's view count.
			holder.viewNumView.setText("浏览:"+holder.event.getView_number());
			return convertView;
		}
	}
}
