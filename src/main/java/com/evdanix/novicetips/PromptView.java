/*
 * A RelativeLayout that inflates a tip bubble: a text box with an optional corner arrow, whose
 * visibility is remembered in PromptPrefs under the key "PromptView_" plus tagId. Each constructor
 * stores its settings and calls inflatePrompt only when tagId is zero or more. That method picks
 * the arrow, sets the text and background, shows or hides the bubble from the stored flag, and
 * makes a tap on the text dismiss it. dismiss, show and hide change the inner container and then
 * refresh the layout; only dismiss and a tap write the hidden state to storage.
 */
package com.evdanix.novicetips;

import static com.evdanix.novicetips.ResourceIds.Id.img_bottom_left;
import static com.evdanix.novicetips.ResourceIds.Id.img_bottom_right;
import static com.evdanix.novicetips.ResourceIds.Id.img_top_left;
import static com.evdanix.novicetips.ResourceIds.Id.img_top_right;
import static com.evdanix.novicetips.ResourceIds.Id.rl_layout;
import static com.evdanix.novicetips.ResourceIds.Id.tv_content;
import static com.evdanix.novicetips.ResourceIds.Layout2.promptview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.novicetips.ResourceIds.Styleable;

public class PromptView extends RelativeLayout {

	/**
	 * A negative value means no bubble is built, so container stays null, show, hide and dismiss
	 * return at once, and isShown reports false.
	 */
	private int tagId = -1;

	// 边距
	private int padSize = -1;// ： dimension

	private String bgColor = "";//背景色

	private String text;//文字

	/**
	 * 0 shows no arrow; 1 to 4 pick the top-left, top-right, bottom-left or bottom-right arrow;
	 * any other value acts like 0.
	 */
	private int arrowDirection;// ： enum

	private Context context;

	TextView textContent;
	private RelativeLayout container;

	public PromptView(Context context, int tagId, int padSize, String text, int arrowDirection, String bgColor) {
		super(context);
		this.context = context;
		this.tagId = tagId;
		this.padSize = padSize;
		this.text = text;
		this.arrowDirection = arrowDirection;
		this.bgColor = bgColor;

		if (tagId < 0) {
			return;
		}
		inflatePrompt();
	}

	/**
	 * Leaves padSize at -1, so the arrow keeps the margins from the inflated layout.
	 */
	public PromptView(Context context, int tagId, String text, int arrowDirection, String bgColor) {
		super(context);

		this.context = context;
		this.tagId = tagId;
		this.text = text;
		this.arrowDirection = arrowDirection;
		this.bgColor = bgColor;

		if (tagId < 0) {
			return;
		}
		inflatePrompt();
	}

	public PromptView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray arr = context.obtainStyledAttributes(attrs, Styleable.PromptView);

		tagId = arr.getInteger(Styleable.PromptView_tagId, -1);
		// getDimensionPixelOffset turns the dimension into whole pixels, e.g. 12dp at density 2.0
		// gives 24; the -1 default marks the margin as unset.
		padSize = arr.getDimensionPixelOffset(Styleable.PromptView_pad_size, -1);
		text = arr.getString(Styleable.PromptView_text);
		arrowDirection = arr.getInteger(Styleable.PromptView_arrow_direction, 0);
		bgColor = arr.getString(Styleable.PromptView_bg_color);
		// A bg_color that SkuPrefs.isColor does not accept is replaced by an empty string before
		// it reaches the background drawable.
		if (!SkuPrefs.isColor(bgColor)) {
			bgColor = "";
		}

