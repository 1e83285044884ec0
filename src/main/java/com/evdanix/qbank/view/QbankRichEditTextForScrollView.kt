/*
 * An EditText that shows a small HTML string as plain text with inline images while placed inside
 * a scrolling parent. Each touch asks the parent not to intercept events until the finger lifts.
 * setEditDes first runs cleanHtml, which leaves only text and img tags. buildSpannedText then
 * covers each img tag's characters with a DrawableSpan from RichTextEditImageGetter, sized from
 * the tag or from the screen width. isbanClick must be set before setEditDes for it to skip
 * LinkMovementMethod.
 */
package com.evdanix.qbank.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.view.richtext.DrawableSpan
import com.evdanix.qbank.view.richtext.RichTextEditImageGetter
import java.util.regex.Pattern

/**
 * 触摸时请求父布局（如ScrollView）不拦截触摸事件，手指抬起时恢复。
 */
class QbankRichEditTextForScrollView: AppCompatEditText,View.OnTouchListener {

    constructor(context: Context) : super(context) {
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The request is renewed on every event of a gesture. Only ACTION_UP releases it here.
        v.parent.requestDisallowInterceptTouchEvent(true)
        if (event.action == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false lets the EditText's own touch handling, such as cursor placement, still
        // run.
        return false
    }

    fun setEditDes(des: String) {
        setText(buildSpannedText(des))
    }

    /**
     * 生成带图片Spanned 。
     */
    private fun buildSpannedText(s: String): SpannableString {
        var html = s
        html = cleanHtml(html)
        // 点击链接时不显示高亮背景
        highlightColor = Color.TRANSPARENT
        if (!isbanClick) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        val spannableString = SpannableString(html)
        // Non-greedy matching makes each img tag a separate match. Offsets index the cleaned html,
        // which is also the span text, so start and end line up.
        val matcher = Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>").matcher(html)
        while (matcher.find()) {
            val cat = matcher.group()
            // The first match runs from "http" up to and including the closing quote, which source
            // strips. A tag with no http URL makes [0] throw.
            val imageHref = RegexUtils.getMatches("http([\\s\\S]*?)\"", cat)[0]
            val source = imageHref.substring(0, imageHref.length - 1)
            var imgWidth = when {
                // This takes the first digit run after "width", so "width:240px" or width="240" gives
                // 240. If there is no width, half of ScreenUtils.getScreenWidth() is used.
                cat.contains("width") -> RegexUtils.getMatches("[0-9]+", RegexUtils.getMatches("width[\\s\\S]*?[0-9]+", cat)[0])[0].toInt()
                else -> (ScreenUtils.getScreenWidth() * 0.5).toInt()
            }
            var imgHeight = when {
                // Height uses the same first-digits rule as width. A missing height falls back to
                // half the screen width, not half the screen height.
                cat.contains("height") -> RegexUtils.getMatches("[0-9]+", RegexUtils.getMatches("height[\\s\\S]*?[0-9]+", cat)[0])[0].toInt()
                else -> (ScreenUtils.getScreenWidth() * 0.5).toInt()
            }
            // Scales down while keeping the aspect ratio. With ScreenUtils.getScreenWidth() = 1000, a 1400×700 image has
            // ratio 2.0 and becomes 700×350.
            if (imgWidth > ScreenUtils.getScreenWidth() * 0.7) {
                val tempWidth = (ScreenUtils.getScreenWidth() * 0.7).toInt()
                val ratio = imgWidth.toFloat() / imgHeight.toFloat()
                imgHeight = (tempWidth / ratio).toInt()
                imgWidth = tempWidth
            }
            val flag = when {
                cat.contains("alt") -> RegexUtils.getMatches("(?<=\")[\\s\\S]*?(?=\")", RegexUtils.getMatches("alt=\"[\\s\\S]*?\"", cat)[0])[0]
                else -> ""
            }
            // An alt value of exactly "gs" passes currentTextColor to loadImage. Any other alt, or
            // no alt, uses the plain overload.
            val drawable = if ("gs" == flag) {
                RichTextEditImageGetter(this, context, imgWidth, imgHeight).loadImage(source, currentTextColor)
            } else {
                RichTextEditImageGetter(this, context, imgWidth, imgHeight).loadImage(source)
            }
            // drawable!! throws if loadImage returned null.
            val drawableSpan = DrawableSpan(drawable!!,0)
            // The span covers exactly the tag's character range, from the "<img" to its ">".
            spannableString.setSpan(drawableSpan, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    private fun cleanHtml(html: String): String {
        var text = html
        if (text.contains("<image") || text.contains("url=")) {
            // Rewrites "<image" as "<img" and "url=" as "src=", so the img pattern in
            // buildSpannedText also matches these tags.
            text = text.replace("<image", "<img").replace("url=", "src=")
        }
        // replace <p></p> to breakline
        val pca = Pattern.compile("<[\\s\\S]*?>")
        // Example: "a</p><p>b</p>" becomes "a\n\nb\n" in the loop, then "a\nb\n" after merging
        // newlines, then "a\nb" after trim.
        val pcaMatcher = pca.matcher(text)
        // </p>和<br>替换为换行，img标签保留，其他<>形式的文本直接去掉
        while (pcaMatcher.find()) {
            val group = pcaMatcher.group()
            // Any tag whose text contains "img" is kept, so image tags reach buildSpannedText.
            if (!group.contains("img")) {
                if (group.contains("</p>") || group.contains("<br>")) {
                    // Replaces the first occurrence of the tag text in the current string.
                    // Repeated identical tags are consumed one per match.
                    text = text.replaceRange(text.indexOf(group), text.indexOf(group) + group.length, "\n")
                } else {
                    //去掉其他html风格文本
                    text = text.removeRange(text.indexOf(group), text.indexOf(group) + group.length).toString()
                }
            }
        }
        // "&nbsp;" is replaced before the bare "&nbsp", so no stray semicolon is left behind.
        text = text.replace("<p>", "").replace("&nbsp;", " ").replace("&nbsp", " ")
        //合并连续换行
        text = text.replace("(\\n)+".toRegex(), "\n")
        //去掉尾部换行
        text = text.trim()
        if (text.contains("\n") && text.lastIndexOf("\n") == text.length - 1) {
            text = text.substring(0, text.length - 1)
        }
        //去掉首尾空格
        text = text.trim()
        return text
    }


    /**
     * 为true时不设置LinkMovementMethod
     */
    var isbanClick = false


}
