/*
 * Plain holder of a label, code and page number; the label can also be read through getLabel.
 */
package duia.duiaapp.login.ui.userlogin.retrieve.entity;

public class TabInfo {
    public int code;
    public int page;
    public String label;

    public String getLabel() {
        return label;
    }

    public TabInfo(String label, int code, int page) {
        this.code = code;
        this.page = page;
        this.label = label;
    }
}
