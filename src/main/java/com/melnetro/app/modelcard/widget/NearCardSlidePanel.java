/*
 * A stacked-card panel. Child CardItemViews are laid over one another, each lower card pushed down
 * by stackOffsetStep and shrunk by 8 percent per level, up to two levels deep, and a bottom layout
 * with left, right and centre buttons sits below the stack. The top card is dragged through
 * DragHelper or thrown out by the side buttons; while it moves, the cards beneath grow toward the
 * next level. Cards leaving the panel are queued in slidingViews. When settling ends,
 * computeScroll calls advanceCards, which recycles the card to the back, binds data ahead of
 * currentIndex, advances currentIndex and notifies the listener.
 */
package com.melnetro.app.modelcard.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.model.entity.NearIndex;
import com.melnetro.app.modelcard.util.nearutil.CardItemView;
import com.melnetro.app.modelcard.util.nearutil.DragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description 附近页面的 模板卡片 以及换一换按钮功能
 */
@SuppressWarnings("NullableProblems")
@SuppressLint({ "HandlerLeak", "NewApi", "ClickableViewAccessibility" })
public class NearCardSlidePanel extends ViewGroup {

	// Stack order: index 0 is the top card. advanceCards moves a thrown card to the end of this
	// list.
	private List<CardItemView> cardViews = new ArrayList<CardItemView>();
	// 手指拖动的View
	private CardItemView draggedCard;
	// 底端按钮的布局
	private View bottomLayout;
	private View leftButton, rightButton, centerButton;
	// 正在滑动的卡片队列、拖拽模式
	private List<View> slidingViews = new ArrayList<View>();
	// Created in the constructor with sensitivity 10 and drag direction 1. It drives both finger
	// drags and the button-triggered slides.
	private final DragHelper dragHelper;
	// 保存初始的位置信息 处理回到当前卡片效果
	private int originX = 0, originY = 0;
	// Set in onMeasure. panelWidth is the right-hand throw target, and panelHeight bounds the
	// throw's vertical end.
	private int panelWidth = 0, panelHeight = 0;
	// Set in onLayout from the top card. A left throw ends at -cardWidth, so the card clears the
	// left edge completely.
	private int cardWidth = 0;
	// 卡片堆叠的偏移位置、 缩放尺寸
	private int bottomOffset = 40;
	// Defaults to 22 px unless the card_stack_offset_step attribute overrides it.
	private int stackOffsetStep = 22;
	// Guards slidingViews and cardViews in advanceCards and swipeTopCard.
	private Object lock = new Object();
	private OnCardSwitchListener switchListener;
	private View.OnClickListener clickListener;
	private GestureDetectorCompat gestureDetector;
	private List<NearIndex> dataList;
	// 现在播放到第几张图片
	private int currentIndex = 0;
	// Blocks drag capture while a button-driven slide runs. computeScroll clears it when settling
	// stops.
	private boolean animating = false;

	Context context;

	// 自定义属性 以代码的形式赋予
	public NearCardSlidePanel(Context context) {
		this(context, null);
	}

	// 自定义属性 用xml形式展示
	public NearCardSlidePanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 自定义属性 用xml形式展示
	public NearCardSlidePanel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		// If an attribute is absent, the field's initial value is kept as the default.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.card);
		bottomOffset = (int) typedArray.getDimension(R.styleable.card_bottom_offset, bottomOffset);
		stackOffsetStep = (int) typedArray.getDimension(R.styleable.card_stack_offset_step,
				stackOffsetStep);
		dragHelper = DragHelper.create(this, 10f, new CardDragCallback());
		dragHelper.setDragDirection(1);
		typedArray.recycle();

