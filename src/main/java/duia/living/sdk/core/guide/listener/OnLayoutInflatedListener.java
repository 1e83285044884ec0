package duia.living.sdk.core.guide.listener;

public interface OnLayoutInflatedListener {
    void onLayoutInflated(View view, Controller controller);
}
