package duia.living.sdk.living.play.bean;

/** The current emoji and gift package: its version, kind and the zip to fetch. */
public class EmojiVersionEntity {
    private int type;
    private String version;
    private String url;

    public int getType() { return type; }
    public String getVersion() { return version; }
    public String getUrl() { return url; }

    @Override
    public String toString() {
        return "EmojiVersionEntity{type=" + type + ", version=" + version + ", url=" + url + "}";
    }
}
