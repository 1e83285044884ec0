/*
 * A title bar built on RelativeLayout that creates its child views in code rather than from a
 * layout file. When inflated from XML, the two-argument constructor converts default sizes to
 * pixels, readAttributes copies the TitleView attributes into fields, and setupViews adds a child
 * group for each text or image that was supplied; those children get no click listener. Code can
 * instead call the chained setters setLeftImage, setMiddleText and setRightText, which build a
 * part only if it does not exist yet and attach the given listener. The other accessors act on the
 * child views stored in fields, so the matching part must be built first.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import duia.duiaapp.login.R;

/**
 * 头部
 *
 */
public class TitleView extends RelativeLayout {
    /**
     * Each child view stays null until its add method runs, which the setters check and the
     * accessors rely on.
     */
    private TextView leftBottomTv;
    private ImageView leftTopImg;
    private ImageView rightTopImg;
    private LinearLayout leftBottomLayout;
    private RelativeLayout rightBottomLayout;
    private TextView rightTv;
    private TextView rightBottomTv;
    private TextView middleTv;
    private ImageView leftImg;
    private ImageView rightImg;
    /**
     * Context used for every child view, resource lookup and unit conversion.
     */
    private Context context;
    private String leftBottomStr;
    private String rightBottomStr;
    private String rightStr;
    private String middleStr;
    /**
     * Text sizes in pixels, applied with COMPLEX_UNIT_PX so they are not scaled a second time.
     */
    private int leftBottomSize;
    private int rightBottomSize;
    private int rightSize;
    private int middleSize;

    /**
     * Text colors as ARGB ints passed straight to setTextColor.
     */
    private int leftBottomColor;
    private int rightBottomColor;
    private int rightColor;
    private int middleColor;

    /**
     * Fallback when a color attribute is missing; as an ARGB int, -1 is 0xFFFFFFFF, which is
     * opaque white.
     */
    private int unsetColor=-1;
    private int unsetBgColor=-1;

    /**
     * readAttributes overwrites this with unsetBgColor when the attribute is missing, so this 0
     * survives only on the one-argument constructor path.
     */
    private int bgColor=0;
    /**
     * Image sizes in pixels; in the add methods a value of 0 means WRAP_CONTENT.
     */
    private int leftTopImgHeight;
    private int rightTopImgHeight;
    private int leftImgHeight;
    private int rightImgHeight;

    private Drawable leftTopImgDrawable;
    private Drawable rightTopImgDrawable;
    private Drawable leftImgDrawable;
    private Drawable rightImgDrawable;

    private int leftTopImgWidth;
    private int rightTopImgWidth;
    private int leftImgWidth;
    private int rightImgWidth;

    //默认字体大小
    private int defaultRightSize;
    private int defaultMiddleSize;
    private int defaultBottomSize;
    //默认间距
    private int defaultMargin;
    //默认图片大小
    private int defaultImgSize;

    /**
     * leftLayoutMargin pads the left image on both sides and offsets the left-bottom group.
     * rightBottomMargin offsets the right-bottom group, and rightMargin offsets the right text.
     */
    private int leftLayoutMargin;
    private int rightBottomMargin;
    private int leftMargin;
    private int rightMargin;



    /**
     * Only stores the context, with no defaults, attributes or children. Sizes therefore start at
     * 0, and parts appear only through setLeftImage, setMiddleText or setRightText, which set
     * their own sizes.
     */
    public TitleView(Context context) {
        super(context);
        this.context = context;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The defaults must be converted before readAttributes, which uses them as fallbacks.
        // setupViews must come last because it reads the fields that readAttributes fills.
        defaultRightSize=spToPx(context,15);
        defaultMiddleSize =spToPx(context,18);
        defaultBottomSize=spToPx(context,12);
        defaultMargin=dpToPx(context,15);
        defaultImgSize=dpToPx(context,20);

        readAttributes(attrs);
        setupViews();
    }

