/*
 * Plain holder pairing a label with a code and a page number, all public.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.entity;

public class StepInfo {
    public int code;
    public int page;
    public String label;

    public StepInfo(String label, int code, int page) {
        this.code = code;
        this.page = page;
        this.label = label;
    }
}
