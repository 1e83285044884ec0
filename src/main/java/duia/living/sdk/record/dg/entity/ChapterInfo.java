package duia.living.sdk.record.dg.entity;

/** One page of a replay's outline: its title, the time it starts and its play state (2 playing, 3 played). */
public class ChapterInfo {
    private String pageTitle;
    private int pageTimeStamp;
    private int playState;

    public String getPageTitle() { return pageTitle; }
    public void setPageTitle(String pageTitle) { this.pageTitle = pageTitle; }
    public int getPageTimeStamp() { return pageTimeStamp; }
    public void setPageTimeStamp(int pageTimeStamp) { this.pageTimeStamp = pageTimeStamp; }
    public int getPlayState() { return playState; }
    public void setPlayState(int playState) { this.playState = playState; }
}
