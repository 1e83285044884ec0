/*
 * Keeps an in-memory queue of download tasks, saves their state through TaskDbManager and runs
 * each download as a Retrofit and RxJava stream. Public actions change a task's stateInte, save it
 * and mostly call scheduleNext. scheduleNext restarts a task already in state 1 and starts a
 * waiting one only when none is active. Each running download's observer is kept in a map keyed by
 * file path, so pause, fail, delete and pauseAll can dispose it. The response body is written into
 * the target file from the task's readLength offset, and state changes go to the UI as
 * TextDownEvent on EventBus.
 */
package com.evdanix.textdown.download.courseware;

import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.textdown.db.TaskDbManager;
import com.evdanix.textdown.db.UrlUtils;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.download.DownloadApi;
import com.evdanix.textdown.download.progress.ProgressInterceptor;
import com.evdanix.textdown.listener.TextDownNotifier;
import com.evdanix.textdown.rx.CodedException;
import com.evdanix.textdown.rx.RetryHandler;
import com.evdanix.textdown.task.DownloadObserver;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 任务状态：0 等待，1 下载中，2 暂停，4 失败；小于 5 为未完成
 */
public class TextDownManager {
    /**
     * Volatile, so the double-checked lock in getInstance hands other threads a fully built
     * manager.
     */
    private static volatile TextDownManager instance;
    /**
     * Queue in list order; nextWaiting and pauseActive scan it front to back, so earlier tasks are
     * chosen first.
     */
    private List<TextDownTaskInfo> taskList = new ArrayList<>();
    /**
     * Observer of each started download keyed by file path; startDownload overwrites any entry for
     * the same path, and finishTask clears all entries.
     */
    private HashMap<String, DownloadObserver> disposables = new HashMap<>();
    private TaskDbManager repository = TaskDbManager.getInstance();
    /**
     * Field initializers run in declaration order before the constructor body, so repository is
     * already set when this query runs; the result seeds taskList.
     */
    List<TextDownTaskInfo> cachedTasks = repository.queryCompleted();

    private TextDownNotifier downloadListener;

    private TextDownManager() {

        // Tasks are copied in only when the query returned something; otherwise the queue starts
        // empty.
        if (cachedTasks != null && cachedTasks.size() > 0) {
            if (taskList != cachedTasks) {
                taskList.clear();
                taskList.addAll(cachedTasks);
            }
        }

        // The notifier is created and registered when the singleton is built.
        if (downloadListener == null) {
            downloadListener = new TextDownNotifier();
            downloadListener.register();
        }

    }

