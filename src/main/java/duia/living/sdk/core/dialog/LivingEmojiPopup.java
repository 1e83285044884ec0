/*
 * Shows a small popup holding a horizontal row of emoji images, and a tap on one passes its key
 * and drawable to the chat callback. The constructor sets the popup's size, style and background,
 * then builds a RecyclerView whose adapter binds each pair's drawable. The click handler looks up
 * the tapped position in the list given to the constructor.
 */
package duia.living.sdk.core.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.view.control.living.LivingChatControlCallBack;

import java.util.List;

public class LivingEmojiPopup extends PopupWindow {

    private Button alarm_pop_btn;
    private Context mContext;
    /**
     * Pairs of key and drawable; first is what the callback receives as the emoji's key, and
     * second is the image that is shown.
     */
    List<Pair<String,Drawable>> list;
    private LivingChatControlCallBack mChatControlCallBack;

    public LivingEmojiPopup(Context context, List<Pair<String,Drawable>> list, LivingChatControlCallBack chatControlCallBack) {
        super(context);
        mContext=context;
        this.list=list;

        this.mChatControlCallBack=chatControlCallBack;
        View view = LayoutInflater.from(context).inflate(R.layout.lv_dialog_emoji, null, false);
        setContentView(view);
        setWidth(UiCommonUtils.dpToPx(282.0F));
        setHeight(UiCommonUtils.dpToPx(55.0F));
        // Focusable, so the popup takes input focus while it is showing.
        setFocusable(true);
        setAnimationStyle(R.style.bottomRightDialog);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.lv_shape_oval_emoji_bg));


        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.lv_emoji_rv);
        // Created vertical and then switched to horizontal; the later call wins, so the items
        // scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //固定宽高
        recyclerView.setHasFixedSize(true);
        CommonAdapter<Pair<String, Drawable>> commonAdapter=new CommonAdapter<Pair<String, Drawable>>(AppContext.getContext(),list, R.layout.lv_item_expression_land) {

            @Override
            public void convert(ViewHolder holder, Pair<String, Drawable> data, int position) {
                // Each bound row gets a new drawable from the shared constant state, so
                // per-instance state such as bounds is not shared between rows or with the
                // drawable stored in the list.
                Drawable d = data.second.getConstantState().newDrawable();
                holder.setImageDrawable(R.id.iv_img_item,d);
            }
        };
        recyclerView.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // The callback is optional, and without it taps do nothing.
                if(mChatControlCallBack!=null){
                    //发送表情
                    mChatControlCallBack.onChatEmoji(list.get(position).first,list.get(position).second);
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }
}
