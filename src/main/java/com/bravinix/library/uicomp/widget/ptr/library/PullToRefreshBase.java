/*
 * Stacks an optional header LoadingLayout, a FrameLayout holding the refreshable view and an
 * optional footer in a vertical LinearLayout; negative top and bottom padding hides the loading
 * layouts until the group scrolls. A touch is intercepted once the subclass reports the content at
 * the matching edge and the finger passes the touch slop. The pull scrolls the group by half the
 * finger travel, switching PULL_TO_REFRESH to RELEASE_TO_REFRESH once the loading content is fully
 * shown. Releasing then starts REFRESHING and calls the listener; onRefreshComplete returns to
 * RESET and scrolls back to 0.
 */
package com.bravinix.library.uicomp.widget.ptr.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bravinix.library.uicomp.R;

/**
 * A view that wraps a refreshable view (list, grid ...) with a header and a footer that are pulled
 * into sight; pulled past their height and released, they start a refresh (from the start) or a
 * load of more items (from the end). The API follows Android-PullToRefresh 2.1.1.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Divides finger travel into scroll distance, so a 100 px drag scrolls the view 50 px. It also
     * limits the largest pull to half the view height.
     */
    static final float FRICTION = 2.0f;
    /**
     * Length in ms of each animated scroll, whether back to rest or to the refreshing position.
     */
    static final int SMOOTH_SCROLL_DURATION_MS = 200;

    public enum Mode {
        /**
         * The ints match the ptrMode attribute values that init passes to mapIntToValue.
         */
        DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

        @Deprecated
        public static Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        @Deprecated
        public static Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        private final int intValue;

        Mode(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Any int no mode uses falls back to PULL_FROM_START.
         */
        static Mode mapIntToValue(int modeInt) {
            for (Mode value : Mode.values()) {
                if (modeInt == value.intValue) {
                    return value;
                }
            }
            return PULL_FROM_START;
        }

        /**
         * Only these two modes block pulling by touch.
         */
        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        /**
         * MANUAL_REFRESH_ONLY also gets a footer, which onRefreshing fills with the refreshing
         * label and scrolls into view.
         */
        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Sets a label on both loading layouts at once. */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    private int touchSlop;
    /**
     * The lastMotion values track the latest finger point; initialMotionY is the ACTION_DOWN y
     * that pullEvent measures the pull from.
     */
    private float lastMotionX, lastMotionY, initialMotionY;
    /**
     * True from the move that claimed the gesture as a pull until the gesture ends. While it is
     * true, onInterceptTouchEvent takes every event from the children.
     */
    private boolean isBeingDragged;
    private boolean pullLocked;
    private State state = State.RESET;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The end the current pull or refresh belongs to. It equals mode except under BOTH, where each
     * gesture sets it and it starts as PULL_FROM_START.
     */
    private Mode currentMode;
    /**
     * Package visible, so subclasses in this package such as PullToRefreshAdapterViewBase reach
     * the wrapped view directly.
     */
    T refreshableView;
    private FrameLayout refreshableViewWrapper;
    private LoadingLayout headerLayout, footerLayout;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /**
     * The one animation in flight; a new smooth scroll stops it first.
     */
    private SmoothScrollRunnable currentSmoothScroll;
    private final Interpolator interpolator = new DecelerateInterpolator();

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    /** The loading layout class is not chosen here: both ends use the one vertical layout. */
    public PullToRefreshBase(Context context, Mode mode, Class<?> loadingLayoutClass) {
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
            if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
                // Only an explicit ptrMode attribute overrides the mode; otherwise the field's
                // default or the constructor's value stays.
                mode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
            }
            a.recycle();
        }
        // Order matters here. The subclass creates its view before the wrapper exists, and
        // updateUIForMode needs both loading layouts, so it runs last.
        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // For now the wrapper is the only child; updateUIForMode inserts the header before it and
        // the footer after it.
        addViewInternal(refreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerLayout = new LoadingLayout(context, Mode.PULL_FROM_START);
        footerLayout = new LoadingLayout(context, Mode.PULL_FROM_END);
        updateUIForMode();
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullEnd();

    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            updateUIForMode();
        }
    }

    public final boolean isPullToRefreshEnabled() {
        // Pulling by touch needs a mode that permits it and no lock; setRefreshing is not affected
        // by either.
        return mode.permitsPullToRefresh() && !pullLocked;
    }

    /** Stops pulling (while an animation runs over the list) until unlockPull(). */
    public final void lockPull() {
        pullLocked = true;
    }

    public final void unlockPull() {
        pullLocked = false;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final State getState() {
        return state;
    }

    public final void onRefreshComplete() {
        // Ignored unless a refresh is running, so a call made during a pull does not reset the
        // pull.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!isRefreshing()) {
            // A manual refresh while one is already running is ignored. With doScroll false, the
            // listener is called at once and the view does not scroll.
            setState(State.MANUAL_REFRESHING, doScroll);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is kept; setting one clears the other.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        // Each call returns a new proxy that writes the label to both loading layouts, whether
        // they are shown or not.
        return label -> {
            headerLayout.setLastUpdatedLabel(label);
            footerLayout.setLastUpdatedLabel(label);
        };
    }

    protected final void addViewInternal(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    private void updateUIForMode() {
        // Removing and re-adding keeps the header at index 0 and the footer last around the
        // wrapper, whatever the old mode was.
        if (headerLayout.getParent() == this) {
            removeView(headerLayout);
        }
        if (mode.showHeaderLoadingLayout()) {
            addViewInternal(headerLayout, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (footerLayout.getParent() == this) {
            removeView(footerLayout);
        }
        if (mode.showFooterLoadingLayout()) {
            addViewInternal(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        refreshLoadingViewsSize();
        // Under BOTH the header end is used until a gesture picks an end.
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    private int getMaximumPullScroll() {
        // The largest scroll in either direction is half the height, for example 400 for an 800 px
        // view; it is 0 before the first layout.
        return Math.round(getHeight() / FRICTION);
    }

    private void refreshLoadingViewsSize() {
        // The loading layouts are 20% taller than the largest pull, and the group's top and bottom
        // padding is that height negated, which places them outside the visible area. An 800 px
        // view gives a maximum of 400, layouts of 480 px and padding of -480.
        int max = (int) (getMaximumPullScroll() * 1.2f);
        int top = 0, bottom = 0;
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.setHeight(max);
            top = -max;
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.setHeight(max);
            bottom = -max;
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes depend on the height, so they are recomputed whenever the height changes.
        refreshLoadingViewsSize();
        LayoutParams lp = (LayoutParams) refreshableViewWrapper.getLayoutParams();
        // The wrapper is held at this view's full height, so the refreshable view fills the
        // visible area while the loading layouts sit beyond the padding.
        if (lp.height != h) {
            lp.height = h;
        }
        // Posted so the new heights are laid out in a later pass rather than during the current
        // one.
        post(this::requestLayout);
    }

    private boolean isReadyForPull() {
        switch (mode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                // Under BOTH either edge makes the gesture a candidate; the move test below then
                // checks the edge that matches the direction.
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        // The gesture has ended: the drag flag is cleared and the children handle the up or
        // cancel.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            isBeingDragged = false;
            return false;
        }
        // Once a pull has begun, the rest of the gesture is taken from the children.
        if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // While refreshing, every move is taken from the children, and onTouchEvent consumes
            // it without scrolling.
            if (isRefreshing()) {
                return true;
            }
            if (isReadyForPull()) {
                float y = event.getY(), x = event.getX();
                float diff = y - lastMotionY;
                // A pull needs mostly vertical travel beyond the slop since the last point. With a
                // slop of 16, moving 20 px down and 5 px sideways qualifies; 20 px down and 25 px
                // sideways does not.
                if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(x - lastMotionX)) {
                    // Downward travel at the start edge pulls the header, and upward travel at the
                    // end edge pulls the footer. initialMotionY is left unchanged, so the distance
                    // spent crossing the slop counts toward the pull.
                    if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                        lastMotionY = y;
                        lastMotionX = x;
                        isBeingDragged = true;
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_START;
                        }
                    } else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                        lastMotionY = y;
                        lastMotionX = x;
                        isBeingDragged = true;
                        if (mode == Mode.BOTH) {
                            currentMode = Mode.PULL_FROM_END;
                        }
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_DOWN && isReadyForPull()) {
            // Starts measuring for a possible pull; the drag flag stays off until the move test
            // passes.
            lastMotionY = initialMotionY = event.getY();
            lastMotionX = event.getX();
            isBeingDragged = false;
        }
        return isBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // While refreshing, touches are consumed with no effect.
        if (isRefreshing()) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastMotionY = event.getY();
                    lastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Takes the down when no child took it and a pull is possible, so the moves of
                // this gesture reach this view.
                if (isReadyForPull()) {
                    lastMotionY = initialMotionY = event.getY();
                    lastMotionX = event.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // A release past the threshold starts a refresh only if a listener is set.
                    // Otherwise, or after a short pull, the view animates back.
                    if (state == State.RELEASE_TO_REFRESH && (onRefreshListener != null || onRefreshListener2 != null)) {
                        setState(State.REFRESHING, true);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * The pull is the finger travel from the down point divided by FRICTION. It is negative for
     * the header and positive for the footer, and travel the other way counts as 0. For example, a
     * header pull 150 px down gives -75.
     */
    private void pullEvent() {
        int newScroll, itemDimension;
        if (currentMode == Mode.PULL_FROM_END) {
            newScroll = Math.round(Math.max(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = footerLayout.getContentSize();
        } else {
            newScroll = Math.round(Math.min(initialMotionY - lastMotionY, 0) / FRICTION);
            itemDimension = headerLayout.getContentSize();
        }
        setHeaderScroll(newScroll);
        // Up to the loading content's height the state is PULL_TO_REFRESH, and past it
        // RELEASE_TO_REFRESH. With 120 px of header content, -75 stays in pull, -130 switches to
        // release, and coming back under 120 switches back. A zero scroll leaves the state as it
        // is.
        if (newScroll != 0) {
            if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScroll)) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScroll)) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setHeaderScroll(int value) {
        int max = getMaximumPullScroll();
        // The scroll is clamped to plus or minus the largest pull, so the group never moves more
        // than half its height.
        scrollTo(0, Math.min(max, Math.max(-max, value)));
    }

    /**
     * The optional flag matters only for the refreshing states. True means the loading content is
     * scrolled into view before the listener is called; when absent it counts as false.
     */
    final void setState(State newState, boolean... params) {
        state = newState;
        switch (state) {
            case RESET:
                isBeingDragged = false;
                headerLayout.reset();
                footerLayout.reset();
                // RESET always animates back to scroll 0, which is also how a refresh is hidden.
                smoothScrollTo(0, null);
                break;
            // Labels change only on the loading layout of the end being pulled.
            case PULL_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                (currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout).releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing(params.length > 0 && params[0]);
                break;
        }
    }

    private void onRefreshing(boolean doScroll) {
        if (mode.showHeaderLoadingLayout()) {
            headerLayout.refreshing();
        }
        if (mode.showFooterLoadingLayout()) {
            footerLayout.refreshing();
        }
        if (doScroll) {
            // The target shows the whole loading content: positive for the footer, negative for
            // the header. MANUAL_REFRESH_ONLY uses the footer, the only layout it shows.
            int target = currentMode == Mode.PULL_FROM_END || currentMode == Mode.MANUAL_REFRESH_ONLY
                    ? footerLayout.getContentSize() : -headerLayout.getContentSize();
            // The listener is called only after the scroll arrives.
            smoothScrollTo(target, this::callRefreshListener);
        } else {
            callRefreshListener();
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            // OnRefreshListener2 is told which end was pulled; with currentMode
            // MANUAL_REFRESH_ONLY, neither of its methods is called.
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Scrolls to the value; the callback runs once there, also when already there. */
    private void smoothScrollTo(int newScrollValue, Runnable onFinished) {
        // Stopping the previous runnable keeps two animations from competing over the scroll, and
        // its callback is dropped.
        if (currentSmoothScroll != null) {
            currentSmoothScroll.stop();
        }
        // Starts from the current scroll, so an interrupted animation carries on from where it
        // stopped.
        currentSmoothScroll = new SmoothScrollRunnable(getScrollY(), newScrollValue, onFinished);
        post(currentSmoothScroll);
    }

    private final class SmoothScrollRunnable implements Runnable {
        private final int from, to;
        private final Runnable onFinished;
        /**
         * The start time is taken on the first run rather than at construction, so a late first
         * frame still gets the full duration.
         */
        private long startTime = -1;
        private boolean running = true;

        SmoothScrollRunnable(int from, int to, Runnable onFinished) {
            this.from = from;
            this.to = to;
            this.onFinished = onFinished;
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            long now = AnimationUtils.currentAnimationTimeMillis();
            if (startTime == -1) {
                startTime = now;
            }
            // Progress runs from 0 to 1 over the duration and is 1 at once when there is nothing
            // to move. For example, 100 ms into a scroll from -200 to 0 gives t = 0.5; the default
            // DecelerateInterpolator maps that to 0.75, so the scroll is -50.
            float t = from == to ? 1f : Math.min(1f, (now - startTime) / (float) SMOOTH_SCROLL_DURATION_MS);
            setHeaderScroll(from + Math.round((to - from) * interpolator.getInterpolation(t)));
            if (t < 1f) {
                // Steps are about one 60 fps frame apart, and the callback runs once, when t
                // reaches 1.
                postDelayed(this, 16);
            } else if (onFinished != null) {
                onFinished.run();
            }
        }

        /**
         * Removes any pending post and marks the runnable as stopped, so a run that still happens
         * returns at once without scrolling or calling its callback.
         */
        void stop() {
            running = false;
            removeCallbacks(this);
        }
    }
}