    public static TextDownManager getInstance() {

        if (instance == null) {
            synchronized (TextDownManager.class) {
                if (instance == null) {
                    instance = new TextDownManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appended at the end, so it starts now only if no task is in state 1 and no earlier task is
     * in state 0.
     */
    public void addTask(TextDownTaskInfo task) {
        taskList.add(task);
        scheduleNext();
    }

    /**
     * 获取下一个任务
     */
    public void scheduleNext() {
        // A true result means an active task was restarted, so no second download is started here.
        if (pauseActive()) {
            return;
        }
        startDownload(nextWaiting());
    }

    /**
     * 重新开始激活状态的任务
     */
    public boolean pauseActive() {
        // Only the first task in state 1 is handled: its old subscription is disposed before
        // startDownload replaces its map entry, and a fresh request is sent with the task's
        // current readLength as the Range start.
        for (TextDownTaskInfo t : taskList) {
            if (t.getStateInte() == 1) {
                DownloadObserver observer = disposables.get(t.getFilepath());
                if (observer != null) {
                    observer.getDisposable().dispose();
                }
                startDownload(t);
                return true;
            }
        }
        return false;
    }


    /**
     * 获取未完成任务总数
     */
    public int countUnfinished() {
        int count = 0;
        if (taskList != null) {
            for (TextDownTaskInfo t : taskList) {
                // Example: states 0, 1, 2, 4 and 5 give a count of 4, because only codes of 5 and
                // above are left out.
                if (t.getStateInte() < 5) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 获取下一个待下载任务
     */
    public TextDownTaskInfo nextWaiting() {
        // Returns the first task in state 0 in list order, or null when none waits; startDownload
        // treats null as nothing to do.
        for (TextDownTaskInfo t : taskList) {
            if (t.getStateInte() == 0) {
                return t;
            }
        }
        return null;
    }

    /**
     * 开始下载
     */
    public void startDownload(final TextDownTaskInfo task) {
        if (task == null) {
            return;
        }
        // A fresh observer for each start; the same object goes into the map and into
        // ProgressInterceptor.
        final DownloadObserver observer = new DownloadObserver<>(task);
        disposables.put(task.getFilepath(), observer);

        ProgressInterceptor progressInterceptor = new ProgressInterceptor(observer);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.SECONDS);

        builder.addInterceptor(progressInterceptor);


        // A new client and Retrofit are built for each call with this task's interceptor; the base
        // URL comes from UrlUtils.extractHost on the download URL, while @Url still sends the full
        // URL.
        DownloadApi down = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(UrlUtils.extractHost(task.getDownUrl()))
                .build()
                .create(DownloadApi.class);


        // State 1 is set before subscribing, so pauseActive and resumeTask already see the task as
        // active.
        task.setStateInte(1);
        // With readLength 2048 the header is bytes=2048- and asks for the file from byte 2048 on;
        // observeOn puts the observer's callbacks on the Android main thread.
        down.download("bytes=" + task.getReadLength() + "-", task.getDownUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryHandler())
                .map(new Function<ResponseBody, Object>() {
                    // Runs on the io thread with the request; map comes after retryWhen, so a
                    // write failure reaches the observer without retry, and RetryHandler sees only
                    // request errors.
                    @Override
                    public Object apply(ResponseBody responseBody) throws Exception {
                        writeBody(responseBody, new File(task.getFilepath()), task);
                        // The task is emitted only after writeBody returns, once the whole body is
                        // in the file.
                        return task;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 暂停任务
     */
    public void pauseTask(TextDownTaskInfo task) {
        if (task == null) {
            return;
        }
        // State 2 is set before scheduleNext, so pauseActive skips this task and the next waiting
        // task may start.
        task.setStateInte(2);
        if (task.getListener() != null) {
            task.getListener().onPause();
        }
        if (disposables.containsKey(task.getFilepath())) {
            disposables.get(task.getFilepath()).getDisposable().dispose();
            disposables.remove(task.getFilepath());
        }
        // Saved before scheduleNext runs and before the event queries all tasks of the same
        // downType.
        repository.update2(task);
        scheduleNext();
        TextDownEvent textDownEvent = new TextDownEvent();
        List<TextDownTaskInfo> textDownTaskInfos = repository.queryByDownType(task.getDownType());
        textDownEvent.setTasks(textDownTaskInfos);
        textDownEvent.setType(2);
        EventBus.getDefault().post(textDownEvent);
    }

    /**
     * 失败任务
     */
    public void failTask(TextDownTaskInfo task) {
        if (task == null) {
            return;
        }
        // State 4 keeps the task counted by countUnfinished but out of nextWaiting, so
        // scheduleNext moves on to another task.
        task.setStateInte(4);
        if (task.getListener() != null) {
            // The listener gets a bare Throwable without the original cause.
            task.getListener().onError(new Throwable());
        }
        if (disposables.containsKey(task.getFilepath())) {
            disposables.get(task.getFilepath()).getDisposable().dispose();
            disposables.remove(task.getFilepath());
        }
        repository.update2(task);
        scheduleNext();
    }


    /**
     * 写入文件
     */
    public void writeBody(ResponseBody body, File filePath, TextDownTaskInfo task) {
        RandomAccessFile randomAccessFile = null;
        FileChannel channelOut = null;
        InputStream inputStream = null;

        try {
            if (!filePath.getParentFile().exists()) {
                Log.e("TextDown", "writeCaches文件夹不存在000000");
                filePath.getParentFile().mkdirs();
                Log.e("TextDown", "writeCaches文件夹不存在111111");
            }
            Log.e("TextDown", "writeCaches2222222");
            if (!filePath.exists()) {
                Log.e("TextDown", "writeCaches文件不存在333333");
                filePath.getParentFile().mkdirs();
                Log.e("TextDown", "writeCaches文件不存在444444");
                filePath.createNewFile();
            }
            Log.e("TextDown", "writeCaches文件444444");
            long allLength;
            // With countLength 0 the body length alone is the total; otherwise readLength is
            // added, e.g. readLength 400 and a 600-byte body give 1000.
            if (0 == task.getCountLength()) {
                allLength = body.contentLength();
            } else {
                allLength = task.getReadLength() + body.contentLength();
            }

            inputStream = body.byteStream();
            // Mode rwd writes content changes through to storage synchronously.
            randomAccessFile = new RandomAccessFile(filePath, "rwd");
            channelOut = randomAccessFile.getChannel();
            // Maps only the part not yet downloaded: with readLength 400 and total 1000 the
            // mapping starts at byte 400 and spans 600 bytes, so earlier bytes stay as they are.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    task.getReadLength(), allLength - task.getReadLength());
            // Copies the stream 4 KiB at a time into the mapping, whose position advances after
            // each chunk.
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("TextDown", "下载课件文件写入失败----" + e.getMessage());
            // CodedException is unchecked, as writeBody declares no throws, so it leaves map as an
            // error in the Rx chain.
            throw new CodedException(e.getMessage());
        } finally {
            try {
                // Closes stream, channel and file in that order; a close failure also becomes
                // CodedException and replaces any exception from the try block.
                if (inputStream != null) {

                    inputStream.close();
                }
                if (channelOut != null) {
                    channelOut.close();
                }
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (IOException e) {
                Log.e("TextDown", "下载课件文件写入失败--" + e.getMessage());
                throw new CodedException(e.getMessage());

            }
        }
    }

    /**
     * 完成任务
     */
    public void finishTask(TextDownTaskInfo info) {
        Log.e("TextDown", "下载课件完成--" + info.toString());

        // This bean is inserted only when no stored row has the same downUrl.
        TextDownBean textDownBean = new TextDownBean(info);

        TextDownBeanDao emanageTaskDetailDao = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        List<TextDownBean> textDownBeans = emanageTaskDetailDao.queryBuilder().where(TextDownBeanDao.Properties.DownUrl.eq(info.getDownUrl())).list();
        // For an existing row only downState is set to 1 on the first match; its other fields keep
        // their stored values.
        if (UiCommonUtils.isListNotEmpty(textDownBeans)) {
            TextDownBean textDownBean1 = textDownBeans.get(0);
            textDownBean1.setDownState(1);
            emanageTaskDetailDao.update(textDownBean1);
        } else {
            emanageTaskDetailDao.insert(textDownBean);
        }

        // The task leaves the repository and taskList before scheduleNext, so it can't be picked
        // again.
        repository.delete2(info);
        taskList.remove(info);
        // Removes every observer entry, not just this task's.
        disposables.clear();
        TextDownEvent textDownEvent = new TextDownEvent();
        List<TextDownTaskInfo> textDownTaskInfos = repository.queryByDownType(info.getDownType());
        textDownEvent.setTasks(textDownTaskInfos);
        textDownEvent.setTask(info);
        // The type 0 event carries the finished task plus the repository's tasks of the same
        // downType.
        textDownEvent.setType(0);
        EventBus.getDefault().post(textDownEvent);
        scheduleNext();
    }


    /**
     * 开启任务
     */
    public void resumeTask(TextDownTaskInfo task) {
        // If any task is in state 1, this task is set to 0, saved and announced, and is left for a
        // later scheduleNext; the loop repeats this for each active task it finds.
        boolean isActive = false;
        for (TextDownTaskInfo t : taskList) {
            if (t.getStateInte() == 1) {
                task.setStateInte(0);
                repository.update2(task);
                TextDownEvent textDownEvent = new TextDownEvent();
                List<TextDownTaskInfo> textDownTaskInfos = repository.queryByDownType(task.getDownType());
                textDownEvent.setTasks(textDownTaskInfos);
                textDownEvent.setType(1);
                EventBus.getDefault().post(textDownEvent);
                isActive = true;
            }
        }
        // With nothing active the task is started directly, even if it isn't in taskList or other
        // tasks wait ahead of it.
        if (!isActive) {
            task.setStateInte(0);
            repository.update2(task);
            TextDownEvent textDownEvent = new TextDownEvent();
            List<TextDownTaskInfo> textDownTaskInfos = repository.queryByDownType(task.getDownType());
            textDownEvent.setTasks(textDownTaskInfos);
            textDownEvent.setType(1);
            EventBus.getDefault().post(textDownEvent);
            startDownload(task);
        }
    }

    /**
     * 删除多个任务
     */
    public void deleteTasks(List<TextDownTaskInfo> tasks) {
        // Null or empty input skips removal but still posts a type 3 event with that same
        // argument.
        if (tasks != null && tasks.size() > 0) {
            for (TextDownTaskInfo t : tasks) {

                taskList.remove(t);
                // Only tasks in state 1 have their download disposed; their map entry is left in
                // place.
                if (t.getStateInte() == 1) {
                    DownloadObserver observer = disposables.get(t.getFilepath());
                    if (observer != null) {
                        observer.getDisposable().dispose();
                    }
                }
                repository.delete2(t);
            }
        }
        // scheduleNext runs only when tasks remain.
        if (taskList.size() > 0) {
            scheduleNext();
        }
        TextDownEvent textDownEvent = new TextDownEvent();
        textDownEvent.setTasks(tasks);
        textDownEvent.setType(3);
        EventBus.getDefault().post(textDownEvent);
    }


    /**
     * Each task not in state 1, paused and failed ones included, is set to 0 and saved.
     * scheduleNext then restarts the active task or starts the first waiting one, and the event
     * carries the whole taskList.
     */
    public void queueAll() {
        for (TextDownTaskInfo t : taskList) {
            if (t.getStateInte() == 1) {
                continue;
            }
            t.setStateInte(0);
            repository.update2(t);
        }
        scheduleNext();
        TextDownEvent textDownEvent = new TextDownEvent();
        textDownEvent.setTasks(taskList);
        textDownEvent.setType(4);
        EventBus.getDefault().post(textDownEvent);
    }


    /**
     * Active downloads are disposed and removed from the map, then every task, whatever its state,
     * is set to 2 and saved. Nothing is scheduled afterwards, so the queue stays idle until
     * another call.
     */
    public void pauseAll() {
        for (TextDownTaskInfo t : taskList) {
            if (t.getStateInte() == 1) {
                DownloadObserver observer = disposables.get(t.getFilepath());
                if (observer != null) {
                    observer.getDisposable().dispose();
                    disposables.remove(t.getFilepath());
                }
            }
            t.setStateInte(2);
            repository.update2(t);
        }
        TextDownEvent textDownEvent = new TextDownEvent();
        textDownEvent.setTasks(taskList);
        textDownEvent.setType(5);
        EventBus.getDefault().post(textDownEvent);
    }


}