    //读取自定义属性
    private void readAttributes(AttributeSet attrs) {
        // Attributes missing from the XML fall back to the given defaults, and
        // getDimensionPixelOffset drops fractional pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);

        bgColor=ta.getColor(R.styleable.TitleView_bgColor, unsetBgColor);
        leftBottomColor=ta.getColor(R.styleable.TitleView_tvLeftBottomColor,unsetColor);
        rightBottomColor=ta.getColor(R.styleable.TitleView_tvRightBottomColor,unsetColor);
        rightColor=ta.getColor(R.styleable.TitleView_tvRightColor,unsetColor);
        middleColor=ta.getColor(R.styleable.TitleView_tvMiddleColor,unsetColor);

        leftBottomStr=ta.getString(R.styleable.TitleView_tvLeftBottomStr);
        rightBottomStr=ta.getString(R.styleable.TitleView_tvRightBottomStr);
        rightStr=ta.getString(R.styleable.TitleView_tvRightStr);
        middleStr=ta.getString(R.styleable.TitleView_tvMiddleStr);

        leftBottomSize=ta.getDimensionPixelOffset(R.styleable.TitleView_tvLeftBottomSize, defaultBottomSize);
        rightBottomSize=ta.getDimensionPixelOffset(R.styleable.TitleView_tvRightBottomSize,defaultBottomSize);
        rightSize=ta.getDimensionPixelOffset(R.styleable.TitleView_tvRightSize,defaultRightSize);
        middleSize=ta.getDimensionPixelOffset(R.styleable.TitleView_tvMiddleSize, defaultMiddleSize);


        leftTopImgDrawable=ta.getDrawable(R.styleable.TitleView_ivLeftTopImg);
        rightTopImgDrawable=ta.getDrawable(R.styleable.TitleView_ivRightTopImg);
        leftImgDrawable=ta.getDrawable(R.styleable.TitleView_ivLeftImg);
        rightImgDrawable=ta.getDrawable(R.styleable.TitleView_ivRightImg);

        leftTopImgHeight=ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftTopImgHeight,defaultImgSize);
        rightTopImgHeight=ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightTopImgHeight,defaultImgSize);
        leftImgHeight=ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftImgHeight,defaultImgSize);
        rightImgHeight=ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightImgHeight,defaultImgSize);

        leftTopImgWidth=ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftTopImgWidth,defaultImgSize);
        rightTopImgWidth=ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightTopImgWidth,defaultImgSize);
        leftImgWidth=ta.getDimensionPixelOffset(R.styleable.TitleView_ivLeftImgWidth,defaultImgSize);
        rightImgWidth=ta.getDimensionPixelOffset(R.styleable.TitleView_ivRightImgWidth,defaultImgSize);

        leftLayoutMargin=ta.getDimensionPixelOffset(R.styleable.TitleView_llLeftMarginleft,defaultMargin);
        rightBottomMargin=ta.getDimensionPixelOffset(R.styleable.TitleView_llRightMarginright,defaultMargin);
        leftMargin=ta.getDimensionPixelOffset(R.styleable.TitleView_LeftMarginleft,defaultMargin);
        rightMargin=ta.getDimensionPixelOffset(R.styleable.TitleView_RightMarginright,defaultMargin);
        // The TypedArray must not be used after recycle, so every value is copied into a field
        // first.
        ta.recycle();
    }

    /**
     * A part is built only when its text or drawable attribute was given, and always with a null
     * listener, so XML-built parts ignore taps. Children are added in this order, so later ones
     * such as the middle text draw above earlier ones where they overlap.
     */
    private void setupViews() {
        if(leftImgDrawable!=null){
            addLeftImage(null);
        }
        if(!TextUtils.isEmpty(leftBottomStr)){
            addLeftBottomGroup(null);
        }
        if(rightImgDrawable!=null){
            addRightImage(null);
        }
        if(!TextUtils.isEmpty(rightBottomStr)){
            addRightBottomGroup(null);
        }
        if(!TextUtils.isEmpty(rightStr) ){
            addRightText(null);
        }
        if(!TextUtils.isEmpty(middleStr)){
            addMiddleText();
        }
        // When the attribute is missing, bgColor is -1, not 0, so the background is still set to
        // -1. Only an explicit color of exactly 0 leaves the background untouched.
        if(bgColor!=0){
            setBackgroundColor(bgColor);
        }

    }

    /**
     *添加左边图片
     **/
    private void addLeftImage(OnTitleClickListener listener){
        RelativeLayout.LayoutParams leftFramLP;
        RelativeLayout.LayoutParams leftImgLP;

        // The wrapper spans the full height at the left edge and takes the click, so the tap area
        // includes the margins around the image.
        RelativeLayout leftImgHelp=new RelativeLayout(context);
        leftFramLP=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftFramLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        leftImg=new ImageView(context);
        leftImg.setImageDrawable(leftImgDrawable);
        leftImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A width or height of 0 becomes WRAP_CONTENT; with the XML defaults the image is 20dp
        // square.
        int lWitdth=leftImgWidth==0?ViewGroup.LayoutParams.WRAP_CONTENT:leftImgWidth;
        int lHeight=leftImgHeight==0?ViewGroup.LayoutParams.WRAP_CONTENT:leftImgHeight;
        leftImgLP=new LayoutParams(lWitdth,lHeight);
        leftImgLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // The same margin goes on the left and the right; for example, 15dp at density 2 gives
        // 30px on each side.
        leftImgLP.setMargins(leftLayoutMargin,0,leftLayoutMargin,0);
        this.addView(leftImgHelp,leftFramLP);
        leftImgHelp.addView(leftImg,leftImgLP);
        // The listener is captured when the part is built; a null one makes the tap do nothing.
        BindingClickHelper.bindClick(leftImgHelp, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onClick(v);
                }
            }
        });

    }

    /**
     *左下角布局
     **/
    private void addLeftBottomGroup(final OnTitleClickListener  listener){
        LinearLayout.LayoutParams leftTopImgLP;
        LinearLayout.LayoutParams leftTvLP;
        RelativeLayout .LayoutParams llLP;

        // Vertical stack with the top image above the text, each centered horizontally.
        leftBottomLayout=new LinearLayout(context);
        leftBottomLayout.setOrientation(LinearLayout.VERTICAL);
        leftTopImg=new ImageView(context);
        leftTopImg.setImageDrawable(leftTopImgDrawable);
        leftTopImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        leftBottomTv =new TextView(context);
        leftBottomTv.setText(leftBottomStr);
        leftBottomTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,leftBottomSize);
        leftBottomTv.setTextColor(leftBottomColor);



        int ltWitdth=leftTopImgWidth==0?ViewGroup.LayoutParams.WRAP_CONTENT:leftTopImgWidth;
        int ltHeight=leftTopImgHeight==0?ViewGroup.LayoutParams.WRAP_CONTENT:leftTopImgHeight;
        leftTopImgLP=new LinearLayout.LayoutParams(ltWitdth,ltHeight);
        // This 5 and the topMargin below are raw pixels, not dp, which puts 10px between the image
        // and the text.
        leftTopImgLP.bottomMargin=5;
        leftTopImgLP.gravity= Gravity.CENTER_HORIZONTAL;
        leftBottomLayout.addView(leftTopImg,leftTopImgLP);

        leftTvLP=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftTvLP.gravity=Gravity.CENTER_HORIZONTAL;
        leftTvLP.topMargin=5;
        leftBottomLayout.addView(leftBottomTv,leftTvLP);

        llLP=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        llLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        llLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // Left margin only; the group is vertically centered against the left edge.
        llLP.setMargins(leftLayoutMargin,0,0,0);
        leftBottomLayout.setLayoutParams(llLP);
        this.addView(leftBottomLayout);
        BindingClickHelper.bindClick(leftBottomLayout, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 添加右边图片容器
     **/
    private void addRightImage(final OnTitleClickListener  listener){
        RelativeLayout .LayoutParams rightFramLP;
        RelativeLayout.LayoutParams rightImgLP;

        // A rightImgWidth of 0 yields WRAP_CONTENT, which is -2, and that value is reused in the
        // container width sum below.
        int rWitdth=rightImgWidth==0?ViewGroup.LayoutParams.WRAP_CONTENT:rightImgWidth;

        // This local rightImg is the clickable container and shadows the ImageView field.
        // this.rightImg below is the field that getRightImg and setRightImgStatus use.
        RelativeLayout rightImg=new RelativeLayout(context);
        // The container is the image width plus 30dp, so the tap area reaches past the image. For
        // 20dp at density 3 that is 60 + 90 = 150px. If rWitdth is WRAP_CONTENT, -2 is added
        // instead, giving 88px at density 3.
        rightFramLP=new LayoutParams(rWitdth+dpToPx(context,30), ViewGroup.LayoutParams.MATCH_PARENT);
        rightFramLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

        this.rightImg =new ImageView(context);
        this.rightImg.setImageDrawable(rightImgDrawable);
        // FIT_XY stretches the drawable to the exact width and height, ignoring its aspect ratio.
        this.rightImg.setScaleType(ImageView.ScaleType.FIT_XY);

        int rHeight=rightImgHeight==0?ViewGroup.LayoutParams.WRAP_CONTENT:rightImgHeight;

        rightImgLP=new LayoutParams(rWitdth,rHeight);
        rightImgLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        rightImg.addView(this.rightImg,rightImgLP);
        this.addView(rightImg,rightFramLP);
        BindingClickHelper.bindClick(rightImg, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onClick(v);
                }
            }
        });
    }

    private void addRightBottomGroup(final OnTitleClickListener  listener){
        RelativeLayout .LayoutParams rtLP;
        RelativeLayout .LayoutParams rbtLP;
        RelativeLayout .LayoutParams rllLP;

        rightBottomLayout=new RelativeLayout(context);
        rightTopImg=new ImageView(context);
        rightTopImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rightTopImg.setImageDrawable(rightTopImgDrawable);
        // The id lets the text be placed with a BELOW rule that refers to this image.
        rightTopImg.setId(R.id.titleview_right_img);

        int rtWitdth=rightTopImgWidth==0?ViewGroup.LayoutParams.WRAP_CONTENT:rightTopImgWidth;
        int rtHeight=rightTopImgHeight==0?ViewGroup.LayoutParams.WRAP_CONTENT:rightTopImgHeight;

        rtLP=new LayoutParams(rtWitdth,rtHeight);
        rtLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 5px below the image plus the text's 5px topMargin, as in the left group.
        rtLP.bottomMargin=5;
        rightBottomLayout.addView(rightTopImg,rtLP);

        rightBottomTv =new TextView(context);
        rightBottomTv.setText(rightBottomStr);
        rightBottomTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightBottomSize);
        rightBottomTv.setTextColor(rightBottomColor);

        rbtLP=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rbtLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rbtLP.addRule(RelativeLayout.BELOW,R.id.titleview_right_img);
        rbtLP.topMargin=5;
        rightBottomTv.setId(R.id.titleview_right_tv);

        rightBottomLayout.addView(rightBottomTv,rbtLP);

        rllLP=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rllLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        rllLP.addRule(RelativeLayout.CENTER_VERTICAL);
        // Right margin only; the group is right-aligned and vertically centered.
        rllLP.setMargins(0,0,rightBottomMargin,0);
        rightBottomLayout.setLayoutParams(rllLP);
        this.addView(rightBottomLayout);
        BindingClickHelper.bindClick(rightBottomLayout, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     *右边的字
     */
    private void addRightText(final OnTitleClickListener  listener){
        RelativeLayout.LayoutParams rightLP;

        // Placed against the right edge, rightMargin away from it, and vertically centered.
        rightTv=new TextView(context);
        rightTv.setText(rightStr);
        rightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);
        rightTv.setTextColor(rightColor);
        rightLP=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        rightLP.addRule(RelativeLayout.CENTER_VERTICAL);
        rightLP.setMargins(0,0,rightMargin,0);
        rightTv.setLayoutParams(rightLP);
        this.addView(rightTv);
        BindingClickHelper.bindClick(rightTv, new Listeners.ClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=listener){
                    listener.onClick(v);
                }
            }
        });
    }
    /**
     *中间的字
     */
    private void addMiddleText(){
        LayoutParams middleLP;
        // Centered in the whole bar, and unlike the other parts it gets no click binding.
        middleTv =new TextView(context);
        middleTv.setText(middleStr);
        middleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,middleSize);
        middleTv.setTextColor(middleColor);
        middleLP=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        middleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        middleTv.setLayoutParams(middleLP);
        this.addView(middleTv);

    }
    /**
     *重新设置背景颜色
     **/
    public TitleView setBgColorRes(int colorResId){
        // Takes a color resource id, not a color value, and returns this for chaining.
        this.setBackgroundColor(context.getResources().getColor(colorResId));
        return this;
    }

    /**
     * 添加左边图片
     **/
    public TitleView setLeftImage(int redId,OnTitleClickListener listener){
        // The image is built only once. If XML already created it, this call changes nothing and
        // the listener is not attached.
        if(leftImg==null){
            leftImgDrawable=context.getResources().getDrawable(redId);
            // Fixed sizes that replace any XML values: 10dp wide, 17dp tall and 15dp margins.
            leftImgWidth=dpToPx(context,10);
            leftImgHeight=dpToPx(context,17);
            leftLayoutMargin=dpToPx(context,15);
            addLeftImage(listener);
        }
        return this;
    }

    /**
     * 中间字
     **/
    public TitleView setMiddleText(String middleStr, int colorResId){
        // Only the first call builds the text; later calls keep the existing text and color. The
        // size is fixed at 18sp.
        if(middleTv ==null){
            this.middleStr = middleStr;
            middleColor=context.getResources().getColor(colorResId);
            middleSize =spToPx(context,18);
            addMiddleText();
        }
        return this;
    }

    /**
     * 右边的字
     **/
    public TitleView setRightText(String rightStr, int colorId, int size, int marginRight,final OnTitleClickListener listener){
        // size is in sp and marginRight in dp, both converted here. Once the right text exists,
        // this call does nothing.
        if(rightTv==null){
            this.rightStr=rightStr;
            rightColor= ContextCompat.getColor(context,colorId);
            rightSize=spToPx(context,size);
            rightMargin=dpToPx(context,marginRight);
            addRightText(listener);
        }
        return this;
    }

    /**
     * dp单位转换为px的方法封装
     * @param dpValue dp的大小
     */
    public static int  dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 15dp at density 1.5 gives 22.5 + 0.5 = 23.0, so 23px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * sp单位转换为px的方法封装
     * @param spValue sp的大小
     */
    public static int spToPx(Context context, float spValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font scale; for example, 18sp at scaledDensity 3.3
        // gives 59.4 + 0.5 = 59.9, truncated to 59px.
        return (int) (spValue * metrics.scaledDensity + 0.5f);
    }

    /**
     * 返回右边图片
     */
    public ImageView getRightImg(){
        // Null unless the right image part has been built.
        return this.rightImg;
    }

    /**
     * 设置右边文字
     */
    public void setRightTvStr(String str){
        // Needs the right text view to exist; otherwise rightTv is null and this throws
        // NullPointerException. The stored string is updated as well so that getRightTvStr
        // matches.
        this.rightStr=str;
        this.rightTv.setText(str);
    }

    /**
     * 返回右边文字
     */
    public String getRightTvStr(){
        // Returns the last text given by attribute, setRightText or setRightTvStr, or null if none
        // was given.
        return this.rightStr;
    }

    /**
     * 设置右边图片显隐
     */
    public void setRightImgStatus(int status){
        // status takes View.VISIBLE, INVISIBLE or GONE. Only the ImageView changes; its container
        // keeps its size and click binding. Throws NullPointerException if the right image was
        // never built.
        this.rightImg.setVisibility(status);
    }

    /**
     * Callback for taps on a title part. It receives the view the click was bound to, which for
     * images is the container.
     */
    public  interface OnTitleClickListener{
        void onClick(View view);
    }

    /**
     * 设置右边字颜色
     * @param color 颜色值
     */
    public void setTvRightColor(int color){
        // Needs rightTv to exist, and the rightColor field is not updated.
        rightTv.setTextColor(color);
    }
    
}
