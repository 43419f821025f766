/*
 * Shows incoming live-stream reward messages as animated rows in a vertical container, one row per
 * sender, and plays a sound for each. Messages wait in a bounded queue filled by enqueue. After
 * start, a Handler polls that queue, builds or updates a row, and polls again only once the
 * count's pop animation ends or is cancelled, so rewards appear one at a time. A Timer checks
 * every 2 s for rows whose last update is at least 4 s old and sends their index to the same
 * Handler, which slides them out. Removed rows go back to a pool, and stop ends both loops.
 */
package com.melnetro.app.modelcard.util.liverewardutils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnetro.app.modelcard.R;
import com.melnetro.app.modelcard.app.MoKaApplication;
import com.melnetro.app.modelcard.model.GlobalModel;
import com.melnetro.app.modelcard.model.entity.LiveMessage;
import com.melnetro.app.modelcard.util.StringUtils;
import com.bravinix.library.basicsdk.uil.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 直播界面礼物控制
 */
public class LiveRewardController {


    private Context context;//上下文
    private LinearLayout container;//礼物列表容器
    private Timer timer;

    /**
     * enqueue refuses new messages once this many are waiting; the queue is also created with this
     * capacity.
     */
    private final int queueCapacity = 500;//打赏队列容量
    /**
     * A row leaves once now minus the time in its nickname tag reaches this. With the 2 s timer, a
     * row updated at t=1 s is seen at the 2, 4 and 6 s checks with ages 1, 3 and 5 s, so it leaves
     * at the 6 s check.
     */
    private final int displayTimeout = 4000;//消息停留时间 4s
    /**
     * Wait before the next poll after start, after an empty poll and after each pop animation.
     */
    private final int pollDelay = 300;//消息取出间隔

    private ArrayBlockingQueue<LiveMessage> messageQueue;//有长度限制的消息队列
    private TranslateAnimation inAnimation;//进入动画
    private TranslateAnimation outAnimation;//退出动画
    private PopAnimator popAnimator;//礼物数量X Y轴膨胀动画

    /**
     * Rows detached from the window are added here by the listener set in obtainItemView, and are
     * taken out again for the next new sender.
     */
    private List<View> recycledViews = new ArrayList<View>();

    /**
     * Once stop sets this, the handler drops every message, which ends the poll chain and any
     * pending row removals.
     */
    private boolean stopped = false;

    private SoundPool soundPool;

    private boolean showRewardExtra;//为 true 时所有人的附言都直接显示

