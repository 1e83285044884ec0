/*
 * Runs as one link of the replay start-up chain. It hands control to the next link first, then
 * sends the config request and, for some actions, the quiz request. The config answer is stored in
 * the data builder, and the function list of its first entry goes to the builder's
 * function-success listener. The quiz answer's practices go to the shared data bean, where
 * DuiaRecordCCKit reads them when the quiz history is opened. Failures of either request are
 * ignored, so earlier values stay in place.
 */
package duia.living.sdk.record.play.chain.interceptor;

import com.evdanix.tool_core.base.basemvp.RxModel;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.init.LivingCreater;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingConfigEntity;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/**
 * The replay's configuration: the room's functions (handed to the data builder's listener) and,
 * for a CC replay, its in-class quizzes (kept in the data bean for the quiz widget).
 */
public class RecordConfigsInterceptor extends RxModel<LivingRestApi> implements DuiaInterceptor {
    /** roomType of a replay room in the config request. */
    private static final int ROOM_TYPE_RECORD = 2;
    private final RecordViewBuilder viewBuilder;
    private final RecordDataBuilder dataBuilder;

    public RecordConfigsInterceptor(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder) {
        this.viewBuilder = viewBuilder;
        this.dataBuilder = dataBuilder;
    }

    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        // Proceeding comes before the requests, so later links run without waiting for either
        // answer. A null state is replaced with an empty StateMessage, so the next link never
        // receives null.
        if (chain != null) {
            chain.proceed(stateMessage == null ? new StateMessage() : stateMessage);
        }
        configPost();
        if (LVDataTransfer.getInstance().getLvData().containAction(64) || LVDataTransfer.getInstance().getLvData().containAction(256)) {
            stkPost();
        }
    }

    private void configPost() {
        int skuID = LVDataTransfer.getInstance().getLvData().skuID;
        // A positive virtualSkuID takes precedence. For example, skuID 5 with virtualSkuID 0 asks
        // for sku 5, while skuID 5 with virtualSkuID 12 asks for sku 12.
        int targetSkuId = LVDataTransfer.getInstance().getLvData().virtualSkuID > 0 ? LVDataTransfer.getInstance().getLvData().virtualSkuID : skuID;
        deploy(getApi().getLivingConfig(LivingCreater.getInstance().appType, targetSkuId, ROOM_TYPE_RECORD), new MVPModelCallbacks<LivingConfigEntity>() {
            @Override
            public void onSuccess(LivingConfigEntity configEntity) {
                // An answer without configs is dropped before anything is stored, so the listener
                // only ever sees the first entry of a non-empty list.
                if (configEntity == null || configEntity.getAppLiveConfigs() == null || configEntity.getAppLiveConfigs().isEmpty()) {
                    return;
                }
                dataBuilder.setConfigEntity(configEntity);
                // The listener is optional; without one, the config is still kept on the data
                // builder.
                if (dataBuilder.getIFuntionRequestSuccess() != null) {
                    dataBuilder.getIFuntionRequestSuccess().onRecordFuntionSuccess(configEntity.getAppLiveConfigs().get(0).getFunction());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onException(BaseModel baseModel) {
            }
        });
    }

    private void stkPost() {
        String liveId = StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().vodccLiveId);
        String recordId = StringUtils.subStrNull(LVDataTransfer.getInstance().getLvData().vodccRecordId);
        deploy(getApi().getSTKData(liveId, recordId), new MVPModelCallbacks<VodSTKEntity>() {
            @Override
            public void onSuccess(VodSTKEntity entity) {
                // A null answer keeps whatever practices the data bean held before.
                if (entity != null) {
                    LVDataTransfer.getInstance().getDataBean().stkVodSTKEntity = entity.getPractices();
                }
            }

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
}
