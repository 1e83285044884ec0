/*
 * Loads the live-class configuration and applies it to shared live data and to the player views.
 * intercept first passes the message down the chain, then starts the class-bbs request and, if
 * needed, the head-picture request. Every outcome of the bbs request sets isShowQuiz and then
 * calls requestPosts. requestPosts picks an action code from the actionConfig flags and passes it
 * to configPost. configPost fetches the config, and its first entry's function string switches
 * shared flags and feature views on or off.
 */
package duia.living.sdk.living.play.chain.interceptor;

import android.view.View;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.core.constant.LivingConstant;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodHelper;
import duia.living.sdk.core.model.HeadIMGEntity;
import duia.living.sdk.core.model.LivingClassBbsEntity;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

/**
 * <pre>
 * 功能: 获取直播配置信息拦截器
 * </pre>
 */

public class ConfigsInterceptor extends RxModel<LivingRestApi> implements DuiaInterceptor {
    DataBuilder mDataBuilder;
    ViewBuilder viewBuilder;
    public ConfigsInterceptor(ViewBuilder viewBuilder,DataBuilder mDataBuilder) {
        this.viewBuilder=viewBuilder;
        this.mDataBuilder=mDataBuilder;
    }

    @Override
    public void intercept(DuiaInterceptor.DuiaChain chain, StateMessage stateMessage) {
        if (stateMessage == null) {
            stateMessage = new StateMessage();
        }
        // Because the chain is passed on before any request is made here, later interceptors start
        // their work before this one's requests are sent.
        if (chain != null) {
            stateMessage.setState(10);
            stateMessage.setMessage("proceed_获取配置");
            chain.proceed(stateMessage);
        }

        //获取班级bbs信息
        getClassBbs();
        //获取头像地址
        if(StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().picUrl).equals("")){
            // The request is sent only when the stored picture URL is empty after subStrNull. A
            // URL that is already known is kept as it is.
            headImgPost();
        }

    }

    /**
     * The SKU sent is virtualSkuID when it is positive, otherwise skuID. For example, with skuID 5
     * and virtualSkuID 12 the request sends 12; with virtualSkuID 0 it sends 5. The action code
     * comes from requestPosts.
     */
    private void configPost(int action) {
        int skuID = LVDataTransfer.getInstance().getLvData().skuID;
        int targetSkuId = (LVDataTransfer.getInstance().getLvData().virtualSkuID > 0 ?
                LVDataTransfer.getInstance().getLvData().virtualSkuID : skuID);
        deploy(getApi().getLivingConfig(LivingCreater.getInstance().appType, targetSkuId,action), new MVPModelCallbacks<LivingConfigEntity>() {
            @Override
            public void onSuccess(LivingConfigEntity livingConfigEntity) {
                // Only the first config entry is read. An empty list is skipped like a missing one.
                if(livingConfigEntity!=null&&livingConfigEntity.getAppLiveConfigs()!=null&&!livingConfigEntity.getAppLiveConfigs().isEmpty()) {
                    // The multiplier is stored before any view check, so it is updated even when
                    // no data builder or callback is set.
                    LVDataTransfer.getInstance().getDataBean().peopleCountMultiple= livingConfigEntity.getAppLiveConfigs().get(0).getMultiple();
                    // The entity is stored on the DataBuilder only together with a non-null
                    // success callback. Without a callback it is not stored there at all.
                    if(mDataBuilder!=null&&mDataBuilder.getIFuntionRequestSuccess()!=null){
                        mDataBuilder.setLivingConfigEntity(livingConfigEntity);
                        mDataBuilder.getIFuntionRequestSuccess().onFuntionFequestSuccess(livingConfigEntity.getAppLiveConfigs().get(0).getFunction());
                    }
                    // A static flag that is rewritten on every successful response, so the most
                    // recent config decides its value.
                    if(livingConfigEntity.getAppLiveConfigs().get(0).getFunction().toString().contains("score")){
                        LivingConstant.isHasMarkFuntion=true;
                    }else {
                        LivingConstant.isHasMarkFuntion=false;
                    }

                    if (viewBuilder.getView_chatinput() != null) {
                        viewBuilder.getView_chatinput().getBmc_layout().setActionData(livingConfigEntity.getAppLiveConfigs().get(0).getFunction());
                    }
                    if(viewBuilder.getContainerControl() !=null) {
                        // Consult is shown only when live data has action 2048 but not 512. When
                        // it is shown, the static isHasConsult flag is also set; it is never
                        // cleared here.
                        if (LVDataTransfer.getInstance().getLvData().containAction(2048)
                                && !LVDataTransfer.getInstance().getLvData().containAction(512)) {
                            if (livingConfigEntity.getAppLiveConfigs().get(0).getFunction().contains("consult")) {
                                LivingConstant.isHasConsult = true;
                                viewBuilder.getContainerControl().showFunctionConsultOrData("consult");
                            }
                        }
                        // Datum is hidden whenever action 512 is present, even if the config lists
                        // it.
                        if (livingConfigEntity.getAppLiveConfigs().get(0).getFunction().contains("datum")
                                &&!LVDataTransfer.getInstance().getLvData().containAction(512)) {
                            viewBuilder.getContainerControl().showFunctionConsultOrData("datum");
                        }
                        if (livingConfigEntity.getAppLiveConfigs().get(0).getFunction().contains("communication")) {
                            viewBuilder.getContainerControl().showFunctionMIC();
                        }
                        // isShowQuiz is written by the bbs callbacks before requestPosts runs.
                        // Quiz therefore appears only when the bbs request returned a body and the
                        // config lists quiz.
                        if(LVDataTransfer.getInstance().getDataBean().isShowQuiz&&livingConfigEntity.getAppLiveConfigs().get(0).getFunction().contains("quiz")){
                            viewBuilder.getContainerControl().showFunctionQuiz();
                        }
                        if (livingConfigEntity.getAppLiveConfigs().get(0).getFunction().contains("gift")) {
                            viewBuilder.getContainerControl().showFunctionGift();
                        }

                        // The share view is left untouched only when the config lists share and
                        // action 131072 is absent. In every other case it is hidden.
                        if (livingConfigEntity.getAppLiveConfigs().get(0).getFunction().contains("share")&&!LVDataTransfer.getInstance().getLvData().containAction(131072)) {
                        } else {
                            viewBuilder.getContainerControl().getShareView().setVisibility(View.GONE);
                        }

                    }
                    // The gift views are toggled outside the container-control check, so they
                    // follow the config even when no container control exists.
                    if (livingConfigEntity.getAppLiveConfigs().get(0).getFunction().contains("gift")) {
                        viewBuilder.getGiftFunction().setVisibility(View.VISIBLE);
                        viewBuilder.getGiftCountView().setVisibility(View.VISIBLE);
                    } else {
                        viewBuilder.getGiftFunction().setVisibility(View.GONE);
                        viewBuilder.getGiftCountView().setVisibility(View.GONE);
                    }

                }
            }

            // Errors and exceptions are ignored here, so all flags and views keep their previous
            // state when the config request fails.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onException(BaseModel baseModel) {

            }
        });
    }

    @Override
    protected LivingRestApi initApi() {
        return ServiceGenerator.getService(LivingRestApi.class);
    }

    /*
   *
   *获取网校头像Url
   */
    private void headImgPost() {
        // Queries the classroom service with the device's unique id. A null body leaves picUrl
        // unchanged.
        ServiceGenerator.getCustomService(ApiUrls.getKetangServiceUrl(), LivingRestApi.class)
                .getHeadIMG(UiCommonUtils.getUniqueId(AppContext.getContext()))
                .compose(RxSchedulers.<HeadIMGEntity>compose())
                .subscribe(new BaseObserver<HeadIMGEntity>() {

                    @Override
                    protected void onSuccess(HeadIMGEntity headIMGEntity) {
                        if (headIMGEntity != null) {
                            LVDataTransfer.getInstance().getLvData().picUrl=headIMGEntity.getHeadPic();
                        }
                    }
                });
    }

    /**
     * The bbs request is sent for the current class and user. Success, exception and error all end
     * in requestPosts, so the config is requested only after isShowQuiz has been set. The close
     * date is stored only when a body is returned.
     */
    private void getClassBbs() {
        ServiceGenerator.getCustomService(ApiUrls.getClassBbsUrl(), LivingRestApi.class)
                .getClassBbs(LVDataTransfer.getInstance().getLvData().classID, LVDataTransfer.getInstance().getLvData().userID,0)
                .compose(RxSchedulers.<LivingClassBbsEntity>compose())
                .subscribe(new BaseObserver<LivingClassBbsEntity>() {

                    @Override
                    protected void onSuccess(LivingClassBbsEntity classBbsEntity) {
                        if (classBbsEntity != null) {
                            LVDataTransfer.getInstance().getDataBean().isShowQuiz = true;
                            LVDataTransfer.getInstance().getDataBean().bBsCloseTime=classBbsEntity.getCloseDate();
                        }else {
                            LVDataTransfer.getInstance().getDataBean().isShowQuiz = false;
                        }
                        requestPosts();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        LVDataTransfer.getInstance().getDataBean().isShowQuiz = false;
                        requestPosts();
                    }

                    @Override
                    public  void onError(Throwable e) {
                        super.onError(e);
                        LVDataTransfer.getInstance().getDataBean().isShowQuiz = false;
                        requestPosts();
                    }
                });
    }

    //根据后台配置的action  判断调取接口的参数
    private void requestPosts(){
        // Flags are checked in order. 262144 gives 7. Otherwise 1 gives 1. Otherwise, with 2
        // present: 16384 with 65536 gives 7, 16384 alone gives 5, 65536 alone gives 7, and neither
        // gives 3. Without 2, no config request is made. For example, flags 2 and 16384 only send
        // action 5.
        if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 262144)){
            configPost(7);
        }else  if(LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 1)){
            configPost(1);
        }else{
            if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 2)) {
                if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 16384)) {
                    if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                        configPost(7);
                    } else {
                        configPost(5);
                    }
                } else if (LivingVodHelper.containAction(LVDataTransfer.getInstance().getLvData().actionConfig, 65536)) {
                    configPost(7);
                } else {
                    configPost(3);
                }
            }
        }
    }
}
