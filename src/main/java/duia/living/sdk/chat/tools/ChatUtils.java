/*
 * Helpers that turn raw chat messages into displayable ones and check user input. chatTransform
 * first classifies a message by its text: join notices are left alone, a head image URL is pulled
 * from the markup, gift messages get type 1 and a gift count, and answers "1" and "2" get types 2
 * and 3. It then renders the message content for type 0 using ChatKitTools according to chat type.
 * The other helpers load and size images, validate outgoing text, and match text against a
 * comma-separated keyword list.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.living.chat.kit.ChatKitTools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChatUtils {

    /**
     * 通过上下文和资源id 获取drawable
     */
    public static Drawable getDrawableByResource(Context mContext, int resId) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        if (drawable != null) {
            // Bounds must be set before the drawable goes into an image span; without them it
            // draws with zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * 根据路径加载bitmap
     */
    public static Bitmap loadResBitmap(Context context, String path) {
        InputStream input = null;
        Bitmap mBitmap = null;
        try {
            Resources res = context.getResources();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The file is treated as 240-dpi artwork and scaled to the screen density. On a
            // 480-dpi screen, for example, a 40-pixel-wide image decodes 80 pixels wide.
            opts.inDensity = 240;
            opts.inScreenDensity = res.getDisplayMetrics().densityDpi;
            opts.inTargetDensity = res.getDisplayMetrics().densityDpi;

            input = new FileInputStream(path);
            mBitmap = BitmapFactory.decodeStream(input, new Rect(), opts);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mBitmap;
    }

    /**
     * 检查发送消息
     */
    public static String checkSendMSG(String textContent) {
        // Returns the error text to show, or null when the text may be sent. The length is counted
        // in UTF-16 chars, so 50 chars pass and 51 are rejected.
        if (TextUtils.isEmpty(textContent)) {
            return "评论内容不能为空";
        }
        if (textContent.length() > 50) {
            return "您发送的文本长度超出50个数限制，请检查!";
        }
        return null;
    }

    /**
     * 检查是否有关键字
     */
    public static boolean checkChat(String text, String keywords) {

        // A null or empty keyword list falls back to the built-in default list.
        if (keywords == null || keywords.equals("")) {
            keywords = "大爷,婊子,cao,废话,不太好,扣扣,加群,举报,##JOIN##,优惠,qq,别报,垃圾,日结,淘宝,无需费用,加Q,日结,不好,奇葩,中公,差劲,二逼,566,233,育德,华图,屏蔽,戈比,个比,犊子,鳖,王八,玩意,犊子,尼玛,脑残,宣传手段,营销,不是免费吗,屁,脸,tuo,滚,听腻,煞笔,洗脑,炮,臭,做爱,擦,sb,shabi,拖,托,狐逻,胡洛,广告,骗,妹的,丫,马扁,吹牛,仁和,恒企,中华会,投诉,态度不好,东奥,huluo,菊花,忽悠,太差,课不好,神经,麻痹,fuck,傻逼,二货";

        }

        // These markers are appended to every keyword list, so messages carrying them are always
        // matched.
        String allKeywords = keywords + ",系统消息,W0E0L0C0O0M0E,*info*";
        // Removes bracket markup before matching. An opening bracket plus the word, dot or pipe
        // characters that follow it is removed, as is every closing bracket, so "【abc】hi" becomes
        // "hi".
        String unmarkedText = text.replaceAll("【\\b[\\w|.]*|\\】\\b|】", "");
        // Removes every character that is not CJK, a word character, a pipe or a comma. For
        // example, "##JOIN##" becomes the key "JOIN" and "*info*" becomes "info".
        String cleanedKeywords = allKeywords.replaceAll("[^\\u4e00-\\u9fa5|\\w|,]", "");
        if (!cleanedKeywords.equals("")) {
            String[] keys = cleanedKeywords.split(",");
            for (int i = 0; i < keys.length; i++) {
                keys[i] = keys[i].trim();
                if (!keys[i].equals("")) {
                    // Only a keyword string made of whitespace reaches this branch, and then
                    // matching runs on the raw text instead of the unmarked text.
                    if (TextUtils.isEmpty(keywords.trim())) {
                        // Matching ignores case and only needs the key to appear somewhere in the
                        // text.
                        if (text.toLowerCase().contains(keys[i].toLowerCase())) {
                            return true;
                        }
                        if (keys[i].toLowerCase().equals(text.toLowerCase())) {
                            return true;
                        }
                    } else {
                        if (unmarkedText.toLowerCase().contains(keys[i].toLowerCase())) {
                            return true;
                        }
                        if (keys[i].toLowerCase().equals(unmarkedText.toLowerCase())) {
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }

    public static CharSequence getOptionImage(Context context, int opt) {
        CharSequence res = null;
        try {
            // 根据opt的值去加载相应的资源
            Bitmap bmp = null;
            // Only opt values 1 and 2 are supported. Any other value throws an exception that the
            // catch below swallows, so the method returns null.
            if (opt == 1) {
                res = "[扣1]";
                bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lv_icon_show_kou1);
            } else if (opt == 2) {
                res = "[扣2]";
                bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.lv_icon_show_kou2);
            } else {
                throw new IllegalAccessException(
                        "----- opt's value is wrong-----");
            }
            Matrix matrix;
            matrix = new Matrix();
            // The icon is scaled by 1.5 on each side, so a 40×40 resource becomes 60×60.
            matrix.postScale(1.5f, 1.5f);

            Bitmap scaledBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                    bmp.getHeight(), matrix, true);
            // The label string stays as the span's underlying text, so copying the message yields
            // the label and not the picture.
            res = ChatInputUtils.convetToSpan(res.toString(), scaledBmp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 处理消息
     */
    public static DuiaChatMessage treatmentMsg(DuiaChatMessage msg) {
        // Only msgType 0 has its content rendered; types 1, 2 and 3 only go through parseUa. Chat
        // types 1 and -1 use the HTML parser when an emotion IMG tag is present and the keyword
        // emoji parser otherwise, and -1 runs genseeDenoise first. Any other chat type leaves the
        // message null.
        try {
            String strRich = msg.getStrRich();
            Spanned message = null;
            SpannableStringBuilder messageS = new SpannableStringBuilder();
            // 系统消息 type为  0 则为 普通消息
            if (msg.getMsgType() == 0) {

                if (msg.getChatType() == 1) {
                    // 回放聊天字符串的表情显示
                    if (strRich.contains("<IMG src=\"emotion")) {
                        message = ChatKitTools.parseByHtml(strRich);
                    } else {
                        // 词意字符串表情显示替换
                        message = ChatKitTools.parseByMe(
                                ChatKitTools.strToDenoise(strRich));
                    }
                } else if (msg.getChatType() == 2) {
                    // 词意字符串表情显示替换
                    message = ChatKitTools.parseByMe(
                            ChatKitTools.strToDenoise(strRich));
                } else if (msg.getChatType() == -1) {
                    //过滤
                    String denoise = ChatKitTools.genseeDenoise(msg.getStrRich());
                    // 回放聊天字符串的表情显示
                    if (denoise.contains("<IMG src=\"emotion")) {
                        message = ChatKitTools.parseByHtml(denoise);
                    } else {
                        // 词意字符串表情显示替换
                        message = ChatKitTools
                                .parseByMe(ChatKitTools.strToDenoise(denoise));
                    }
                } else if (msg.getChatType() == -2) {
                    message = ChatKitTools.parseByMe(
                            ChatKitTools.strToDenoise(strRich));
                }

                // parseUa returns the message to work on from here, so the result is assigned back
                // before the content is set on it.
                msg = ChatKitTools.parseUa(msg);
                msg.setMessage(message);

                // The danmu content and the SSB content each get their own builder holding the
                // rendered text.
                SpannableStringBuilder danmuContentSpB = new SpannableStringBuilder()
                        .append(message);

                msg.setDanmuContent(danmuContentSpB);

                if (msg.getMessage() != null && msg != null) {
                    messageS.append(msg.getMessage());
                }

                msg.setSSBContent(messageS);
            } else if (msg.getMsgType() == 2 || msg.getMsgType() == 3) {

                msg = ChatKitTools.parseUa(msg);
            } else if (msg.getMsgType() == 1) {
                msg = ChatKitTools.parseUa(msg);
            }

        } catch (Exception e) {
            // After an exception the message is returned as far as it was processed, not rolled
            // back.
            e.printStackTrace();
        }
        return msg;

    }

    /**
     * 解析头像并判断消息类型
     */
    public static DuiaChatMessage treatmentMsgType(DuiaChatMessage msg) {
        // Both strings are passed through StringUtils.subStrNull before any contains or indexOf
        // checks run on them.
        String strText = StringUtils.subStrNull(msg.getStrText());
        String strRich = StringUtils.subStrNull(msg.getStrRich());

        String headImg = msg.getHeadImg();

        // Join notices skip this whole block, so their head image and msgType are left exactly as
        // they arrived.
        if (!strText.contains("##JOIN##") && !strRich.contains("##JOIN##")) {
            String regexStr = "headImg=\"";

            // 判断头像是否为空
            if (TextUtils.isEmpty(headImg)) {
                if (strRich.contains(regexStr)) {
                    // The 9 skips the length of the marker headImg=". For `headImg="a.png" x` the
                    // value runs up to the next quote followed by a space, giving a.png. Without
                    // such a quote, headImg stays as it was. Rich text is searched before plain
                    // text.
                    int firStartIndex = strRich.indexOf(regexStr) + 9;
                    int endIndex = strRich.indexOf("\" ",
                            firStartIndex);
                    if (endIndex >= 0) {
                        headImg = strRich.substring(firStartIndex, endIndex);
                    }
                } else if (strText.contains(regexStr)) {
                    int firStartIndex = strText.indexOf(regexStr) + 9;
                    int endIndex = strText.indexOf("\" ",
                            firStartIndex);
                    if (endIndex >= 0) {
                        headImg = strText.substring(firStartIndex, endIndex);
                    }
                }
            }

//			获得头像链接
            msg.setHeadImg(headImg);


            // This sets msgType to 1 or 0 on every non-join message, so the type coming in is
            // always replaced before the answer checks below.
            msg = giftTreatMent(msg, strText, strRich);

            String answer1 = AppContext.getContext().getResources()
                    .getString(R.string.liaotiankou);
            String answer11 = AppContext.getContext().getResources()
                    .getString(R.string.liaotiankou1);
            String answer12 = AppContext.getContext().getResources()
                    .getString(R.string.liaotiankou2);
            // Within this block "1" answers are checked first and win when both answers appear. A
            // message that matches only the general answer string keeps the type set by the gift
            // step.
            if ("1".equals(strText)
                    || "2".equals(strText)
                    || "1".equals(strRich)
                    || "2".equals(strRich)
                    || strText.contains(answer1)
                    || strRich.contains(answer1)
                    || (strRich.contains(">1</span>") || strRich
                    .contains(">2</span>"))) {
                // 是1
                if ("1".equals(strText)
                        || strText.contains(answer11)
                        || strRich.contains(answer11)
                        || "1".equals(strRich)
                        || strRich.contains(">1</span>")) {
                    msg.setMsgType(2);
                } else if ("2".equals(strText) // 是2
                        || strText.contains(answer12)
                        || strRich.contains(answer12)
                        || "2".equals(strRich)
                        || strRich.contains(">2</span>")) {
                    msg.setMsgType(3);
                }
            }
        }

        return msg;
    }

    /**
     * Plain text counts as a gift only when the whole string is one bracketed token that starts
     * with the gift prefix and is not the bare gift label. Rich text only needs the "礼物_" prefix
     * and a closing bracket somewhere. In both cases the message becomes the gift token, for
     * example "【礼物_G五】" with a gift count of 5.
     */
    private static DuiaChatMessage giftTreatMent(DuiaChatMessage msg, String strText, String strRich) {
        // 是礼物
        if (strText.startsWith("【") && strText.endsWith("】")
                && strText.contains("【礼物")
                && !strText.contains("【礼物】")) {
            msg.setGiftNum(getGiftNum(strText));
            // 1:赠送礼物
            msg.setMsgType(1);
            int giftStart = strText.indexOf("【礼物");
            msg.setMessage(strText.substring(
                    giftStart,
                    strText.indexOf("】", giftStart) + 1));
        } else if (strRich.contains("【礼物_")
                && strRich.contains("】")) {
            msg.setGiftNum(getGiftNum(strRich));
            msg.setMsgType(1);
            msg.setMessage(strRich
                    .substring(strRich.indexOf("【礼物"),
                            strRich.indexOf("】") + 1));
        } else {
            msg.setMsgType(0);
        }
        return msg;
    }

    /**
     * 获取礼物个数
     */
    private static int getGiftNum(String string) {
        // "G五" is checked before "G十", so a string holding both counts as 5; any other string
        // counts as 1.
        return StringUtils.subStrNull(string).contains("G五") ? 5 : (StringUtils
                .subStrNull(string).contains("G十") ? 10 : 1);
    }


    /**
     * 摘要： 聊天进入时候转换
     */
    public static DuiaChatMessage chatTransform(DuiaChatMessage chatMessage) {
        // Classification must run first, because treatmentMsg chooses its rendering by the msgType
        // set here.
        chatMessage = treatmentMsgType(chatMessage);
        chatMessage = treatmentMsg(chatMessage);
        return chatMessage;
    }



}
