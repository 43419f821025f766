/*
 * Shows one event's detail screen inside EventDetailActivity. It uses a pull-to-refresh list whose
 * header holds the event summary, publisher, participant grid and images, and whose rows are
 * comments with the publisher's replies. onResume fetches the event by id; when the fetched copy's
 * toString differs from the held one, bindEventDetail fills the header and reloads the first
 * comment page, and later pulls reload or append pages using the last comment's id as a cursor.
 * One onClick serves header views, comment rows and the leave-words, account-completion and
 * crowdfunding dialogs, and it sends signed-out users to LoginActivity. Each server call builds a
 * request, attaches a callback that first checks the activity is still present, and runs it
 * through MokaRestClient.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.EventDetailActivity;
import com.melnetro.app.modelcard.activity.EventSignupManageActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.activity.ZcPayConfirmActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.request.BindMobileRequest;
import com.melnetro.app.modelcard.request.CommentListRequest2;
import com.melnetro.app.modelcard.request.CommentRequest;
import com.melnetro.app.modelcard.request.EventInfoRequest;
import com.melnetro.app.modelcard.request.EventSignupRequest;
import com.melnetro.app.modelcard.request.MobileCodeRequest;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Event;
import com.melnetro.app.modelcard.model.entity.Photo;
import com.melnetro.app.modelcard.model.entity.User;
import com.melnetro.app.modelcard.model.entity.comments.EventComments;
import com.melnetro.app.modelcard.util.AuthCodeTimer;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.melnetro.app.modelcard.util.StringUtils;
import com.melnetro.app.modelcard.util.ViewRecycler;
import com.melnetro.app.modelcard.widget.CompleteAccounView;
import com.melnetro.app.modelcard.widget.LeaveWordsView;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshBase;
import com.bravinix.library.uicomp.widget.ptr.library.PullToRefreshListView;

import java.util.List;

/**
 * The fragment is its own click, grid-item and pull-refresh listener, so header views, adapter
 * rows and dialog widgets all route to the same onClick, which tells them apart only by view id.
 */
