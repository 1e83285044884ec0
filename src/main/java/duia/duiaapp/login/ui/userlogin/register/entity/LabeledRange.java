package duia.duiaapp.login.ui.userlogin.register.entity;

/**
 * Mutable named range; nothing here orders or validates start and end.
 */
public class LabeledRange {
    public int start;
    public int end;
    public String name;

    public LabeledRange(String name, int start, int end) {
        this.name = name;
        this.start = start;
        this.end = end;
    }
}
