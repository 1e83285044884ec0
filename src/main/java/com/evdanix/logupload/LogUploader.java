/*
 * Collects diagnostic data and uploads it as one zip through LogFileUploader. A singleton holds
 * the context, package name, product name and log directory set by init. init must come before
 * upload, since every path is built from those values. upload works on an io thread: it writes
 * filtered logcat plus extra text to log.txt, copies requested databases, and zips these with
 * preferences, internal files, ANR/error logs and extra files. Back on the main thread, it sends
 * the zip under a timestamped name in the product folder.
 */
package com.evdanix.logupload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.evdanix.logupload.upload.LogFileUploader;
import com.evdanix.logupload.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 第一步 init;
 * 第二步 upload
 **/
public class LogUploader {
    public String TAG = "UpLoadLog";
    public String logDir;//日志保存目录
    /**
     * Set by upload and kept between calls. A later upload given null reuses the previous text.
     */
    StringBuffer extraLog;//框架外部传过来的额外日志数据
    String productName = "duia-android";//上传的产品名称，默认duia-android
    String packageName;
    Context appContext;
    public static LogUploader instance = new LogUploader();

    private LogUploader() {
    }

    public static LogUploader getInstance() {
        return instance;
    }

    public void init(Context context,String pkgName, String productName) {
        appContext = context;
        this.packageName = pkgName;
        this.productName = productName;
        // Resolves to <external storage>/Android/data/<pkgName>/ossuplog. Log text, database
        // copies and the zip all go here.
        logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Android/data/"      //数据文件目录：sd卡中Android/data/包名
                + packageName + File.separator
                + "ossuplog";

    }

