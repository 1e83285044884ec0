package duia.living.sdk.core.model;

/** The class forum's state: the time its questions close. */
public class LivingClassBbsEntity {
    private long closeDate;

    public long getCloseDate() { return closeDate; }
}
