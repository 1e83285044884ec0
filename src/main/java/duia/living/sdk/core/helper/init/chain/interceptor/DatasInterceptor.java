/*
 * Chain step that marks the live-data setup as running, calls rebuildDatas, then passes control on
 * when a chain is present.
 */
package duia.living.sdk.core.helper.init.chain.interceptor;

import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;

public class DatasInterceptor implements DuiaInterceptor {
    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {
        // stateMessage is used without a null check, so callers must pass one.
        stateMessage.setState(StateMessage.STATE_RUNNING);
        stateMessage.setMessage(StateMessage.PROCEED_LIVING_DATAS);

        rebuildDatas();

        if (null!=chain){
            chain.proceed(stateMessage);
        }


    }

    private void rebuildDatas(){

    }
}
