package duia.living.sdk.core.view.control;

/**
 * Description: 监听网络状态回调
 */

public interface NetWorkStatusCallback {
    /**
     * 是否有网络
     * @param networkAble 是否有网络
     * @param isWifi 是否为wifi
     */
    void netStatus(boolean networkAble, boolean isWifi);
}
