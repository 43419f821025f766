/*
 * Base screen for activities that use a presenter. onCreate inflates the subclass layout, binds
 * the views and lets the subclass inject dependencies, which must set presenter. It then attaches
 * this view to the presenter. onDestroy detaches it, and the loading calls go to the inherited
 * progress dialog.
 */
package com.melnetro.app.modelcard.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.inject.component.ActivityInjector;
import com.melnetro.app.modelcard.inject.component.ActivityInjectorImpl;
import com.melnetro.app.modelcard.inject.module.ActivityModule;
import com.melnetro.app.modelcard.presenter.BasePresenter;
import com.melnetro.app.modelcard.view.BaseView;

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements BaseView {


    protected T presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());
        // Binding has to follow setContentView so that the layout's views exist when they are
        // looked up.
        ButterKnife.bind(this);

        injectComponent(ActivityInjectorImpl.builder().appComponent(MoKaApplication.getInstance().getAppComponent())
                .activityModule(new ActivityModule(this)).build());
        // injectComponent must assign presenter, or this call throws.
        presenter.attachView(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the case where injection never set presenter, for example when onCreate failed
        // before reaching it.
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void showLoading(){
        showProgressDialog();
    }

    @Override
    public void hideLoading(){
        dismissProgressDialog();
    }

    protected abstract int getLayoutId();

    protected abstract void injectComponent(ActivityInjector activityInjector);

}
