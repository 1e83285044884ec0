package duia.living.sdk.core.model;

/** The back end's clock. */
public class TimestampEntity {
    private long timestamp;

    public long getTimestamp() { return timestamp; }
}
