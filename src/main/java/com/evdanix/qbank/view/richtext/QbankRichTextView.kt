/*
 * Displays question text that arrives as HTML-like markup. preprocessHtml strips every tag except
 * images, turns paragraph ends and line breaks into newlines, and records bold ranges.
 * parseRichText then lays image drawables, image click handlers and bold styles over the stripped
 * text. Image and text sizes follow the font-size setting read into size when the view is
 * constructed, and setRichText hands the result either to setData or straight to the view.
 * preprocessHtml and parseRichText share boldRanges, boldStart, inBold and boldDepth, so
 * preprocessHtml resets them and must run first on each call.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.bean.answer.TitleEntity
import java.util.regex.Pattern

class QbankRichTextView : QbankTianKongTextView {

    private var inBold = false
    private var boldDepth = 0
    var size = 2 //字体大小, 1小, 2 正常, 3大
    /**
     * Each entry is "start,end" in stripped-text indices, written by preprocessHtml and read by
     * parseRichText; for example, "0,2" bolds the first two characters.
     */
    private var boldRanges = ArrayList<String>()
    private var boldStart = ""

    /**
     * When true, parseRichText skips installing LinkMovementMethod, which the image click spans
     * need in order to receive taps; init() is the only place shown that sets it.
     */
    var isbanClick=false

    fun init(){
        isbanClick=true
    }

    constructor(context: Context)  : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        renderText()
    }

    //读取字体大小设置，tag 为 fontSizeVariable 时按设置缩放字号
    private fun renderText() {
        // Runs once in the constructor, so a setting changed later only affects views created
        // afterwards; for example, a 20px text at size 1 becomes 16px. The same size also scales
        // images in parseRichText.
        size = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        if ("fontSizeVariable" == tag) {
            var textSize = textSize
            if (size == 1) {
                textSize = textSize * 0.8f
            } else if (size == 3) {
                textSize = textSize * 1.2f
            }
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize)
        }
    }

    /**
     * 解析富文本数据
     *
     * @param des              内容
     * @param type             为 7、8、-100 时交由 setData 处理，否则直接显示
     */
    fun setRichText(des: String, list: List<TitleEntity.OptionEntity>? = null, option: List<String>? = null,
                    fillUrls: List<String>? = null, type: Int=1, isShowCustomBtn: Boolean = false) {
        val spannableString = parseRichText(des)
        if (type == 7 || type == 8 || type== -100 ) {
            setData(spannableString, list, option, fillUrls, type, isShowCustomBtn)
        } else {
            text = spannableString
        }
    }

    /**
     * 解析数据
     *
     * @param des
     */
    private fun parseRichText(des: String): SpannableString {
        val tempText = preprocessHtml(des)
        // A zero highlight color keeps tapped image spans from being tinted.
        highlightColor = 0
        if(!isbanClick){
            movementMethod = LinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(tempText)
        // Span offsets come from matching tempText, which is exactly the text of spannableString,
        // so each image span covers its whole <img ...> tag.
        val matcher= Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>").matcher(tempText)
        while (matcher.find()) {
            val string= matcher.group()
            var url= ""
            try {
                // The first match runs from "http" through the closing quote, and that quote is
                // then cut off. With no match, the index throws and the url becomes a fixed error
                // text, which the image loader then receives.
                url=RegexUtils.getMatches("http([\\s\\S]*?)\"", string)[0]
                url=url.substring(0, url.length - 1)
            }catch (e: Exception) {
                url="地址获取失败"
            }

            var alt=""
            if (string.contains("alt")) {
                try {
                    alt=RegexUtils.getMatches("(?<=alt=\")[\\s\\S]*?(?=\")", string)[0]
                }catch (e: Exception) {

                }
            }

            //设置图片大小
            var width=0
            var height=0
            if (string.contains("width")) {
                try {
                    // The first run of digits within five non-digit characters after "width" is
                    // scaled by the font-size setting: width="100" gives 80 at size 1 and 120 at
                    // size 3. "gs" images are then doubled, and any parse failure leaves 0.
                    width= when (size) {
                        1 -> {
                            (RegexUtils.getMatches("(?<=width\\D{0,5})\\d+?(?=\\D)", string)[0].toInt() * 0.8f).toInt()
                        }
                        3 -> {
                            (RegexUtils.getMatches("(?<=width\\D{0,5})\\d+?(?=\\D)", string)[0].toInt() * 1.2f).toInt()
                        }
                        else -> {
                            (RegexUtils.getMatches("(?<=width\\D{0,5})\\d+?(?=\\D)", string)[0].toInt() * 1.0f).toInt()
                        }
                    }

                    if ("gs" == alt){
                        width *= 2
                    }
                }catch (e: Exception) {
                    width=0
                }
            }

            // Height follows the same parsing, scaling, doubling and failure rules as width.
            if (string.contains("height")) {
                try {

                    height= when (size) {
                        1 -> {
                            (RegexUtils.getMatches("(?<=height\\D{0,5})\\d+?(?=\\D)", string)[0].toInt() * 0.8f).toInt()
                        }
                        3 -> {
                            (RegexUtils.getMatches("(?<=height\\D{0,5})\\d+?(?=\\D)", string)[0].toInt() * 1.2f).toInt()
                        }
                        else -> {
                            (RegexUtils.getMatches("(?<=height\\D{0,5})\\d+?(?=\\D)", string)[0].toInt() * 1.0f).toInt()
                        }
                    }

                    if ("gs" == alt){
                        height *= 2
                    }
                }catch (e: Exception) {
                    height=0
                }
            }
            // Width is capped at 70% of ScreenUtils.getScreenWidth() and height follows the same ratio. For example,
            // 600x300 with a 420 cap becomes 420x210.
            val maxWidth = (ScreenUtils.getScreenWidth() * 0.7).toInt()
            if (width > maxWidth) {
                val imgRatio= (width.toFloat() / height.toFloat()).toFloat()
                width = maxWidth
                height = (width / imgRatio).toInt()
            }

            val drawable: Drawable
            // Images with alt "gs" are loaded with the current text color and get no click span;
            // all others open MaxImageDialog with their url when tapped.
            if ("gs" == alt){
                drawable= RichTextImageGetter(this as TextView, getContext(), width, height).loadImage(url, currentTextColor)
            }
            else {
                //点击图片出现大图
                val click = object: ClickableSpan() {
                    override fun onClick(widget: View) {
                        MaxImageDialog(getContext(), url.toString()).show()
                    }
                }
                spannableString.setSpan(click, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                drawable=RichTextImageGetter(this as TextView, getContext(), width, height).loadImage(url)
            }
            // Covers the same range as the click span, so tapping the drawn image reaches the
            // click handler.
            spannableString.setSpan(DrawableSpan(drawable, 0), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        for (rang in boldRanges) {
            val boldSpan = StyleSpan(Typeface.BOLD)
            // The end index is clamped to the text length because preprocessHtml can drop a
            // trailing newline after recording a range.
            spannableString.setSpan(boldSpan, rang.substring(0, rang.indexOf(",")).toInt(), minOf(rang.substring(rang.indexOf(",") + 1, rang.length).toInt(), spannableString.length), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        return spannableString
    }

    //统计加粗
    private fun preprocessHtml(html: String): String {
        // Reset first so that ranges from an earlier call never carry over into this one.
        boldRanges = ArrayList()
        boldStart = ""
        inBold = false
        boldDepth = 0

        val imgHtml: String
        // 将 <image、url= 统一为 <img、src=
        imgHtml = if (html.contains("<image") || html.contains("url=")) {
            html.replace("<image", "<img").replace("url=", "src=")
        } else {
            html
        }
        var result = imgHtml.replace("&nbsp;", " ")
                .replace("&nbsp"," ")
                .replace("(\\n)+".toRegex(),"\n")
                .trim()

        //去除其他标签
        val pattern = Pattern.compile("<[^<]*?>")
        val matcher = pattern.matcher(result)
        while (matcher.find()) {

            val string = matcher.group()
            // Any tag containing "img" stays in place for parseRichText.
            if (string.contains("img")) {
                continue
            }
            // A tag mentioning bold or <b> opens a bold range; inside one, each <span or <b> adds
            // a level and each /span> or </b> closes one, and the range ends when the depth
            // returns to 0. Example: <span style="font-weight:bold">ab</span> opens at index 0
            // with depth 1; once the opening tag is removed, the closing tag sits at index 2,
            // giving "0,2".
            if (string.contains("bold") || string.contains("<b>")) {
                if (!inBold) {
                    boldStart = result.indexOf(string).toString()
                }
                inBold = true
            }
            if (inBold && (string.contains("<span") || string.contains("<b>")))
                ++boldDepth
            if (inBold && (string.contains("/span>") || string.contains("</b>"))) {
                --boldDepth
                if (boldDepth == 0) {
                    boldStart += "," + result.indexOf(string)
                    val boldNum = boldStart.split(",")
                    // A range whose start equals its end holds no text and is dropped.
                    if (boldNum[0] != boldNum[1]) {
                        boldRanges.add(boldStart)
                    }
                    boldStart = ""
                    inBold = false
                }
            }

            // Paragraph ends and <br> become a single newline; every other tag is deleted
            // outright.
            if (string.contains("</p>") || string.contains("<br>")) {
                result=result.replaceRange(result.indexOf(string), result.indexOf(string) + string.length, "\n")
            } else {
                result=result.removeRange(result.indexOf(string), result.indexOf(string) + string.length)
            }

            // After each tag, runs of two or more newlines collapse to one, so consecutive
            // paragraphs leave no blank lines.
            val pattern1 = Pattern.compile("(\\n){2,}")
            val macher = pattern1.matcher(result)
            while (macher.find()) {
                val banR = macher.group()
                result=result.replaceRange(result.indexOf(banR), result.indexOf(banR) + banR.length, "\n")
            }
        }

        // A newline left at the very end, for example by a closing </p>, is dropped.
        if (result.contains("\n") && result.lastIndexOf("\n") == result.length - 1) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }
}
