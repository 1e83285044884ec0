package duia.duiaapp.login.ui.userlogin.register.entity;

/**
 * Mutable phone range; nothing here orders or validates start and end.
 */
public class LabeledRange {
    public int start;
    public int end;
    public String phone;

    public LabeledRange(String phone, int start, int end) {
        this.phone = phone;
        this.start = start;
        this.end = end;
    }
}
