/*
 * Queues PDF downloads for class mock exams and open mock exams. Both cache methods check the URL
 * and pick the task's starting state from the network type and two stored preferences. They then
 * build a local file path with getLocalPdfPath and insert a TextDownBean with downState 0. Finally
 * they record it in the caller's map under the exam id, hand the task to TextDownManager and call
 * back. The NET_ALLOW flag and the DOWN_WARN_K value are shared by both methods, so the
 * mobile-data dialog shown by either one counts for both.
 */
package com.evdanix.mock.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.evdanix.mock.entity.ClassMockExamsBean;
import com.evdanix.mock.entity.OpenMockExamBean;
import com.evdanix.mock.other.DownCallBack;
import com.evdanix.settings.PrefsHelper;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.textdown.db.TextDownManager;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.PrefsUtil;
import com.evdanix.tool_core.utils.UiCommonUtils;

import java.io.File;
import java.util.Map;

public class TextDownHelper {

    /**
     * Used for the dialog, both preference stores and the cache-dir fallback in getLocalPdfPath.
     */
    Activity activity;

    public TextDownHelper(Activity activity) {
        this.activity = activity;
    }

    public void cacheClassMockExam(final ClassMockExamsBean bean,
                                   TextDownBeanDao textDownBeanDao, String classTeacher,
                                   String classAssistant, String classImg,
                                   int classType, int classId,
                                   Map<Long, TextDownBean> map,
                                   TextDownManager downManager, DownCallBack back) {
        // Only shows a toast and carries on; the network-type check below is what returns when
        // there is no connection.
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showLong("当前网络不可用");
        }
        final String downUrl = bean.getPptUrl();
        // An empty URL stops the method before anything is stored or queued.
        if (TextUtils.isEmpty(downUrl)) {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }

