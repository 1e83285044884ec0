/*
 * Opens screens of the host app through implicit ACTION_VIEW intents whose URI scheme is the
 * running app's package name, so the target activity must be registered for that scheme and host.
 * Both methods set NEW_TASK so that any Context, not only an Activity, can start them. They launch
 * only when resolveActivity finds a handler and otherwise do nothing.
 */
package duia.living.sdk.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SchemeUtils {

    /**
     * 将问题汇总跳转问题详情
     */
    public static void schemeJumpQuestion(Context ctx, long classid, long bbscateid,
                                          long creator, int creatortype,
                                          long classtype,
                                          long bbscatetype, long skuid, long courseid) {
        String packageName = ctx.getPackageName();
        Uri uri = Uri.parse(packageName + "://question");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // questionType is always 0 from this entry point.
        intent.putExtra("questionType", 0);
        intent.putExtra("classId", classid);
        intent.putExtra("bbsId", bbscateid);
        intent.putExtra("creator", creator);
        intent.putExtra("creatorType", creatortype);
        intent.putExtra("classType", classtype);
        // The keys cross over: bbscateid is stored as bbsId and bbscatetype as bbsCateId.
        intent.putExtra("bbsCateId", bbscatetype);
        intent.putExtra("skuId", skuid);
        intent.putExtra("courseId", courseid);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        }
    }

    public static void schemeJumpPastedetail(Context context, long nTopicId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String packageName = context.getPackageName();
        Uri uri = Uri.parse(packageName + "://paste_detail");
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topicId", nTopicId);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
