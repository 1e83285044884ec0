/*
 * Loads chat data for the current recorded class into the view, preferring the local cache and
 * falling back to the server. Both the cache path and the request parameters come from the shared
 * LVDataTransfer data, so vodPlayUrl must be set before either method is called.
 */
package duia.living.sdk.record.chat.presenter;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.FileUtils;

import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.model.RecordGenseeChatModel;

import java.io.File;

public class RecordGenseeChatPresenter {
    ChatContract.view mView;
    ChatContract.model mModel;


    public RecordGenseeChatPresenter(ChatContract.view view) {

        this.mView = view;
        mModel = new RecordGenseeChatModel();
    }

    public void getOffLineChatData() {
        String chatJsonPath = FileUtils.primaryDir+"duialiving"+File.separator+"0/chatcache/" + LVDataTransfer.getInstance().getLvData().vodPlayUrl + ".txt";
        // An absent cache, a null parse result or a read failure each lead to the server request.
        if (FileUtils.fileExists(chatJsonPath)) {

            mModel.getOffLineChatData(chatJsonPath, new ChatContract.OnChatDataCallBack() {
                @Override
                public void onSuccess(Object o) {
                    if (o != null) {
                        mView.chatDataOK(o);

                    } else {

                        postHttpGetChatData();
                    }
                }

                @Override
                public void onFaile(Object o) {
                    postHttpGetChatData();
                }

            });

        } else {

            postHttpGetChatData();
        }

    }

    public void postHttpGetChatData()
    {
        // Without a network connection the method returns, and the view receives neither callback.
        if(!LivingUtils.hasNetWorkConection(AppContext.getContext()))
            return;
        mModel.postHttpGetChatData(LVDataTransfer.getInstance().getLvData().vodPostChatID, LVDataTransfer.getInstance().getLvData(). vodPlayUrl, new ChatContract.OnChatDataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // o may be null when the server returned no messages, and chatDataOK receives that
                // null.
                mView.chatDataOK(o);
            }

            @Override
            public void onFaile(Object o) {
                if(o == null) {
                    mView.chatDataFaile(o, ChatContract.view.FAILETYPE_T1);
                } else {
                    mView.chatDataFaile(o, ChatContract.view.FAILETYPE_T2);
                }

            }

        });
    }
}
