package com.melnetro.app.modelcard.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bravinix.library.uicomp.widget.dialog.CommonProgressDialog;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.util.ActivityStack;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens: keeps itself on the ActivityStack while alive, holds the rx
 * subscriptions it cancels when destroyed (in subscriptions or rxManager), and shows one progress
 * dialog on demand.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected CompositeSubscription subscriptions = new CompositeSubscription();

    protected RxManager rxManager = new RxManager();

    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        subscriptions.unsubscribe();
        rxManager.clear();
        dismissProgressDialog();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CommonProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    /** Marks the user as logged out in this process. */
    protected void clearLoginState() {
        MoKaApplication.getInstance().setLoggedIn(false);
    }

    /** Tells the open screens that the user logged out. */
    protected void notifyLogout() {
        sendBroadcast(new Intent("com.melnetro.app.modelcard.USER_LOGOUT"));
    }
}
