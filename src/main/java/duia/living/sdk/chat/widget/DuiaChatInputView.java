/*
 * Chat input bar for a live room. It inflates a bottom menu that holds the text field, plus an
 * emoji panel, and turns taps, the keyboard Send action and control-panel calls into strings
 * handed to a bound OnSendListener. A KeyBoardTools observer reports each keyboard/emoji
 * visibility pair. Each new pair moves the input, swaps the emoji icon and notifies the optional
 * keyboard and emoji listeners. Every send path ends in sendMessage or sendGift. The view must be
 * built with an Activity context and torn down through toDestroy.
 */
package duia.living.sdk.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.KeyBoardTools;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.model.LivingSendGiftEntity;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.living.EmjoyStatusCallBack;
import duia.living.sdk.living.chat.kit.ChatContract;
import duia.living.sdk.living.chat.view.DuiaKeyBordLisenter;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DuiaChatInputView extends FrameLayout implements Listeners.ClickListener {
    /**
     * Values for sendMessage's first argument: TAG_COMMON sends the typed text, while TAG_KOU1 and
     * TAG_KOU2 replace it with "1" or "2"; onChatKouFromControlView reuses the last two.
     */
    public static final int TAG_COMMON = 0;
    public static final int TAG_KOU1 = 1;
    public static final int TAG_KOU2 = 2;

    /**
     * Values for sendMessage's second argument: only TAG_FROMINPUT resets the keyboard and emoji
     * panel before sending, and TAG_FROMCONTROL leaves them as they are.
     */
    public static final int TAG_FROMINPUT = 0;
    public static final int TAG_FROMCONTROL = -1;


    private BottomMenuControl  bmc_layout;
    private EmojiLayout ll_emoji_layout;
    private KeyBoardTools keyBoardTools;
    EmjoyStatusCallBack emjoyStatusLisenter;
    private OnSendListener onSendListener;
    DuiaKeyBordLisenter keyBordLisenter;

    /**
     * One flag per keyboard/emoji combination, each 0 or -1. A branch of onKBEmojiChange runs only
     * while its flag is 0, then sets its own flag to -1 and the rest to 0, so repeated reports of
     * the same pair are ignored. All flags start at 0, so the first report always acts. Example:
     * keyboard reported twice, then emoji: the second report is skipped and the third runs.
     */
    int showKB_state1 = 0;
    int showKB_state2 = 0;
    int showKB_state3 = 0;
    int showKB_state4 = 0;
    /**
     * 优化发送键回车
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The soft keyboard's Send key sends the typed text as an input-box message
            // (TAG_COMMON, TAG_FROMINPUT); returning false reports the action as not consumed.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage(0, 0);
            }
            return false;
        }
    };
    private LinearLayout lin_bottomMenu;


    public DuiaChatInputView(Context context) {
        super(context);
        init(context);
    }

    public DuiaChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DuiaChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
            // Created before inflation because the observer registered below needs it, and
            // toDestroy later removes that observer's layout listener.
            keyBoardTools = new KeyBoardTools(context);
        LayoutInflater.from(context).inflate(R.layout.lv_view_chatinput, this);
        bmc_layout = findViewById(R.id.bmc_layout);
        lin_bottomMenu = findViewById(R.id.lin_bottomMenu);
        ll_emoji_layout = findViewById(R.id.ll_emoji_layout);
        // Ties the emoji panel to the menu's text field so picked emojis and the delete button
        // edit it; the callback after each insertion does nothing here.
        ll_emoji_layout.setEmojiMsgCallBackLisenter(bmc_layout.getmEv_input_chat(), new EmojiLayout.EmojiMsgCallBackLisenter() {
            @Override
            public void emojiMsgCallBack(EditText editText) {
            }
        });
        bmc_layout.getmEv_input_chat().setOnEditorActionListener(onEditorActionListener);
        // The cast requires an Activity context; any other Context type throws ClassCastException
        // here and again in toDestroy.
        keyBoardTools.observeSoftKeyboard((Activity) getContext(),
                bmc_layout, ll_emoji_layout, bmc_layout.getmEv_input_chat(), new KeyBoardTools.OnSoftKeyboardChangeListener() {
            @Override
            public void onKBEmojiChange(boolean showKB, boolean showEmoji) {
                if(showKB&&!showEmoji){
//                    键盘显示    未显示表情
                    if(showKB_state1==0){
                        if(keyBordLisenter!=null){
                            // Reports 50 dp in pixels, the bottom menu alone, as the height taken
                            // below the chat.
                            keyBordLisenter.showKB(UiCommonUtils.dpToPx(50));
                        }
                        if (emjoyStatusLisenter!=null){
                            emjoyStatusLisenter.OpenEmjoyOrKey();
                            emjoyStatusLisenter.emjoyKey(showKB,showEmoji);
                        }
                        // Moves the input up and shows the face icon, so the next tap on it opens
                        // the emoji panel.
                        bmc_layout.showUpInput();
                        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);
                        showKB_state1 =-1;
                        showKB_state2 =0;
                        showKB_state3 =0;
                        showKB_state4 =0;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>111"+showKB+showEmoji, "", false,
                                "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }else if(!showKB&&showEmoji){
//                    键盘未显示    显示表情
                    if(showKB_state2==0){
                        if (emjoyStatusLisenter!=null){
                            emjoyStatusLisenter.OpenEmjoyOrKey();
                            emjoyStatusLisenter.emjoyKey(showKB,showEmoji);
                        }
                        if(keyBordLisenter!=null){
                            // Height here is the menu plus the emoji panel, e.g. 150 px for 50 dp
                            // plus a 600 px panel gives 750 px; getHeight returns the last
                            // laid-out size, so it is 0 if the panel has not been laid out yet.
                            keyBordLisenter.showKB(UiCommonUtils.dpToPx(50)+ll_emoji_layout.getHeight());
                        }
                        bmc_layout.showUpInput();
                        // The keyboard icon shows while the emoji panel is open, so the same
                        // button switches back to typing.
                        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_kb);
                        showKB_state1 =0;
                        showKB_state2 =-1;
                        showKB_state3 =0;
                        showKB_state4 =0;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>222"+showKB+showEmoji, "", false,
                                "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }else if(!showKB&&!showEmoji){
//                    键盘未显示    未显示表情
                    if(showKB_state3==0){
                        if (emjoyStatusLisenter!=null){
                            // With nothing visible, the listeners are told to close, and the input
                            // returns to its lower position with the face icon.
                            emjoyStatusLisenter.CloseEmjoyAndKey();
                            emjoyStatusLisenter.emjoyKey(showKB,showEmoji);
                        }
                        if(keyBordLisenter!=null){
                            keyBordLisenter.hideKB();
                        }
                        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);
                        bmc_layout.showDownInput();
                        showKB_state1 =0;
                        showKB_state2 =0;
                        showKB_state3 =-1;
                        showKB_state4 =0;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>333"+showKB+showEmoji, "", false,
                                "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }else{
//                    键盘显示    显示表情
                    if(showKB_state4==0){
                        if (emjoyStatusLisenter!=null){
                            emjoyStatusLisenter.OpenEmjoyOrKey();
                            emjoyStatusLisenter.emjoyKey(showKB,showEmoji);
                        }
                        showKB_state1 =0;
                        showKB_state2 =0;
                        showKB_state3 =0;
                        showKB_state4 =-1;
                        LoggerHelper.e("onKBEmojiChange>>[showKB, showEmoji]>>444"+showKB+showEmoji, "", false,
                                "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
            }
        });


        bmc_layout.setBottomMenuCallBack(new BottomMenuControl.IBottomMenulCallBack() {
            @Override
            public void upEmojiViewChange(ImageView upIcon) {
                // An open panel is closed and the keyboard shown in its place.
                if (ll_emoji_layout.getVisibility() == View.VISIBLE) {
                    keyBoardTools.showKeyboard(bmc_layout.getmEv_input_chat());
                    ll_emoji_layout.setVisibility(View.GONE);
                    LoggerHelper.e("upEmojiViewChange>>onGlobalLayout>>[iv_right_up]>>隐藏表情", "", false,
                            "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    // Otherwise the keyboard is hidden first and the panel is made visible 50 ms
                    // later rather than in the same step.
                    keyBoardTools.hideKeyboard(bmc_layout.getmEv_input_chat());
                    BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 50, new BindingClickHelper.DisposableCallback() {
                        @Override
                        public void getDisposable(Disposable d) {

                        }
                    }, new Listeners.DelayListener() {
                        @Override
                        public void onDelay(Long aLong) {
                            ll_emoji_layout.setVisibility(View.VISIBLE);

                        }
                    });
                    LoggerHelper.e("upEmojiViewChange>>onGlobalLayout>>[iv_right_up]>>显示表情", "", false,
                            "直播DuiaChatInputView>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            @Override
            public void upSendMessage(ImageView sendview) {
                // The menu's send button goes through the same input-box path as the Send key.
                sendMessage(0,TAG_FROMINPUT);
            }
        });
    }

    /**
     * Only one listener is held and a later call replaces it; with none bound, sends are dropped
     * after the input is cleared.
     */
    public void bindSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }

    /**
     * 复原控件
     */
    public void resetView() {
        // Returns to the typing state: face icon, keyboard hidden, emoji panel gone.
        bmc_layout.getIv_right_upemoji().setBackgroundResource(R.drawable.lv_icon_upface);
        keyBoardTools.hideKeyboard(bmc_layout.getmEv_input_chat());
        if (ll_emoji_layout.getVisibility() == View.VISIBLE) {
            ll_emoji_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 发送礼物
     */
    public void sendGift(LivingSendGiftEntity msg, ChatContract.ChatSendCallBack callBack) {
        // Without a listener nothing is built or sent. The text is the gift name in brackets plus
        // a suffix only for counts of exactly 5 or 10, e.g. giftNum 10 gives "【礼物_" + name + "】G十"
        // and giftNum 3 gives no suffix. The count and the caller's callback pass through
        // unchanged.
        if (onSendListener != null) {
            String s = "";
            if (msg.getGiftNum() == 5) {
                s = "G五";
            } else if (msg.getGiftNum() == 10) {
                s = "G十";
            }
            onSendListener.onSend("【礼物_" + msg.giftName + "】" + s, msg.getGiftNum(), callBack);
        }
    }



    /**
     * 发送文字消息
     */
    public void sendMessage(int commonOrKou,int fromType) {
        // Input-box sends close the keyboard and emoji panel first; control-panel sends skip this
        // step, so that state is not touched.
        if(fromType==TAG_FROMINPUT){
//            来自输入框
            resetView();
        }
        EditText mEv_input_chat = bmc_layout.getmEv_input_chat();
        // Trimmed, so surrounding spaces are dropped; for TAG_COMMON an empty result is still
        // passed to the listener.
        String text = mEv_input_chat.getText().toString().trim();

            // Kou sends ignore whatever was typed, though it is still cleared below.
            if(commonOrKou==TAG_KOU1){
                text = "1";
            }else if(commonOrKou==TAG_KOU2){
                text = "2";
            }
        // Cleared on every call, whether or not a listener is bound.
        mEv_input_chat.setText("");
        if (onSendListener != null) {
            // Text messages always carry a gift count of 0 and no callback, which sets them apart
            // from sendGift.
            onSendListener.onSend(text, 0, null);
        }
    }

    public void toDestroy() {
        if (keyBoardTools != null) {
            // Removes the layout listener that observeSoftKeyboard added to the Activity; also
            // needs the Activity context.
            keyBoardTools.removeGlobalOnLayoutListener(((Activity) getContext()));

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so the views given to setKou need the ids iv_kou1_face and
        // iv_kou2_face; other ids do nothing.
        int viewId = v.getId();
        if (viewId ==R.id.iv_kou1_face){
            sendMessage(TAG_KOU1, TAG_FROMINPUT);

        }else if (viewId ==R.id.iv_kou2_face){
            sendMessage(TAG_KOU2, TAG_FROMINPUT);

        }
    }

    ImageView iv_kou1;
    ImageView iv_kou2;
    public void setKou(ImageView iv_kou1, ImageView iv_kou2){
        this.iv_kou1 = iv_kou1;
        this.iv_kou2 = iv_kou2;
        // Throttled binding limits how often rapid taps reach onClick.
        BindingClickHelper.bindThrottledClick(iv_kou1, this);
        BindingClickHelper.bindThrottledClick(iv_kou2, this);
    }

    public interface OnSendListener {
        /**
         * giftNum is 0 for text and the gift count for gifts; callBack is null for text.
         */
        public void onSend(String text, int giftNum, ChatContract.ChatSendCallBack callBack);
    }

    public void setKeyBordLisenter(DuiaKeyBordLisenter keyBordLisenter) {
        this.keyBordLisenter = keyBordLisenter;
    }
    public void setEmjoyStatusLisenter(EmjoyStatusCallBack emjoyStatusLisenter){
        this.emjoyStatusLisenter =emjoyStatusLisenter;
    }

    /**
     * 来自控制面板的消息发送
     */
    public void onSpeakFromControlView(TextView isSpeakingTv) {
        // Moves the control panel's text into the input and empties the source view, then sends it
        // as TAG_FROMCONTROL, so the keyboard and panel stay as they are.
        bmc_layout.getmEv_input_chat().setText(isSpeakingTv.getText());
        isSpeakingTv.setText("");
        sendMessage(0, TAG_FROMCONTROL);
    }

    public void onChatKouFromControlView(int kou1or2) {
        // Only TAG_KOU1 and TAG_KOU2 send; any other value is ignored.
        if(kou1or2==TAG_KOU1){
            sendMessage(TAG_KOU1, TAG_FROMCONTROL);
        }else if(kou1or2==TAG_KOU2){
            sendMessage(TAG_KOU2, TAG_FROMCONTROL);
        }
    }



    public EmojiLayout getLl_emoji_layout(){
        return this.ll_emoji_layout;
    }
    public  BottomMenuControl getBmc_layout() {
        return  bmc_layout;
    }
}
