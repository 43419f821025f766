/*
 * Shows one covenant order and the actions the current user may take on it, based on the operation
 * code the server supplies. The fragment gets either a Covenant object or just its id through its
 * arguments. It fetches fresh details on every resume and whenever a matching push broadcast
 * arrives, and each fetch replaces the covenant field and redraws through refreshViews. Button
 * clicks send accept, join, finish or cancel requests, or open the payment, evaluation or chat
 * screens. Successful accept, join and finish requests fetch the order again, while a successful
 * cancel closes the activity; every action request sends the objectType captured by the last
 * completed fetch.
 */
package com.melnetro.app.modelcard.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.activity.CovenantDetailActivity;
import com.melnetro.app.modelcard.activity.CovenantEvaluateActivity;
import com.melnetro.app.modelcard.activity.CovenantEvaluateBrowserActivity;
import com.melnetro.app.modelcard.activity.LoginActivity;
import com.melnetro.app.modelcard.activity.OrderPayConfirmActivity;
import com.melnetro.app.modelcard.activity.ProfileIndexActivity;
import com.melnetro.app.modelcard.app.BrowserActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.hxactivity.ChatActivity;
import com.melnetro.app.modelcard.model.UserModel;
import com.melnetro.app.modelcard.model.entity.Covenant;
import com.melnetro.app.modelcard.model.entity.MessageEnable;
import com.melnetro.app.modelcard.model.entity.ServiceCreateResponse;
import com.melnetro.app.modelcard.model.entity.UserInfo;
import com.melnetro.app.modelcard.request.CovenantAcceptRequest;
import com.melnetro.app.modelcard.request.CovenantCancelRequest;
import com.melnetro.app.modelcard.request.CovenantDetailRequest;
import com.melnetro.app.modelcard.request.CovenantJoinRequest;
import com.melnetro.app.modelcard.request.CovenantOverRequest;
import com.melnetro.app.modelcard.request.UserApi;
import com.melnetro.app.modelcard.subscription.RequestFactory;
import com.melnetro.app.modelcard.subscription.ResponseCallback;
import com.melnetro.app.modelcard.subscription.SchedulerTransformer;
import com.melnetro.app.modelcard.util.AccountBindDialog;
import com.melnetro.app.modelcard.util.ChatLoginHelper;
import com.melnetro.app.modelcard.util.CommonUtils;
import com.melnetro.app.modelcard.util.MokaJs;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.net.http.BasicResponse;
import com.bravinix.library.basicsdk.net.http.MokaHttpResponseHandler;
import com.bravinix.library.basicsdk.net.http.MokaRestClient;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;
import com.bravinix.library.uicomp.activity.browser.MokaBrowser;
import com.bravinix.library.uicomp.widget.dialog.MokaDialogBuilder;

/**
 * Only works inside CovenantDetailActivity: it casts the host activity to that class for the
 * title, the loading indicator and the fragment back-reference, so hosting it in any other
 * activity throws ClassCastException.
 */
