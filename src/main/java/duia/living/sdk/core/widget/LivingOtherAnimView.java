/*
 * Overlay for the live-class screen that runs four separate animations: a one-time welcome image,
 * a scaling new-message badge that reports taps, a gift banner that counts up the gift quantity,
 * and a recurring aura of hearts. The gift path runs from showSendGift, whose slide-in end calls
 * begin. begin's pool thread posts UPDATE messages and then END to the handler, which swaps count
 * images through addNum and finally hides the banner and notifies the gift listener. The aura uses
 * a CountDownTimer that keeps submitting one shared PoolRunnable to the normal pool. Adding the
 * consult listener also registers configuration callbacks that hide the overlay and stop the aura
 * in landscape, while onDestroy cancels the timer, removes the runnable and unregisters those
 * callbacks.
 */
package duia.living.sdk.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ApiUrls;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.helper.common.LivingOnlineHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.utils.ThreadManager;
import duia.living.sdk.core.view.control.periscopeLayout.PeriscopeLayout;

import io.reactivex.disposables.Disposable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LivingOtherAnimView extends RelativeLayout {
    /**
     * Kept for inflating the layout and loading view animations.
     */
    private Context mContext;
    /**
     * Returned by inflate with this as the parent, so it is this layout itself; every child lookup
     * goes through it.
     */
    View view;
    /**
     * 礼物图片
     */
    private SimpleDraweeView iv_living_gift;
    /**
     * 赠送人昵称
     */
    private TextView mTvSendFormName;

    public LivingOtherAnimView(Context context) {
        super(context);
        mContext = context;
        // Each constructor inflates at once, so the badge and other children exist before any show
        // method runs.
        build();
    }


    public LivingOtherAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        build();
    }

    public LivingOtherAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        build();
    }

    /**
     * Looked up once in build; the gift and aura views are looked up later, when first needed.
     */
    TextView tv_new_msg;

    private void build() {
        view = LayoutInflater.from(mContext).inflate(R.layout.lv_layout_living_anim_layout, this);
        tv_new_msg = ((TextView) view.findViewById(R.id.tv_new_msg));
    }

    /**
     * Created at most once in addOtherViewActionConsultListener, registered with the application
     * context there and unregistered and cleared in onDestroy.
     */
    private ComponentCallbacks mComponentCallbacks;

    private void initNewMsg() {
        // The pop-in runs only while the badge is hidden, so repeated showNewMsg calls on a
        // visible badge just change the text without restarting the scale from 0.
        if (tv_new_msg.getVisibility() != VISIBLE) {
            tv_new_msg.setVisibility(VISIBLE);
            AnimatorSet aset = new AnimatorSet();
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(tv_new_msg, "scaleX", 0, 1);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(tv_new_msg, "scaleY", 0, 1);
            aset.setDuration(500);
            aset.playTogether(objectAnimatorX, objectAnimatorY);
            aset.start();
        }
        // The listener is set again on every call; a tap forwards to mActionNewMsgListener first
        // and then shrinks the badge away.
        tv_new_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionNewMsgListener != null) {
                    mActionNewMsgListener.onNewMsg();
                }
                hideNewMsg();
            }
        });
    }

    /**
     * Set only when the welcome animation ends, after which showWelComeLiving returns at once.
     */
    boolean isShowWelComeLiving;

    /**
     * 显示欢迎
     */
    public void showWelComeLiving() {
        if (isShowWelComeLiving) return;
        final ImageView iv_welcome = ((ImageView) view.findViewById(R.id.iv_welcome));
        iv_welcome.setVisibility(VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.v5_welcome_dialog_show);
        iv_welcome.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isShowWelComeLiving = true;
                iv_welcome.post(new Runnable() {
                    @Override
                    public void run() {


                        iv_welcome.setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 显示新消息提醒
     *
     * @param newMsgCount 新消息条数
     */
    public void showNewMsg(int newMsgCount) {
        // A count of zero leaves the badge as it is, neither showing nor hiding it.
        if (newMsgCount == 0) return;
        initNewMsg();
        // The text is capped: 12 gives "12条新消息", while 99 and 150 both give "99+条新消息".
        if (newMsgCount >= 99) {
            tv_new_msg.setText("99+条新消息");
        } else {
            tv_new_msg.setText(newMsgCount + "条新消息");
        }
    }

    public void hideNewMsg() {
        if (tv_new_msg == null) {
            return;
        }
        // An already hidden badge is left alone, so no shrink animation plays on it.
        if (tv_new_msg.getVisibility() == GONE) {
            return;
        }
        AnimatorSet aset = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(tv_new_msg, "scaleX", 1, 0);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(tv_new_msg, "scaleY", 1, 0);
        aset.setDuration(500);
        aset.playTogether(objectAnimatorX, objectAnimatorY);
        aset.start();
        // The end callback sets the badge GONE, which is the state initNewMsg checks before
        // popping it in again.
        aset.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (tv_new_msg != null) {
                    tv_new_msg.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    public void showConsultNewMsg() {
    }

    public interface OtherViewActionConsultListener {
        void onConsult();
    }


    private OtherViewActionConsultListener mActionConsultListener;


    public void addOtherViewActionConsultListener(OtherViewActionConsultListener listener) {

        // Each call replaces the single consult listener; the configuration callback object is
        // built on the first call only and then registered with the application context.
        mActionConsultListener = listener;
        if (mComponentCallbacks == null) {
            mComponentCallbacks = new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Landscape hides the whole overlay and cancels the aura timer. Any other
                    // orientation shows the overlay again and calls addAura, which does nothing
                    // while the aura switch is off.
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
                        LivingOtherAnimView.this.setVisibility(View.GONE);
                        stopAura();
                    } else {
                        LivingOtherAnimView.this.setVisibility(View.VISIBLE);
                        addAura();
                    }
                }

                @Override
                public void onLowMemory() {

                }
            };
        }
        AppContext.getInstance().registerComponentCallbacks(mComponentCallbacks);
    }

    /*以下是赠送礼物的Animation以及View控制*/
    private RelativeLayout lv_rl_send_figt;//赠送礼物布局
    private TextView tv_gift_name;//赠送道具名称
    private ImageView gift_num;//赠送礼物数量
    private SimpleDraweeView sd_living_head_pic;//赠送人头像
    /**
     * Handler message codes: UPDATE carries the 1-based running count in arg1, and END starts the
     * banner's exit.
     */
    public static final int UPDATE = 1;
    public static final int END = 2;
    /**
     * Holds the last gift passed to showSendGift; begin reads its quantity, and refreshView reads
     * its sender and name.
     */
    LivingSendGiftEntity gift;
    LivingGiftStateLisenter giftStateLisenter;

    public void showSendGift(final LivingSendGiftEntity gift, LivingGiftStateLisenter giftStateLisenter) {
        this.gift = gift;
        this.giftStateLisenter = giftStateLisenter;
        // The banner views are resolved on every gift, so refreshView and addNum only work after
        // showSendGift has run.
        lv_rl_send_figt = (RelativeLayout) view.findViewById(R.id.lv_rl_send_gigt);
        mTvSendFormName = (TextView) view.findViewById(R.id.tv_send_form_name);
        tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
        gift_num = (ImageView) view.findViewById(R.id.gift_num);
        iv_living_gift = (SimpleDraweeView) view.findViewById(R.id.iv_living_gift);
        sd_living_head_pic = (SimpleDraweeView) view.findViewById(R.id.sd_living_head_pic);
        lv_rl_send_figt.setVisibility(VISIBLE);
        // The gift picture comes straight from the entity's drawable, with no URL loading.
        iv_living_gift.setImageDrawable(gift.giftDrawable);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.v5_dialog_left_in);
        // The texts are filled before the slide-in starts so the banner enters complete; counting
        // waits for the slide-in to end.
        refreshView();
        lv_rl_send_figt.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                begin();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    AnimatorSet animatorSet;

    /**
     * Cancels any running pulse so quick count updates never overlap, then shrinks the view
     * linearly from 2.6x to 1.3x over Duration ms. addNum passes 200, which matches begin's 200 ms
     * spacing, so each number ends its pulse as the next one arrives.
     */
    public void scaleView(View view, long Duration) {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();

        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 2.6f, 1.3f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 2.6f, 1.3f);

        animatorSet.setDuration(Duration);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(objectAnimatorY).with(objectAnimatorX);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    //刷新头像、昵称以及礼物名称
    public void refreshView() {
        if (gift == null) return;
        // The head image is updated only when headImg is set: first the default head, then the URL
        // from ApiUrls.getImageUrl. An empty headImg keeps whatever image the view already shows.
        if (!TextUtils.isEmpty(gift.headImg)) {
            sd_living_head_pic.setActualImageResource(R.drawable.lv_icon_defaulthead);
            String url = TextUtils.isEmpty(gift.headImg) ? "" : ApiUrls.getImageUrl(gift.headImg);
            sd_living_head_pic.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
            sd_living_head_pic.setImageURI(url);
        }
        // Shows the sender name with the ChatResourceManager.VIP marker text removed.
        mTvSendFormName.setText(StringUtils.subStrNull(gift.getUsername()).replace(ChatResourceManager.VIP, ""));
        tv_gift_name.setText("送给老师" + gift.getGiftName());
    }

    public void addNum(int num) {
        // Only counts 1 to 10 have images; any other count keeps the current image but still
        // pulses. For 12 gifts, steps 11 and 12 pulse on the 10 image.
        switch (num) {
            case 1:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim1);
                break;
            case 2:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim2);
                break;
            case 3:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim3);
                break;
            case 4:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim4);
                break;
            case 5:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim5);
                break;
            case 6:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim6);
                break;
            case 7:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim7);
                break;
            case 8:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim8);
                break;
            case 9:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim9);
                break;
            case 10:
                gift_num.setImageResource(R.drawable.lv_icon_gift_anim10);
                break;
        }

        scaleView(gift_num, 200);
    }

    @SuppressWarnings("static-access")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    addNum(msg.arg1);
                    break;
                case END:
                    // END waits a further 500 ms through runDelayed, then plays the slide-out,
                    // sets the banner GONE and calls giftAnimEndCallback.
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 500, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable disposable) {

                        }
                    }, new Listeners.DelayListener() {
                        @Override
                        public void onDelay(Long aLong) {
                            lv_rl_send_figt.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.v5_dialog_left_out));
                            lv_rl_send_figt.setVisibility(GONE);
                            if (giftStateLisenter != null) {
                                giftStateLisenter.giftAnimEndCallback();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * On the normal pool, sends UPDATE for 1 to getGiftNum, 200 ms apart, then waits 200 ms and
     * sends END. For a quantity of 3, the updates go at 0, 200 and 400 ms, END goes at about 800
     * ms, and the banner leaves about 500 ms later. A quantity of 0 sends END alone after 200 ms.
     */
    public void begin() {
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 1; i <= gift.getGiftNum(); i++) {
                        Message message = new Message();
                        message.what = UPDATE;
                        message.arg1 = i;
                        handler.sendMessage(message);
                        Thread.sleep(200);
                    }
                    Thread.sleep(200);
                    Message message = new Message();
                    message.what = END;
                    handler.sendMessage(message);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public interface LivingGiftStateLisenter {
        void giftAnimEndCallback();
    }

    /**
     * Looked up on the first addAura call that passes the aura switch.
     */
    private PeriscopeLayout living_aura_animation;//光环动画控件

    /**
     * 开始
     */
    public void addAura() {
        // Everything depends on LivingOnlineHelper's aura switch; when it is off, nothing changes,
        // not even a timer that is already running.
        if (LivingOnlineHelper.getLivingAuraIsOpen()) {
            if (living_aura_animation == null) {
                living_aura_animation = ((PeriscopeLayout) view.findViewById(R.id.living_aura_animation));
            }
            living_aura_animation.setVisibility(VISIBLE);
            // The old timer is cancelled and the pending runnable removed, so repeated calls, such
            // as one per rotation to portrait, keep a single timer.
            if (mDownTimer != null) {
                mDownTimer.cancel();
            }
            if (poolRunnable != null) {
                ThreadManager.getNormalPool().remove(poolRunnable);
            }
            poolRunnable = new PoolRunnable();
            // A Long.MAX_VALUE total means the timer runs until cancelled. The tick interval is
            // getLivingAuraTime seconds, for example 3 gives 3000 ms, and each tick submits the
            // same poolRunnable.
            mDownTimer = new CountDownTimer(Long.MAX_VALUE, LivingOnlineHelper.getLivingAuraTime() * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ThreadManager.getNormalPool().execute(poolRunnable);
                }

                @Override
                public void onFinish() {

                }
            };
            mDownTimer.start();
        }

    }

    PoolRunnable poolRunnable;

    /**
     * Adds a random burst of hearts. The loop bound new Random().nextInt(20) + 1 is drawn again at
     * every check, so the burst length varies from run to run. Each pass sleeps 100 ms and posts
     * addHeart to the aura view's thread.
     */
    class PoolRunnable implements Runnable {
        @Override
        public void run() {
            try {
                int i = 0;
                for (; i < new Random().nextInt(20) + 1; i++) {
                    Thread.sleep(100);
                    if (living_aura_animation == null) {
                        return;
                    }
                    living_aura_animation.post(new Runnable() {
                        @Override
                        public void run() {
                            living_aura_animation.addHeart();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 结束
     */
    public void stopAura() {
        // Only cancels the timer: the aura view stays visible, and a burst that is already running
        // still finishes.
        if (mDownTimer != null) {
            mDownTimer.cancel();
        }
    }

    private CountDownTimer mDownTimer;

    /**
     * Cancels and clears the timer, asks the pool to remove the aura runnable, then unregisters
     * and clears the configuration callbacks so a later listener call would create them again.
     */
    public void onDestroy() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (poolRunnable != null) {
            ThreadManager.getNormalPool().remove(poolRunnable);
        }
        if (mComponentCallbacks != null) {
            AppContext.getInstance().unregisterComponentCallbacks(mComponentCallbacks);
            mComponentCallbacks = null;
        }
    }


    public interface OtherViewActionNewMsgListener {
        void onNewMsg();
    }

    private OtherViewActionNewMsgListener mActionNewMsgListener;

    /**
     * Replaces the single listener that a tap on the badge calls.
     */
    public void addOtherViewActionNewMsgListener(OtherViewActionNewMsgListener listener) {

        mActionNewMsgListener = listener;
    }

    public Activity getActivity() {
        // Requires the view's context to be a DActivity, otherwise the cast throws
        // ClassCastException.
        return (DActivity) getContext();
    }

}