    /**
     * 上传日志、数据库及额外文件
     *
     * @param dbNames      需要上传的数据库名称
     * @param extraLog     额外的自定义数据
     * @param zipTag       zip文件后面的tag
     * @param extraFiles   需要加入zip的文件列表，文件绝对路径，可为空，代表没有其他需要拷贝的文件
     * @param excludeRegex 不需要压缩的文件路径的正则表达式
     */
    public void upload(final ArrayList<String> dbNames, StringBuffer extraLog, final String zipTag, final ArrayList<String> extraFiles, final String excludeRegex) {
        // A null argument keeps any extra log from an earlier call rather than clearing it.
        if (extraLog != null) {
            this.extraLog = extraLog;
        }

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {

                // Returns null if saving fails; packLogFiles then leaves the logcat file out.
                File file = saveLogcatToFile();
                if (dbNames != null) {
                    for (String dbname : dbNames) {
                        copyDatabase(appContext, dbname);
                    }
                }
                try {
                    String zipPath;
                    if (extraFiles != null) {
                        zipPath = packLogFiles(appContext, file, dbNames, extraFiles, excludeRegex);
                    } else {
                        zipPath = packLogFiles(appContext, file, dbNames, null, excludeRegex);
                    }
                    e.onNext(zipPath);
                    e.onComplete();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        sendZip((String) o);
                    }


                    public void sendZip(String zipPath) {
                        // The remote key is productName/<timestamp>_<zipTag>.zip. For example,
                        // product "p", time "T" and tag "crash" give "p/T_crash.zip", uploaded
                        // from the local zipPath.
                        String ts = TimeUtils.getTimeStamp();

                        String dir = productName + File.separator;

                        String logName = ts + "_" + zipTag + ".zip";

                        LogFileUploader.getInstance(appContext).uploadFile(dir + logName, zipPath);//上传日志的文件的存放位置
                    }
                });

    }


    /**
     * 日志获取，保存到本地
     *
     * @return 日志文件
     */
    public File saveLogcatToFile() {

        try {
            String extraStr = "";
            // Extra text is appended after all filtered logcat lines.
            if (extraLog != null && !TextUtils.isEmpty(extraLog.toString())) {
                extraStr = extraLog.toString();
            }


            ArrayList<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            // -d dumps the current buffer and exits, so readLine below reaches end of stream. "-v
            // time" prefixes each line with a timestamp.
            commandLine.add("-d");
            commandLine.add("-v");
            commandLine.add("time");


            ArrayList<String> clearLog = new ArrayList<String>();
            clearLog.add("logcat");
            clearLog.add("-c");

            Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));


            StringBuilder log = new StringBuilder();
            String line;

            while ((line = bufferedReader.readLine()) != null) {
                // Keeps only lines containing "E/", "D/" or "W/", so info and verbose lines drop
                // out unless their text holds one of these.
                if (line.contains("E/") || line.contains("D/") || line.contains("W/")) {
                    log.append(line + "\n");
                }
            }
            log.append(extraStr);

            File logDirFile = new File(logDir);
            // If mkdirs reports failure, mkdir is tried as a second attempt.
            if (!logDirFile.exists()) {
                if (!logDirFile.mkdirs()) {
                    logDirFile.mkdir();
                }
            }

            String logPath = logDir + File.separator + "log.txt";

            File mFile = new File(logPath);
            if (!mFile.exists()) {
                mFile.createNewFile();
            }
            // Overwrites log.txt on every call, so it holds only the latest dump.
            FileOutputStream fos = new FileOutputStream(mFile);
            fos.write(log.toString().getBytes("UTF-8"));
            fos.close();


            // Clears the logcat buffer after saving, so the next upload collects only newer lines.
            Runtime.getRuntime().exec("logcat -c");

            Log.d(TAG, "log save to sd success");
            return mFile;


        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached on any exception; callers receive null instead of a file.
        return null;
    }

    /**
     * Copies a database file into logDir under the same name in 1 KB chunks. A missing database is
     * logged and skipped, and any exception is printed rather than thrown.
     */
    private void copyDatabase(Context context, String birdName) {
        try {
            // 原文件

            String path = context.getDatabasePath(birdName).getPath();
            File file = new File(path);
            if (!file.exists()) {
                Log.d(TAG, "db not exist");
                return;
            }
            // 文件存储路径
            File fileDir = new File(logDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            File toFile = new File(logDir + File.separator + birdName);
            if (!toFile.exists()) {
                toFile.createNewFile();
            }
            InputStream fosfrom = new FileInputStream(file);
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];

            int i;
            while ((i = fosfrom.read(bt)) > 0) {

                fosto.write(bt, 0, i);

            }
            fosto.flush();
            fosto.close();
            fosfrom.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the file list for the zip and returns the zip's path. Directories such as
     * shared_prefs and the files dir are added whole and expanded by ZipUtils. With dbNames null,
     * the entire databases directory is included. Otherwise only named, existing databases are
     * included, and empty names are skipped. Extra paths that do not exist are ignored.
     */
    public String packLogFiles(Context context, File logcatFile, ArrayList<String> dbNames, ArrayList<String> filePaths, String excludeRegex) throws IOException {
        // Internal storage paths are built as /data/data/<package>/..., which ZipUtils later trims
        // so entry names start at the package name.
        File sharedPrefs = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        File dbDir = new File("/data/data/" + context.getPackageName() + "/databases");
        File anr = new File(logDir + "/anrlog.txt");
        File err = new File(logDir + "/errlog.txt");
        File files = new File(context.getFilesDir().getPath());//内部存储中文件


        List<File> file = new ArrayList<>();
        if (logcatFile != null && logcatFile.exists()) {
            file.add(logcatFile);
        }

        if (sharedPrefs.exists()) {
            file.add(sharedPrefs);
        }

        if (anr.exists()) {
            file.add(anr);
        }

        if (err.exists()) {
            file.add(err);
        }

        if (files.exists()) {
            file.add(files);
        }

        if (dbNames != null) {
            for (String dbname : dbNames) {
                if (!TextUtils.isEmpty(dbname)) {


                    File database = new File(context.getDatabasePath(dbname).getPath());
                    if (database.exists()) {
                        file.add(database);
                    }
                }
            }
        } else {
            if (dbDir.exists()) {
                file.add(dbDir);
            }
        }
        if (filePaths != null) {
            for (String filePath : filePaths) {
                File extraFile = new File(filePath);
                if (extraFile.exists()) {
                    file.add(extraFile);
                }
            }
        }

        // The zip has a fixed name in logDir and is rewritten by each upload.
        String logPath = logDir + File.separator + "duiaMess.zip";
        File zip = new File(logPath);
        if (!zip.exists()) {
            zip.createNewFile();
        }
        ZipUtils.zipFiles(context, file, zip, excludeRegex);
        return logPath;


    }


}
