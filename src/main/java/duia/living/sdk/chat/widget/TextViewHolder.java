/*
 * Binds one chat list row from a DuiaChatMessage, showing or hiding the row's views by message
 * type: 0 is a text line with a coloured sender prefix, 1 is a gift notice with an icon, and 2 or
 * 3 is a like with one of two icons. bindView must run first to look up the six views that
 * bindData then shows, hides and fills. Gift icons come from the caller's chatBitmap map, keyed by
 * the gift message text. After the type branch, the avatar is set for every message from the
 * sender's role and head image.
 */
package duia.living.sdk.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import java.util.Map;

public class TextViewHolder extends ChatBaseViewHolder<DuiaChatMessage> {

    /** 聊天头像 */
    private SimpleDraweeView iv_chat_headimg;
    /** VIP标志 */
    private SimpleDraweeView iv_chat_vip;
    /** 聊天内容 */
    private TextView tv_chat_message;
    /** 点赞 */
    private SimpleDraweeView iv_chat_kou;
    /** 礼物提示 */
    private TextView tv_chat_message_gift;
    /** 礼物 */
    private SimpleDraweeView iv_chat_gift;

    public TextViewHolder(Context context, ViewGroup root) {
        // The row uses the lv_item_chatview layout, handed to the base holder.
        super(context, root, R.layout.lv_item_chatview);
    }

