package duia.living.sdk.core.model;

/** The number of users in a webcast. */
public class CastUserCount {
    private int count;

    public int getCount() { return count; }
}
