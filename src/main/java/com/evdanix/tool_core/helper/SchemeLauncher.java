/*
 * Opens an in-app screen by scheme code. buildSchemeUrl turns the code into a URL of the form
 * "<package name>://<path>", and openScheme wraps it in a VIEW intent, attaches the optional
 * bundle and starts the matching activity from the AppContext context. When no activity resolves
 * the URL, the failure is only logged, so callers get neither an exception nor a result to check.
 */
package com.evdanix.tool_core.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mars.xlog.Log;

/**
 * 负责scheme跳转的帮助类
 */
public class SchemeLauncher {
    public static void openScheme( int schemeCode, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(buildSchemeUrl(schemeCode)));
        // The whole bundle travels as one nested extra under "scheme", so the receiving activity
        // reads it with that key rather than as top-level extras.
        if (bundle != null)
            intent.putExtra("scheme", bundle);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity,
        // which Android otherwise rejects.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Resolving first avoids the ActivityNotFoundException that startActivity throws when
        // nothing handles the URL.
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            AppContext.getContext().startActivity(intent);
        } else {
            Log.e("SchemeHelper", "scheme启动activity失败没找到对应的activity--" + intent.getData());
        }
    }


    /**
     * 找到schema对应的url
     */
    private static String buildSchemeUrl(int schemeCode) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppContext.getContext().getPackageName())
                .append("://");

        // Codes not listed here, such as 61570 or 61578, reach default and leave the path empty,
        // giving just "<package name>://".
        switch (schemeCode) {
            case 61553:
                buffer.append("open_course_detail");
                break;
            case 61554:
                buffer.append("sys_course_home");
                break;
            case 61555:
                buffer.append("free_course_home");
                break;
            case 61556:
                buffer.append("offline_home");
                break;
            case 61557:
                buffer.append("my_reply");
                break;
            case 61558:
                buffer.append("paste_detail");
                break;
            case 61559:
                buffer.append("recent_notice");
                break;
            case 61560:
                buffer.append("ai_admin");
                break;
            case 61561:
                buffer.append("login_register");
                break;
            case 61568:
                buffer.append("roll_card");
                break;
            case 61569:
                buffer.append("open_pdf");
                break;
            case 61571:
                buffer.append("begin_check");
                break;
            case 61572:
                buffer.append("all_question");
                break;
            case 61573:
                buffer.append("community_home");
                break;
            case 61574:
                buffer.append("add_offline_cache");
                break;
            case 61575:
                buffer.append("mock_order");
                break;
            case 61576:
                buffer.append("mock_exam");
                break;
            case 61577:
                buffer.append("job_recommend");
                break;
            case 61585:
                buffer.append("wechatremind");
                break;
            case 61586:
                buffer.append("recruit_web");
                break;
            case 61587:
                buffer.append("recruit_history");
                break;
            case 61588:
                buffer.append("tip_resume");
                break;
            case 61589:
                buffer.append("resume");
                break;
            case 61590:
                buffer.append("videolist");
                break;
            case 61591:
                buffer.append("login");
                break;
            case 61592:
                buffer.append("choosesku");
                break;
            case 61593:
                buffer.append("main");
                break;
            default:
                break;
        }
        // The finished URL is logged on every build, unmatched codes included.
        Log.i("LG", "scheme：" + buffer.toString());
        return buffer.toString();
    }


}
