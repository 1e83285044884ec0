/*
 * Runs a fixed sequence of interceptors over a single state message. init registers the config
 * interceptor and then the gift-count interceptor, and each call to proceed hands the message to
 * the next one. Both interceptors call proceed before doing their own work, so the calls nest and
 * the gift-count request starts before the config interceptor's requests.
 */
package duia.living.sdk.living.play.chain;

import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.living.play.chain.interceptor.ConfigsInterceptor;
import duia.living.sdk.living.play.chain.interceptor.GiftNumInterceptor;
import duia.living.sdk.living.play.playerkit.DataBuilder;
import duia.living.sdk.living.play.playerkit.ViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 功能: 数据责任链
 * </pre>
 */

public class LivingDataChain implements DuiaInterceptor.DuiaChain {

    private final List<DuiaInterceptor> interceptors = new ArrayList<>();
    /**
     * Position of the next interceptor to run. It only grows and is never reset, so once both
     * interceptors have run, any further proceed call only logs.
     */
    private int index;


    @Override
    public void proceed(StateMessage stateMessage) {
        if (stateMessage == null) {
            stateMessage = new StateMessage();
        }
        LoggerHelper.e("proceed>>[stateMessage]>>" + stateMessage.toString(), "", false,
                "直播LivingDataChain>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (index < interceptors.size()) {
            DuiaInterceptor interceptor = interceptors.get(index++);
            interceptor.intercept(this, stateMessage);
        }
    }

    /**
     * Must run before the first proceed. Calling it again appends duplicate interceptors after the
     * existing ones.
     */
    public void init(ViewBuilder viewBuilder, DataBuilder dataBuilder) {
        interceptors.add(new ConfigsInterceptor(viewBuilder,dataBuilder));
        interceptors.add(new GiftNumInterceptor(viewBuilder));
    }

}
