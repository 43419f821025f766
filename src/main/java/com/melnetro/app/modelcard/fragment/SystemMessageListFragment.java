/*
 * Shows system notifications in a pull-to-refresh list that loads pages through
 * MessageListRequest. Pulling down requests offset 0 and replaces the list; pulling up requests
 * from pageOffset and appends. A header line shows the total or a "no messages" tip. A broadcast
 * receiver, registered in onCreateView and unregistered in onDestroyView, reloads on pushed
 * notifications other than the new-message type. The adapter reads the fragment's notifications
 * field directly, so replacing or extending that field and calling notifyDataSetChanged is how the
 * list changes.
 */
package com.melnetro.app.modelcard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.AuctionDetailActivity;
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.FeedBackResultActivity;
import com.melnetro.app.modelcard.activity.PhotoDetailActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.SystemTextMessageActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.constants.NetConstants;
import com.melnetro.app.modelcard.request.MessageListRequest;
import com.melnetro.app.modelcard.model.entity.FeedInfo;
import com.melnetro.app.modelcard.model.entity.Feeds;
import com.melnetro.app.modelcard.model.entity.Notification;
import com.melnetro.app.modelcard.model.util.TimeFormatUtil;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

/**
 * 系统通知列表.
 *
 */
public class SystemMessageListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Created and registered in onCreateView; set to null in onDestroyView once it has been
	 * unregistered.
	 */
	private  NewMessageReceiver receiver;
    private PullToRefreshListView listView;

    private NotificationAdapter adapter;
    private List<Notification> notifications;
    private View headerView;
    private TextView tipText;

    private TimeFormatUtil tf;
	/**
	 * Offset for the next load-more. It is reset to 0 by an empty reload, and after each non-empty page it
	 * is replaced by the server's lastindex.
	 */
	private int pageOffset = 0;
    /**
     * Page size sent to the server as a string with each request.
     */
    private int pageSize = 20;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //注册广播，接收推送过来的消息
     	receiver = new NewMessageReceiver();
     	IntentFilter filter = new IntentFilter();
     	filter.addAction("com.melnetro.app.modelcard.NEW_MESSAGE");
     	// The receiver is registered on the activity, so it must be unregistered in onDestroyView
     	// or it keeps receiving after the view is gone.
     	getActivity().registerReceiver(receiver, filter);
     	tf=new TimeFormatUtil(getActivity());
        listView = (PullToRefreshListView) inflater.inflate(R.layout.refresh_listview, null);
        // BOTH turns on pull-down (onPullDownToRefresh, reload) and pull-up (onPullUpToRefresh,
        // next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        ListView refreshView = listView.getRefreshableView();
        refreshView.setOnItemClickListener(this);

        adapter = new NotificationAdapter(getActivity());
        refreshView.setAdapter(adapter);

        listView.setRefreshing();

        headerView = inflater.inflate(R.layout.listheader_total, null);

        tipText = (TextView) headerView.findViewById(R.id.text_tip);

        // The header is not selectable and has no NotificationViewHolder tag, so onItemClick
        // ignores it. Because the header takes list position 0, rows are found through the view
        // tag, not the position.
        refreshView.addHeaderView(headerView, null, false);

        return listView;
    }
    
    /**
     * 注销广播接收器，避免泄漏
     */
	@Override
	public void onDestroyView() {
		// The receiver is unregistered only if it is set and is cleared afterwards, so a second
		// call does not unregister it twice.
		if(receiver!=null)
			getActivity().unregisterReceiver(receiver);
		receiver=null;
		super.onDestroyView();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null holder here means the header or another untagged view was tapped.
        NotificationViewHolder holder = (NotificationViewHolder) view.getTag();
        if (getActivity() == null || getActivity().isFinishing() || !isAdded() || holder == null) {
            return;
        }

        // Each notification type opens its own screen, with nid as the target id. The photo
        // detail type and type 11 both open photo detail but pass different second arguments.
        // Types not listed here do nothing.
        if (NetConstants.NOTIFICATION_TYPE_PROFILE_INDEX == holder.notification.getType()) {
            startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), holder.notification.getNid()));
        } else if (NetConstants.NOTIFICATION_TYPE_PHOTO_DETAIL == holder.notification.getType()) {
            startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), holder.notification.getNid(), "6"));
        } else if (11 == holder.notification.getType()) {
            startActivity(PhotoDetailActivity.newIntentWithPhotoId(getActivity(), holder.notification.getNid(), "11"));
        } else if (NetConstants.NOTIFICATION_TYPE_WEB_URL == holder.notification.getType()) {
            startActivity(BrowserActivity.createIntent(getActivity(), holder.notification.getUrl(), "", "", false));
        } else if (NetConstants.NOTIFICATION_TYPE_EVENT_DETAIL == holder.notification.getType()) {
            startActivity(EventDetailActivity.newIntent(getActivity(), holder.notification.getNid()));
        } else if (NetConstants.NOTIFICATION_TYPE_SYSTEM_TEXT_MESSAGE == holder.notification.getType()) {
            startActivity(SystemTextMessageActivity.createIntent(getActivity(), holder.notification.getTitle(), holder.notification.getContent()));
        } else if (7 == holder.notification.getType()) {
            startActivity(CovenantDetailActivity.newIntent(getActivity(), holder.notification.getNid(), getString(R.string.covenant_detail)));
        } else if (10 == holder.notification.getType()) {
            startActivity(CovenantDetailActivity.newIntent(getActivity(), holder.notification.getNid(), getString(R.string.set_detail_title)));
        } else if (15 == holder.notification.getType()) {
        	// The auction screen gets a minimal Feeds whose id, feed type and nested FeedInfo come
        	// only from the notification's nid, with type "15".
        	Feeds feeds = new Feeds();
        	feeds.setId(holder.notification.getNid());
        	feeds.setType("15");
        	
        	FeedInfo feedInfo = new FeedInfo();
        	feedInfo.setId(holder.notification.getNid());
        	feedInfo.setFeedType("15");
        	
        	feeds.setFeedInfo(feedInfo);
            startActivity(AuctionDetailActivity.createIntent(getActivity(), "竞拍详情", feeds));
        } else if (18 == holder.notification.getType()) {
            startActivity(FeedBackResultActivity.newIntent(getActivity(), holder.notification.getTitle(), holder.notification.getContent()));
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        // The refresh label shows the current date and time in abbreviated form, so the next pull
        // displays when this one happened.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadNotifications(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
                DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadNotifications(true);
    }

    /**
     * With getMore false offset 0 is requested and the list is replaced. With getMore true the
     * next page is appended.
     */
    private void loadNotifications(final boolean getMore) {
        // A reload always sends offset "0". A load-more sends the last server lastindex; for
        // example, if the first page returned lastindex 20, the pull-up request is offset "20",
        // size "20".
        MessageListRequest request = new MessageListRequest(String.valueOf(getMore ? pageOffset : 0), String.valueOf(pageSize));
        new MokaHttpResponseHandler(request, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The response can arrive after the fragment has been detached, so it is dropped
                // then.
                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                    return;
                }

                // The spinner is stopped before the status is checked, so it also ends on a failed
                // response.
                if (listView != null && listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                if (response.status == 0) {
                    MessageListRequest.MessageListResponse resp = (MessageListRequest.MessageListResponse) response;
                    if (getMore) {
                        if (resp.notifications!= null && resp.notifications.size() != 0) {
                        	
							// notifications can be null here if the last reload returned no list,
							// so the first page becomes the list.
							if(notifications == null){
								notifications = resp.notifications;
							}else{
								notifications.addAll(resp.notifications);
							}
							
							// The next offset comes from the server's lastindex, not from the
							// number of items held.
							pageOffset = resp.lastindex;
							
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty load-more keeps the current list and offset unchanged.
                            Toast.makeText(getActivity(), R.string.errcode_no_more_data, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                    	
                    	// A reload replaces the whole list, even with null, so old items disappear
                    	// on an empty result.
                    	notifications = resp.notifications;
                        if (notifications == null || notifications.size() == 0) {

                            pageOffset = 0;
                            Toast.makeText(getActivity(), R.string.errcode_no_data, Toast.LENGTH_SHORT).show();
                            adapter.notifyDataSetChanged();
                        } else {
							
                            pageOffset = resp.lastindex;
                            
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The header is refreshed after every successful response: the user's nickname
                    // plus a no-messages tip, or the label plus the item count.
                    if (notifications == null || notifications.size() == 0) {
                        tipText.setText(MoKaApplication.getInstance().getLoginUser().getNickname() + getString(R.string.toast_msg_no_system_msg_data));
                    } else {
                        tipText.setText(getString(R.string.all_system_msg_count_total) + getString(R.string.total_count_with_bracket, notifications.size()));
                    }
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    // On a non-zero status only the server message is shown; the list, offset and
                    // header stay as they were.
                    Toast.makeText(getActivity(), response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        MokaRestClient.execute(request);
    }

    /**
     * Holds the bound notification, so a tap can route on its type and nid, plus the three text
     * views of a row.
     */
    private static class NotificationViewHolder {
        private Notification notification;
        private TextView titleText;
        private TextView contentText;
        private TextView timeText;

        public static NotificationViewHolder bind(View rootView) {
            NotificationViewHolder holder = new NotificationViewHolder();
            holder.titleText = (TextView) rootView.findViewById(R.id.tv_title);
            holder.contentText = (TextView) rootView.findViewById(R.id.tv_content);
            holder.timeText = (TextView) rootView.findViewById(R.id.tv_time);
            rootView.setTag(holder);
            return holder;
        }
    }

    //全角转换为半角
    private static String toHalfWidth(String input){

        // input must be non-null, since toCharArray is called on it.
        char c[] = input.toCharArray();
       for (int i = 0; i < c.length; i++) {
           if (c[i]=='\u3000') {
              c[i] = ' ';
           } else if (c[i] > '\uff00'&& c[i] <'\uff5f') {
              c[i] = (char) (c[i] - 65248);
          }
       }
       String returnString = new String(c);

       return returnString;
    }

    /**
     * Inner class so it can reach the fragment's state and call loadNotifications.
     */
    class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        	
        	if(getActivity() == null || getActivity().isFinishing() || !isAdded() ){
        		return;
        	}
        	
            // Pushes are ignored when no user is logged in or the context or intent is missing.
            if (context == null || intent == null || !MoKaApplication.getInstance().isLoggedIn()) {
                return;
            }

            if ("com.melnetro.app.modelcard.NEW_MESSAGE".equals(intent.getAction())) {
                // The type check compares string forms of the two type values, and a broadcast
                // without a "notification" extra triggers no reload.
                Notification notification = (Notification) intent.getSerializableExtra("notification");
                
                // Any notification except a new-message one triggers a reload.
                if (notification != null && !(String.valueOf(NetConstants.NOTIFICATION_TYPE_NEW_MESSAGE)).equals(String.valueOf(notification.getType()))) {
                	loadNotifications(false);
                }
                
            }
        }
    }

    /**
     * Inner class that reads the outer notifications field on every call instead of keeping its
     * own copy.
     */
    class NotificationAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        public NotificationAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Before the first successful load notifications is null, and the list is shown as
            // empty.
            return notifications == null ? 0 : notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NotificationViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_system_message, parent, false);
                holder = NotificationViewHolder.bind(convertView);
            } else {
                holder = (NotificationViewHolder) convertView.getTag();
            }

            holder.notification = notifications.get(position);
            holder.titleText.setText(holder.notification.getTitle());
            // Content is shown with full-width characters converted to half-width; titles are
            // shown as they are.
            holder.contentText.setText(toHalfWidth(holder.notification.getContent()));
            // Creation time is formatted by TimeFormatUtil from the notification's createline
            // value.
            holder.timeText.setText(tf.getDateYYMMDDHHMMSS(holder.notification.getCreateline()));

            return convertView;
        }
    }
}