		// One listener serves the card images and all three buttons. Images are told apart by
		// instanceof ImageView.
		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view instanceof ImageView) {
					// Only the top card passes this test: it has scale 1, while the next level is
					// 1 - 0.08 = 0.92.
					if (switchListener != null && view.getScaleX() > 0.92f) {
						if (dataList != null) {
							switchListener.onCardClicked(view, currentIndex);
						}
					}
					return;
				}
				// Set before dispatch so no drag can start during a button slide. The centre
				// button starts no slide, so its branch resets the flag.
				animating = true;
				if (view == leftButton) {
					swipeTopCard(0);
				}
				else if (view == rightButton) {
					swipeTopCard(1);
				}
				else if (view == centerButton) {
					if (switchListener != null) {
						if (dataList != null) {
							animating = false;
							// The current entry is reported only while the top card is visible and
							// not already sliding out.
							if (cardViews.get(0).getVisibility() == View.VISIBLE
									&& !slidingViews.contains((cardViews.get(0)))) {
								switchListener.onButtonClicked(dataList.get(currentIndex), view);
							}
						}
					}
				}
			}
		};
		gestureDetector = new GestureDetectorCompat(context, new CardGestureListener());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cardViews.clear();
		View view;
		// Children are walked from last to first, so the last XML child, which draws on top,
		// becomes cardViews[0]. Every child other than the bottom layout is cast to CardItemView.
		for (int index = getChildCount() - 1; index >= 0; index--) {
			view = getChildAt(index);
			if (view.getId() == R.id.card_bottom_layout) {
				bottomLayout = view;
				// Measuring with 0, 0 (UNSPECIFIED) gives the bottom layout a height before
				// onMeasure subtracts it.
				bottomLayout.measure(0, 0);
				bindBottomButtons();
			}
			else {
				CardItemView chlidView = (CardItemView) view;
				chlidView.setTag(index + 1);
				chlidView.imageView.setOnClickListener(clickListener);
				cardViews.add(chlidView);
			}
		}
	}

	private void bindBottomButtons() {
		leftButton = bottomLayout.findViewById(R.id.card_left_btn);
		rightButton = bottomLayout.findViewById(R.id.card_right_btn);
		centerButton = bottomLayout.findViewById(R.id.card_center_btn);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		centerButton.setOnClickListener(clickListener);
	}

	// Finishes the oldest queued card. If it left its origin, it is reset to the back of the stack
	// and the data index moves on. If it snapped back, it is only dequeued.
	public void advanceCards() {
		synchronized (lock) {
			if (slidingViews.size() == 0) {
				return;
			}
			CardItemView view = (CardItemView) slidingViews.get(0);
			// 卡片已滑出：复位后放到队尾
			if (view.getLeft() != originX) {
				view.offsetLeftAndRight(originX - view.getLeft());
				// Puts the card at the level-2 position: originY plus two offset steps, at scale
				// 0.84.
				view.offsetTopAndBottom(originY - view.getTop() + stackOffsetStep * 2);
				view.setScaleX(1 - 0.08f * 2);
				view.setScaleY(1 - 0.08f * 2);
				// Raises cards from the last down to index 1, leaving cardViews[1] on top. The
				// recycled card, which is not raised, ends up drawn beneath all the others.
				for (int i = cardViews.size() - 1; i > 0; i--) {
					cardViews.get(i).bringToFront();
				}
				// 队尾卡片显示的数据位置
				int pos = currentIndex + 2 * 2;
				if (dataList != null && pos < dataList.size()) {
					view.bindData(dataList.get(pos));
				}
				else {
					view.setVisibility(View.GONE);
				}
				cardViews.remove(view);
				cardViews.add(view);
				slidingViews.remove(0);
				// currentIndex stops at the last entry, so dataList.get(currentIndex) stays in
				// range.
				if (dataList != null && (currentIndex + 1) < dataList.size())
					currentIndex++;
				if (switchListener != null) {
					if (dataList != null) {
						// 传给上层activity响应事件 处理
						switchListener.onCardChanged(currentIndex, dataList.get(currentIndex));
					}
				}
			}
			else {
				slidingViews.remove(0);
			}
		}
	}

	// Progress is (|dx| + |dy|) / 400, capped at 1. A drag of 200 px right and 100 px down gives
	// 0.75 for level 1, and 0.55 for level 2, which lags by 0.2.
	private void updateStackProgress(View capturedView) {
		int startX = capturedView.getLeft();
		int startY = capturedView.getTop();
		int dx = Math.abs(startX - originX);
		int dy = Math.abs(startY - this.originY);
		int step = 400;
		float progress = (dx + dy) / (float) step;
		// 第二层卡片的进度稍晚开始
		float nextProgress = progress - 0.2f;
		if (nextProgress < 0) {
			nextProgress = 0;
		}
		if (nextProgress > 1) {
			nextProgress = 1;
		}
		if (progress > 1) {
			progress = 1;
		}
		applyStackOffset(capturedView, progress, 1);
		applyStackOffset(capturedView, nextProgress, 2);
	}

	// Moves the card level steps below currentView part way toward the level above. For level 1
	// with a 22 px step and lenx 0.5, the scale goes from 0.92 to 0.96 and the offset from 22 to
	// 11 px.
	private void applyStackOffset(View currentView, float lenx, int level) {

		// This local is the card's position in the stack, not the data index held in the field of
		// the same name.
		int currentIndex = cardViews.indexOf(currentView);
		int offsetTopAndBottom = stackOffsetStep * level;
		float scale = 1 - 0.08f * level;
		float scaleNext = 1 - 0.08f * (level - 1);
		float offsetTopAndBottomNext = stackOffsetStep * (level - 1);
		scale = scale + (scaleNext - scale) * lenx;
		offsetTopAndBottom = (int) ((offsetTopAndBottomNext - offsetTopAndBottom) * lenx
				+ offsetTopAndBottom);
		View nextView = cardViews.get(currentIndex + level);
		// The offset is applied as a difference from the card's current top, so the card lands at
		// originY plus the computed offset.
		nextView.offsetTopAndBottom(offsetTopAndBottom - nextView.getTop() + originY);
		nextView.setScaleX(scale);
		nextView.setScaleY(scale);
	}

	private class CardDragCallback extends DragHelper.DragCallback {

		/**
		 * Only the visible top card can be captured, and only while data is loaded and no button
		 * slide is running.
		 */
		@Override
		public boolean tryCaptureView(View view, int i) {
			// 视图 是底端按钮 | 无卡片 | 不可见 return
			if (view == bottomLayout || dataList == null || dataList.size() == 0
					|| view.getVisibility() != View.VISIBLE) {
				return false;
			}
			// 卡片堆叠 只能拖动堆叠在第一的 | 正在滑动动画 | 不是最上层 return
			if (view.getScaleX() <= 0.92f || animating || cardViews.indexOf(view) > 0) {
				return false;
			}
			draggedCard = (CardItemView) view;
			return true;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// applyStackOffset reads index + 1 and index + 2, so the stack must hold two cards
			// below the moving one.
			int index = cardViews.indexOf(changedView) + 2;
			if (index <= cardViews.size()) {
				updateStackProgress(changedView);
			}
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			return 128;
		}

		/**
		 * flingCard runs first. draggedCard is the card captured in tryCaptureView.
		 */
		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// 是否达到阈值
			flingCard(releasedChild, xvel, yvel);
			draggedCard.hideRightMask();
			draggedCard.hideLeftMask();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// 根据当前的横向位置更新卡片上的提示
			if (left > 0) {
				draggedCard.showRightMask(left);
				draggedCard.hideLeftMask();
			}
			else if (left < 0) {
				draggedCard.showLeftMask(left);
				draggedCard.hideRightMask();
			}
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return top;
		}
	}

	// 让卡片飘的地方
	private void flingCard(View view, float velocityX, float velocityY) {
		int finalX = originX;
		int finalY = originY;
		int status = -1;// -1 回弹，0 向左，1 向右
		int dx = view.getLeft() - originX;
		int dy = view.getTop() - originY;
		// 避免除零
		if (dx == 0) {
			dx = 1;
		}

		// 速度大于阈值
		if (velocityX > 900 || (dx > 300)) {
			finalX = panelWidth;
			// The end point follows the drag's slope. With originX 0, cardWidth 600, dx 400 and dy
			// 100, finalY = 600 × 100 / 400 = 150 px below originY.
			finalY = (originX + (int) cardWidth) * dy / dx + originY;
			status = 1;
		}
		else if (velocityX < -900 || (dx < -300)) {
			finalX = -cardWidth;
			// The left branch adds dy once more. With dx -400 and dy 100, that gives 150 + 100 =
			// 250 px below originY.
			finalY = (originX + (int) cardWidth) * dy / -dx + dy + originY;
			status = 0;
		}
		// Keeps the end point between half a panel above the top and the panel's height.
		if (finalY > panelHeight) {
			finalY = panelHeight;
		}
		else if (finalY < -panelHeight / 2) {
			finalY = -panelHeight / 2;
		}

		// Only cards that are leaving are queued. A snap-back leaves slidingViews unchanged.
		if (finalX != originX) {
			slidingViews.add(view);
		}
		// When movement is needed, the invalidate makes computeScroll run each frame until
		// settling ends.
		if (dragHelper.smoothSlideViewTo(view, finalX, finalY)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		if (status >= 0) {
			// 通知监听器卡片被滑走
			if (switchListener != null && dataList != null) {
				switchListener.onCardSwiped(currentIndex, status, draggedCard.imageView);
				// 播放按钮动画
				if (status == 0) {
					leftButton.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.near_alpha));
				}
				else if (status == 1) {
					rightButton.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.near_alpha));
				}
			}
		}
	}

	// who 0 throws the top card left to -cardWidth, and who 1 throws it right to panelWidth.
	// Either way it also drops to originY + panelHeight.
	private void swipeTopCard(int who) {
		int finalX = 0;
		synchronized (lock) {
			View view = cardViews.get(0);
			// 只能滑动前端视图
			if (view.getVisibility() != View.VISIBLE || slidingViews.contains(view)) {
				return;
			}
			if (dataList == null) {
				return;
			}
			if (who == 0) {
				finalX = -cardWidth;
			}
			else if (who == 1) {
				finalX = panelWidth;
			}
			if (finalX != 0) {
				slidingViews.add(view);
				if (dragHelper.smoothSlideViewTo(view, finalX, originY + panelHeight)) {
					ViewCompat.postInvalidateOnAnimation(this);
				}
			}
			// The listener is told only once draggedCard is non-null, which means some card has
			// been captured by a drag before.
			if (who >= 0 && switchListener != null && dataList != null && draggedCard != null) {
				switchListener.onCardSwiped(currentIndex, who, ((CardItemView) view).imageView);

				// 播放按钮动画
				if (who == 0) {
					leftButton.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.near_alpha));
				}
				else if (who == 1) {
					rightButton.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.near_alpha));
				}
			}
		}

	}

	class CardGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Reports a scroll once the combined movement in one step exceeds 5 px.
			return Math.abs(distanceY) + Math.abs(distanceX) > 5;
		}

	}

	@Override
	public void computeScroll() {
		// Returns true while a slide is still moving. When DragHelper is idle (state 0), the
		// queued card is finalized and button slides are unblocked.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
		else {
			synchronized (this) {
				// 拖拽已停止
				if (dragHelper.getViewDragState() == 0) {
					advanceCards();
					animating = false;
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Both detectors see every event, so the gesture detector tracks the whole stream.
		boolean shouldIntercepted = dragHelper.shouldInterceptTouchEvent(ev);
		boolean g = gestureDetector.onTouchEvent(ev);
		// A new touch first finalizes any card still queued, then hands the down event to
		// DragHelper so it records the start point.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			advanceCards();
			dragHelper.processTouchEvent(ev);
		}

		// 拖拽与滚动手势同时满足时才拦截
		return shouldIntercepted && g;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Errors from DragHelper are printed and swallowed. Returning true keeps the rest of the
		// gesture coming to this panel.
		try {
			dragHelper.processTouchEvent(ev);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	// Each card is placed at the panel's top and then pushed down and scaled by its level. Index 1
	// gets 22 px and 0.92. Index 2 and above all get 44 px and 0.84. The bottom layout goes
	// bottomOffset below the top card's height, and the origin is taken from the top card.
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = cardViews.size();
		for (int i = 0; i < count; i++) {
			View child = cardViews.get(i);
			child.layout(l, t, r, t + child.getMeasuredHeight());
			int offset = stackOffsetStep * i;
			float scale = 1 - 0.08f * (i);
			if (i > 2) {
				offset = stackOffsetStep * 2;
				scale = 1 - 0.08f * 2;
			}
			child.offsetTopAndBottom(offset);
			child.setScaleX(scale);
			child.setScaleY(scale);
		}

		if (bottomLayout != null) {
			View cardView = cardViews.get(0);
			int bottomTop = bottomOffset + cardView.getMeasuredHeight();
			bottomLayout.layout(l, bottomTop, r, bottomTop + bottomLayout.getMeasuredHeight());
		}
		originX = cardViews.get(0).getLeft();
		originY = cardViews.get(0).getTop();
		cardWidth = cardViews.get(0).getMeasuredWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
		int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(resolveSize(specWidthSize, widthMeasureSpec, 0),
				resolveSize(specHeightSize, heightMeasureSpec, 0));
		panelWidth = getMeasuredWidth();
		panelHeight = getMeasuredHeight();
		for (CardItemView cardView : cardViews) {
			ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
			// For example, a 1200 px panel with a 200 px bottom layout gives 960 px cards. The
			// children were measured above, so the new height applies on a later pass.
			layoutParams.height = panelHeight - bottomLayout.getMeasuredHeight() - 40;// 减去底部按钮布局的高度
			cardView.setLayoutParams(layoutParams);
		}
		// Keeps the top card drawn above the rest of the stack.
		cardViews.get(0).bringToFront();
	}

	// UNSPECIFIED returns size, AT_MOST returns the smaller value with a too-small flag, and
	// EXACTLY returns the spec size. onMeasure passes the spec's own size, so each mode yields
	// that size.
	public static int resolveSize(int size, int measureSpec, int childMeasuredState) {
		int result = size;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				result = size;
				break;
			case MeasureSpec.AT_MOST:
				if (specSize < size) {
					result = specSize | MEASURED_STATE_TOO_SMALL;
				}
				else {
					result = size;
				}
				break;
			case MeasureSpec.EXACTLY:
				result = specSize;
				break;
		}
		return result | (childMeasuredState & MEASURED_STATE_MASK);
	}

	public List<NearIndex> getDataList() {
		return dataList;
	}

	public void setDataList(List<NearIndex> mDatalist) {
		this.dataList = mDatalist;
	}

	// Returns the data index shown by the top card.
	public int getIsShowing() {
		return currentIndex;
	}

	// Only the index changes; no card is rebound here.
	public void setIsShowing(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public interface OnCardSwitchListener {
		/**
		 * who is 0 for a left throw and 1 for a right throw.
		 */
		void onCardSwiped(int index, int who, ImageView iv);

		void onCardChanged(int index, NearIndex cardItem);

		void onCardClicked(View view, int index);

		void onButtonClicked(NearIndex cardItem, View view);
	}

	public void setCardSwitchListener(OnCardSwitchListener l) {
		this.switchListener = l;
	}

}
