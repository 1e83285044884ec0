package duia.living.sdk.core.helper.init.chain;

/** One step of a chain: it does its work and calls chain.proceed to hand on. */
public interface DuiaInterceptor {
    void intercept(DuiaChain chain, StateMessage stateMessage);

    interface DuiaChain {
        void proceed(StateMessage stateMessage);
    }
}
