/*
 * Fetches the teacher's current gift count and shows it on the gift badge. intercept first passes
 * the message down the chain and then, if a teacher id is present, calls getSensitive.
 * getSensitive requests the count for that teacher and course, sets the badge background and text,
 * and records the count in shared data.
 */
package duia.living.sdk.living.play.chain.interceptor;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.living.play.bean.GiftNumberEntity;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

/**
 * <pre>
 * 功能: 获取礼物数目拦截器
 * </pre>
 */

public class GiftNumInterceptor implements DuiaInterceptor {
    ViewBuilder viewBuilder;

    public GiftNumInterceptor(ViewBuilder viewBuilder) {
        this.viewBuilder=viewBuilder;
    }

    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        if (stateMessage == null) {
            stateMessage = new StateMessage();
        }
        if (chain != null) {
            stateMessage.setState(10);
            stateMessage.setMessage("proceed_直播获取礼物个数");
            chain.proceed(stateMessage);
        }
        // teacherId and courseId are parsed with Integer.parseInt, so a non-numeric value throws
        // out of intercept before any request is made.
        if(!StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().teacherId).equals("")){
            getSensitive(Integer.parseInt(LVDataTransfer.getInstance().getLvData().teacherId),Integer.parseInt(""+ LVDataTransfer.getInstance().getLvData().courseId));
        }
    }


    /*
     *
     * 获取当前礼物数目
     */
    public void getSensitive(int teacherId, int courseID) {
        // Only onSuccess is overridden, so failures go to BaseObserver's default handling and the
        // badge keeps its previous state.
        ServiceGenerator.getCustomService(ApiUrls.getKetangServiceUrl(), LivingRestApi.class)
                .getLivingGiftNum(teacherId, courseID)
                .compose(RxSchedulers.<GiftNumberEntity>compose())
                .subscribe(new BaseObserver<GiftNumberEntity>() {

                    @Override
                    protected void onSuccess(GiftNumberEntity giftNumberEntity) {
                        // Nothing is updated when the body or the badge view is null, including
                        // currentGiftNum.
                        if (giftNumberEntity != null&&viewBuilder.getGiftCountView()!=null) {
                            // Counts from 1 to 98 get the narrow background. Zero, negative counts
                            // and counts of 99 or more get the wide one.
                            if (giftNumberEntity.getTeacherGiftNum() > 0 && giftNumberEntity.getTeacherGiftNum() < 99) {
                                viewBuilder.getGiftCountView().setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.lv_icon_gift_1or2length_bg));
                            } else {
                                viewBuilder.getGiftCountView().setBackground(AppContext.getContext().getResources().getDrawable(R.drawable.lv_icon_gift_3or4length_bg));
                            }
                            // Above 9999 the count is shown in units of ten thousand using integer
                            // division: 25000 becomes "2万+" and 10000 becomes "1万+". Otherwise the
                            // raw number is shown, for example 9999.
                            if (giftNumberEntity.getTeacherGiftNum() > 9999) {
                                viewBuilder.getGiftCountView().setText((giftNumberEntity.getTeacherGiftNum() / 10000) + "万+");
                            } else {
                                viewBuilder.getGiftCountView().setText(giftNumberEntity.getTeacherGiftNum() + "");
                            }
                            // The unabbreviated count is stored, not the shortened badge text.
                            LVDataTransfer.getInstance().getDataBean().currentGiftNum=giftNumberEntity.getTeacherGiftNum();
                            LoggerHelper.e("onSuccess>>[giftNumberEntity]>>" + giftNumberEntity.getTeacherGiftNum(), "", false,
                                    "直播GiftNumInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }

                });

    }
}
