package duia.duiaapp.login.ui.userlogin.register.entity;

/**
 * The constructor takes the label first, then the bounds.
 */
public class RangeInfo {
    public int start;
    public int end;
    public String label;

    public RangeInfo(String label, int start, int end) {
        this.start = start;
        this.end = end;
        this.label = label;
    }
}
