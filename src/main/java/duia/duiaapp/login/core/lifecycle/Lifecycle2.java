/*
 * Declares listener callbacks for a lifecycle's activate, deactivate and destroy transitions, each
 * given the lifecycle that changed.
 */
package duia.duiaapp.login.core.lifecycle;

/**
 * 生命周期接口
 */

public interface Lifecycle2 {

    //对生命周期的监听
    interface LifecycleListener {
        void onActivate(Lifecycle2 lifecycle);

        void onDeactivate(Lifecycle2 lifecycle);

        void onDestroy(Lifecycle2 lifecycle);
    }
}
