package duia.living.sdk.core.guide.listener;

public interface OnGuideChangedListener {
    void onShowed(Controller controller);
    void onRemoved(Controller controller);
}
