/*
 * Runs a list of DuiaInterceptor steps in order, one step per proceed call, with each interceptor
 * calling back into proceed to hand the StateMessage to the next step. Each call logs the message
 * before moving on.
 */
package duia.living.sdk.core.helper.init.chain;

import duia.living.sdk.core.helper.common.LoggerHelper;

import java.util.ArrayList;
import java.util.List;

public class DuiaLivingChain implements DuiaInterceptor.DuiaChain {


    private final List<DuiaInterceptor> interceptors = new ArrayList<>();
    /**
     * Position of the next interceptor to run. It only grows and is never reset, so each
     * interceptor runs at most once for a given chain object.
     */
    private int index;


    public void init() {

    }

    @Override
    public void proceed(StateMessage stateMessage) {

        // A null message is replaced, so interceptors always receive a non-null StateMessage from
        // the chain.
        if (null == stateMessage) {
            stateMessage = new StateMessage();
        }

        LoggerHelper.e("proceed>>[stateMessage]>>"+stateMessage.toString(), "", false,
                "直播DuiaLivingChain>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        // Once the index reaches the list size, proceed only logs and the chain ends.
        if (index < interceptors.size()) {
            DuiaInterceptor interceptor = interceptors.get(index++);
            interceptor.intercept(this, stateMessage);
        }
    }
}