    public LiveRewardController(Context context, LinearLayout listView) {
        this.context = context;
        this.container = listView;
        messageQueue = new ArrayBlockingQueue<LiveMessage>(queueCapacity);
        inAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.gift_in);
        outAnimation = (TranslateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.gift_out);
        popAnimator = new PopAnimator();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Posted to the handler, whose thread adds and removes the rows, so the scan
                // never reads the container while it changes.
                handler.post(() -> {
                    // The count is read once, and each expired row's index at this moment is sent
                    // as message 2; the handler later uses that index to pick the row.
                    int childCount = container.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = container.getChildAt(i);
                        TextView tv_nick_name = (TextView) child
                                .findViewById(R.id.tv_reward_nick_name);
                        // Case 1 stores System.currentTimeMillis() as a Long tag on each row's
                        // nickname view, and refreshes it when the same sender rewards again.
                        long createTime = (Long) tv_nick_name.getTag();
                        long nowTime = System.currentTimeMillis();
                        if (nowTime - createTime >= displayTimeout) {
                            Message msg = new Message();
                            msg.obj = i;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        }
                    }
                });
            }
        };
        timer = new Timer();
        // The first scan runs after 2 s, then every 2 s until stop cancels the timer.
        timer.schedule(task, 2000, 2000);
    }

    /**
     * Returns a pooled row when one exists, otherwise inflates one with wrap-content size and a 10
     * px top margin. Only freshly inflated rows get the detach listener; a pooled view keeps it,
     * so each later removal puts the view back in the pool.
     */
    @NonNull
    private View obtainItemView() {
        View view;
        if (recycledViews.size() <= 0) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.live_reward_list, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 10;
            view.setLayoutParams(lp);
            //监听 回收 view
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    recycledViews.add(v);
                }
            });
        } else {
            // Takes the oldest pooled row; the caller sets its tag, texts and visibility again.
            view = recycledViews.get(0);
            recycledViews.remove(view);
        }
        return view;
    }

    /**
     * Stores the SoundPool used for every displayed reward and the extra-text rule, then posts the
     * first poll after 300 ms; nothing is shown before this call.
     */
    public void start(SoundPool soundPool, boolean showRewardExtra) {
        this.soundPool = soundPool;
        this.showRewardExtra = showRewardExtra;
        handler.sendEmptyMessageDelayed(0, pollDelay);
    }

    /**
     * Drops the message and returns false when 500 are already waiting, instead of letting add
     * throw on a full queue.
     */
    public boolean enqueue(LiveMessage msg) {
        if (messageQueue.size() >= queueCapacity) {
            return false;
        }
        return messageQueue.add(msg);
    }

    /** 停止 */
    public void stop() {
        // Nothing clears the flag, so a later start posts a poll that the handler ignores.
        stopped = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    /** 膨胀动画控制帮助类 */
    public class PopAnimator {

        /**
         * The last pop set started, kept so the next pop can end it first.
         */
        private Animator currentAnimator = null;

        public void playPopAnimation(View view) {
            // Listeners are removed before end so the old set's end callback posts no poll;
            // otherwise overlapping pops would each start a poll chain.
            if (currentAnimator != null) {
                currentAnimator.removeAllListeners();
                currentAnimator.end();
                currentAnimator.cancel();
            }
            // X、Y 轴缩放
            ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view,
                    "scaleX", 1.5f, 1f);
            ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view,
                    "scaleY", 1.5f, 1f);

            AnimatorSet animatorSet = new AnimatorSet();
            currentAnimator = animatorSet;
            // Both axes scale from 1.5 down to 1 over 200 ms; the overshoot briefly takes the
            // count below its normal size.
            animatorSet.setDuration(200);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                // Ending or cancelling the pop schedules the next poll, so the queue advances one
                // reward per pop.
                @Override
                public void onAnimationEnd(Animator arg0) {
                    handler.sendEmptyMessageDelayed(0, pollDelay);
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                    handler.sendEmptyMessageDelayed(0, pollDelay);
                }
            });
        }

    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the controller, and every row change happens there. Message 0 polls the queue, 1 shows the
     * reward in msg.obj, and 2 slides out the row at index msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (stopped) {// 是否停止
                return;
            }
            switch (msg.what) {
                case 0:
                    // poll returns null on an empty queue instead of waiting, so this thread never
                    // blocks.
                    LiveMessage item = messageQueue.poll();
                    if (item != null) {
                        Message delayMsg = new Message();
                        delayMsg.obj = item;
                        delayMsg.what = 1;
                        handler.sendMessage(delayMsg);
                    } else {
                        handler.sendEmptyMessageDelayed(0, pollDelay); // 延迟300ms发送一个消息,从消息队列中取出一个item进行处理
                    }

                    break;
                case 1:
                    LiveMessage rewardItem = (LiveMessage) msg.obj;
                    // The reward count must be a decimal integer string; otherwise parseInt throws
                    // NumberFormatException.
                    int rewardCountInt = Integer.parseInt(rewardItem
                            .getRewardCount());
                    // Rows are tagged with the sender's uid, so a further reward from the same
                    // sender updates that row.
                    View mView = container.findViewWithTag(rewardItem.getUid());
                    if (mView == null) {/** 该用户的打赏条目不存在 */
                        // Before a new row is added, the row at index 0 is sent out, so the
                        // previous row leaves as the new one slides in.
                        if (container.getChildCount() >= 1) {
                            Message delMsg = new Message();
                            delMsg.obj = 0;
                            delMsg.what = 2;
                            handler.sendMessage(delMsg);
                        }
                        View view = obtainItemView();
                        view.setTag(rewardItem.getUid());
                        final MagicTextView tv_reward_coin_count = (MagicTextView) view
                                .findViewById(R.id.tv_reward_coin_count); // 礼物数量倍率
                        final TextView tv_reward_extra = (TextView) view
                                .findViewById(R.id.tv_reward_extra); // 打赏之后的附言
                        TextView tv_reward_nick_name = (TextView) view
                                .findViewById(R.id.tv_reward_nick_name); // 打赏昵称
                        TextView tv_content = (TextView) view
                                .findViewById(R.id.tv_reward_content); // 内容

                        final ImageView iv_head_view = (ImageView) view // 头像
                                .findViewById(R.id.iv_head_view);
                        ImageLoader.getInstance().displayImage(
                                rewardItem.getHead_pic(), iv_head_view,
                                GlobalModel.getInst().mDefaultCircleDisplayOptions);
                        // The count is kept as an Integer tag next to its X-prefixed text; a count
                        // of "25" shows X25.
                        tv_reward_coin_count.setTag(rewardCountInt);
                        tv_reward_coin_count.setText("X" + rewardCountInt);
                        tv_reward_nick_name.setTag(System.currentTimeMillis());
                        tv_reward_nick_name.setText(rewardItem.getNickName());
                        if (StringUtils.isNonEmpty(rewardItem.getRewardExtra())) {
                            // The real extra is shown only when showRewardExtra is true or the
                            // sender is the logged-in user; for anyone else a fixed string
                            // replaces it.
                            if (!showRewardExtra
                                    && !rewardItem.getUid().equals(MoKaApplication
                                    .getInstance().getLoginUser().getId())) {
                                tv_reward_extra.setText("\u6253\u8d4f\u4e86\u4e3b\u64ad\u5e76\u9644\u8a00\u4e86\u6084\u6084\u8bdd");
                            } else {
                                tv_reward_extra.setText(rewardItem.getRewardExtra());
                            }

                            tv_reward_extra.setVisibility(View.VISIBLE);
                        } else {
                            tv_reward_extra.setVisibility(View.GONE);
                        }
                        tv_content.setText(rewardItem.getContent());
                        container.addView(view);
                        // The shared in-animation gets a new listener for each new row; when it
                        // ends, the pop on this row's count starts, and the pop's end schedules
                        // the next poll.
                        view.startAnimation(inAnimation);
                        inAnimation
                                .setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation arg0) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(
                                            Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // 执行X & Y 轴变化的动画
                                        popAnimator
                                                .playPopAnimation(tv_reward_coin_count);
                                    }
                                });
                    } else {
                        // 礼物数量累加
                        MagicTextView tv_reward_coin_count = (MagicTextView) mView
                                .findViewById(R.id.tv_reward_coin_count);
                        // The row shows this message's count, not a sum with the earlier one: X5
                        // followed by a message with count 8 shows X8.
                        tv_reward_coin_count.setText("X" + rewardCountInt);
                        tv_reward_coin_count.setTag(rewardCountInt);
                        // 重新计时
                        TextView tv_reward_nick_name = (TextView) mView
                                .findViewById(R.id.tv_reward_nick_name);
                        // Refreshing the timestamp restarts the 4 s timeout, so a sender who keeps
                        // rewarding keeps the row on screen.
                        tv_reward_nick_name.setTag(System.currentTimeMillis());
                        TextView tv_reward_extra = (TextView) mView
                                .findViewById(R.id.tv_reward_extra);
                        // As for a new row, only the sender or showRewardExtra sees the real text.
                        if (!showRewardExtra
                                && !rewardItem.getUid().equals(MoKaApplication
                                .getInstance().getLoginUser().getId())) {
                            tv_reward_extra.setText("\u6253\u8d4f\u4e86\u4e3b\u64ad\u5e76\u9644\u8a00\u4e86\u6084\u6084\u8bdd");
                        } else {
                            tv_reward_extra.setText(rewardItem.getRewardExtra());
                        }
                        // Visibility depends only on whether the message carries an extra, so the
                        // fixed string stays hidden when there is none.
                        if (StringUtils.isNonEmpty(rewardItem.getRewardExtra())) {
                            tv_reward_extra.setVisibility(View.VISIBLE);
                        } else {
                            tv_reward_extra.setVisibility(View.GONE);
                        }
                        // 执行X & Y 轴变化的动画
                        popAnimator.playPopAnimation(tv_reward_coin_count);
                    }
                    // Sound by count: 1 to 99 plays sound 1, any other value below 1000 plays
                    // sound 2, and 1000 or more plays sound 3; 250 plays sound 2.
                    int rewardValue = Integer.parseInt(rewardItem.getRewardCount());
                    if (rewardValue > 0 && rewardValue < 100) {
                        soundPool.play(1, 1, 1, 0, 0, 1);
                    } else if (rewardValue < 1000) {
                        soundPool.play(2, 1, 1, 0, 0, 1);
                    } else {
                        soundPool.play(3, 1, 1, 0, 0, 1);
                    }
                    break;
                case 2:
                    int childPos = (Integer) msg.obj;
                    // By now the index may point past the last child; getChildAt then returns
                    // null, and the exception caught below skips this request.
                    final View childAt = container.getChildAt(childPos);
                    outAnimation
                            .setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Removing the row detaches it from the window, which fires
                                    // the detach listener and returns it to the pool.
                                    container.removeView(childAt);

                                }
                            });
                    try {
                        childAt.startAnimation(outAnimation);
                    } catch (Exception e) {
                        // 条目已不存在时忽略
                    }
                    break;
            }
        }
    };
}
