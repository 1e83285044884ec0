/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException; import com.bokecc.sdk.mobile.live.pojo.*;
public interface DWLiveLoginListener { void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo); void onException(DWLiveException e); }
