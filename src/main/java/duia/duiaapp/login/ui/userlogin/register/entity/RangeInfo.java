package duia.duiaapp.login.ui.userlogin.register.entity;

/**
 * The constructor takes the code first, then the bounds.
 */
public class RangeInfo {
    public int start;
    public int end;
    public String code;

    public RangeInfo(String code, int start, int end) {
        this.start = start;
        this.end = end;
        this.code = code;
    }
}
