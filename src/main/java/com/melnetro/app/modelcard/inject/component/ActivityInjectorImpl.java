/*
 * Hand-written Dagger-style component that injects presenters and handlers into seven activity
 * types. The Builder requires an ActivityModule, and build passes itself to the private
 * constructor, whose initialize runs once. It wires a single cached provider of the module's
 * activity into one source provider per screen, and each source into that screen's
 * MembersInjector. Each inject call then delegates to the matching injector and returns the
 * activity it was given. Because every source draws on the one activity held by the module, a
 * component instance serves that single activity.
 */
package com.melnetro.app.modelcard.inject.component;

import com.melnetro.app.modelcard.activity.BaseMvpActivity;
import com.melnetro.app.modelcard.activity.CityChatActivity;
import com.melnetro.app.modelcard.activity.CityChatActivity_MembersInjector;
import com.melnetro.app.modelcard.activity.CityChatBlackLimitActivity;
import com.melnetro.app.modelcard.activity.CityChatBlackLimitActivity_MembersInjector;
import com.melnetro.app.modelcard.activity.CityChatSettingActivity;
import com.melnetro.app.modelcard.activity.CityChatSettingActivity_MembersInjector;
import com.melnetro.app.modelcard.activity.CreateLiveActivity;
import com.melnetro.app.modelcard.activity.CreateLiveActivity_MembersInjector;
import com.melnetro.app.modelcard.activity.LivePlayActivity;
import com.melnetro.app.modelcard.activity.LivePlayMembersInjector;
import com.melnetro.app.modelcard.activity.LiveQualificationActivity;
import com.melnetro.app.modelcard.activity.LiveQualificationMembersInjector;
import com.melnetro.app.modelcard.activity.LiveRecorderActivity;
import com.melnetro.app.modelcard.activity.LiveRecorderMembersInjector;
import com.melnetro.app.modelcard.inject.module.ActivityModule;
import com.melnetro.app.modelcard.inject.module.ActivityProvider;
import com.melnetro.app.modelcard.presenter.ChatEventHandler;
import com.melnetro.app.modelcard.presenter.ChatEventHandlerFactory;
import com.melnetro.app.modelcard.presenter.ChatRoomPresenter;
import com.melnetro.app.modelcard.presenter.ChatRoomPresenterFactory;
import com.melnetro.app.modelcard.presenter.CityChatSettingPresenter;
import com.melnetro.app.modelcard.presenter.CityChatSettingPresenterFactory;
import com.melnetro.app.modelcard.presenter.CityChatUserPresenter;
import com.melnetro.app.modelcard.presenter.CityChatUserPresenterFactory;
import com.melnetro.app.modelcard.presenter.LivePlayFactory;
import com.melnetro.app.modelcard.presenter.LivePlaySource;
import com.melnetro.app.modelcard.presenter.LiveQualificationFactory;
import com.melnetro.app.modelcard.presenter.LiveQualificationPresenter;
import com.melnetro.app.modelcard.presenter.ReadyLivePresenter;
import com.melnetro.app.modelcard.presenter.ReadyLivePresenterFactory;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class ActivityInjectorImpl implements ActivityInjector {
  /**
   * Wrapped by DoubleCheck, so the module's activity is read once and every source provider below
   * receives the same instance.
   */
  private Provider<BaseMvpActivity> baseActivityProvider;

  /**
   * Each source is paired with the injector declared after it, e.g. createLiveSource feeds
   * createLiveInjector; the produced type does not always match the screen name, as
   * liveRecorderSource yields ChatRoomPresenter.
   */
  private Provider<ReadyLivePresenter> createLiveSource;

  private MembersInjector<CreateLiveActivity> createLiveInjector;

  private Provider<ChatRoomPresenter> liveRecorderSource;

  private MembersInjector<LiveRecorderActivity> liveRecorderInjector;

  private Provider<LivePlaySource> livePlaySource;

  private MembersInjector<LivePlayActivity> livePlayInjector;

  private Provider<LiveQualificationPresenter> liveQualificationSource;

  private MembersInjector<LiveQualificationActivity> liveQualificationInjector;

  private Provider<ChatEventHandler> cityChatSource;

  private MembersInjector<CityChatActivity> cityChatInjector;

  private Provider<CityChatSettingPresenter> cityChatSettingSource;

  private MembersInjector<CityChatSettingActivity> cityChatSettingInjector;

  private Provider<CityChatUserPresenter> blackLimitSource;

  private MembersInjector<CityChatBlackLimitActivity> blackLimitInjector;

  /**
   * Private, so instances come only from Builder.build, which has already ensured activityModule
   * is set before initialize reads it.
   */
  private ActivityInjectorImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each MembersInjector.create receives the source field assigned just above it,
   * so moving an injector line above its source would capture a null provider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider memoizes the first get, so ActivityProvider's null check runs on the
    // first request only and all seven sources share one activity.
    this.baseActivityProvider =
        dagger.internal.DoubleCheck.provider(ActivityProvider.create(builder.activityModule));

    // noOp means the source object itself gets no field injection; its only injected input here is
    // the shared activity provider.
    this.createLiveSource =
        ReadyLivePresenterFactory.create(MembersInjectors.<ReadyLivePresenter>noOp(), baseActivityProvider);

    this.createLiveInjector = CreateLiveActivity_MembersInjector.create(createLiveSource);

    this.liveRecorderSource =
        ChatRoomPresenterFactory.create(MembersInjectors.<ChatRoomPresenter>noOp(), baseActivityProvider);

    this.liveRecorderInjector = LiveRecorderMembersInjector.create(liveRecorderSource);

    this.livePlaySource =
        LivePlayFactory.create(MembersInjectors.<LivePlaySource>noOp(), baseActivityProvider);

    this.livePlayInjector = LivePlayMembersInjector.create(livePlaySource);

    this.liveQualificationSource =
        LiveQualificationFactory.create(MembersInjectors.<LiveQualificationPresenter>noOp(), baseActivityProvider);

    this.liveQualificationInjector = LiveQualificationMembersInjector.create(liveQualificationSource);

    // This screen's source is a ChatEventHandler rather than a presenter, but it is built the same
    // way from the activity provider.
    this.cityChatSource = ChatEventHandlerFactory.create(MembersInjectors.<ChatEventHandler>noOp(), baseActivityProvider);

    this.cityChatInjector = CityChatActivity_MembersInjector.create(cityChatSource);

    this.cityChatSettingSource =
        CityChatSettingPresenterFactory.create(MembersInjectors.<CityChatSettingPresenter>noOp(), baseActivityProvider);

    this.cityChatSettingInjector = CityChatSettingActivity_MembersInjector.create(cityChatSettingSource);

    // CityChatBlackLimitActivity is served by a CityChatUserPresenter source.
    this.blackLimitSource =
        CityChatUserPresenterFactory.create(MembersInjectors.<CityChatUserPresenter>noOp(), baseActivityProvider);

    this.blackLimitInjector = CityChatBlackLimitActivity_MembersInjector.create(blackLimitSource);
  }

  /**
   * Each overload fills the activity in place and returns the same reference, so a caller may keep
   * using its own variable or chain on the result.
   */
  @Override
  public CreateLiveActivity inject(CreateLiveActivity activity) {
    createLiveInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public LiveRecorderActivity inject(LiveRecorderActivity activity) {
    liveRecorderInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public LivePlayActivity inject(LivePlayActivity activity) {
    livePlayInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public LiveQualificationActivity inject(LiveQualificationActivity activity) {
    liveQualificationInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public CityChatActivity inject(CityChatActivity activity) {
    cityChatInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public CityChatSettingActivity inject(CityChatSettingActivity activity) {
    cityChatSettingInjector.injectMembers(activity);
    return activity;
  }

  @Override
  public CityChatBlackLimitActivity inject(CityChatBlackLimitActivity activity) {
    blackLimitInjector.injectMembers(activity);
    return activity;
  }

  /**
   * Collects modules before build; both setters reject null at once through
   * Preconditions.checkNotNull, which throws NullPointerException, and return this for chaining.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent component;

    private Builder() {
    }

    /**
     * Only activityModule is mandatory; if it was never set, build throws IllegalStateException
     * with a message such as com.melnetro.app.modelcard.inject.module.ActivityModule must be set.
     */
    public ActivityInjector build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      return new ActivityInjectorImpl(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Optional: build does not check whether this was called.
     */
    public Builder appComponent(ApplicationComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }
}
