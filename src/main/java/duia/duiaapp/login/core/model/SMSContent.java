package duia.duiaapp.login.core.model;

/**
 * The verification code read out of an incoming SMS.
 */
public class SMSContent {
    public String dynamicCode;

    public SMSContent(String dynamicCode) {
        this.dynamicCode = dynamicCode;
    }
}
