package duia.living.sdk.core.model;

/** The head image the back end keeps for a user name. */
public class HeadIMGEntity {
    private String headPic;

    public String getHeadPic() { return headPic; }
}