		if (tagId < 0) {
			return;
		}
		inflatePrompt();
	}

	/**
	 * PromptView 初始化，view可用
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private void inflatePrompt() {

		// Inflated without a parent, then attached to this view by the addView call at the end of
		// the method.
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(promptview, null);

		ImageView imgTopLeft = (ImageView) view.findViewById(img_top_left);
		ImageView imgTopRight = (ImageView) view.findViewById(img_top_right);
		ImageView imgBottomLeft = (ImageView) view.findViewById(img_bottom_left);
		ImageView imgBottomRight = (ImageView) view.findViewById(img_bottom_right);

		// Only the arrow for the chosen direction is made visible here; the other arrows keep
		// whatever visibility the layout gives them.
		switch (arrowDirection) {
		case 0:
			break;
		case 1:
			imgTopLeft.setVisibility(View.VISIBLE);
			break;
		case 2:
			imgTopRight.setVisibility(View.VISIBLE);
			break;
		case 3:
			imgBottomLeft.setVisibility(View.VISIBLE);
			break;
		case 4:
			imgBottomRight.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		textContent = (TextView) view.findViewById(tv_content);
		textContent.setText(text);

		RelativeLayout rl_content = (RelativeLayout) view.findViewById(ResourceIds.Id.rl_content);
		int radius = SkuPrefs.dpToPx(context, 5f);
		rl_content.setBackgroundDrawable(SkuPrefs.createDrawable(radius, 0, bgColor, bgColor, 255));

		container = (RelativeLayout) view.findViewById(rl_layout);
		// The flag defaults to true, so a tag that was never dismissed shows its bubble; once it
		// is dismissed, the bubble starts GONE on every later inflation.
		if (PromptPrefs.getBoolean(context, "PromptView_" + tagId, true)) {
			container.setVisibility(View.VISIBLE);
		} else {
			container.setVisibility(View.GONE);
		}

		// A tap on the text is a permanent dismissal that writes the same false flag as dismiss,
		// but it does not call refreshLayout.
		textContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				container.setVisibility(View.GONE);
				PromptPrefs.putBoolean2(context, "PromptView_" + tagId, false);
			}
		});
		// Example: padSize 24 with arrowDirection 2 sets the top-right arrow's rightMargin to 24.
		// padSize -1 equals -1.0f after int-to-float promotion, so the margin is left unchanged.
		// The params object is changed in place.
		LayoutParams param = null;
		switch (arrowDirection) {
		case 0:
			break;
		case 1:
			param = (LayoutParams) imgTopLeft.getLayoutParams();
			param.leftMargin = padSize == -1.0f ? param.leftMargin : padSize;
			break;
		case 2:
			param = (LayoutParams) imgTopRight.getLayoutParams();
			param.rightMargin = padSize == -1.0f ? param.rightMargin : padSize;
			break;
		case 3:
			param = (LayoutParams) imgBottomLeft.getLayoutParams();
			param.leftMargin = padSize == -1.0f ? param.leftMargin : padSize;
			break;
		case 4:
			param = (LayoutParams) imgBottomRight.getLayoutParams();
			param.rightMargin = padSize == -1.0f ? param.rightMargin : padSize;
			break;
		default:
			break;
		}

		addView(view);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Hides the bubble and stores false, so shouldShow then returns false and later inflations for
	 * this tagId start hidden.
	 */
	public void dismiss() {
		if (container == null) return;
		container.setVisibility(View.GONE);
		PromptPrefs.putBoolean2(context, "PromptView_" + tagId, false);

		refreshLayout();
	}
	
	/**
	 * 显示
	 */
	public void show(){
		if (container == null) return;
		container.setVisibility(View.VISIBLE);
		refreshLayout();
	}

	/**
	 * 隐藏，和dismiss的区别在于，不会更改显示标记，即下次进来的时候仍然会显示
	 */
	public void hide() {
		if (container == null) return;
		container.setVisibility(View.GONE);
		refreshLayout();
	}

	/**
	 * requestLayout schedules a new measure pass. invalidate may only be called on the main
	 * thread, so other threads use postInvalidate instead.
	 */
	private void refreshLayout() {
		requestLayout();
		if(Looper.getMainLooper() == Looper.myLooper()){
			invalidate();
		}else{
			postInvalidate();
		}
	}

	/**
	 * Unlike View.isShown, this checks only the inner container's visibility, not the visibility
	 * of this view or its ancestors.
	 */
	@Override
	public boolean isShown() {
		return container != null && container.getVisibility() == View.VISIBLE;
	}

	/**
	 * 是否需要显示，要结合“View.isShown()”来判断，可能被dismiss或者hide了
	 */
	public boolean shouldShow(){
		// Reads only the stored flag, so it stays true after hide, which changes visibility
		// without writing anything.
		return PromptPrefs.getBoolean(context, "PromptView_" + tagId, true);
	}
}
