/*
 * Turns a chat message into a bullet-comment item and adds it to a DanmuControl off the calling
 * thread. danmu picks the content from the message type and the display type from the sender's
 * role. A pool thread then waits a random 0 to 99 ms before adding the item. Nothing is shown in
 * portrait orientation or for a null message.
 */
package duia.living.sdk.living.chat.kit;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.ChatUtils;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.model.Danmu;
import duia.living.sdk.core.utils.ThreadManager;
import duia.living.sdk.core.view.control.danmu.DanmuControl;

import java.util.Random;

public class DanmuUtil {

    /**
     * Built once when the class loads, from the application context, and reused for every option 1
     * or option 2 message.
     */
    public static CharSequence chars_kou1 = ChatUtils.getOptionImage(AppContext.getContext(), 1);
    public static CharSequence chars_kou2 = ChatUtils.getOptionImage(AppContext.getContext(), 2);


    /**
     * 添加弹幕
     *
     * @param msg 聊天消息
     */
    public static void danmu(final DuiaChatMessage msg, final DanmuControl mDanmuControl) {
        if (LivingUtils.isPortrait() ) {
            return;
        }
        if (msg == null) {
            return;
        }
        final Danmu danmu = new Danmu();
        if (msg.getMsgType() == 0) {//普通
            danmu.contentSsb = msg.getDanmuContent();
        }else if (msg.getMsgType() == 2) {//选项1
            SpannableStringBuilder chars = new SpannableStringBuilder();
            chars.append(chars_kou1);
            danmu.contentSsb = chars;
        } else if (msg.getMsgType() == 3) {//选项2
            SpannableStringBuilder chars = new SpannableStringBuilder();
            chars.append(chars_kou2);
            danmu.contentSsb = chars;
        }else if (msg.getMsgType() == 1) {//礼物
            // The gift image is looked up by the whole message string. Without a match the item
            // still shows as text and msgType stays unchanged.
            if (msg.getMessage() != null) {
                    Drawable drawabledmk = ChatResourceManager.get().getCompressGiftMap().get(msg.getMessage().toString());
                if (drawabledmk != null) {
                    danmu.giftDrawable = drawabledmk;
                    danmu.msgType = 1;
                }
            }
            SpannableStringBuilder charssss = new SpannableStringBuilder();
            // For sender A and message 【礼物_flower】 the text reads A 给老师送了flower. The VIP marker is
            // removed from the name, and the gift wrapper is removed around the gift name.
            charssss.append("" + msg.getSendName().replace(ChatResourceManager.VIP, ""));
            if (msg.getMessage() != null) {
                    charssss.append(" 给老师送了" + msg.getMessage().toString().replace("【礼物_", "").replace("】", ""));
            }
            danmu.contentSsb = charssss;
        }
        LoggerHelper.e("danmu>>[msg, mDanmuControl]>>" + msg.getMsgType() + danmu.contentSsb.toString(), "", false, "回放>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (StringUtils.subStrNull(msg.getUserRole()).equals("self")) {//普通的自己
            // Own option and gift messages get display type 4, the same as other students, while
            // own plain text gets 3. The teacher gets 5, and any other role keeps the Danmu
            // default.
            if (msg.getMsgType() == 3|| msg.getMsgType() == 2|| msg.getMsgType() == 1){
                danmu.type = 4;
            }else {
                danmu.type = 3;
            }
        } else if (StringUtils.subStrNull(msg.getUserRole()).equals("publisher")) {//老师
            danmu.type = 5;
        } else if (StringUtils.subStrNull(msg.getUserRole()).equals("student")) {//普通
            danmu.type = 4;
        }
        ThreadManager.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                // The random delay staggers items that arrive together. An interrupt during the
                // sleep drops the item.
                long delayMs = new Random().nextInt(100);
                try {
                    Thread.sleep(delayMs);
                    if (mDanmuControl != null) {
                        mDanmuControl.addDanmu(danmu, 1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
