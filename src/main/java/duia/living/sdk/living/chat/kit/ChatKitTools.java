/*
 * Static helpers for chat text. onSendText wraps outgoing text in tagged spans that carry the head
 * image and a vip flag. strToDenoise and genseeDenoise strip received markup back to plain text,
 * and parseByHtml and parseByMe turn emoji tokens into drawables from ChatResourceManager. parseUa
 * sets a message's vip state and self role. Flags and user data come from the LVDataTransfer
 * singleton, whose live data must be present before onSendText or parseUa run.
 */
package duia.living.sdk.living.chat.kit;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.chat.tools.MyImageSpan;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.living.play.bean.CCLoginMsgBean;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatKitTools {

    /**
     * 拼接要发送的聊天消息（带头像和vip标记）
     */
    public static String onSendText(String text) {
        String icon = LVDataTransfer.getInstance().getLvData().picUrl;
        if (!TextUtils.isEmpty(icon)) {
            if (icon.contains("http://img.example/")) {
                icon = icon.replace("http://img.example/", "");
            }
            if (icon.contains("http://img.example/")) {
                icon = icon.replace("http://img.example/", "");
            }
        }
        if (LVDataTransfer.getInstance().getLvData() != null) {
            // The result is an empty span holding headImg, appType 1 and vipFlag, followed by a
            // live-chat-text span that holds the text. vipFlag is v when flag 512 is set and pt
            // otherwise, and parseUa reads it back.
            if (LVDataTransfer.getInstance().getLvData().containAction(512)) {
                return "<span class=\"live-chat-text\" headImg=\"" + icon + "\" appType=\"1\" vipFlag=\"v\"></span><span class=\"live-chat-text\" >" + text + "</span>";
            }
        }
        return "<span class=\"live-chat-text\" headImg=\"" + icon + "\" appType=\"1\" vipFlag=\"pt\"></span><span class=\"live-chat-text\" >" + text + "</span>";
    }


    /**
     * 降噪
     *
     */
    public static String strToDenoise(String str) {

        //拼接的CC聊天信息 取span里面的内容
        Pattern pattern = Pattern.compile("<span\\s*class=\"live-chat-text\"\\s*>[\\s\\S]*</span>");
        // The pattern allows only optional spaces between the class attribute and the closing
        // bracket. So the attribute-laden first span from onSendText is skipped and the text span
        // matches, with the greedy body running to the last closing span. For onSendText output
        // around hi, the substring between the first bracket and the last closing span is hi.
        Matcher matcher = pattern.matcher(str);

        try {
            if (matcher.find()) {
                String spanall = matcher.group();
                str = spanall.substring(spanall.indexOf(">") + 1, spanall.lastIndexOf("</span>"));
            } else if (str.startsWith("<span") || str.startsWith("<SPAN")) {
                // Fallback for other span-led strings keeps what lies between the first closing
                // bracket and the last opening bracket. A single span around 1 yields 1, while
                // nested spans keep their inner tags.
                pattern = Pattern.compile("<span[^>]*>[\\s\\S]*</span>|<SPAN[^>]*>[\\s\\S]*</SPAN>");
                matcher = pattern.matcher(str);
                if (matcher.find()) {
                    String spanall = matcher.group();
                    str = spanall.substring(spanall.indexOf(">") + 1, spanall.lastIndexOf("<"));
                }
            }
        } catch (Exception e) {
            // A failed substring leaves str as it was, so the input comes back unchanged.
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 将取出的string转成表情
     */
    public static Spanned parseByHtml(String text) {
        // The image getter keeps the part of src after the last backslash and wraps it in
        // full-width brackets unless it already starts with a bracket, so a src ending in smile is
        // looked up as 【smile】. Unknown keys give null.
        final Map allEMap = ChatResourceManager.get().getAllEMap();
        try {

            if (allEMap != null && allEMap.size() > 0) {
                return Html.fromHtml(text, new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String path) {
                        if (path == null) {
                            return null;
                        }
                        int start = path.lastIndexOf("\\");
                        String fileName = path.substring(start + 1);
                        if (!fileName.startsWith("【") && !fileName.startsWith("[")) {
                            fileName = "【" + fileName + "】";
                        }
                        return (Drawable) allEMap.get(fileName);
                    }
                }, null);
            } else {
                // With no emoji loaded the text is not parsed as HTML, so any tags stay as literal
                // characters.
                return new SpannableStringBuilder(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new SpannableStringBuilder("");
        }

    }

    /**
     * 将取自己写的标签解析
     */
    public static Spanned parseByMe(String text) {
        final Map<String, Drawable> allEMap = ChatResourceManager.get().getAllEMap();
        SpannableString sb = new SpannableString(text);
        if (allEMap != null) {
            try {
                // Each match of the emoji pattern that has a drawable gets a square image span of
                // size MyImageSpan.wh over exactly the matched characters. Matches without a
                // drawable stay as text.
                Pattern pattern = Pattern.compile(ChatResourceManager.emoji_MatchStr);
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    String s = matcher.group();
                    Drawable drawable = allEMap.get(s);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, MyImageSpan.wh, MyImageSpan.wh);
                        sb.setSpan(new MyImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb;
    }

    /**
     * 直播降噪
     */
    public static String genseeDenoise(String str) {
        // The fixed vip-icon name span is removed first, and angle brackets are unescaped before
        // the span checks below, so an escaped span around 1 still collapses to 1.
        if (str.contains("<span class=\"name\"><img src='/resources/common/images/index/vip-icon.png' width='15'style='position:relative;top:3px;' />：</span>")) {
            str = str.replace("<span class=\"name\"><img src='/resources/common/images/index/vip-icon.png' width='15'style='position:relative;top:3px;' />：</span>", "");
        }
        if (str.contains("&lt;")) {
            str = str.replaceAll("&lt;", "<");
        }
        if (str.contains("&gt;")) {
            str = str.replaceAll("&gt;", ">");
        }
        if (str.contains("<br>")) {
            str = str.replaceAll("<br>", "");
        }
        if (str.contains("&nbsp;")) {
            str = str.replaceAll("&nbsp;", " ");
        }
        if (str.equals("<span>1</span>")) {
            str = "1";
        }
        if (str.equals("<SPAN>1</SPAN>")) {
            str = "1";
        }
        if (str.equals("<span>2</span>")) {
            str = "2";
        }
        if (str.equals("<SPAN>2</SPAN>")) {
            str = "2";
        }
        if (str.equals("<span class=\"live-chat-text\">1</span>")) {
            str = "1";
        }
        // Any string containing a live-chat-text span around 1 or 2 collapses wholly to that digit
        // and drops everything else. When both appear, 2 wins because it is checked last.
        if (str.equals("1") || str.contains("<span class=\"live-chat-text\">1</span>")) {
            str = "1";
        }
        if (str.equals("2") || str.contains("<span class=\"live-chat-text\">2</span>")) {
            str = "2";
        }
        return str;
    }


    /**
     * 解析聊天消息里带的标签 0 普通，1 vip
     *
     * @param msg 聊天消息
     */
    public static DuiaChatMessage parseUa(DuiaChatMessage msg) {
        try {
            // The JSON branch runs only when flag 64 or 256 is set and the CC custom string is
            // non-empty. Otherwise the vip flag is read from the message markup.
            if ((LVDataTransfer.getInstance().getLvData().containAction(64) || LVDataTransfer.getInstance().getLvData().containAction(256))
                    && !StringUtils.subStrNull(msg.getCcCustomUa()).equals("")) {

                String customua = msg.getCcCustomUa();
                if (!TextUtils.isEmpty(customua)) {
                    CCLoginMsgBean ccLoginMsgBean = null;
                    Gson gson = new Gson();
                    // Malformed JSON throws, and the outer catch then returns msg without the
                    // later name checks.
                    ccLoginMsgBean = gson.fromJson(customua, new TypeToken<CCLoginMsgBean>() {
                    }.getType());
                    if (ccLoginMsgBean != null) {
                        msg.setVipState(ccLoginMsgBean.getUserVip());
                        // The message counts as the user's own only when both the IMEI from the
                        // JSON and the sender name match the local data.
                        if (StringUtils.subStrNull(ccLoginMsgBean.getImeiCode()).equals(LVDataTransfer.getInstance().getDataBean().ImeiNum)) {
                            if (StringUtils.subStrNull(msg.getSendName()).equals(LVDataTransfer.getInstance().getLvData().username)) {
                                msg.setUserRole("self");//标记 自己
                                msg.setHeadImg(LVDataTransfer.getInstance().getLvData().picUrl);
                                if (ccLoginMsgBean.getUserVip() == 1 || LVDataTransfer.getInstance().getLvData().containAction(512)) {//传的vip = 1（数字）或者LV_ACCESS = 512都是v用户
                                    msg.setVipState(1);

                                }
                            }
                        }
                    }
                }
            } else {
                String strRich = StringUtils.subStrNull(msg.getStrRich());
                String strText = StringUtils.subStrNull(msg.getStrText());
                String vipFlag = "";
                // The flag value runs from just after vipFlag=" up to the next quote followed by a
                // space. strText is read after strRich and overrides it, and no flag at all means
                // pt. If no quote-space follows, substring throws and the catch skips the
                // remaining checks.
                if (strRich.contains("vipFlag=\"")) {
                    int start = strRich.indexOf("vipFlag=\"") + "vipFlag=\"".length();
                    int end = strRich.indexOf("\" ", start);
                    vipFlag = strRich.substring(start, end);
                } else {
                    vipFlag = "pt";
                }
                if (strText.contains("vipFlag=\"")) {
                    int start = strText.indexOf("vipFlag=\"") + "vipFlag=\"".length();
                    int end = strText.indexOf("\" ", start);
                    vipFlag = strText.substring(start, end);
                }
                // Any value containing pt means an ordinary user (0), and every other value means
                // vip (1).
                if (vipFlag.contains("pt")) {
                    msg.setVipState(0);
                } else {
                    msg.setVipState(1);
                }
            }
            // A VIP marker in the sender name forces the state to 1 and is stripped from the shown
            // name.
            if (StringUtils.subStrNull(msg.getSendName()).contains(ChatResourceManager.VIP)) {
                msg.setVipState(1);
                msg.setSendName(msg.getSendName().replace(ChatResourceManager.VIP, ""));
            }
            // This check runs after both branches, so a name match alone marks the message as
            // self, even without the IMEI check.
            if (StringUtils.subStrNull(msg.getSendName()).equals(LVDataTransfer.getInstance().getLvData().username) || StringUtils.subStrNull(msg.getSendName()).equals(LVDataTransfer.getInstance().getLvData().username + ChatResourceManager.VIP)) {
                msg.setUserRole("self");//标记 自己
            }
        } catch (Exception e) {
        }
        return msg;
    }





}