public class EventDetailFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Amount panel in the header, made visible only for events of type "5" by bindEventDetail.
     */
    private View showMoneyView;
    private View discussView;
    /**
     * Header chat button; bindEventDetail makes it visible when the publisher is not the current
     * user, and clicking it leads into the same group-chat checks as discussView.
     */
    private View userChatView;

    private ImageView headerPhotoView;
    private ImageView vPhotoView;
    private TextView usernameView;
    protected TextView typeNameView;
    protected TextView dateView;
    protected TextView addressView;
    protected TextView paymentView;
    protected TextView titleView;
    protected TextView contentView;
    private TextView signupView;
    protected TextView manageView;
    protected TextView joinNumberView;
    protected TextView chatNumberView;
    private GridView joinGrid;
    private LinearLayout imgsLayout;
    private PullToRefreshListView refreshList;
    private ListView listView;

    /**
     * Event currently shown; null until the first fetch when the fragment was started with an id,
     * otherwise taken from the arguments. It is replaced only when a fetched copy's toString
     * differs from it.
     */
    private Event event;
    /**
     * Id from the arguments; getEventId falls back to it only while event is still null.
     */
    private String eventId;
    private boolean isById;
    /**
     * Refers to the loaded event's sign-up list, which ParticipantAdapter and onItemClick read
     * directly, so the grid must be notified after this reference changes.
     */
    private List<User> signupUsers;
    private ParticipantAdapter participantAdapter;
    private CommentAdapter commentAdapter;
    /**
     * Comment rows read by CommentAdapter; a first-page load replaces the list (possibly with
     * null) and a pull-up load appends to it.
     */
    private List<EventComments> comments;
    /**
     * Paging cursor sent with each comment request: "0" asks for the first page, otherwise it
     * holds the id of the last comment loaded so the server returns the page after it.
     */
    private String lastCommentId = String.valueOf(0);
    /**
     * Number of comments requested per page, sent as a string with each CommentListRequest2.
     */
    private int pageSize = 20;
    /**
     * Id of the comment being answered; "" posts a top-level comment. The reply button sets it,
     * and the header's leave-words button clears it before opening the dialog.
     */
    private String replyToId = "";

    //完善账号信息
    private CompleteAccounView accountView;
    /**
     * Account-completion dialog shown when sign-up returns status 6218; ensureAccountDialog
     * rebuilds it whenever it is null or not showing.
     */
    private Dialog accountDialog;
    private String mobile;
    private String passWord;
    private String authCode;
    /**
     * Stops repeat taps from sending duplicate requests while one is pending. The request
     * callbacks clear these flags, and so does any text change in the account form through
     * textWatcher.
     */
    private boolean authCodeBusy = false;
    private boolean submitBusy = false;

    //众筹支付dialog
    private Dialog zcPayDialog;
    /**
     * Amount field of the crowdfunding dialog; it is created together with zcPayDialog and
     * refilled with the event's payment number on every show.
     */
    private EditText zcAmountEdit;

    /**
     * A new dialog and view replace these on each showLeaveWordsDialog call, so the dialog_enter
     * branch always reads the view that is currently shown.
     */
    public Dialog leaveWordsDialog;
    public LeaveWordsView leaveWordsView;

    /**
     * Builds the view hierarchy only; no data is bound here, because the event is loaded in
     * onResume and bound later by bindEventDetail.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With "is_id" true (the default) the event is fetched later by id; otherwise a serialized
        // Event is taken from the arguments and shown after the first fetch confirms or replaces
        // it.
        isById = getArguments().getBoolean("is_id", true);
        if (isById) {
            eventId = getArguments().getString("event_id");
        } else {
            event = (Event) getArguments().getSerializable("event");
        }
        View view = inflater.inflate(R.layout.fragment_event_detail, null);
        View headerView = inflater.inflate(R.layout.fragment_event_detail_head,
                null);
        headerView.findViewById(R.id.rl_publisher_container).setOnClickListener(this);
        discussView = headerView.findViewById(R.id.ll_event_discuss);
        discussView.setOnClickListener(this);
        userChatView = headerView.findViewById(R.id.tv_event_user_chat);
        userChatView.setOnClickListener(this);

        signupView = (TextView) view.findViewById(R.id.tv_event_signup);
        signupView.setOnClickListener(this);

        typeNameView = (TextView) headerView.findViewById(R.id.tv_event_type_name);
        paymentView = (TextView) headerView.findViewById(R.id.tv_event_payment);
        dateView = (TextView) headerView.findViewById(R.id.tv_event_date);
        addressView = (TextView) headerView.findViewById(R.id.tv_event_address);

        headerPhotoView = (ImageView) headerView
                .findViewById(R.id.im_event_header_photo);
        vPhotoView = (ImageView) headerView
                .findViewById(R.id.im_event_v_photo);
        usernameView = (TextView) headerView
                .findViewById(R.id.tv_event_username);
        titleView = (TextView) headerView.findViewById(R.id.tv_event_title);
        contentView = (TextView) headerView
                .findViewById(R.id.tv_event_content);
        joinNumberView = (TextView) headerView
                .findViewById(R.id.tv_event_join_number);
        chatNumberView = (TextView) headerView
                .findViewById(R.id.tv_event_chat_number);

        joinGrid = (GridView) headerView.findViewById(R.id.gd_event_join_group);
        participantAdapter = new ParticipantAdapter(getActivity());
        joinGrid.setAdapter(participantAdapter);
        joinGrid.setOnItemClickListener(this);
        imgsLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_event_imgs);

        //mgt view
        manageView = (TextView) headerView.findViewById(R.id.tv_event_mgt);
        manageView.setOnClickListener(this);

        headerView.findViewById(R.id.tv_event_detail_leave_words).setOnClickListener(this);

        refreshList = (PullToRefreshListView) view
                .findViewById(R.id.refreshable_list);
        // Both pull directions start enabled; loadComments later disables pulling when no comments
        // are loaded and re-enables it once some are.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(this);
        listView = refreshList.getRefreshableView();

        // The header is added with isSelectable false so taps on it do not reach item clicks. It
        // is added before setAdapter because ListView before API 19 rejects headers added after an
        // adapter is set.
        listView.addHeaderView(headerView, null, false);
        commentAdapter = new CommentAdapter(getActivity());
        listView.setAdapter(commentAdapter);


        // Looked up last but used by bindEventDetail, which shows it only for crowdfunding events.
        showMoneyView = headerView.findViewById(R.id.show_money);
        return view;
    }

    /**
     * Fills every header view from event and reloads the first comment page. It is called only
     * from the event-detail callback, and only when the event is new or has changed, so unchanged
     * fetches on resume leave the comments in place.
     */
    private void bindEventDetail() {
        // Skips binding when the host is gone or nothing is loaded yet, since the code below
        // dereferences both the activity and event.
        if (getActivity() == null || getActivity().isFinishing() || event == null) {
            return;
        }
        // Publishes the bound event through EventDetailActivity's static field so the activity
        // side can reach the same object.
        EventDetailActivity.event = event;
        // The cursor is reset before loading so a changed event shows its comments from the first
        // page rather than continuing an old page sequence.
        lastCommentId = String.valueOf(0);
        loadComments(false);

        EventDetailActivity activity = ((EventDetailActivity) getActivity());
        // Event type picks the title and amount label: type "6" and other types hide the amount
        // panel and date, and type "5" shows both. For type "5" the discuss entry is made visible
        // only when the option code is "0" or "2"; otherwise it keeps its current visibility.
        if ("6".equals(event.getType())) {
            activity.setTitleText("活动海报");
            typeNameView.setText("海报金额");
            discussView.setVisibility(View.VISIBLE);
            showMoneyView.setVisibility(View.GONE);
            dateView.setVisibility(View.GONE);
        } else if ("5".equals(event.getType())) {
            activity.setTitleText("众筹活动");
            typeNameView.setText("众筹金额");
            if ("0".equals(event.getOptionCode()) || "2".equals(event.getOptionCode())) {
                discussView.setVisibility(View.VISIBLE);
            }
            showMoneyView.setVisibility(View.VISIBLE);
            dateView.setVisibility(View.VISIBLE);
        } else {
            activity.setTitleText("招募通告");
            typeNameView.setText("通告金额");
            discussView.setVisibility(View.VISIBLE);
            showMoneyView.setVisibility(View.GONE);
            dateView.setVisibility(View.GONE);
        }

        // Payment text is trimmed before display, and getPayment must not be null here.
        paymentView.setText(event.getPayment().trim());
        dateView.setText("时间：" + event.getStartdate() + "至" + event.getEnddate());
        addressView.setText("地点：" + event.getProvinceName() + event.getCityName());
        ImageLoader.getInstance().displayImage(event.getPublisher().getHead_pic(),
                headerPhotoView, GlobalModel.getInst().mDefaultCircleDisplayOptions);
        // Verified publishers get the badge; INVISIBLE rather than GONE keeps the badge's space so
        // the name does not shift.
        if (UserModel.isAuthentication(event.getPublisher().getVip())) {
            vPhotoView.setVisibility(View.VISIBLE);
        } else {
            vPhotoView.setVisibility(View.INVISIBLE);
        }
        usernameView.setText(event.getPublisher().getNickname());
        // Chat and sign-up controls are only ever switched on here, when the viewer is not the
        // publisher; nothing in this method hides them again.
        if (!UserModel.isMyself(event.getPublisher().getUid())) {
            userChatView.setVisibility(View.VISIBLE);
        }

        titleView.setText(event.getEventtitle());

        contentView.setText(event.getContent());
        // An empty sign-up count is shown as "0" in the join-number string, and the chat counter
        // below applies the same fallback.
        String joinCount = this.event.getSigncount();
        if (TextUtils.isEmpty(joinCount)) {
            joinCount = "0";
        }
        this.joinNumberView.setText(this.getString(R.string.event_join_number, joinCount));
        signupView.setText(event.getStatusName());
        // Sign-up button colour follows the option code: "-1" uses the black_6c colour, "0" uses
        // the green button colour, and any other code uses dark red.
        if (event.getOptionCode().equals("-1")) {
            signupView.setBackgroundColor(getResources().getColor(R.color.black_6c));
        } else if (event.getOptionCode().equals("0")) {
            signupView.setBackgroundColor(getResources().getColor(R.color.btn_green_noraml));
        } else {
            signupView.setBackgroundColor(getResources().getColor(R.color.red_dark));
        }
        if (!UserModel.isMyself(event.getPublisher().getUid())) {
            signupView.setVisibility(View.VISIBLE);
        }
        chatNumberView.setText((TextUtils.isEmpty(event.getSigncount())?"0":event.getSigncount()) + "人已经参加");
        // Swaps in the new event's sign-up list and refreshes the participant grid through the
        // adapter's shared reference.
        signupUsers = event.getSignuplist();
        participantAdapter.notifyDataSetChanged();

        // Old image views are recycled and removed before adding new ones, so rebinding on a
        // changed event does not stack a second set of photos.
        ViewRecycler.recycleViews(imgsLayout);
        imgsLayout.removeAllViews();
        for (Photo p : event.getImglist()) {
            ImageView photoView = new ImageView(getActivity());
            // Each photo is scaled to the layout's current width while keeping its aspect ratio.
            // For example, a 600x400 photo in a 1080-pixel-wide layout gives ratio 1.8 and height
            // 720. When the photo has no height, no layout params are set and the view keeps its
            // defaults.
            int width = imgsLayout.getWidth();
            if (StringUtils.isNonEmpty(p.getHeight())) {
                float ratio = width * 1.0f / Integer.parseInt(p.getWidth());
                int height = (int) (Integer.parseInt(p.getHeight()) * ratio);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        width, height);
                layoutParams.setMargins(0, 30, 0, 0);
                photoView.setLayoutParams(layoutParams);
            }
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgsLayout.addView(photoView);
            StringBuilder sb = new StringBuilder();
            // The load URL is the photo URL followed by "@", the layout width and "w_1o"; for a
            // width of 1080 it ends in "@1080w_1o".
            sb.append(p.getUrl()).append("@").append(width).append("w_1o");
            ImageLoader.getInstance().displayImage(sb.toString(), photoView,
                    GlobalModel.getInst().mDefaultLargeDisplayOptions);
        }
        // The manage-sign-ups button appears only for a logged-in user whom the event marks as its
        // publisher ("1").
        if (MoKaApplication.getInstance().isLoggedIn()) {
            if (this.event.getIsPublisher().equals("1")) {
                manageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Dispatches every click by view id, including ids that belong to the dialogs and to comment
     * rows rather than to this fragment's own layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The busy flag is set before the mobile number is checked, and it is cleared again by
            // the request callback or by editing any field of the account form.
            case R.id.btn_get_authcode:
                if (!authCodeBusy) {
                    authCodeBusy = true;
                    mobile = accountView.getMobile();
                    if (TextUtils.isEmpty(mobile)) {
                        Toast.makeText(getActivity(), "手机号格式不对", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The "1" purpose code is passed through to MobileCodeRequest unchanged.
                    requestAuthCode(mobile, "1");
                }
                break;
            // Comment avatars and reply avatars carry the author's uid as their tag, set in
            // CommentAdapter.getView; an empty tag opens nothing.
            case R.id.img_discuss_publisher_photo:
            case R.id.img_photo:
                String uid = (String) v.getTag();
                if (!TextUtils.isEmpty(uid))
                    startActivity(ProfileIndexActivity.getIntentWithUid(
                            getActivity(), uid));
                break;
            case R.id.tv_dialog_cancel:
                dismissAccountDialog();
                break;
            // All three account fields must be non-empty before loginWithCode is sent; submitBusy
            // blocks a second submit until the callback or an edit clears it.
            case R.id.btn_dialog_ensure:
                if (!submitBusy) {
                    submitBusy = true;
                    mobile = accountView.getMobile();
                    passWord = accountView.getPassWord();
                    authCode = accountView.getCode();
                    if (TextUtils.isEmpty(mobile)
                            || TextUtils.isEmpty(passWord)
                            || TextUtils.isEmpty(authCode)) {
                        Toast.makeText(getActivity(),
                                R.string.toast_msg_not_null, Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    loginWithCode(mobile, passWord, authCode);
                }
                break;
            // Closes the leave-words dialog; when none exists, return and break lead to the same
            // result.
            case R.id.dialog_cancel:
                if (leaveWordsDialog != null)
                    leaveWordsDialog.dismiss();
                else
                    return;
                break;
            // Sends the typed text with replyToId, so it posts as a reply when the reply button
            // opened the dialog and as a top-level comment otherwise. Empty text only shows a
            // toast.
            case R.id.dialog_enter:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    if (TextUtils.isEmpty(leaveWordsView.getLeaveWords())) {
                        Toast.makeText(getActivity(),
                                R.string.toast_msg_not_null, Toast.LENGTH_SHORT)
                                .show();
                    } else
                        submitLeaveWords(leaveWordsView.getLeaveWords(), replyToId);
                } else {
                    startActivity(LoginActivity.newIntent(getActivity()));
                }
                break;
            // The reply button's tag holds the comment id; it is set only on rows shown to the
            // publisher, so only the publisher reaches this branch from a row.
            case R.id.tv_discuss_publisher_reply:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    replyToId = (String) v.getTag();
                    showLeaveWordsDialog();
                } else {
                    startActivity(LoginActivity.newIntent(getActivity()));
                }
                break;
            case R.id.rl_publisher_container:
                startActivity(ProfileIndexActivity.getIntentWithUid(
                        getActivity(), event.getPublisher().getUid()));
                break;
            // The header chat button and the discuss entry both open the event's group chat. The
            // publisher skips the checks, while other users are stopped when the option code is
            // "-1" (expired) or when they have not signed up (issignuped not 1).
            case R.id.tv_event_user_chat:
            case R.id.ll_event_discuss:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    if (!UserModel.isMyself(event.getPublisher().getUid())) {
                        if ("-1".equals(event.getOptionCode())) {
                            Toast.makeText(getActivity(), "已过期，不能参与群聊", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (1 != event.getIssignuped()) {
                            Toast.makeText(getActivity(), "群聊之前，请先报名", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // Group chat is opened with chatType 2 and the event's chart id as the group
                    // id, the same extras used after a successful sign-up.
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("chatType", 2);
                    intent.putExtra("groupId", event.getChartId());
                    startActivity(intent);
                } else {
                    startActivity(LoginActivity.newIntent(getActivity()));
                }
                break;
            // Branch order matters: option "2" opens the leave-words dialog, "-1" and "0" do
            // nothing, and only then does the type decide between the crowdfunding amount dialog
            // (type "5") and a plain confirm dialog that calls submitSignup.
            case R.id.tv_event_signup:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    if ("2".equals(event.getOptionCode())) {
                        showLeaveWordsDialog();
                    } else if ("-1".equals(event.getOptionCode()) || "0".equals(event.getOptionCode())) {
                        return;
                    } else if ("5".equals(event.getType())) {
                        showZcPayDialog();
                    } else {
                        new MokaDialogBuilder(getActivity())
                                .setMessage("确定报名")
                                .setPositiveButton("确定", new MokaDialogBuilder.OnConfirmListener() {

                                    @Override
                                    public void onConfirm() {
                                        submitSignup();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                } else {
                    startActivity(LoginActivity.newIntent(getActivity()));
                }
                break;
            // Opens sign-up management for this event's id; the button is visible only to the
            // publisher, as set in bindEventDetail.
            case R.id.tv_event_mgt:
                startActivity(EventSignupManageActivity.newIntent(getActivity(),
                        event.getId()));
                break;
            // Clearing replyToId first makes the submitted text a top-level comment rather than a
            // reply left over from an earlier reply tap.
            case R.id.tv_event_detail_leave_words:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    replyToId = "";
                    showLeaveWordsDialog();
                } else {
                    startActivity(LoginActivity.newIntent(getActivity()));
                }
                break;
            case R.id.tv_event_zc_cancel:
                dismissZcPayDialog();
                break;
            // The typed amount must be non-empty and at least the event's payment number. For
            // example, with a payment number of 100, typing 80 shows the "less than 100" toast,
            // while 150 opens the confirm screen with "150".
            case R.id.tv_event_zc_ok:
                if (MoKaApplication.getInstance().isLoggedIn()) {
                    String zcMoney = zcAmountEdit.getText().toString().trim();
                    if (zcMoney.length() == 0) {
                        Toast.makeText(getActivity(), "请输入众筹金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (Integer.parseInt(zcMoney) < Integer.parseInt(event.getPaymentNumber())) {
                        Toast.makeText(getActivity(), "众筹金额小于" + event.getPaymentNumber() + ",请重新输入", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // The confirm screen receives the event and the typed amount, which it pays.
                        startActivity(ZcPayConfirmActivity.newIntent(getActivity(), event, "众筹支付").putExtra("money", zcMoney));
                        dismissZcPayDialog();
                    }
                } else {
                    startActivity(LoginActivity.newIntent(getActivity()));
                }
                break;
        }
    }

    /**
     * Fetching on every resume refreshes sign-up status and counts after returning from chat,
     * payment or management screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadEventDetail();
    }

    /**
     * Requests the event by getEventId. On status 0, the header is rebound only when the fetched
     * event's toString differs from the held one, and any other status shows the server message.
     */
    public void loadEventDetail() {
        EventInfoRequest req = new EventInfoRequest(getEventId());
        new MokaHttpResponseHandler(req,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        // Callbacks can arrive after the user leaves; without this check
                        // getActivity() could be null and the view updates would fail.
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        if (response.status == 0) {
                            EventInfoRequest.EventInfoResponse rsp = (EventInfoRequest.EventInfoResponse) response;
                            if (event == null || !event.toString().equals(rsp.event.toString())) {
                                event = rsp.event;
                                bindEventDetail();
                            }
                        } else {
                            Toast.makeText(getActivity(), response.msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MokaRestClient.execute(req);
    }

    /**
     * Prefers the loaded event's id, so requests follow the server's event once one is bound; the
     * argument id is used only before the first successful fetch.
     */
    private String getEventId() {
        return event == null ? eventId : event.getId();
    }

    /**
     * Grid positions map directly onto signupUsers because the grid has no headers of its own;
     * participants with an empty uid open no profile.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!TextUtils.isEmpty(signupUsers.get(position).getUid()))
            getActivity().startActivity(
                    ProfileIndexActivity.getIntentWithUid(getActivity(),
                            signupUsers.get(position).getUid()));
    }

    /**
     * Loads one comment page after lastCommentId. With append false it replaces the list (first
     * page or refresh); with append true it adds the page to the end. In both cases the cursor
     * moves to the last comment's id whenever the resulting list is non-empty.
     */
    public void loadComments(final boolean append) {
        CommentListRequest2 req = new CommentListRequest2(getEventId(),
                lastCommentId, String.valueOf(pageSize));
        new MokaHttpResponseHandler(req,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        // The pull indicator is stopped before the status is checked, so it also
                        // ends on error responses.
                        if (null != refreshList && refreshList.isRefreshing()) {
                            refreshList.onRefreshComplete();
                        }
                        if (response.status == 0) {
                            CommentListRequest2.CommentListResponse rsp = (CommentListRequest2.CommentListResponse) response;
                            // An empty or null page during append leaves both the list and the
                            // cursor untouched. For example, with 20 comments loaded and nothing
                            // new, the cursor stays at the 20th comment's id.
                            if (append) {
                                if (rsp.comments != null && rsp.comments.size() != 0) {
                                    if (comments == null) {
                                        comments = rsp.comments;
                                    } else {
                                        comments.addAll(rsp.comments);
                                    }
                                    int size = comments.size();
                                    lastCommentId = comments.get(size - 1)
                                            .getId();

                                    commentAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A first-page load takes the response list as it is, even when it
                                // is null, so the adapter then reports zero rows.
                                comments = rsp.comments;
                                if (comments == null || comments.size() == 0) {
                                    // do nothing
                                } else {
                                    int size = comments.size();
                                    lastCommentId = comments.get(size - 1)
                                            .getId();
                                }
                                commentAdapter.notifyDataSetChanged();
                            }

                            // With no comments both pull directions are turned off, which also
                            // removes pull-down refresh until a later load brings comments back.
                            if (comments == null || comments.size() == 0) {
                                refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                refreshList.setMode(PullToRefreshBase.Mode.BOTH);
                            }

                        } else {
                            Toast.makeText(getActivity(), response.msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MokaRestClient.execute(req);
    }

    /**
     * Feeds the participant grid with one avatar per sign-up user, reading signupUsers from the
     * fragment so it always sees the latest bound list.
     */
    class ParticipantAdapter extends BaseAdapter {
        private Context c;

        ParticipantAdapter(Context c) {
            super();
            this.c = c;
        }

        @Override
        public int getCount() {
            // A null list (before binding or when the event has none) yields an empty grid rather
            // than an error.
            return signupUsers == null ? 0 : signupUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return signupUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView photoView;
            if (convertView == null) {
                photoView = new ImageView(c);
                // The 80x80 cell size and the paddings are raw pixels, so avatars look smaller on
                // denser screens.
                photoView.setLayoutParams(new GridView.LayoutParams(80, 80));
                photoView.setAdjustViewBounds(false);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView.setPadding(6, 4, 4, 4);
            } else {
                // Recycled cells are cleared before the new load so the previous user's avatar is
                // not shown while the next image arrives.
                photoView = (ImageView) convertView;
                photoView.setImageBitmap(null);
                photoView.destroyDrawingCache();
            }

            ImageLoader.getInstance().displayImage(
                    signupUsers.get(position).getHead_pic(), photoView,
                    GlobalModel.getInst().mDefaultCircleDisplayOptions);

            return photoView;
        }
    }

    /**
     * Pull-down stamps the current date and time as the last-updated label, then reloads the first
     * comment page from a reset cursor.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        String label = DateUtils
                .formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The cursor must be reset before loadComments(false), because the request is built with
        // the current lastCommentId.
        lastCommentId = String.valueOf(0);
        loadComments(false);
    }

    /**
     * Pull-up fetches the page after lastCommentId and appends it; if the page is empty, nothing
     * changes except the indicator stopping.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
            return;
        }
        String label = DateUtils
                .formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        loadComments(true);
    }

    /**
     * Renders comment rows from the fragment's comments list. The layout depends on whether the
     * viewer is the event's publisher, and each row nests its replies in publisherLayout.
     */
    class CommentAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        public CommentAdapter(Context c) {
            this.inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommentViewHolder holder;
            if (convertView == null) {
                // The row layout is chosen only when inflating: "0" uses the non-publisher layout
                // and "1" the publisher layout. Recycled rows keep the layout they were first
                // inflated with.
                if (event.getIsPublisher().equals("0")) {
                    convertView = inflater.inflate(
                            R.layout.event_discuss_unpublisher,
                            parent, false);
                } else if (event.getIsPublisher().equals("1")) {
                    convertView = inflater.inflate(
                            R.layout.event_discuss_publisher,
                            parent, false);
                }
                holder = CommentViewHolder.createHolder(convertView);
            } else {
                // Recycled rows reuse the holder stored in the view tag by createHolder, and the
                // old avatar is cleared before the new one loads.
                holder = (CommentViewHolder) convertView.getTag();
                holder.photoView.setImageBitmap(null);
                holder.photoView.destroyDrawingCache();
            }

            // The author's uid goes into the avatar's tag, where onClick reads it to open that
            // profile.
            holder.photoView.setTag(comments.get(position).getUid());
            // Verified authors get a visible badge and a red name, and others get a black name;
            // both branches set the colour because rows are recycled.
            if (UserModel.isAuthentication(comments.get(position).getVip())) {
                holder.vBadgeView.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(Color.RED);
            } else {
                holder.vBadgeView.setVisibility(View.INVISIBLE);
                holder.nameView.setTextColor(Color.BLACK);
            }
            holder.photoView.setOnClickListener(EventDetailFragment.this);
            ImageLoader.getInstance().displayImage(
                    comments.get(position).getHead_pic(), holder.photoView,
                    GlobalModel.getInst().mDefaultCircleDisplayOptions);

            holder.nameView.setText(comments.get(position).getNickname());
            if (!TextUtils.isEmpty(comments.get(position).getUser_type())) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(comments.get(position).getUser_type());
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
            holder.commentView.setText(comments.get(position).getContent());
            if (!TextUtils.isEmpty(comments.get(position).getCreateline())) {
                holder.timeView.setText(comments.get(position).getCreateline());
            } else {
                holder.timeView.setText("");
            }

            //回复部分
            if (comments.get(position).getReplies() != null && comments.get(position).getReplies().size() >= 0) {
                // The reply container is emptied before it is refilled, so a recycled row does not
                // keep the replies of the comment it showed before.
                holder.publisherLayout.removeAllViews();
                for (int i = 0; i < comments.get(position).getReplies().size(); i++) {
                    // One view is inflated per reply on every bind; rows with many replies
                    // therefore cost a fresh inflation each time they scroll into view.
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.event_reply_item_left, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.img_discuss_publisher_photo);
                    ImageView vBadge = (ImageView) view.findViewById(R.id.img_discuss_publisher_v_photo);
                    TextView name = (TextView) view.findViewById(R.id.tv_discuss_publisher_name);
                    TextView status = (TextView) view.findViewById(R.id.tv_discuss_publisher_status);
                    TextView content = (TextView) view.findViewById(R.id.tv_discuss_publisher_context);
                    if (comments.get(position).getReplies() != null && comments.get(position).getReplies().size() > 0) {
                        EventComments.RepliesEntity comment = comments.get(position).getReplies().get(i);
                        if (comment != null) {
                            holder.publisherLayout.setVisibility(View.VISIBLE);
                            // Every reply shows the event publisher's avatar, name, badge and user
                            // type, while the text and avatar tag come from the reply itself.
                            ImageLoader.getInstance().displayImage(
                                    event.getPublisher().getHead_pic(), imageView,
                                    GlobalModel.getInst().mDefaultCircleDisplayOptions);
                            name.setText(event.getPublisher().getNickname());
                            if (UserModel.isAuthentication(event.getPublisher().getVip())) {
                                vBadge.setVisibility(View.VISIBLE);
                            } else {
                                vBadge.setVisibility(View.INVISIBLE);
                            }
                            if (TextUtils.isEmpty(event.getPublisher().getUserType())) {
                                status.setVisibility(View.GONE);
                            } else {
                                status.setVisibility(View.VISIBLE);
                                status.setText(event.getPublisher().getUserType());
                            }
                            content.setText(comment.getContent());
                            // The reply's uid in the avatar tag lets onClick open the replier's
                            // profile through the same avatar id case.
                            imageView.setTag(comment.getUid());
                            imageView.setOnClickListener(EventDetailFragment.this);
                        } else {
                            holder.publisherLayout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.publisherLayout.setVisibility(View.GONE);
                    }
                    holder.publisherLayout.addView(view);
                }
            } else {
                holder.publisherLayout.setVisibility(View.GONE);
            }
            //只有发布者可回复
            if (event.getIsPublisher().equals("1")) {
                // Only the publisher's rows get a reply handler; the tag carries the comment id
                // that becomes replyToId when tapped.
                holder.replyView.setTag(comments.get(position).getId());
                holder.replyView.setOnClickListener(EventDetailFragment.this);
            }
            return convertView;
        }

    }

    /**
     * 报名成功后就打开群聊
     */
    private void submitSignup() {
        ((EventDetailActivity) getActivity()).showLoading();
        // Signs up for the current event id; the second argument is passed as null.
        EventSignupRequest req = new EventSignupRequest(getEventId(), null);
        new MokaHttpResponseHandler(req,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        // Unlike the other callbacks this one does not check isAdded, only that
                        // the activity still exists.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        ((EventDetailActivity) getActivity()).hideLoading();
                        if (response.status == 0) {
                            // The event reload runs asynchronously, so the chat launched below
                            // uses the chart id of the event held at this moment.
                            loadEventDetail();
                            ChatLoginHelper.loginChat();
                            Intent intent = new Intent(getActivity(), com.melnetro.app.modelcard.hxactivity.ChatActivity.class);
                            intent.putExtra("chatType", 2);
                            intent.putExtra("groupId", event.getChartId());
                            startActivity(intent);
                        } else if (response.status == 6218) {
                            ensureAccountDialog();
                            accountDialog.show();
                        } else {
                            Toast.makeText(getActivity(), response.msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        MokaRestClient.execute(req);
    }

    /**
     * Each call builds a new dialog and LeaveWordsView, so earlier typed text is not kept between
     * openings.
     */
    public void showLeaveWordsDialog() {
        leaveWordsDialog = new Dialog(getActivity(),
                R.style.FullScreenLeaveWordDialog);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Window window = leaveWordsDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();

        // The window is 50 pixels smaller than the screen in each direction, with the content
        // behind it dimmed to 70%.
        attributes.width = metrics.widthPixels - 50;
        attributes.height = metrics.heightPixels - 50;
        attributes.dimAmount = 0.7f;
        window.setAttributes(attributes);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        leaveWordsView = new LeaveWordsView(getActivity());

        // The content view is laid out at the full screen width inside a window 50 pixels
        // narrower.
        leaveWordsDialog.setContentView(leaveWordsView, new ViewGroup.LayoutParams(
                metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

        leaveWordsView.setBtnCancelClicklListener(this);
        leaveWordsView.setBtnEnsureClicklListener(this);

        leaveWordsDialog.show();
    }

    /**
     * Sets the paging cursor back to the first page; the next loadComments then starts from the
     * beginning.
     */
    public void resetCommentCursor() {
        lastCommentId = String.valueOf(0);
    }

    /**
     * Posts a comment, or a reply when Id is a comment id. Success resets the cursor, reloads the
     * first page so the new entry appears, and closes the dialog.
     */
    private void submitLeaveWords(String content,String Id) {
        CommentRequest commentRequest = new CommentRequest(getEventId(), content,Id);
        new MokaHttpResponseHandler(commentRequest,
                new BasicResponse.APIFinishCallback() {

                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                            return;
                        }
                        if (response.status == 0) {
                            resetCommentCursor();
                            loadComments(false);
                            if (leaveWordsDialog != null)
                                leaveWordsDialog.dismiss();
                        }
                        // The server message is shown for success and failure alike.
                        Toast.makeText(getActivity(), response.msg,
                                Toast.LENGTH_SHORT).show();
                    }
                });
        MokaRestClient.execute(commentRequest);
    }


    /**
     * Caches the views of one comment row so recycled rows avoid repeated lookups; the holder is
     * stored in the row's tag.
     */
    private static class CommentViewHolder {

        private ImageView photoView;
        private ImageView vBadgeView;
        private TextView nameView;
        private TextView statusView;
        private TextView commentView;
        private TextView timeView;
        private TextView replyView;
        private LinearLayout publisherLayout;

        /**
         * Looks up every row view once and stores the holder as the view's tag, which getView
         * later reads back when a row is recycled.
         */
        public static CommentViewHolder createHolder(View view) {
            CommentViewHolder holder = new CommentViewHolder();
            holder.photoView = (ImageView) view.findViewById(R.id.img_photo);
            holder.vBadgeView = (ImageView) view.findViewById(R.id.im_event_v_photo);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name);
            holder.statusView = (TextView) view.findViewById(R.id.tv_status);
            holder.commentView = (TextView) view.findViewById(R.id.tv_comment);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.publisherLayout = (LinearLayout) view.findViewById(R.id.ll_publisher);
            holder.replyView = (TextView) view.findViewById(R.id.tv_discuss_publisher_reply);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * Builds a new account dialog and CompleteAccounView unless one is already showing, so fields
     * typed into a dismissed dialog are not carried over. The caller still has to call show().
     */
    private void ensureAccountDialog() {
        if (accountDialog == null || !accountDialog.isShowing()) {
            accountDialog = new Dialog(getActivity(),
                    R.style.FullScreenDialog);

            // Back closes the dialog through dismissAccountDialog. Returning false leaves the key
            // unconsumed, so default back handling still runs.
            accountDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissAccountDialog();
                    }
                    return false;
                }
            });

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Window window = accountDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.width = metrics.widthPixels - 50;
            attributes.height = metrics.heightPixels - 50;
            attributes.dimAmount = 0.7f;
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // The new view's cancel, ensure and get-code buttons all report to this fragment's
            // onClick, and its fields use textWatcher.
            accountView = new CompleteAccounView(getActivity());

            accountDialog.setContentView(accountView, new ViewGroup.LayoutParams(
                    metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

            accountView.setBtnCancelClicklListener(this);
            accountView.setBtnEnsureClicklListener(this);
            accountView.setBtnGetCodeClickListener(this);
            accountView.setEditWatcher(textWatcher);
        }
    }

    /**
     * Safe to call at any time: it does nothing when no dialog exists or none is showing.
     */
    private void dismissAccountDialog() {
        if (accountDialog != null && accountDialog.isShowing()) {
            accountDialog.dismiss();
        }
    }

    /**
     * Any edit in the account form clears both busy flags, which lets the user retry a code
     * request or submit after changing input.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            submitBusy = false;
            authCodeBusy = false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Requests a verification code for the given number. On success it starts a countdown on the
     * account view's code button; status -3 shows a network-failure toast and other failures show
     * the server message.
     */
    private void requestAuthCode(String num, String purpose) {

        MobileCodeRequest codeRequest = new MobileCodeRequest(num, purpose);

        new MokaHttpResponseHandler(
                codeRequest, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // The flag is cleared before the activity check, so a response arriving after the
                // screen closes still unblocks later requests.
                authCodeBusy = false;
                if (getActivity() == null) {
                    return;
                }
                if (response.status == 0) {
                    // A new timer is created per successful request and handed to the account
                    // view, which runs the countdown.
                    AuthCodeTimer timer = new AuthCodeTimer(
                            getActivity());
                    accountView.startAuthCodeTimer(timer);
                    Toast.makeText(getActivity(),
                            R.string.toast_success_msg_fetch_authcode,
                            Toast.LENGTH_SHORT).show();
                } else if (response.status == -3) {
                    Toast.makeText(getActivity(), "网络连接失败！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response.msg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        MokaRestClient.execute(codeRequest);

    }

    /**
     * Binds the mobile number with password and code. Status 0 broadcasts the app's user-login
     * action and shows the server message; -3 shows a network-failure toast and other statuses
     * show the server message.
     */
    private void loginWithCode(String num, String pwd, String code) {
        BindMobileRequest codeRequest = new BindMobileRequest(num, pwd, code);

        new MokaHttpResponseHandler(
                codeRequest, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                // submitBusy is cleared on every path, including when the activity is gone, so the
                // ensure button works again afterwards.
                if (getActivity() == null) {
                    submitBusy = false;
                    return;
                }
                switch (response.status) {
                    case -3:
                        Toast.makeText(getActivity(), "网络连接失败！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                        // The login broadcast goes through the application context, so it does not
                        // depend on the activity staying alive.
                        Intent intent = new Intent("com.melnetro.app.modelcard.USER_LOGIN");
                        getActivity()
                                .getApplicationContext()
                                .sendBroadcast(intent);
                        Toast.makeText(getActivity(), response.msg,
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        Toast.makeText(getActivity(), response.msg,
                                Toast.LENGTH_SHORT).show();
                        break;
                }
                submitBusy = false;
            }
        });
        MokaRestClient.execute(codeRequest);

    }

    /**
     * Builds the crowdfunding amount dialog on first use and reuses it afterwards; it can be
     * cancelled by back or by touching outside.
     */
    public void showZcPayDialog() {
        if (zcPayDialog == null) {
            zcPayDialog = new Dialog(getActivity(), R.style.TransparentDialogStyle);
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.fragment_zc_pay_view, null);
            view.findViewById(R.id.tv_event_zc_cancel).setOnClickListener(this);
            view.findViewById(R.id.tv_event_zc_ok).setOnClickListener(this);

            zcAmountEdit = (EditText) view.findViewById(R.id.ed_event_zc_amount);

            zcPayDialog.setContentView(view);
            zcPayDialog.setCanceledOnTouchOutside(true);
            zcPayDialog.setCancelable(true);
        }
        // Each show refills the field with the event's payment number, the minimum accepted by the
        // OK handler, and discards any earlier typed amount.
        zcAmountEdit.setText(event.getPaymentNumber());

        // Showing only when hidden avoids a second show call on a dialog that is already visible.
        if (!zcPayDialog.isShowing())
            zcPayDialog.show();
    }

    /**
     * Does nothing if the dialog was never built or is already hidden; the dialog itself is kept
     * for reuse.
     */
    private void dismissZcPayDialog() {
        if (zcPayDialog != null && zcPayDialog.isShowing()) {
            zcPayDialog.dismiss();
        }
    }

}
