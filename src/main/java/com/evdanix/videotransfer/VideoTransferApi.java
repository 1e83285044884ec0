/*
 * Sets out setup, login, cache settings and the calls that open playback or cache screens;
 * VideoTransferHelper serves it through a proxy backed by a class loaded by name.
 */
package com.evdanix.videotransfer;

public interface VideoTransferApi {

    void init(int userId, boolean isNew, String versionName, String countly_key, boolean isDebug);

    void initApiUrl(String apiUrl, String newApiUrl, String contentApiUrl, String answersheetApiUrl);

    void login(boolean reLogin);

    void quitLogin();

    void setAllowCacheAuto(boolean allowCacheAuto);

    void setAllow234GCache(boolean allow234GCache);

    void gotoVideoPlay(boolean isLandscape,boolean isFullScreen,int skuId,int closeTieId,int chapterId,int lectureId,int videoType);

    /**
     * Takes the same arguments as the overload above, plus one extra string, mSTypes.
     */
    void gotoVideoPlay(boolean isLandscape,boolean isFullScreen,int skuId,int closeTieId,int chapterId,int lectureId,int videoType,String mSTypes);

    void gotoVideoCache(boolean isHalfMode,boolean isFullScreen,int skuId,int courseId,int diccode,int userId,int type);

}
