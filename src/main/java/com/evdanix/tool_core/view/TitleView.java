/*
 * Builds a title bar as a RelativeLayout whose parts are all created in code: a left image, a left
 * image-over-text block, a right image with a hidden dot, a right image-over-text block, right
 * text and centred middle text. The two-argument constructor computes pixel defaults, reads the
 * TitleView styleable attributes into fields, then builds each part whose drawable or string was
 * supplied. The public part setters fill the same fields and build a part only while its view
 * field is still null, except setRightImage, which also updates an existing image; they return
 * this so calls can chain. Each clickable part forwards clicks through BindingClickHelper to an
 * optional TitleClickListener, and the part views stay in fields so the later setters and getters
 * can reach them.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.R;
import com.evdanix.tool_core.base.Listeners.ClickListener;
import com.evdanix.tool_core.helper.BindingClickHelper;

public class TitleView extends RelativeLayout {

    /**
     * Kept for building child views and resolving resources in the setters after construction.
     */
    private Context context;
    /**
     * Zero means no background in initViews, but loadAttributes falls back to white, so with
     * attributes the bar is white unless tvbgColor is given.
     */
    private int bgColor = 0;
    private int leftBottomColor;
    private int rightBottomColor;
    private int middleColor;
    private int rightColor;
    private int defaultColor = Color.WHITE;
    private int defaultBgColor = Color.WHITE;
    /**
     * Text sizes in these fields are pixel values, applied with COMPLEX_UNIT_PX, not sp.
     */
    private int leftBottomSize;
    private int rightBottomSize;

    private int rightSize;
    private int middleSize;
    /**
     * Computed in the two-argument constructor only; with the one-argument constructor they stay
     * zero.
     */
    private int defaultMiddleSize;
    private int defaultBottomSize;
    private int defaultRightSize;
    private String leftBottomStr;
    private String rightBottomStr;
    private String rightStr;
    private String middleStr;
    //顶部图片资源
    private Drawable leftTopImg, rightTopImg;
    //左右边框图片资源
    private Drawable leftImg, rightImg;
    /**
     * A stored size of zero is turned into WRAP_CONTENT when the part is built.
     */
    private int leftTopImgHeight, rightTopImgHeight;
    private int leftImgHeight, rightImgHeight;
    private int leftTopImgWidth, rightTopImgWidth;
    private int leftImgWidth, rightImgWidth;
    private int leftMargin, rightMargin;
    /**
     * leftLayoutMargin spaces the left image on both sides and the left image-text block on its
     * left; rightLayoutMargin is used only by the right image-text block.
     */
    private int leftLayoutMargin, rightLayoutMargin;
    private int defaultImageSize;
    private int defaultMargin;

    //大部分需要显示的控件，通过init方法进行初始化
    private LinearLayout leftBottomContainer;//左边带图片的文字
    private RelativeLayout rightBottomContainer;//右边带图片的文字
    private TextView rightText;//右边文字
    private TextView middleText;//中间文字
    private ImageView leftImage;// 左边的图片
    private ImageView rightImage;// 右边的图片
    private TextView leftBottomText;//左边带图片的文字(下面文字)
    private TextView rightBottomText;//右边带图片的文字（下面文字）
    private ImageView leftBottomImage;//左边带图片的文字(上面图片)
    private ImageView rightTopImage;//右边带图片的文字(上面图片)
    /**
     * Assigned by both addRightImage and addRightBottomText, so if both parts are built it refers
     * to the one created last.
     */
    private ImageView dotImage;//右边上角的红点
    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public TitleView(Context context) {
        // Only the context is stored: no defaults, attributes or parts, so every field starts at
        // zero or null and parts appear only through the setters.
        super(context);
        this.context = context;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Defaults must exist before loadAttributes, which uses them as fallbacks; for example
        // 18sp at a scaledDensity of 3.0 gives 54 px.
        defaultRightSize = sp2px(context, 15);
        defaultMiddleSize = sp2px(context, 18);
        defaultBottomSize = sp2px(context, 12);
        defaultMargin = dp2px(context, 15);
        defaultImageSize = dp2px(context, 20);
        loadAttributes(attrs);
        // Runs after loadAttributes because it decides which parts to build from the loaded
        // strings and drawables.
        initViews();
    }


    /**
     * 初始化自定义属性
     **/
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        // Every text colour falls back to white when its attribute is absent.
        bgColor = typedArray.getColor(R.styleable.TitleView_bgColor, defaultBgColor);
        leftBottomColor = typedArray.getColor(R.styleable.TitleView_tvLeftBottomColor, defaultColor);
        rightBottomColor = typedArray.getColor(R.styleable.TitleView_tvRightBottomColor, defaultColor);
        rightColor = typedArray.getColor(R.styleable.TitleView_tvRightColor, defaultColor);
        middleColor = typedArray.getColor(R.styleable.TitleView_tvMiddleColor, defaultColor);

        // getString returns null for an absent attribute; initViews tests with TextUtils.isEmpty,
        // so null and empty both mean no part.
        leftBottomStr = typedArray.getString(R.styleable.TitleView_tvLeftBottomStr);
        rightBottomStr = typedArray.getString(R.styleable.TitleView_tvRightBottomStr);
        rightStr = typedArray.getString(R.styleable.TitleView_tvRightStr);
        middleStr = typedArray.getString(R.styleable.TitleView_tvMiddleStr);

        // getDimensionPixelOffset truncates to whole pixels, so 12.7 px becomes 12.
        leftBottomSize = typedArray.getDimensionPixelOffset(R.styleable.TitleView_tvLeftBottomSize, defaultBottomSize);
        rightBottomSize = typedArray.getDimensionPixelOffset(R.styleable.TitleView_tvRightBottomSize, defaultBottomSize);
        rightSize = typedArray.getDimensionPixelOffset(R.styleable.TitleView_tvRightSize, defaultRightSize);
        middleSize = typedArray.getDimensionPixelOffset(R.styleable.TitleView_tvMiddleSize, defaultMiddleSize);

        leftTopImg = typedArray.getDrawable(R.styleable.TitleView_ivLeftTopImg);
        rightTopImg = typedArray.getDrawable(R.styleable.TitleView_ivRightTopImg);
        leftImg = typedArray.getDrawable(R.styleable.TitleView_ivLeftImg);
        rightImg = typedArray.getDrawable(R.styleable.TitleView_ivRightImg);

        leftTopImgHeight = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivLeftTopImgHeight, defaultImageSize);
        rightTopImgHeight = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivRightTopImgHeight, defaultImageSize);
        leftImgHeight = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivLeftImgHeight, defaultImageSize);
        rightImgHeight = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivRightImgHeight, defaultImageSize);

        leftTopImgWidth = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivLeftTopImgWidth, defaultImageSize);
        rightTopImgWidth = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivRightTopImgWidth, defaultImageSize);
        leftImgWidth = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivLeftImgWidth, defaultImageSize);
        rightImgWidth = typedArray.getDimensionPixelOffset(R.styleable.TitleView_ivRightImgWidth, defaultImageSize);

        leftLayoutMargin = typedArray.getDimensionPixelOffset(R.styleable.TitleView_llLeftMarginleft, defaultMargin);
        rightLayoutMargin = typedArray.getDimensionPixelOffset(R.styleable.TitleView_llRightMarginright, defaultMargin);
        leftMargin = typedArray.getDimensionPixelOffset(R.styleable.TitleView_LeftMarginleft, defaultMargin);
        rightMargin = typedArray.getDimensionPixelOffset(R.styleable.TitleView_RightMarginright, defaultMargin);
        // Must stay after the last read; the TypedArray cannot be used once recycled.
        typedArray.recycle();
    }

    /**
     * 根据需要赋值给TitleView的属性值,初始化各部分
     **/
    private void initViews() {
        // Parts built here get a null listener, so their clicks do nothing. The public setters,
        // except setRightImage, only build a part that does not exist yet, so they cannot add a
        // listener to these parts later.
        if (leftImg != null) {
            // Parts are added in this order, and in a RelativeLayout later children draw over
            // earlier ones where they overlap; the left two parts both align left and the three
            // right parts all align right.
            addLeftImage(null);
        }
        if (!TextUtils.isEmpty(leftBottomStr)) {
            addLeftBottomText(null);
        }
        if (rightImg != null) {
            addRightImage(null);
        }
        if (!TextUtils.isEmpty(rightBottomStr)) {
            addRightBottomText(null);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            addRightText(null);
        }
        if (!TextUtils.isEmpty(middleStr)) {
            // Added after the side parts, so the title draws above them.
            addMiddleText();
        }
        // An explicit fully transparent colour is also zero and is skipped, leaving the default
        // background.
        if (bgColor != 0) {
            setBackgroundColor(bgColor);
        }
    }


    /**
     * 在后退按钮的基础上添加图片
     **/
    private void addLeftImage(final TitleClickListener listener) {
        //添加点击布局（相对布局）
        RelativeLayout img_layout = new RelativeLayout(context);//点击背景的layout，将事件监听放到这里
        // Full-height wrapper so the tap area spans the bar's height; its width wraps the image
        // plus its margins.
        RelativeLayout.LayoutParams img_lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // -1 is the RelativeLayout.TRUE value for a boolean rule.
        img_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
        //添加图片
        leftImage = new ImageView(context);
        leftImage.setImageDrawable(leftImg);
        leftImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int width = leftImgWidth == 0 ? LayoutParams.WRAP_CONTENT : leftImgWidth;
        int height = leftImgHeight == 0 ? LayoutParams.WRAP_CONTENT : leftImgHeight;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);//宽高
        lp.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        // Margins on both sides widen the tap area: a 40 px image with 30 px margins makes the
        // wrapper 100 px wide.
        lp.setMargins(leftLayoutMargin, 0, leftLayoutMargin, 0);
        //添加view
        addView(img_layout, img_lp);
        img_layout.addView(leftImage, lp);
        // The listener is captured now; a null one turns clicks into no-ops.
        BindingClickHelper.bindClick(img_layout, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 在后退按钮的基础上添加图片和文字
     **/
    private void addLeftBottomText(final TitleClickListener listener) {
        //底部布局
        leftBottomContainer = new LinearLayout(context);
        leftBottomContainer.setOrientation(LinearLayout.VERTICAL);
        //初始化控件
        leftBottomImage = new ImageView(context);
        leftBottomImage.setImageDrawable(leftTopImg);
        leftBottomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        leftBottomText = new TextView(context);
        leftBottomText.setText(leftBottomStr);
        leftBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftBottomSize);
        leftBottomText.setTextColor(leftBottomColor);

        //设置布局
        int width = leftTopImgWidth == 0 ? LayoutParams.WRAP_CONTENT : leftTopImgWidth;
        int height = leftTopImgHeight == 0 ? LayoutParams.WRAP_CONTENT : leftTopImgHeight;
        LinearLayout.LayoutParams ll_img_param = new LinearLayout.LayoutParams(width, height);
        // Raw pixel margins, not scaled by density: 5 here plus 5 on the text gives a 10 px gap.
        ll_img_param.bottomMargin = 5;
        ll_img_param.gravity = Gravity.CENTER_HORIZONTAL;
        leftBottomContainer.addView(leftBottomImage, ll_img_param);

        LinearLayout.LayoutParams ll_tv_param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ll_tv_param.gravity = Gravity.CENTER_HORIZONTAL;
        ll_tv_param.topMargin = 5;
        leftBottomContainer.addView(leftBottomText, ll_tv_param);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        // Only a left margin, so the block sits flush with its content on the right.
        lp.setMargins(leftLayoutMargin, 0, 0, 0);
        leftBottomContainer.setLayoutParams(lp);

        addView(leftBottomContainer);
        // The whole block is the click target, so the listener receives the container, not the
        // image or text.
        BindingClickHelper.bindClick(leftBottomContainer, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 在右边添加图片
     */
    private void addRightImage(final TitleClickListener listener) {
        int width = rightImgWidth == 0 ? LayoutParams.WRAP_CONTENT : rightImgWidth;
        RelativeLayout img_layout = new RelativeLayout(context);//点击背景的layout，将事件监听放到这里
        // The wrapper is 30dp wider than the image, e.g. a 40 px image at density 2 gives 40 + 60
        // = 100 px.
        RelativeLayout.LayoutParams img_lp = new RelativeLayout.LayoutParams(width + dp2px(context, 30), LayoutParams.MATCH_PARENT);
        img_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        rightImage = new ImageView(context);
        rightImage.setImageDrawable(rightImg);
        // FIT_XY stretches the drawable to the exact width and height, ignoring its aspect ratio.
        rightImage.setScaleType(ImageView.ScaleType.FIT_XY);

        int height = rightImgHeight == 0 ? LayoutParams.WRAP_CONTENT : rightImgHeight;
        RelativeLayout.LayoutParams img_param = new RelativeLayout.LayoutParams(width, height);
        // Centres the image inside the widened tap area.
        img_param.addRule(RelativeLayout.CENTER_IN_PARENT);
        img_layout.addView(rightImage, img_param);
        addView(img_layout, img_lp);

        dotImage = new ImageView(context);
        dotImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The dot goes into the bar itself, not the wrapper, at a fixed 10dp from the top and
        // 13.5dp from the right edge.
        dotImage.setImageResource(R.drawable.tc_v3_0_myclass_title_dian);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dp2px(context, 5), dp2px(context, 5));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//靠右
        lp.setMargins(0, dp2px(context, 10), dp2px(context, 13.5F), 0);
        addView(dotImage, lp);
        dotImage.setVisibility(View.GONE);
        BindingClickHelper.bindClick(img_layout, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 在右边添加图片和文字
     */
    private void addRightBottomText(final TitleClickListener listener) {
        //底部布局
        rightBottomContainer = new RelativeLayout(context);
        //初始化控件
        rightTopImage = new ImageView(context);
        rightTopImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightTopImage.setImageDrawable(rightTopImg);
        // IDs are needed because the text and dot rules below refer to siblings by id within this
        // container.
        rightTopImage.setId(R.id.titleview_right_img);
        //设置布局
        int width = rightTopImgWidth == 0 ? LayoutParams.WRAP_CONTENT : rightTopImgWidth;
        int height = rightTopImgHeight == 0 ? LayoutParams.WRAP_CONTENT : rightTopImgHeight;
        RelativeLayout.LayoutParams iv_param = new RelativeLayout.LayoutParams(width, height);
        iv_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_param.bottomMargin = 5;
        rightBottomContainer.addView(rightTopImage, iv_param);

        rightBottomText = new TextView(context);
        rightBottomText.setText(rightBottomStr);
        rightBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightBottomSize);
        rightBottomText.setTextColor(rightBottomColor);

        RelativeLayout.LayoutParams tv_param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tv_param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the text under the image, which relies on the id set on the image earlier.
        tv_param.addRule(RelativeLayout.BELOW, R.id.titleview_right_img);
        tv_param.topMargin = 5;
        rightBottomText.setId(R.id.titleview_right_tv);
        rightBottomContainer.addView(rightBottomText, tv_param);

        dotImage = new ImageView(context);
        dotImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        dotImage.setImageResource(R.drawable.tc_v3_0_myclass_title_dian);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only a horizontal rule, so the dot's right edge lines up with the text's and it sits at
        // the container's top.
        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.titleview_right_tv);//与文字右对齐
        rightBottomContainer.addView(dotImage, lp);
        dotImage.setVisibility(View.GONE);

        LayoutParams rl_param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        rl_param.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        // Only a right margin, mirroring the left block.
        rl_param.setMargins(0, 0, rightLayoutMargin, 0);
        rightBottomContainer.setLayoutParams(rl_param);

        addView(rightBottomContainer);
        BindingClickHelper.bindClick(rightBottomContainer, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 在右边添加文字
     */
    private void addRightText(final TitleClickListener listener) {
        rightText = new TextView(context);
        rightText.setText(rightStr);
        // Pixel units, because rightSize already holds pixels.
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        rightText.setTextColor(rightColor);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        lp.setMargins(0, 0, rightMargin, 0);
        rightText.setLayoutParams(lp);
        addView(rightText);
        // The only part bound with bindSlowClick; the others use bindClick.
        BindingClickHelper.bindSlowClick(rightText, new ClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 在中间添加文字
     */
    private void addMiddleText() {
        middleText = new TextView(context);
        // One line, at most 10 ems wide, cut with an ellipsis at the end when longer.
        middleText.setMaxLines(1);
        middleText.setMaxEms(10);
        middleText.setEllipsize(TextUtils.TruncateAt.END);
        middleText.setText(middleStr);
        middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, middleSize);
        middleText.setTextColor(middleColor);
        middleText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centred in the whole bar, not in the gap between the side parts.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleText.setLayoutParams(lp);
        addView(middleText);
    }

    /**
     * 设置背景色
     */
    public TitleView setBackgroundRes(int color) {
        // The argument is a colour resource id; Resources.getColor(int) resolves it without a
        // theme.
        setBackgroundColor(context.getResources().getColor(color));
        return this;
    }

    /**
     * 设置左边的图片
     */
    public TitleView setLeftImage(int leftImgId, TitleClickListener clickListener) {
        // Only the first call has any effect; later calls, including a new listener, are ignored.
        if (leftImage == null) {
            leftImg = context.getResources().getDrawable(leftImgId);
            // Fixed sizes of 10 by 17 dp and a 15dp margin replace any attribute values.
            leftImgWidth = dp2px(context, 10);
            leftImgHeight = dp2px(context, 17);
            leftLayoutMargin = dp2px(context, 15);
            addLeftImage(clickListener);
        }
        return this;
    }

    /**
     * 设置中间的文字
     */
    public TitleView setMiddleText(String text, int textColorId) {
        if (middleText == null) {
            middleStr = text;
            middleColor = context.getResources().getColor(textColorId);
            // Resets the size to 18sp, replacing any tvMiddleSize attribute value.
            middleSize = sp2px(context, 18);
            addMiddleText();
        }
        return this;
    }

    /**
     * 设置右边的文字
     */
    public TitleView setRightText(String text, int colorId, int textSizeId, int marginRightId, TitleClickListener titleClickListener) {
        if (rightText == null) {
            rightStr = text;
            // Resolved through ContextCompat, which applies the context's theme.
            rightColor = ContextCompat.getColor(context, colorId);
            // textSizeId and marginRightId are used as plain sp and dp counts, not resource ids;
            // 15 gives 15sp.
            rightSize = sp2px(context, textSizeId);
            rightMargin = dp2px(context, marginRightId);
            addRightText(titleClickListener);
        }
        return this;
    }


    /**
     * 设置右边图片
     */
    public TitleView setRightImage(int resId, TitleClickListener titleClickListener) {
        // The first call builds the image; later calls replace its drawable and click listener.
        rightImg = context.getResources().getDrawable(resId);
        // Built with the current rightImgWidth and rightImgHeight, from attributes or zero, which
        // becomes WRAP_CONTENT.
        if (rightImage == null) {
            addRightImage(titleClickListener);
        } else {
            rightImage.setImageDrawable(rightImg);
            // The parent is the wrapper from addRightImage, which is the view that receives taps.
            BindingClickHelper.bindClick((View) rightImage.getParent(), new ClickListener() {
                @Override
                public void onClick(View v) {
                    if (titleClickListener != null) {
                        titleClickListener.onClick(v);
                    }
                }
            });
        }
        return this;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        // Rounds half up: 15dp at density 1.5 is 22.5 + 0.5 = 23 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float sp) {
        // Uses scaledDensity so the result follows the user's font scale: 15sp at 2.0 gives 30 px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 暴露出去的接口
     */
    public ImageView getRightImg() {
        // Null until the right image has been built by attributes or setRightImage.
        return rightImage;
    }

    public void setRightTvStr(String rightStr) {
        // The right text view must already exist, from the tvRightStr attribute or setRightText;
        // the field is updated first so getRightTvStr reports the new value.
        this.rightStr = rightStr;
        rightText.setText(rightStr);
    }


    public String getRightTvStr() {
        // Null when no right text was ever given.
        return rightStr;
    }


    public void setRightImgStatus(int visiable) {
        // Takes a View visibility constant and changes only the image; its wrapper keeps its width
        // and still takes taps.
        rightImage.setVisibility(visiable);
    }

    public void setTvRightColor(int color) {
        // Takes a colour value, not a resource id, and leaves the rightColor field unchanged.
        rightText.setTextColor(color);
    }

    /**
     * The view passed in is the clicked wrapper, container or right text, not necessarily the
     * image itself.
     */
    public interface TitleClickListener {
        void onClick(View view);
    }
}
