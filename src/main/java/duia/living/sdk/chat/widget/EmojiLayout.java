/*
 * Emoji picker panel. Bound label/drawable pairs are cut into pages of 20 shown in a ViewPager,
 * each page a 7-column grid, with one indicator dot per page in a RadioGroup. Picking an emoji
 * inserts its label into the EditText set by setEmojiMsgCallBackLisenter and then calls that
 * callback. The delete button sends a backspace key to the same field. setEmojiMsgCallBackLisenter
 * must run before any pick or delete, since both use the field and callback directly.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.util.Pair;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.chat.adapter.DuiaEmojiAdapter;
import duia.living.sdk.chat.adapter.DuiaImgPagerAdapter;
import duia.living.sdk.chat.tools.ChatResourceManager;

import java.util.ArrayList;
import java.util.List;

public class EmojiLayout extends LinearLayout implements Listeners.ClickListener {
     private ViewPager vp_emoji_selector;
    private RadioGroup rg_emoji_selector;
    private ImageView iv_emoji_delete;
  private   List<Pair<String, Drawable>> emojiList;
    View ll_emoji_layout;
    Context context;
    private boolean mHide;
    EditText editText;
    EmojiMsgCallBackLisenter emojiMsgCallBackLisenter;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Dots are collected from the group's RadioButton children only, so other children
            // don't shift the index. Checking one unchecks the rest of the group, and a position
            // past the last dot is ignored.
            List<RadioButton> radioButtons = new ArrayList<>();
            for (int i = 0; i < rg_emoji_selector.getChildCount(); i++) {
                View view = rg_emoji_selector.getChildAt(i);
                if (view instanceof RadioButton) {
                    radioButtons.add((RadioButton) view);
                }
            }
            int size = radioButtons.size();
            if (size > position) {
                radioButtons.get(position).setChecked(true);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private DuiaEmojiAdapter.SelectListener emojiSelectListener = new DuiaEmojiAdapter.SelectListener() {
        @Override
        public void select(String label, Drawable drawable) {
            // A label that would push the text past ChatResourceManager.MAXLENTH is dropped whole;
            // e.g. with a limit of 100, 98 characters plus a 4-character label make 102 and are
            // rejected.
            if (editText.getText().length() + label.length() > ChatResourceManager.MAXLENTH) {
                return;
            }
            // Inserted at the cursor start rather than appended, so the emoji lands where the user
            // is typing.
            int sindex = editText.getSelectionStart();
            editText.getText().insert(sindex, label);
            emojiMsgCallBackLisenter.emojiMsgCallBack(editText);
        }
    };

    public EmojiLayout(Context context) {
        super(context);
        init(context);
    }

    public EmojiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasure = widthMeasureSpec;
        int heightMeasure = heightMeasureSpec;
        // When mHide is set, both dimensions are measured as exactly 0 regardless of the parent's
        // specs.
        if (mHide) {
            widthMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            heightMeasure = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasure, heightMeasure);
    }

    public void init(Context context) {
        this.context = context;
        // Inflated with this as root, so the returned view is this layout itself and the lookups
        // below search its children.
        ll_emoji_layout = LayoutInflater.from(context).inflate(R.layout.lv_layout_emoji, this);

        vp_emoji_selector = ll_emoji_layout.findViewById(R.id.vp_emoji_selector);
        rg_emoji_selector = ll_emoji_layout.findViewById(R.id.rg_emoji_selector);
        iv_emoji_delete = ll_emoji_layout.findViewById(R.id.iv_emoji_delete);

        vp_emoji_selector.addOnPageChangeListener(onPageChangeListener);

        // Taps on the delete button go to onClick below.
        BindingClickHelper.bindClick(iv_emoji_delete, this);


    }

    public void bindEmojiData(List<Pair<String, Drawable>> emogiList) {
        // Only stores the list; page building, which creates views, is handed to the helper's
        // main-thread callback.
        this.emojiList = emogiList;
        BindingClickHelper.runOnMainThread(1, new BindingClickHelper.MainThreadCallback() {
            @Override
            public void mianThreadCallBack(int flag) {
                initEmojiPage();
            }
        });

    }

    private void initEmojiPage() {
        List<View> emojiPageViews = new ArrayList<>();

        if (emojiList != null && !emojiList.isEmpty()) {
            // Pages hold at most 20 emojis; e.g. 45 emojis give i = 0, 20, 40 with counts 20, 20,
            // 5, making three pages. A list of 20 or fewer makes one page, and a null or empty
            // list leaves an empty adapter and no dots.
            int maxPageSize = 20;
            int listSize = emojiList.size();
            if (listSize <= maxPageSize) {
                emojiPageViews.add(initGridView(emojiList));
            } else {

                for (int i = 0; i < listSize; i += maxPageSize) {
                    int count = Math.min(listSize - i, maxPageSize);
                    // subList returns a view over emojiList, so each page's adapter reads from the
                    // bound list.
                    emojiPageViews.add(initGridView(emojiList.subList(i, i + count)));
                }
            }
        }

        DuiaImgPagerAdapter emojiPageAdapter = new DuiaImgPagerAdapter(emojiPageViews);
        vp_emoji_selector.setAdapter(emojiPageAdapter);
        vp_emoji_selector.setCurrentItem(0);
        // Called directly so the first dot is checked even if setCurrentItem(0) fires no page
        // change.
        onPageChangeListener.onPageSelected(0);


    }

    private GridView initGridView(List<Pair<String, Drawable>> pageVo) {
        GridView emojiGridView = new GridView(getContext());
        emojiGridView.setGravity(Gravity.CENTER_HORIZONTAL);
        emojiGridView.setHorizontalSpacing(UiCommonUtils.dpToPx(15));
        emojiGridView.setVerticalSpacing(UiCommonUtils.dpToPx(25));
        // With 20 emojis per page, seven columns give three rows of 7, 7 and 6.
        emojiGridView.setNumColumns(7);
        emojiGridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 屏蔽点击效果
        DuiaEmojiAdapter emojiAdapter = new DuiaEmojiAdapter(context, pageVo);
        emojiAdapter.setSelectListener(emojiSelectListener);
        emojiGridView.setAdapter(emojiAdapter);
        // Each grid built also adds its dot, so the dot count matches the page count and dot i
        // marks page i.
        RadioButton button = new RadioButton(getContext());
        button.setWidth(UiCommonUtils.dpToPx(6));
        button.setHeight(UiCommonUtils.dpToPx(6));
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(UiCommonUtils.dpToPx(6), 0, UiCommonUtils.dpToPx(6), 0);
        button.setLayoutParams(layoutParams);
        // The radio circle is removed, so the background selector alone draws the 6 dp dot.
        button.setButtonDrawable(null);
        button.setBackground(getResources().getDrawable(R.drawable.ly_drawble_chat_emoji_seletor));
        rg_emoji_selector.addView(button);
        return emojiGridView;
    }

    /**
     * 设置表情输入框和回调
     */
    public void setEmojiMsgCallBackLisenter(EditText editText, EmojiMsgCallBackLisenter emojiMsgCallBackLisenter) {
        this.editText=editText;
        this.emojiMsgCallBackLisenter=emojiMsgCallBackLisenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.iv_emoji_delete){
            // Acts only when the cursor is past the start; the DEL key event lets the EditText
            // delete the character before the cursor through its normal key handling.
            if(editText.getSelectionStart()>0){
                editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        }
    }

    /**
     * Package-private, so only classes in this package can supply the callback.
     */
    interface EmojiMsgCallBackLisenter {
       void  emojiMsgCallBack(EditText editText);
    }
}