        final TextDownTaskInfo textDownTaskInfo = new TextDownTaskInfo();
        // A relative URL is prefixed with the image base URL, then percent-encoded with ':' and
        // '/' kept.
        textDownTaskInfo.setDownUrl(UrlUtils.buildEncodedUrl(downUrl));
        textDownTaskInfo.setDownType(2);
        //网络判断
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            ToastUtils.showToast("暂无网络连接！");
            return;
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE) {
            // NET_ALLOW becomes true once the user taps the positive button in the dialog below.
            // After that, downloads on mobile data start with state 0 and no prompt.
            boolean visible = PrefsHelper.getInstance().getBoolean(activity, "NET_ALLOW", false);
            if (!visible) {
                PrefsUtil prefsUtil = new PrefsUtil(activity, "TEXT_DOWN");
                // DOWN_WARN_K is 0 until the dialog has been shown once. Later calls on mobile
                // data without NET_ALLOW only show a toast and set state 2.
                if (prefsUtil.getInt("DOWN_WARN_K", 0) == 0) {
                    // The dialog does not block: the method goes on to store and queue the task at
                    // once. The buttons set the state on the same textDownTaskInfo object later.
                    new AlertDialog.Builder(activity)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，" +
                                    "继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                    textDownTaskInfo.setStateInte(2);
                                }
                            })
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                    PrefsHelper.getInstance().putBoolean(activity, "NET_ALLOW", true);
                                    textDownTaskInfo.setStateInte(0);
                                }
                            }).create().show();
                    // Set right after show(), so dismissing the dialog without choosing still
                    // counts as having warned.
                    prefsUtil.putInt("DOWN_WARN_K", 1);
                } else {
                    ToastUtils.showToast("当前为非WiFi网络，已为您暂停缓存");
                    textDownTaskInfo.setStateInte(2);
                }
            } else {
                textDownTaskInfo.setStateInte(0);
            }
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            textDownTaskInfo.setStateInte(0);
        } else {
            ToastUtils.showToast("当前为非WiFi网络，已为您暂停缓存");
        }
        textDownTaskInfo.setTitle(bean.getName());
        textDownTaskInfo.setClassId(classId);
        textDownTaskInfo.setCourseId((long) bean.getId());
        // The directory is keyed by the bean's classId, while the task and the stored record take
        // the classId parameter. For example, bean classId 12 and id 345 give a path ending in
        // 12/2/1/345.pdf.
        String downPath = getLocalPdfPath("" + bean.getClassId(), 2, 1, bean.getId());
        textDownTaskInfo.setFilepath(downPath);


        TextDownBeanDao downDao;
        // A null DAO falls back to the one from the shared DaoSessionHolder session.
        if (textDownBeanDao == null) {
            downDao = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        } else {
            downDao = textDownBeanDao;
        }
        TextDownBean textDownBean = new TextDownBean();
        textDownBean.setCourseId((long) bean.getId());
        textDownBean.setDownState(0);
        textDownBean.setTitle(bean.getName());
        textDownBean.setFilePath(downPath);
        // Teacher and assistant names are joined with no separator.
        textDownBean.setChiefEditor(classTeacher + classAssistant);
        textDownBean.setChapterName(bean.getName());
        textDownBean.setDownType(2);
        textDownBean.setCourseName(bean.getName());
        textDownBean.setDownUrl(UrlUtils.buildEncodedUrl(downUrl));
        textDownBean.setClassImg(classImg);
        textDownBean.setClassType(classType);
        // Stored with downState 0 before the task is queued.
        textDownBean.setClassId(classId);
        downDao.insert(textDownBean);
        // Keyed by exam id, so caching the same id again replaces the map entry.
        map.put(new Long(bean.getId()), textDownBean);
        // Queued in every network case that gets this far, including the mobile cases that set
        // state 2.
        TextDownManager.addTask(textDownTaskInfo);
        if (back != null) {
            back.onSuccess();
        }
        //网络判断
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            ToastUtils.showToast("已加入缓存列表！");
        }
    }

    /**
     * 获取本地PDF文件路径
     *
     * @param classId       目录名称
     * @param type          目录名称
     * @param directoryType 目录名称
     * @param questions     文件名称
     */
    public String getLocalPdfPath(final String classId, int type, int directoryType, long questions) {
        // Picks secondaryDir or primaryDir according to FileUtils.useSecondary and appends
        // classId/type/directoryType/. The chosen root is joined directly, so it must end with a
        // separator. With primaryDir "/x/" and useSecondary false, ("12", 2, 1, 345) gives
        // "/x/12/2/1/345.pdf".
        String dirPath;
        final File dirFile;
        if (FileUtils.useSecondary) {
            dirPath = TextUtils.isEmpty(FileUtils.secondaryDir) ? "" : FileUtils.secondaryDir + classId + "/" + type + "/" + directoryType + "/";
        } else {
            dirPath = TextUtils.isEmpty(FileUtils.primaryDir) ? "" : FileUtils.primaryDir + classId + "/" + type + "/" + directoryType + "/";
        }
        // When primaryDir is empty, this overrides the choice above even if secondaryDir is set.
        // The path then goes under Android/data/<package> on mounted external storage, or under
        // the app cache dir otherwise.
        if (TextUtils.isEmpty(FileUtils.primaryDir)) {
            if (FileUtils.isExternalMounted()) {
                dirPath = FileUtils.getExternalPath() + File.separator + "Android/data/" + AppContext.getContext().getPackageName() + File.separator + classId + "/" + type + File.separator + directoryType + "/";
            } else {
                dirPath = activity.getApplicationContext().getCacheDir()
                        + File.separator + classId + "/" + type + File.separator + directoryType + "/";
            }
        }
        dirFile = new File(dirPath);
        // The directory is created on a separate thread and the path is returned without waiting,
        // so the directory can still be missing right after the call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!dirFile.exists()) {
                    // Logs whether mkdirs created the directory.
                    Log.e("ACME_", "++mkdirs :" + dirFile.mkdirs());
                }
            }
        }).start();

        // The file name is the questions id with a .pdf extension.
        return dirPath + questions + ".pdf";
    }


    /**
     * Same flow as cacheClassMockExam, for an open mock exam. Here the task takes its classId from
     * the bean, while the stored record still takes the classId parameter.
     */
    public void cacheOpenMockExam(final OpenMockExamBean bean,
                                  TextDownBeanDao textDownBeanDao, String classTeacher,
                                  String classAssistant, String classImg,
                                  int classType, int classId,
                                  Map<Long, TextDownBean> map,
                                  TextDownManager downManager, DownCallBack back) {
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showLong("当前网络不可用");
        }
        final String downUrl = bean.getPptUrl();
        if (TextUtils.isEmpty(downUrl)) {
            ToastUtils.showLong("文件下载地址错误");
            return;
        }

        final TextDownTaskInfo textDownTaskInfo = new TextDownTaskInfo();
        textDownTaskInfo.setDownUrl(UrlUtils.buildEncodedUrl(downUrl));
        textDownTaskInfo.setDownType(2);
        //网络判断
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.NONE) {
            ToastUtils.showToast("暂无网络连接！");
            return;
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.MOBILE) {
            boolean visible = PrefsHelper.getInstance().getBoolean(activity, "NET_ALLOW", false);
            if (!visible) {
                PrefsUtil prefsUtil = new PrefsUtil(activity, "TEXT_DOWN");
                if (prefsUtil.getInt("DOWN_WARN_K", 0) == 0) {
                    new AlertDialog.Builder(activity)
                            .setMessage("添加成功，在2G/3G/4G网络下已为您暂停缓存，" +
                                    "继续缓存可能产生超额流量费")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                    textDownTaskInfo.setStateInte(2);
                                }
                            })
                            .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface,
                                        int i) {
                                    PrefsHelper.getInstance().putBoolean(activity, "NET_ALLOW", true);
                                    textDownTaskInfo.setStateInte(0);
                                }
                            }).create().show();
                    prefsUtil.putInt("DOWN_WARN_K", 1);
                } else {
                    ToastUtils.showToast("当前为非WiFi网络，已为您暂停缓存");
                    textDownTaskInfo.setStateInte(2);
                }
            } else {
                textDownTaskInfo.setStateInte(0);
            }
        } else if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            textDownTaskInfo.setStateInte(0);
        } else {
            ToastUtils.showToast("当前为非WiFi网络，已为您暂停缓存");
        }
        textDownTaskInfo.setTitle(bean.getName());
        textDownTaskInfo.setClassId(bean.getClassId());
        textDownTaskInfo.setCourseId((long) bean.getId());
        String downPath = getLocalPdfPath("" + bean.getClassId(), 2, 1, bean.getId());
        textDownTaskInfo.setFilepath(downPath);
        TextDownBeanDao downDao;
        if (textDownBeanDao == null) {
            downDao = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        } else {
            downDao = textDownBeanDao;
        }
        TextDownBean textDownBean = new TextDownBean();
        textDownBean.setCourseId((long) bean.getId());
        textDownBean.setDownState(0);
        textDownBean.setTitle(bean.getName());
        textDownBean.setFilePath(downPath);
        textDownBean.setChiefEditor(classTeacher + classAssistant);
        textDownBean.setChapterName(bean.getName());
        textDownBean.setDownType(2);
        textDownBean.setCourseName(bean.getName());
        textDownBean.setDownUrl(UrlUtils.buildEncodedUrl(downUrl));
        textDownBean.setClassImg(classImg);
        textDownBean.setClassType(classType);
        textDownBean.setClassId(classId);
        downDao.insert(textDownBean);
        map.put(new Long(bean.getId()), textDownBean);
        TextDownManager.addTask(textDownTaskInfo);
        if (back != null) {
            back.onSuccess();
        }
        //网络判断
        if (NetworkWatcher.getInstance().netType == NetworkWatcher.NetType.WIFI) {
            ToastUtils.showToast("已加入缓存列表！");
        }
    }
}
