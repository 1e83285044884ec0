/*
 * Public mutable pair of int bounds that the constructor sets together.
 */
package duia.duiaapp.login.ui.userlogin.register.entity;

public class IntPair {
    public int start;
    public int end;
    public IntPair(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
