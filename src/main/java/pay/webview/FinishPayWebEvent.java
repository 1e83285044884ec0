package pay.webview;

/** Tells the open pay page to load the result page at url. */
public class FinishPayWebEvent {
    private String url;

    public FinishPayWebEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
