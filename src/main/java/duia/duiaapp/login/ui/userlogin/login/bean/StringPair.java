/*
 * Holds two public, mutable strings that are passed in together through the constructor.
 */
package duia.duiaapp.login.ui.userlogin.login.bean;

public class StringPair {
    public String first;
    public String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
