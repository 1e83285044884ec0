/*
 * Chain step that fetches chat sensitive-word lists for two room types and caches them on disk. It
 * starts both requests and proceeds at once without waiting. Each response is stored as one string
 * in the LIVING_CACHE disk cache, under a key chosen by room type.
 */
package duia.living.sdk.core.helper.init.chain.interceptor;

import com.evdanix.onlineconfig.support.DiskCache;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.List;

public class ChatSensitiveInterceptor implements DuiaInterceptor {
    /**
     * Request type values sent to the server; they also select the cache key when a response
     * arrives.
     */
    private final int LIVING_OPEN = 0;
    private final int LIVING_CLASS = 1;

    @Override
    public void intercept(DuiaChain chain, final StateMessage stateMessage) {

        // Neither stateMessage nor chain is null-checked here, so both must be non-null.
        stateMessage.setState(StateMessage.STATE_RUNNING);
        stateMessage.setMessage(StateMessage.PROCEED_SENSITIVE);

        getSensitive(LIVING_OPEN);
        getSensitive(LIVING_CLASS);
        chain.proceed(stateMessage);
    }


    /**
     * 获取聊天敏感词并缓存
     * type 为 LIVING_OPEN 或 LIVING_CLASS
     */
    public void getSensitive(final int type) {
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), LivingRestApi.class).getLivingChatSensitive(type)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<String>>() {
                    @Override
                    protected void onSuccess(List<String> list) {
                        // The list is stored in List.toString form, for example [a, b], so
                        // whatever reads it must parse that bracketed, comma-separated text.
                        String s = list.toString();

                        DiskCache diskCache = DiskCache.open(AppContext.getContext(), "LIVING_CACHE");

                        // A type other than the two constants gets a response but caches nothing.
                        if (type == LIVING_OPEN) {
                            diskCache.put("LIVING_SENSITIVE_OPEN", s);
                        } else if (type == LIVING_CLASS) {
                            diskCache.put("LIVING_SENSITIVE_CLASS", s);
                        }

                    }
                });
    }
}