public class CovenantDetailFragment extends BaseFragment implements
		View.OnClickListener {
    /**
     * Registered in onCreateView and unregistered in onDestroyView; it is set to null afterwards
     * so a repeated onDestroyView does not unregister it twice.
     */
    private UpdateReceiver receiver;
	/**
	 * Starts as the argument passed in and may be null; each successful detail fetch replaces it,
	 * and refreshViews and the click handlers read whatever it currently holds.
	 */
	public Covenant covenant;
	/**
	 * Fallback id that loadCovenant and the receiver use only while covenant is still null.
	 */
	private String covenantId;
	private ImageView photoView;
	private TextView partyLabelView;
	private TextView partyNameView;
	private TextView timeLabelView;
	private TextView dateView;
	private TextView setNameView;
	private TextView priceLabelView;
	private TextView moneyView;
	private View remarkLayout;
	private TextView remarkView;
	private TextView statusView;
    private TextView typeNameView;

    /**
     * The four rows of the progress strip; in each row the first child is a ViewGroup whose child
     * at index 2 is the connector that refreshViews recolors.
     */
    private View stateLayout1;
    private View stateLayout2;
    private View stateLayout3;
    private View stateLayout4;

    private ImageView stateImage1;
    private ImageView stateImage2;
    private ImageView stateImage3;
    private ImageView stateImage4;

    private TextView stateText1;
    private TextView stateText2;
    private TextView stateText3;
    private TextView stateText4;

	private Button payButton;
	private Button cancelButton;
	private Button acceptButton;
	private Button joinButton;
	private Button rejectButton;
	private Button noJoinButton;
	private Button overButton;
	private Button evaluationButton;
	private Button evaluationBrowserButton;
	
	/**
	 * Stays null until the first loadCovenant succeeds, so an action clicked before then sends a
	 * null object type in its request.
	 */
	private String objectType;
	
	/**
	 * Fragments need a public no-argument constructor so the system can recreate them; data
	 * arrives through the arguments bundle instead.
	 */
	public CovenantDetailFragment() {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View fragmentView = inflater.inflate(
                R.layout.fragment_covenant_detail, null);
        ((CovenantDetailActivity) getActivity()).fragment = this;//回传给CovenantDetailActivity
        // Either argument may be missing; refreshViews draws nothing while covenant is null, and
        // loadCovenant then falls back to the covenant_id string.
        covenant = (Covenant) getArguments().getSerializable("covenant");
        covenantId = getArguments().getString("covenant_id");

        //广播接收更新动态
        receiver = new UpdateReceiver();
        // Matches only the push update action, which UpdateReceiver checks again before it
        // reloads.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.melnetro.app.modelcard.gettui.updateview");
        getActivity().registerReceiver(receiver, filter);

        // Views must be bound before refreshViews, which writes to every field assigned in
        // bindViews.
        bindViews(fragmentView);
        refreshViews();

        return fragmentView;
    }

    /**
     * Looks up every widget once and makes this fragment the click listener for all nine action
     * buttons and the chat row; onClick then dispatches on the view id.
     */
    private void bindViews(View fragmentView) {
        dateView = (TextView) fragmentView.findViewById(R.id.tv_covenant_date);
        statusView = (TextView) fragmentView.findViewById(R.id.tv_covenant_status);
        stateLayout1 = fragmentView.findViewById(R.id.ll_covenant_state1);
        stateLayout2 = fragmentView.findViewById(R.id.ll_covenant_state2);
        stateLayout3 = fragmentView.findViewById(R.id.ll_covenant_state3);
        stateLayout4 = fragmentView.findViewById(R.id.ll_covenant_state4);

        stateImage1 = (ImageView) fragmentView.findViewById(R.id.iv_covenant_stateImg1);
        stateImage2 = (ImageView) fragmentView.findViewById(R.id.iv_covenant_stateImg2);
        stateImage3 = (ImageView) fragmentView.findViewById(R.id.iv_covenant_stateImg3);
        stateImage4 = (ImageView) fragmentView.findViewById(R.id.iv_covenant_stateImg4);

        stateText1 = (TextView) fragmentView.findViewById(R.id.tv_covenant_state1);
        stateText2 = (TextView) fragmentView.findViewById(R.id.tv_covenant_state2);
        stateText3 = (TextView) fragmentView.findViewById(R.id.tv_covenant_state3);
        stateText4 = (TextView) fragmentView.findViewById(R.id.tv_covenant_state4);

        photoView = (ImageView) fragmentView.findViewById(R.id.iv_covenant_photo);
        partyLabelView = (TextView) fragmentView.findViewById(R.id.name_type);
        partyNameView = (TextView) fragmentView.findViewById(R.id.tv_photographer_name);

        typeNameView = (TextView) fragmentView.findViewById(R.id.tv_name_type_name);
        setNameView = (TextView) fragmentView.findViewById(R.id.tv_set_name);
        priceLabelView = (TextView) fragmentView.findViewById(R.id.tv_prici_name);
        moneyView = (TextView) fragmentView.findViewById(R.id.tv_covenant_money);

        remarkLayout = fragmentView.findViewById(R.id.ll_remark_view);
        remarkView = (TextView) fragmentView.findViewById(R.id.tv_remark);

        payButton = (Button) fragmentView.findViewById(R.id.btn_covenant_pay);
        payButton.setOnClickListener(this);
        cancelButton = (Button) fragmentView.findViewById(R.id.btn_covenant_cancel);
        cancelButton.setOnClickListener(this);
        acceptButton = (Button) fragmentView.findViewById(R.id.btn_covenant_accept);
        acceptButton.setOnClickListener(this);
        rejectButton = (Button) fragmentView.findViewById(R.id.btn_covenant_reject);
        rejectButton.setOnClickListener(this);
        joinButton = (Button) fragmentView.findViewById(R.id.btn_covenant_join);
        joinButton.setOnClickListener(this);
        noJoinButton = (Button) fragmentView.findViewById(R.id.btn_covenant_nojoin);
        noJoinButton.setOnClickListener(this);
        overButton = (Button) fragmentView.findViewById(R.id.btn_covenant_over);
        overButton.setOnClickListener(this);
        evaluationButton = (Button) fragmentView.findViewById(R.id.btn_covenant_evaluation);
        evaluationButton.setOnClickListener(this);
        evaluationBrowserButton = (Button) fragmentView.findViewById(R.id.btn_covenant_evaluation_browser);
        evaluationBrowserButton.setOnClickListener(this);

        timeLabelView = (TextView) fragmentView.findViewById(R.id.tv_time_name);
        
        // The chat row works only through this listener, and onClick ignores it while covenant is
        // null.
        fragmentView.findViewById(R.id.ll_covenant_chat).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, including returns from the payment, evaluation and chat
        // screens, so any change made there shows up here.
        loadCovenant();
    }

    /**
     * Redraws everything from covenant: it hides every action button, reveals those allowed by the
     * opCode for the user's side of the order, rebuilds the four-step progress strip, then sets
     * the cover image and the labels.
     */
    private void refreshViews() {
        // Network callbacks may arrive after the fragment has left its activity; without this
        // guard the activity cast and getResources would fail, and a null covenant would throw on
        // first access.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded() && covenant != null) {
            ((CovenantDetailActivity)getActivity()).setTitleText(covenant.getTitle());
            statusView.setText(covenant.getStatusName());
            dateView.setText(covenant.getCreate_time());

            // Everything is reset to GONE first because refreshViews runs many times, and a button
            // shown for an earlier opCode would otherwise stay visible.
            payButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            acceptButton.setVisibility(View.GONE);
            rejectButton.setVisibility(View.GONE);
            joinButton.setVisibility(View.GONE);
            noJoinButton.setVisibility(View.GONE);
            overButton.setVisibility(View.GONE);
            evaluationButton.setVisibility(View.GONE);
            evaluationBrowserButton.setVisibility(View.GONE);

            // For the to_uid side, opCode 2 shows accept and reject, 3 shows join and not join, 5
            // shows evaluate and 6 shows view evaluation, while 0, 1 and 4 add nothing. Button
            // captions come from opName entries 1 and 2.
            if(UserModel.isMyself(covenant.getTo_uid())){

            	if(covenant.getCancel_enable().equals("1")) cancelButton.setVisibility(View.VISIBLE);//可否取消订单

                if("0".equals(covenant.getOpCode())){
                    // 此状态无操作
                } else if("1".equals(covenant.getOpCode())){
                    // 此状态无操作
                } else if("2".equals(covenant.getOpCode())){
                    acceptButton.setText(covenant.getOpName().get(1));
                    rejectButton.setText(covenant.getOpName().get(2));
                    
                    acceptButton.setVisibility(View.VISIBLE);
                    rejectButton.setVisibility(View.VISIBLE);
                } else if("3".equals(covenant.getOpCode())){
                    joinButton.setText(covenant.getOpName().get(1));
                    noJoinButton.setText(covenant.getOpName().get(2));
                    
                    joinButton.setVisibility(View.VISIBLE);
                    noJoinButton.setVisibility(View.VISIBLE);
                } else if("4".equals(covenant.getOpCode())){
                    // 此状态无操作
                } else if("5".equals(covenant.getOpCode())){
                    evaluationButton.setText(covenant.getOpName().get(1));
                    evaluationButton.setVisibility(View.VISIBLE);
                } else if("6".equals(covenant.getOpCode())){
                    evaluationBrowserButton.setText(covenant.getOpName().get(1));
                    evaluationBrowserButton.setVisibility(View.VISIBLE);
                }

            } else {
            	
            	// For the other side, opCode 1 shows pay, 4 shows finish, and 5 and 6 show the two
            	// evaluation buttons, while 0, 2 and 3 add nothing; both sides get the same cancel
            	// check.
            	if(covenant.getCancel_enable().equals("1")) cancelButton.setVisibility(View.VISIBLE);//可否取消订单

                if("0".equals(covenant.getOpCode())){
                    // 此状态无操作
                } else if("1".equals(covenant.getOpCode())){
                    payButton.setText(covenant.getOpName().get(1));
                    payButton.setVisibility(View.VISIBLE);
                } else if("2".equals(covenant.getOpCode())){
                    // 此状态无操作
                } else if("3".equals(covenant.getOpCode())){
                    // 此状态无操作
                } else if("4".equals(covenant.getOpCode())){
                    overButton.setText(covenant.getOpName().get(1));
                    overButton.setVisibility(View.VISIBLE);
                } else if("5".equals(covenant.getOpCode())){
                    evaluationButton.setText(covenant.getOpName().get(1));
                    evaluationButton.setVisibility(View.VISIBLE);
                } else if("6".equals(covenant.getOpCode())){
                    evaluationBrowserButton.setText(covenant.getOpName().get(1));
                    evaluationBrowserButton.setVisibility(View.VISIBLE);
                }

            }

            // The first pass resets all four rows: plain point drawable, empty text, dark gray
            // connector and INVISIBLE. Without it, rows left over from a longer earlier process
            // would remain on screen.
            for (int i = 1;i<=4;i++){
                if(i==1){
                    stateImage1.setImageDrawable(getResources().getDrawable(
                            R.drawable.covenant_state_point1));
                    stateText1.setText("");
                    ((ViewGroup)((ViewGroup)stateLayout1).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    stateLayout1.setVisibility(View.INVISIBLE);
                } else if (i==2){
                    stateImage2.setImageDrawable(getResources().getDrawable(
                            R.drawable.covenant_state_point1));
                    stateText2.setText("");
                    ((ViewGroup)((ViewGroup)stateLayout2).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    stateLayout2.setVisibility(View.INVISIBLE);
                } else if (i==3){
                    stateImage3.setImageDrawable(getResources().getDrawable(
                            R.drawable.covenant_state_point1));
                    stateText3.setText("");
                    ((ViewGroup)((ViewGroup)stateLayout3).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    stateLayout3.setVisibility(View.INVISIBLE);
                } else if(i==4){
                    stateImage4.setImageDrawable(getResources().getDrawable(
                            R.drawable.covenant_state_point1));
                    stateText4.setText("");
                    ((ViewGroup)((ViewGroup)stateLayout4).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.gray_dark));
                    stateLayout4.setVisibility(View.INVISIBLE);
                }
            }
            // The second pass fills rows 1 through the size of processNames, using entry i for row
            // i and skipping anything past the fourth. The row equal to processStep gets the
            // highlighted drawable, and the last filled row gets a white connector. Example: three
            // names with processStep 2 give rows 1 to 3 visible, row 2 highlighted, row 3's
            // connector white and row 4 still invisible.
            for (int i = 1;i<=covenant.getProcessNames().size();i++){
                if(i==1) {
                    if( covenant.getProcessStep() == i) {
                        stateImage1.setImageDrawable(getResources().getDrawable(
                                R.drawable.covenant_state_point2));
                    }
                    stateText1.setText(covenant.getProcessNames().get(i));
                    if(i == covenant.getProcessNames().size()){
                        ((ViewGroup)((ViewGroup)stateLayout1).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    stateLayout1.setVisibility(View.VISIBLE);
                } else if(i==2) {
                    if( covenant.getProcessStep() == i) {
                        stateImage2.setImageDrawable(getResources().getDrawable(
                                R.drawable.covenant_state_point2));
                    }
                    stateText2.setText(covenant.getProcessNames().get(i));
                    if(i == covenant.getProcessNames().size()){
                        ((ViewGroup)((ViewGroup)stateLayout2).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    stateLayout2.setVisibility(View.VISIBLE);
                } else if(i==3) {
                    if( covenant.getProcessStep() == i) {
                        stateImage3.setImageDrawable(getResources().getDrawable(
                                R.drawable.covenant_state_point2));
                    }
                    stateText3.setText(covenant.getProcessNames().get(i));
                    if(i == covenant.getProcessNames().size()){
                        ((ViewGroup)((ViewGroup)stateLayout3).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    stateLayout3.setVisibility(View.VISIBLE);
                } else if(i==4) {
                    if( covenant.getProcessStep() == i) {
                        stateImage4.setImageDrawable(getResources().getDrawable(
                                R.drawable.covenant_state_point2));
                    }
                    stateText4.setText(covenant.getProcessNames().get(i));
                    if(i == covenant.getProcessNames().size()){
                        ((ViewGroup)((ViewGroup)stateLayout4).getChildAt(0)).getChildAt(2).setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    stateLayout4.setVisibility(View.VISIBLE);
                }

            }

            // The cover is sized to the full screen width and half that height. With a screenWidth
            // of 1080 that is 1080 by 540, and the same numbers go into the image URL suffix as
            // "@1080w_540h_1o".
            ViewGroup.LayoutParams lp = photoView.getLayoutParams();        
            lp.width=MoKaApplication.screenWidth;
            lp.height=MoKaApplication.screenWidth/2;        
            photoView.setLayoutParams(lp);

            // Object type "10" is shown as a service order: the cover comes from the camera-set
            // content, the remark row is hidden and the labels name a service. If that content is
            // null, no new image is loaded. Any other type uses the head picture and shows the
            // remark.
            if (covenant.getObject_type().equals("10")){
            	if(covenant.getCamerSetContent() != null) ImageLoader.getInstance().displayImage(covenant.getCamerSetContent().getCoverurl()+ "@"+MoKaApplication.screenWidth+"w_"+MoKaApplication.screenWidth/2+"h_1o", photoView);
                remarkLayout.setVisibility(View.GONE);
                typeNameView.setText("服务名称");
                priceLabelView.setText("订单价格");
            } else {
                ImageLoader.getInstance().displayImage(covenant.getHead_pic() + "@"+MoKaApplication.screenWidth+"w_"+MoKaApplication.screenWidth/2+"h_1o", photoView);
                remarkLayout.setVisibility(View.VISIBLE);
                remarkView.setText(covenant.getMark());
                typeNameView.setText("约拍名称");
                priceLabelView.setText("约拍价格");
            }
            setNameView.setText(covenant.getCovenant_title());
            moneyView.setText("¥"+CommonUtils.formatMoney(covenant.getMoney()) + " 元");
            // The name shown is always the other party's. The to_uid side sees nickname under the
            // buyer label, and the other side sees to_nickname under the seller label, using the
            // same isMyself test as the buttons.
            if(UserModel.isMyself(covenant.getTo_uid())){
                partyLabelView.setText("买家：");
                partyNameView.setText(covenant.getNickname());
            } else {
                partyLabelView.setText("卖家：");
                partyNameView.setText(covenant.getTo_nickname());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; apart from the chat row, no branch checks
        // covenant for null.
        switch (v.getId()) {
            case R.id.ll_covenant_chat:
            	if (covenant != null)
            		openChat(UserModel.isMyself(covenant.getTo_uid())?covenant.getUid():covenant.getTo_uid());
                break;
            case R.id.btn_covenant_cancel:
             	// Cancel only asks for confirmation here; the request itself is sent by
             	// cancelCovenant from the positive button.
             	new MokaDialogBuilder(getActivity())
                .setMessage("取消订单后费用将自动退还给发起人")
                .setPositiveButton("确定", (dialog, which) -> cancelCovenant())
                .setNegativeButton("取消", null)
                .show();
                break;
            case R.id.btn_covenant_pay: //付款
            	// The price handed to the payment screen is the money string parsed as a float;
            	// request code 1000 is matched again in onActivityResult.
            	float pric = Float.parseFloat(covenant.getMoney());
            	ServiceCreateResponse servicer = new ServiceCreateResponse();
            	servicer.setCovenant_id(covenant.getCovenant_id());
            	servicer.setObject_type(covenant.getObject_type());
            	startActivityForResult(OrderPayConfirmActivity.newIntent(
						getActivity(), servicer, pric,getResources().getString(R.string.convenant_confiure)),
						1000);
                break;
            case R.id.btn_covenant_reject: //拒绝
            	// Reject sends the same accept request as the accept button, only after
            	// confirmation, and differs only in the action read from the clicked view's tag.
            	new MokaDialogBuilder(getActivity())
                .setMessage("对方已付款，拒绝后将自动退还给发起人")
                .setPositiveButton("确定", (dialog, which) -> acceptCovenantByView(v))
                .setNegativeButton("取消", null)
                .show();
                break;
            case R.id.btn_covenant_accept:	//接受
            	// The action sent is the button view's tag, not its caption.
            	String action = (String)v.getTag();
                acceptCovenant(covenant.getCovenant_id(), action, covenant.getUid());
                break;
            // Join and not join share one request; the tag of the clicked button carries the
            // chosen action.
            case R.id.btn_covenant_nojoin: //不参加
            case R.id.btn_covenant_join: //参加
                respondCovenant(covenant.getCovenant_id(),(String)v.getTag());
                break;
            case R.id.btn_covenant_over:
                finishCovenant(covenant.getCovenant_id());
                break;
            case R.id.btn_covenant_evaluation: //评价
            	startActivity(CovenantEvaluateActivity.newIntent(getActivity(), covenant,"约拍评价"));
                break;
            case R.id.btn_covenant_evaluation_browser:
            	startActivity(CovenantEvaluateBrowserActivity.newIntent(getActivity(), covenant,"评价详情"));
                break;
            case R.id.ll_convenant_user_container: {
                // Opens the profile of the uid stored in the clicked view's tag.
                startActivity(ProfileIndexActivity.getIntentWithUid(getActivity(), (String) v.getTag()));
            }
            default:
                break;
        }
    }

    /**
     * Reads the action from v's tag when the dialog is confirmed; v is the reject button captured
     * by the dialog lambda.
     */
    void acceptCovenantByView(View v) {
    	String action = (String)v.getTag();
        acceptCovenant(covenant.getCovenant_id(), action, covenant.getUid());
	}

	/**
	 * Called from the cancel confirmation dialog; it hands off to deleteCovenant, which uses the
	 * currently loaded covenant.
	 */
	final void cancelCovenant(){
    	deleteCovenant();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a payment result of 1001 counts as success and closes this screen with a toast; any
        // other result leaves it open, and onResume fetches the order again.
        if (requestCode == 1000 && resultCode == 1001) {
        	Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
        	getActivity().finish();
        	
        }
    }
	// 结束约拍
    private void finishCovenant(String covenant_id) {
        // Sends the finish request with the last fetched objectType. On status 0 it toasts the
        // server message and reloads unless the fragment is detached; on any other status it only
        // toasts the message.
        CovenantOverRequest finishRequest = new CovenantOverRequest(
                covenant_id,objectType);
        MokaHttpResponseHandler finishHandler = new MokaHttpResponseHandler(
                finishRequest, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        // The activity is checked first because the response can arrive after the
                        // user has left the screen.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response.status == 0) {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                                if (isDetached())
                                    return;
                                loadCovenant();
                            } else {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        MokaRestClient.execute(finishRequest);
    }
    
    //参加或者不参加约拍
    private void respondCovenant(String covenant_id,String action) {
        // Same pattern as finishCovenant with the join or not-join action added; on success it
        // reloads without the detach check.
        CovenantJoinRequest finishRequest = new CovenantJoinRequest(
                covenant_id,action,objectType);
        MokaHttpResponseHandler finishHandler = new MokaHttpResponseHandler(
                finishRequest, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (getActivity() != null
                                && !getActivity().isFinishing()) {
                            if (response.status == 0) {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                                loadCovenant();
                            } else {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        MokaRestClient.execute(finishRequest);
    }
    
    //取消活动
    private void deleteCovenant() {
        // Reads the id from covenant, so a covenant must already be loaded. On success it closes
        // the whole activity instead of reloading.
        CovenantCancelRequest finishRequest = new CovenantCancelRequest(
                covenant.getCovenant_id(),objectType);
        MokaHttpResponseHandler finishHandler = new MokaHttpResponseHandler(
                finishRequest, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response.status == 0) {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            } else {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        MokaRestClient.execute(finishRequest);
    }

    private void acceptCovenant(String covenant_id, String action, String uid) {
        // The action decides whether this accepts or rejects; on status 0 the reload starts before
        // the toast, and failures only show the server message.
        CovenantAcceptRequest finishRequest = new CovenantAcceptRequest(
                covenant_id,action,objectType);
        MokaHttpResponseHandler finishHandler = new MokaHttpResponseHandler(
                finishRequest, new BasicResponse.APIFinishCallback() {
                    @Override
                    public void OnRemoteApiFinish(BasicResponse response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (response.status == 0) {
                                loadCovenant();
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), response.msg,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
        MokaRestClient.execute(finishRequest);
    }

    private void loadCovenant() {
        	// Uses the loaded covenant's id, or the argument id when nothing is loaded yet. On
        	// status 0 it keeps the new covenant and its object type, then redraws; a failure only
        	// shows a toast and leaves the old data on screen.
        	CovenantDetailRequest detailRequest = new CovenantDetailRequest(covenant!= null?covenant.getCovenant_id():covenantId);
            MokaHttpResponseHandler detailHandler = new MokaHttpResponseHandler(
            		detailRequest, new BasicResponse.APIFinishCallback() {
	                    @Override
                        public void OnRemoteApiFinish(BasicResponse response) {
	                        if (getActivity() != null
	                                && !getActivity().isFinishing()) {
		                        if (response.status == 0) {
		                        	CovenantDetailRequest.CovenantDetailResponse res = (CovenantDetailRequest.CovenantDetailResponse)response;
		                            // Captured into the field because every action request sends
		                            // objectType, not the covenant's own value.
		                            objectType = res.covenant.getObject_type();
			                        covenant = res.covenant;
			                        refreshViews();
		                        } else {
		                            Toast.makeText(getActivity(), response.msg,
		                                    Toast.LENGTH_SHORT).show();
		                        }
	                        }
	                    }
	                });
            MokaRestClient.execute(detailRequest);
    }


    @Override
    public void onDestroyView() {
        // Unregisters only while a receiver is still held, so the method does not unregister the
        // same receiver twice.
        if (receiver != null)
            getActivity().unregisterReceiver(receiver);
        receiver = null;
        super.onDestroyView();
    }
    
    
    /**
     * Offered when chat is limited. The positive button installs a new MokaJs in MokaBrowser's
     * static javascriptBridge before launching the browser on the logged-in user's center URL, so
     * the bridge is in place when that page opens.
     */
    final void showBuyVipDialog() {
        new AlertDialog.Builder(getActivity()).setView(LayoutInflater.from(getActivity()).inflate(R.layout.dialog_chat_limit_buyvip, null)).setNegativeButton("取消", null).setPositiveButton("购买会员", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	MokaBrowser.javascriptBridge = new MokaJs(getActivity());
                startActivity(BrowserActivity.createIntent(getActivity(), MoKaApplication.getInstance().getLoginUser().getUcUrl(), getString(R.string.my_ucenter), "", false));
            }
        }).create().show();
    }
    

    
	private void openChat(String uid) {
		((CovenantDetailActivity) getActivity()).showLoading();
		 subscriptions.add(RequestFactory.create(UserApi.class)
					.getUserInfo(uid)
					.compose(new SchedulerTransformer())
					.subscribe(new ResponseCallback<UserInfo>() {

						@Override
						public void onSuccess(UserInfo requester) {
							handleUserInfo(requester);
						}

						@Override
						protected void onFinish() {
							((CovenantDetailActivity) getActivity()).hideLoading();
						}

						 public void handleUserInfo(UserInfo user) {
						        // A user who is not logged in is sent to the login screen, but the
						        // method keeps going and the checks below still run.
						        if (!MoKaApplication.getInstance().isLoggedIn()) {
						            startActivity(LoginActivity.newIntent(getActivity()));// 跳转到登录页面
						        }
						        // 正常状态, 解析数据
						        if (user != null && user.getMessageEnable() !=null){
						        	// Any non-empty inBlack value other than "0" blocks the chat
						        	// and only shows a toast.
						        	if(StringUtils.isNonEmpty(user.getInBlack())&&!user.getInBlack().equals("0")){
						        		Toast.makeText(getActivity(), "对方将你加入黑名单",
						                        Toast.LENGTH_SHORT).show();
						        	}else {
						        		MessageEnable ms = user.getMessageEnable();
						        		String msStatus = ms.getStatus();
						        		// A null status does nothing at all. Otherwise the status
						        		// is trimmed: " 0 " becomes "0" and opens the chat, while
						        		// an empty or all-space status becomes "" and reaches the
						        		// final toast.
						        		if(msStatus !=null){
						        			
						        			String code;
						        			if (TextUtils.isEmpty(msStatus)) {
						        				code = "";
						        			} else {
						        				code = msStatus.trim();
						        			}
						        			
						        			// 6205 opens login, 6218 shows the account bind dialog
						        			// and 6220 the membership dialog. 0 or 6219 opens a
						        			// conversation using the user's id, nickname and head
						        			// picture. Any other code shows the server's message.
						        			if ("6205".equals(code)) {
						        				startActivity(LoginActivity.newIntent(getActivity()));
						        			} else if ("6218".equals(code)) {
						        		          AccountBindDialog.getInstance(getActivity(), CovenantDetailMessageSink.getInstance());
						        			} else if("6220".equals(code)){ //普通账号限制聊天的提示
						        	              showBuyVipDialog();
						        			} else if ("0".equals(code) || "6219".equals(code)) { // 正常聊天
						        				// Chat login is started before the chat screen is
						        				// opened.
						        				ChatLoginHelper.loginChat();
						        				startActivity(ChatActivity.newIntent(
						        						getActivity(), user.getId(), user.getNickname(),
						        						user.getHead_pic()));
						        			} else {
						        				Toast.makeText(getActivity(), ms.getMsg(),
						        						Toast.LENGTH_SHORT).show();
						        			}
						        		}
						        	}
						        }
						    }

						
					}));
        
	}
	
	  /**
	   * Reloads only for notification types 7 and 10 whose notification_nid equals the id on
	   * screen, which is the loaded covenant's id or else the argument id; every other broadcast
	   * is ignored.
	   */
	  class UpdateReceiver extends BroadcastReceiver {

	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if ("com.melnetro.app.modelcard.gettui.updateview".equals(action)) {

	                Bundle bundle = intent.getExtras();
	                int nType = bundle.getInt("notification_type");
	                if (7 == nType || 10 == nType) {
	                	String nId = bundle.getString("notification_nid");
	                	String msgId = covenant != null?covenant.getCovenant_id():covenantId;
	                	if (msgId.equals(nId)) {
	                		loadCovenant();
	                	}
	                }
	            }
	        }
	    }

}
