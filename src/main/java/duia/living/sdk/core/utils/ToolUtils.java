/*
 * Static helpers used around the live and playback screens: date formatting and parsing, trimming
 * of HTML wrappers, flattening exam papers into question lists, sizing CC video and document
 * views, reflective tweaks of framework internals, and a few preference-backed settings. Several
 * helpers read the LVDataTransfer singleton. seeLivingTime and setRatioStatus share the
 * preferences file duia_living_markTime. Several helpers catch their own exceptions and fall back
 * to a default such as 0, null or an unchanged view instead of throwing.
 */
package duia.living.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bokecc.sdk.mobile.live.widget.DocView;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.utils.PrefsUtil;

import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.model.LivingPaper;
import duia.living.sdk.core.model.LivingTitle;
import duia.living.sdk.core.model.LivingTitleGroup;
import duia.living.sdk.core.widget.QuestionPostsView;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ToolUtils {

    public static final String CS = "CS";

    /**
     * Scans only the direct children, so a QuestionPostsView nested deeper is not found. The view
     * must be a ViewGroup or the cast throws ClassCastException.
     */
    public static boolean instanceofQuestionView(View view) {
        boolean flag = false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i) instanceof QuestionPostsView) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * An empty or null pattern falls back to yyyy-MM-dd HH:mm:ss, and the device's default time
     * zone applies.
     */
    public static String getCurrentTime(String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * inShanghaiZone forces Asia/Shanghai; otherwise the device default zone is used.
     */
    public static String getCurrentTime(long currentTimeMillis, String pattern, boolean inShanghaiZone) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        if (inShanghaiZone) {
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        }
        return format.format(new Date(currentTimeMillis));
    }

    public static long getContrastTime(String str, String start, String end) {
        // Returns one component of start minus end, picked by str: whole days, the hours left
        // after the days, or the minutes left after the hours. For example, a difference of
        // 90,061,000 ms (1 d 1 h 1 min 1 s) gives 1 for each of d, h and m. When end is later, the
        // remainders keep the sign, so all parts come out negative.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获得两个时间的毫秒时间差异
        long differenceTime = 0;
        //计算差多少天
        long day = 0;
        //计算差多少小时
        long hour = 0;
        //计算差多少分钟
        long minute = 0;
        try {
            //开始日期
            Date beginDate = formatter.parse(start);
            //结束日期
            Date endDate = formatter.parse(end);
            //获得两个时间的毫秒时间差异
            differenceTime = beginDate.getTime() - endDate.getTime();
            //计算差多少天
            day = differenceTime / (24 * 60 * 60 * 1000);
            //计算差多少小时
            hour = differenceTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            //计算差多少分钟
            minute = differenceTime % (24 * 60 * 60 * 1000) % ((60 * 60 * 1000)) / (60 * 1000);
        } catch (Exception e) {
        }
        // A parse failure leaves every part at 0, which cannot be told apart from equal times. Any
        // str other than d, h or m also returns 0, and a null str throws.
        if (str.equals("d")) {//返回日
            return day;
        } else if (str.equals("h")) {//返回时
            return hour;
        } else if (str.equals("m")) {//返回分
            return minute;
        }
        return 0;
    }

    /**
     * Strips at most one wrapper of each kind, in this order: leading <p>, trailing </p>, leading
     * <br>, trailing <br>, trailing </br>. So <p>text<br></p> becomes text<br> and then text,
     * while <br><br> at the end keeps one. Null or empty input comes back unchanged.
     */
    public static String removeOuterPTag(String html) {
        if (!TextUtils.isEmpty(html) && html.startsWith("<p>")) {
            html = html.replaceFirst("<p>", "");
        }
        if (!TextUtils.isEmpty(html) && html.endsWith("</p>")) {
            html = html.substring(0, html.length() - "</p>".length());
        }
        if (!TextUtils.isEmpty(html) && html.startsWith("<br>")) {
            html = html.replaceFirst("<br>", "");
        }
        if (!TextUtils.isEmpty(html) && html.endsWith("<br>")) {
            html = html.substring(0, html.length() - "<br>".length());
        }
        if (!TextUtils.isEmpty(html) && html.endsWith("</br>")) {
            html = html.substring(0, html.length() - "</br>".length());
        }

        return html;
    }

    /**
     * The time comes from the ServerTime singleton rather than the device clock.
     */
    public static long getSystemTimeStamp() {
        return ServerTime.getInstance().getCurrentTime();
    }

    /**
     * Flattens the groups in order, writing each group's type onto its titles and the paper id
     * into each title's user answer id. The title objects are changed in place, not copied.
     */
    public static List<LivingTitle> resetQuestionList(LivingPaper<LivingTitleGroup> section) {
        List<LivingTitle> list = new ArrayList<>();
        String paperID = section.getPaperId();
        for (LivingTitleGroup group : section.getTitleGroups()) {
            int titleType = group.getTitleGroupType();
            for (LivingTitle title : group.getTitles()) {
                title.setQuestionType(titleType);
                title.setUserAnswerId(paperID);
                list.add(title);
            }
        }
        return list;
    }

    /**
     * 字符串转时间戳
     */
    public static long getStringToDate(String timeStamp, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        // If parsing fails the date stays at the moment of the call, so a bad string yields the
        // current time rather than an error.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(timeStamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }


    /**
     * 计算CC视频的长宽
     */
    public static void changeCCVideoSize(double width, double height, View vidorview) {
        // Pads the view with black bars so the video keeps its shape inside a target area. In
        // portrait that area is the full screen width by width x 10/16 (x 9/16 for sku 775 or
        // ifZMGX); in landscape it is the whole screen. Zero or negative video sizes leave the
        // view untouched.
        double screen;
        if (width <= 0 || height <= 0) {
            return;
        }
        double widthpixel = ScreenUtils.getScreenWidth(AppContext.getContext());
        double heightpixel = 0;
        if (LivingUtils.isPortrait()) {
            int part = 10;
            if (LVDataTransfer.getInstance().getLvData().skuID == 775 || LVDataTransfer.getInstance().getDataBean().ifZMGX) {
                part = 9;
            }
            heightpixel = ScreenUtils.getScreenWidth(AppContext.getContext()) * part / 16;
        } else {
            heightpixel = ScreenUtils.getScreenHeight(AppContext.getContext());
        }
        // 定义摄像头黑边部分宽、高.
        double blackwidth = 0.0;
        double blackheight = 0.0;
        // 如果视频宽度大于高度.
        if (width >= height) {
            screen = width / height;
            // 此时黑视频边将会出现左右黑边.
            if (screen <= widthpixel / heightpixel) {
                double tmp = screen * heightpixel - widthpixel;
                blackwidth = Math.abs(new Double(tmp).intValue()) / 2;
                blackwidth = Math.abs(new Double(tmp).intValue()) / 2;
            }
            // 如果视频宽、高的尺寸都大于屏幕，不留黑边.
            else if (width > widthpixel && height > heightpixel) {

            }

            // 上下黑边，此时计算当前视频的高度.视频的宽度等于屏幕宽度，视频的高度缩放相同的大小.
            // 计算上下黑边的大小.
            else {
                // Example: 640x360 in 1080x675 gives 675 - 1080/1.778 = 67.5, which is truncated
                // to 67 and halved by integer division to 33 px top and bottom.
                double tmp = heightpixel - widthpixel / screen;
                blackheight = Math.abs(new Double(tmp).intValue()) / 2;
                blackheight = Math.abs(new Double(tmp).intValue()) / 2;
            }
        }
        // 如果视频宽度小于高度.
        else {
            //如果视频高度小于屏幕高度
            if (height <= heightpixel) {
                double tmp = widthpixel - width;
                blackwidth = Math.abs(new Double(tmp).intValue()) / 2;
                blackwidth = Math.abs(new Double(tmp).intValue()) / 2;
                tmp = heightpixel - height;
                blackheight = Math.abs(new Double(tmp).intValue()) / 2;
                blackheight = Math.abs(new Double(tmp).intValue()) / 2;

            }
            //否则视频高度大于屏幕高
            else {
                // Subtracts the width the video takes when scaled to the area height. For example,
                // 720x1280 in a 1920x1080 area gives 1920 - 607.5 = 1312.5, so 656 px bars on each
                // side.
                double tmp = widthpixel - heightpixel * (width / height);
                blackwidth = Math.abs(new Double(tmp).intValue()) / 2;
                blackwidth = Math.abs(new Double(tmp).intValue()) / 2;

            }
        }
        vidorview.setPadding((int) blackwidth, (int) blackheight, (int) blackwidth, (int) blackheight);
        vidorview.setBackgroundColor(Color.BLACK);
    }

    /**
     * 设置 gutter size
     */
    public static void clearGutterSize(ViewPager pager) {
        try {
            // Sets ViewPager's private default gutter size to 0 through reflection and then
            // relayouts. If the field is absent, the failure is logged and the pager keeps its
            // gutter.
            Field mDefaultGutterSize = ViewPager.class.getDeclaredField("mDefaultGutterSize");
            mDefaultGutterSize.setAccessible(true);
            mDefaultGutterSize.set(pager, 0);
            pager.requestLayout();
        } catch (Exception e) {
            Log.d("MyViewPager", "#clearGutterSize:", e);
        }
    }

    /**
     * 去除字符串空格
     */
    public static String removeAllSpace(String intro) {
        // Only the plain space character is removed; tabs and line breaks stay, and null input
        // throws.
        intro = intro.replace(" ", "");
        return intro;
    }


    public static boolean NonNull(Object... objects) {
        // True only when every argument is non-null, and with no arguments it is true. A null
        // array passed as the whole varargs throws inside the loop and ends as false.
        try {
            for (Object object : objects) {
                if (object == null)
                    return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public static boolean IsInMultiWindowMode(Activity activity) {
        // Below API 24 the answer is always false. From API 24 on, a multi-window activity also
        // gets a toast before true is returned.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                if (activity.isInMultiWindowMode()) {
                    Toast.makeText(activity, "抱歉,当前页面不支持分屏", Toast.LENGTH_SHORT).show();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static long seeLivingTime(Context context) {
        long markTime = 0;
        try {
            // Keeps a counter per live id: each call adds 30 to the stored value and saves it, so
            // a stored 90 returns 120. With an empty live id nothing is read or written, and 0 is
            // returned.
            if(!StringUtils.isEmpty(LVDataTransfer.getInstance().getLvData().liveId)){
            final PrefsUtil prefsUtil = new PrefsUtil(context, "duia_living_markTime");
            markTime = prefsUtil.getLong(LVDataTransfer.getInstance().getLvData().liveId);
            markTime += 30;
            prefsUtil.putLong(LVDataTransfer.getInstance().getLvData().liveId, markTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markTime;
    }

    public static IntentFilter livingIntentFilter() {
        // A receiver registered with this filter gets all eleven actions below, covering jump,
        // score, curriculum, four share actions and two watch-time actions.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("duia.jump.LOGIN");
        filter.addAction("duia.jump.CONSULTATION");
        filter.addAction("duia.living.SCORE");
        filter.addAction("duia.living.CURRICULUM");
        filter.addAction("duia.share.sina");
        filter.addAction("duia.share.WECHAT");
        filter.addAction("duia.share.FRIENDCIRCLE");
        filter.addAction("duia.share.QQ");
        filter.addAction("duia.jump.REGISTER");
        filter.addAction("duia.living.RWATCHTIME");
        filter.addAction("duia.living.LWATCHTIME");
        return filter;
    }

    public static void setRatioStatus(Context context, ImageView ivStretchRatio) {
        try {
            final PrefsUtil prefs = new PrefsUtil(context, "duia_living_markTime");
            // Stored code 1 maps to FIT_CENTER, 2 to FIT_XY and 3 to CENTER_CROP. Anything else,
            // including the default -1 when the key is unset, falls back to FIT_CENTER.
            int ratioString = prefs.getInt("ppt_stretch_ratio", -1);
            if (ratioString == 1) {
                ivStretchRatio.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (ratioString == 2) {
                ivStretchRatio.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (ratioString == 3) {
                ivStretchRatio.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                ivStretchRatio.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 给定一个文件路径，返回解压后前文件夹路径
     */
    public static String getUnzipDir(String filePath) {
        // The result is the parent directory plus the file name up to its first dot, so
        // /a/b/course.v2.zip gives /a/b/course. A bare name with no parent yields null/ followed
        // by the stem, because File.getParent returns null and StringBuilder appends it as text.
        if (StringUtils.subStrNull(filePath).equals("")) {
            return "";
        }
        File file = new File(filePath);
        String name = file.getName();
        StringBuilder dir = new StringBuilder();
        dir.append(file.getParent());
        dir.append("/");
        final int index = name.indexOf(".");
        if (index == -1) {
            dir.append(name);
        } else {
            dir.append(name.substring(0, index));
        }
        return dir.toString();
    }

    //获取APP版本号名称
    public static String packageName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        // Despite its name, the method returns the app's versionName, or null if the package
        // lookup fails.
        String versionName = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 利用反射获取Application中的Activity们
     */
    public static List<Activity> getActivitiesByApplication(Application application) {
        // Follows the framework's private fields Application.mLoadedApk, then mActivityThread,
        // then its mActivities map, and reads each record's activity field. Any reflective failure
        // returns null rather than an empty list, while a mActivities that is not a Map gives an
        // empty list.
        List<Activity> list = new ArrayList<>();
        try {
            Field mLoadedApkField = Application.class.getDeclaredField("mLoadedApk");
            mLoadedApkField.setAccessible(true);
            Object mLoadedApk = mLoadedApkField.get(application);
            Field mActivityThreadField = mLoadedApk.getClass().getDeclaredField("mActivityThread");
            mActivityThreadField.setAccessible(true);
            Object mActivityThread = mActivityThreadField.get(mLoadedApk);
            Field mActivitiesField = mActivityThread.getClass().getDeclaredField("mActivities");
            mActivitiesField.setAccessible(true);
            Object mActivities = mActivitiesField.get(mActivityThread);
            if (mActivities instanceof Map) {
                Map mActivitiesMap = (Map) mActivities;
                for (Object activityRecordObject : mActivitiesMap.entrySet()) {
                    Map.Entry activityRecord = (Map.Entry) activityRecordObject;
                    Object mActivityRecord = activityRecord.getValue();
                    Field activityField = mActivityRecord.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(mActivityRecord);
                    list.add(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 时间戳转日期
     */
    public static String timeStampDate(long timestamp, String dateFormat) {
        // A null or empty format falls back to yyyy-MM-dd HH:mm:ss, and the device's default zone
        // applies.
        if (null == dateFormat || dateFormat.isEmpty()) {
            dateFormat = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sd = new SimpleDateFormat(dateFormat);
        return sd.format(new Date(timestamp));
    }

    /**
     * cc  ppt 大小
     */
    public static void setCCPPTFullScreen(DocView docview, int screenWidth, int height, int hight) {
        // Sizes the document view to screenWidth by height. When ScreenUtils.isOrientation() is
        // false, it sets negative top and bottom padding of half the gap between height and hight.
        // For example, 1080 and 608 give -236 px top and bottom, and turning off child clipping
        // lets the content draw past the view's bounds.
        try {
            ViewGroup.LayoutParams layoutParams = docview.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = height;
            if (!ScreenUtils.isOrientation()) {
                int heightHalf = (height - 1 * hight);
                docview.setPadding(0, -(heightHalf / 2), 0, -(heightHalf / 2));
            }
            docview.setClipChildren(false);
            docview.setLayoutParams(layoutParams);
            docview.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
