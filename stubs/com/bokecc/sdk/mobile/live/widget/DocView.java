/* Stand-in for the CC (bokecc) live SDK (not served): a room with no server; chat, quizzes and login answer from what was sent. */
package com.bokecc.sdk.mobile.live.widget;
import android.content.Context; import android.util.AttributeSet; import android.view.View;
public class DocView extends View { public DocView(Context c) { super(c); } public DocView(Context c, AttributeSet a) { super(c, a); } }