    @Override
    public void bindView() {
        // Each id must exist in lv_item_chatview, and each lookup is cast to the widget type used
        // later, so changing a view's type in the layout fails here with a ClassCastException.
        iv_chat_headimg = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_headimg);
        tv_chat_message = (TextView) itemView.findViewById(R.id.tv_chat_message);
        tv_chat_message_gift = (TextView)itemView.findViewById(R.id.tv_chat_message_gift);
        iv_chat_gift = (SimpleDraweeView)itemView.findViewById(R.id.iv_chat_gift);
        iv_chat_vip = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_vip);
        iv_chat_kou = (SimpleDraweeView) itemView.findViewById(R.id.iv_chat_kou);
    }

    /**
     * A msgType other than 0 to 3 skips all three branches and only gets the avatar update at the
     * end.
     */
    @Override
    public void bindData(DuiaChatMessage duiaChatMessage, Map<String, Drawable> chatBitmap) {
        //msgType消息类型 0文本消息 1礼物消息 2、3点赞

        //普通的文本消息
        if(duiaChatMessage.getMsgType() == 0){

            //礼物
            tv_chat_message_gift.setVisibility(View.GONE);
            iv_chat_gift.setVisibility(View.GONE);
            //点赞
            iv_chat_kou.setVisibility(View.GONE);

            //用名字
            tv_chat_message.setVisibility(View.VISIBLE);
            //vip
            if(duiaChatMessage.getVipState()==0){
                iv_chat_vip.setVisibility(View.GONE);
            }else if(duiaChatMessage.getVipState() == 1&&
                    (LVDataTransfer.getInstance().getLvData().containAction(1)||LVDataTransfer.getInstance().getLvData().containAction(4)||LVDataTransfer.getInstance().getLvData().containAction(16384))){
                iv_chat_vip.setVisibility(View.VISIBLE);
            }


            SpannableStringBuilder spn = new SpannableStringBuilder();
            // The prefix is the name plus ": ", coloured by role: "self" gold #F8C469, "publisher"
            // green #05D380, anything else grey #999999; each span runs from 0 to the prefix
            // length and is EXCLUSIVE_EXCLUSIVE, so text appended later does not take the colour.
            SpannableString spn_head = new SpannableString(duiaChatMessage.getSendName() + ": ");
            if(StringUtils.subStrNull(duiaChatMessage.getUserRole()).equals("self")){
                spn_head.setSpan(new ForegroundColorSpan(Color.parseColor("#F8C469")), 0, spn_head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(StringUtils.subStrNull(duiaChatMessage.getUserRole()).equals("publisher")){
                spn_head.setSpan(new ForegroundColorSpan(Color.parseColor("#05D380")), 0, spn_head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else{
                spn_head.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, spn_head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            spn.append(spn_head);
            SpannableString spn_content;

            // Example: sender "Tom" with content "hi" gives "Tom: hi", with "Tom: " in the role
            // colour and "hi" in #333333; the text and the avatar visibility are set only when the
            // content is not null.
            if(duiaChatMessage.getSSBContent()!=null){
                spn_content = new SpannableString(duiaChatMessage.getSSBContent());
                spn_content.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spn_content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spn.append(spn_content);

                iv_chat_headimg.setVisibility(View.VISIBLE);
                // BufferType.SPANNABLE keeps the colour spans on the displayed text.
                tv_chat_message.setText(spn, TextView.BufferType.SPANNABLE);
            }
        }
        //显示礼物消息
        else if (duiaChatMessage.getMsgType() == 1) {

            //礼物
            tv_chat_message_gift.setVisibility(View.VISIBLE);
            iv_chat_gift.setVisibility(View.VISIBLE);
            //不显示头像
            iv_chat_headimg.setVisibility(View.GONE);
            iv_chat_vip.setVisibility(View.GONE);
            //点赞
            iv_chat_kou.setVisibility(View.GONE);
            //用名字
            tv_chat_message.setVisibility(View.GONE);

            // lv_icon_emptybg is used in three cases: no map, no message, or no drawable stored
            // under the message's text.
            if(chatBitmap!=null){
                if(duiaChatMessage.getMessage()!=null){
                    Drawable drawable = chatBitmap.get(duiaChatMessage.getMessage().toString());
                    if(drawable!=null){
                        iv_chat_gift.setImageDrawable(drawable);
                    }else{
                        iv_chat_gift.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.lv_icon_emptybg));
                    }
                }else{
                    iv_chat_gift.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.lv_icon_emptybg));
                }
            }else{
                iv_chat_gift.setImageDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.lv_icon_emptybg));
            }
            // Example: sender "Amy" and message "【礼物_花】" give "Amy  给老师送了花"; the
            // ChatResourceManager.VIP marker is first removed from the name, and a null message
            // leaves nothing after the verb.
            String giftText = duiaChatMessage.getMessage()!=null ? duiaChatMessage.getMessage().toString() : "";
            tv_chat_message_gift.setText(duiaChatMessage.getSendName().replace(ChatResourceManager.VIP, "")+"  给老师送了"+giftText.replace("【礼物_", "").replace("】", ""), TextView.BufferType.SPANNABLE);
        }
        //显示点赞
        else if(duiaChatMessage.getMsgType() == 2||duiaChatMessage.getMsgType() == 3){

            //礼物
            tv_chat_message_gift.setVisibility(View.GONE);
            iv_chat_gift.setVisibility(View.GONE);

            //点赞
            iv_chat_kou.setVisibility(View.VISIBLE);

            //用名字和头像
            iv_chat_headimg.setVisibility(View.VISIBLE);
            tv_chat_message.setVisibility(View.VISIBLE);
            // Like rows show only the sender prefix, so the role colour is set on the whole
            // TextView instead of through a span.
            tv_chat_message.setText(duiaChatMessage.getSendName()+": ");

            //vip
            if(duiaChatMessage.getVipState()==0){
                iv_chat_vip.setVisibility(View.GONE);
            }else if(duiaChatMessage.getVipState() == 1&&
                    (LVDataTransfer.getInstance().getLvData().containAction(1)||LVDataTransfer.getInstance().getLvData().containAction(4)||LVDataTransfer.getInstance().getLvData().containAction(16384))){
                iv_chat_vip.setVisibility(View.VISIBLE);
            }

            if(StringUtils.subStrNull(duiaChatMessage.getUserRole()).equals("self")){
                tv_chat_message.setTextColor(Color.parseColor("#F8C469"));
            }else if(StringUtils.subStrNull(duiaChatMessage.getUserRole()).equals("publisher")){
                tv_chat_message.setTextColor(Color.parseColor("#05D380"));
            }else{
                tv_chat_message.setTextColor(Color.parseColor("#999999"));
            }

            // msgType 2 uses lv_icon_show_kou1 and 3 uses lv_icon_show_kou2, passed as the
            // placeholder argument with null for the other image argument.
            if(duiaChatMessage.getMsgType() == 2){
                DraweeImageHelper.setImageWithPlaceholder(iv_chat_kou,null,R.drawable.lv_icon_show_kou1);
            }else{
                DraweeImageHelper.setImageWithPlaceholder(iv_chat_kou,null,R.drawable.lv_icon_show_kou2);
            }
        }

        //老师
        if(StringUtils.subStrNull(duiaChatMessage.getUserRole()).equals("publisher")){
            iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_teacher_head_default);
        }else{
            iv_chat_headimg.setActualImageResource(R.drawable.lv_icon_defaulthead);
            String headUrl = "";
            if(!TextUtils.isEmpty(duiaChatMessage.getHeadImg())){
                headUrl = ApiUrls.getImageUrl(duiaChatMessage.getHeadImg());
            }
            iv_chat_headimg.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
            iv_chat_headimg.setImageURI(headUrl);
        }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }
}
