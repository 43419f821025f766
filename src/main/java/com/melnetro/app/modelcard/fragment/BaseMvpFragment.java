/*
 * Base for fragments driven by a presenter. In onCreate it builds a FragmentInjector from the
 * application component and a FragmentModule wrapping this fragment, passes it to the subclass's
 * setupComponent, then attaches this view to the presenter. onDestroy detaches the view again.
 * Loading indicators use the host activity's progress dialog when the host is a BaseActivity.
 */
package com.melnetro.app.modelcard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melnetro.app.modelcard.activity.BaseActivity;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.inject.component.FragmentInjector;
import com.melnetro.app.modelcard.inject.component.FragmentInjectorImpl;
import com.melnetro.app.modelcard.inject.module.FragmentModule;
import com.melnetro.app.modelcard.presenter.BasePresenter;
import com.melnetro.app.modelcard.view.BaseView;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements BaseView {

    protected P presenter;

    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在Fragment被创建的时候初始化这个FragmentInjector来给fragment注入component
        setupComponent(FragmentInjectorImpl.builder()
                .appComponent(MoKaApplication.getInstance().getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build());
        // setupComponent must assign presenter before this line runs.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //P层绑定self的解绑操作,防止内存泄漏
        if(presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void hideLoading() {
        // If the host is not a BaseActivity, or getActivity() returns null, the instanceof check
        // fails and the call does nothing.
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).dismissProgressDialog();
        }
    }

    @Override
    public void showLoading() {
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).showProgressDialog();
        }
    }

    /**
     * Implementations inject through the given FragmentInjector, and that injection is expected to
     * set presenter.
     */
    protected abstract void setupComponent(FragmentInjector fragmentInjector);
}
