/*
 * Screens outgoing chat messages and reports gift counts to a remote service. checkMessage passes
 * exempt messages straight to the caller's callback. Every other message's text goes to a remote
 * keyword check, and the reply decides between onSuccess and onFailed on that same callback.
 * sendGiftNumSyncRemote fires a request whose result is ignored. Both requests take the service
 * base URL from ApiUrls and session values from the LVDataTransfer singleton, and are wrapped with
 * RxSchedulers.compose before subscribing.
 */
package duia.living.sdk.living.chat.model;

import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.chat.tools.DuiaChatMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.net.LivingRestApi;

public class DuiaChatModel {

    /**
     * 对消息 进行发送 前的 检查
     *
     * @param action
     * @param message
     */
    public void checkMessage(int action, final DuiaChatMessage message, final checkMsgCallback callback) {

        //当前消息是表情 图片 或者 是礼物 直接跳过 检查
        final String strText = message.getStrText();
        final String strRich = message.getStrRich();
        // Skips the remote check and succeeds at once when the text or rich field equals "1" or
        // "2" or either field contains the gift marker. Both getStrText and getStrRich must be
        // non-null, because equals is called on them directly.
        if (strText.equals("1") || strText.equals("2") || strRich.equals("1") || strRich.equals("2") || strText.contains("【礼物_") || strRich.contains("【礼物_")) {

            callback.onSuccess(message);
        } else {
            //首先 发起 云盾 关键字检测

            check4YunDun(message, callback);
        }


    }

    /**
     * 发起云盾监测请求
     */
    private void check4YunDun(final DuiaChatMessage msg, final checkMsgCallback callback) {

        // Sends only the session skuID and the plain text, not the rich text, to the check
        // endpoint. The outcome reaches the callback later, through the observer.
        ServiceGenerator.getCustomService(ApiUrls.getKetangServiceUrl(), LivingRestApi.class)
                .check4Yundun(LVDataTransfer.getInstance().getLvData().skuID, msg.getStrText())
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                        // Only a body of exactly "0" or "1" passes; any other body, including
                        // null, counts as a rejection.
                        if ("0".equals(s) || "1".equals(s)) {
                            callback.onSuccess(msg);
                        } else {
                            callback.onFailed(msg);
                        }
                    }

                    // A server-reported error or a transport error is routed to onFailed after the
                    // base handling, the same way as a rejected message.
                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        callback.onFailed(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailed(msg);
                    }
                });
    }


    /**
     * 同步礼物数量到服务端
     *
     * @param courseId
     * @param teacherId
     * @param giftNum
     */
    public void sendGiftNumSyncRemote(int courseId, int teacherId, int giftNum) {

        // A zero count sends nothing. Any other value, including a negative one, is sent.
        if (giftNum == 0) {
            return;
        }
        // actionType stays 0 unless flag 1 is present, which gives 1, or flags 2 and 65536 are
        // both present, which gives 2. Flag 1 wins when all three are set.
        int actionType = 0;

        if (LVDataTransfer.getInstance().getLvData().containAction(1)) {
            actionType = 1;
        } else if (LVDataTransfer.getInstance().getLvData().containAction(2)&&LVDataTransfer.getInstance().getLvData().containAction(65536)) {

            actionType = 2;
        }


        // A userID of -1 is sent as 0.
        ServiceGenerator.getCustomService(ApiUrls.getKetangServiceUrl(), LivingRestApi.class)
                .syncRemoteGiftNum(courseId, teacherId, giftNum,LVDataTransfer.getInstance().getLvData().userID == -1 ? 0 : LVDataTransfer.getInstance().getLvData().userID, actionType)
                .compose(RxSchedulers.<String>compose())
                .subscribe(new BaseObserver<String>() {
                    // The response body is discarded; failures get only the base observer's
                    // handling.
                    @Override
                    protected void onSuccess(String s) {


                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }


    /**
     * Receives the outcome of checkMessage: onSuccess when the message may be sent normally,
     * onFailed when it was rejected or the check did not complete.
     */
    public interface checkMsgCallback {
        void onSuccess(DuiaChatMessage message);

        void onFailed(DuiaChatMessage message);
    }
}
