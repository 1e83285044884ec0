/*
 * Holds a logout mode, a check number and a delete status, with a toString for logging.
 */
package duia.duiaapp.login.core.model;

public class DelUserModeEntity {

    /**
     * These fields are package-private and have no setters, so code outside this package can only
     * read them.
     */
    int logoutMode;
    int checkNum;
    boolean deleteStatus;

    public int getLogoutMode() {
        return logoutMode;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public boolean getDeleteStatus() {
        return deleteStatus;
    }

    @Override
    public String toString() {
        return "DelUserModeEntity{" +
                "logoutMode=" + logoutMode +
                ", checkNum=" + checkNum +
                ", deleteStatus=" + deleteStatus +
                '}';
    }
}
