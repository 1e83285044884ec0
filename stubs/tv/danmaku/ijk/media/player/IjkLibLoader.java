/* Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player), which is not served: loads the native libraries by name. */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
