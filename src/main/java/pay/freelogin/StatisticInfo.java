/*
 * Holds six text values for a pay page's statistics, each stored by its own setter. The class has
 * no getters and no logic, so the fields can only be read by something that reads the object's
 * fields directly, such as a JSON serializer.
 */
package pay.freelogin;

/** What the pay page's JavaScript asks for its statistics (sent as JSON). */
public class StatisticInfo {
    private String deviceId;
    private String adverTrack;
    private String cellType;
    private String scence;
    private String userId;
    private String version;

    /**
     * Each setter stores its argument as given, with no check, so null or empty values are kept.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdverTrack(String adverTrack) {
        this.adverTrack = adverTrack;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public void setScence(String scence) {
        this.scence = scence;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
