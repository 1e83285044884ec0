/* Stand-in for the Gensee live/replay SDK (not served): no media server; the player reports what it was set to. */
package com.gensee.entity;
import java.util.List;
public class DocInfo {
    private final List<PageInfo> pages;
    public DocInfo(List<PageInfo> pages) { this.pages = pages; }
    public List<PageInfo> getPages() { return pages; }
}
