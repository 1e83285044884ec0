/*
 * Queues and runs resumable HTTP file downloads, keeping task state in a DAO and broadcasting list
 * changes on EventBus. Callers reach the single instance through getInstance, then add, pause,
 * cancel, restart, queue or delete tasks. Many of these end in startNextTask, which restarts a
 * task already marked downloading or else starts the first waiting one. startTask builds a
 * Retrofit client per task, requests bytes from the saved offset onward and writes them into the
 * save file through a memory map. Active subscriptions live in a static map keyed by save path,
 * and the stop operations look them up there.
 */
package com.evdanix.video.rxdownload.manager;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.download.adapter.DownloadFacade;
import com.evdanix.video.rxdownload.api.DownloadApi;
import com.evdanix.video.rxdownload.api.progress.ProgressInterceptor;
import com.evdanix.video.rxdownload.listener.DownloadListenerManager;
import com.evdanix.video.rxdownload.manager2.DownloadDao;
import com.evdanix.video.rxdownload.manager2.UrlUtils;
import com.evdanix.video.rxdownload.retry.RetryFunction;
import com.evdanix.video.rxdownload.retry.RxDownloadException;
import com.evdanix.video.rxdownload.subscriber.DownloadSubscriber;
import com.evdanix.videotransfer.entity.ActionEventeinfo;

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
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadManager {

    /**
     * Persists task state; state changes made here are written back through it, and it also
     * supplies the not-completed task lists.
     */
    private DownloadDao dbDao;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile DownloadManager instance;
    /**
     * Live subscriber per task, keyed by file save path; it is static, so it belongs to the class,
     * and a new startTask for the same path replaces the earlier entry.
     */
    private static HashMap<String, DownloadSubscriber> disposables;
    /**
     * In-memory queue that startNextTask and pauseDownloading scan in list order; the first match
     * wins.
     */
    private List<DownloadInfoBean> pendingTasks = new ArrayList<>();
    private DownloadListenerManager listenerManager;
    /**
     * Not-completed tasks read at construction; they stay out of pendingTasks until loadByState
     * copies a fresh query in.
     */
    List<DownloadInfoBean> dbTasks;

    /**
     * Invoked only from deleteTask, after the task has left the queue and the database.
     */
    Callback2 callback;

    private DownloadManager() {
        disposables = new HashMap<>();
        dbDao = DownloadDao.getInstance();
        dbTasks = dbDao.queryAllNotCompleted();
        

        //全局监听
        if (listenerManager == null) {
            listenerManager = new DownloadListenerManager();
            listenerManager.init();
        }
    }

    /**
     * The unsynchronized check skips the lock once the instance exists; the second check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The bean joins the end of the queue; whether anything starts now is decided by startNextTask
     * from the states already queued.
     */
    public void addTask(DownloadInfoBean bean) {
        pendingTasks.add(bean);
        startNextTask();
    }

    /**
     * Stops every live subscription first, so only the reloaded set can be running.
     */
    public void loadByState(int state) {
        if (disposables.size() != 0) {
            //暂停之前下载的
            for (String key : disposables.keySet()) {
                DownloadSubscriber subscriber = disposables.get(key);
                subscriber.getDisposable().dispose();
            }
            disposables.clear();
        }
        dbTasks = dbDao.queryNotCompletedByType(state);
        // A null or empty result leaves pendingTasks untouched, so queueTasks below re-marks the
        // old queue as waiting.
        if (dbTasks != null && dbTasks.size() > 0) {
            pendingTasks.clear();
            pendingTasks.addAll(dbTasks);
        }
        queueTasks(pendingTasks);
    }


    /**
     * 开始下载下一个等待中的任务；如果当前有正在下载的任务则重新开始该任务
     */
    public void startNextTask() {
        //判断是否有在下载的任务
        if (pauseDownloading()) {
            // A task found in state 1 has just been restarted, so no waiting task is started
            // alongside it.
            return;
        }

        //取出第一个待下载状态的任务
        DownloadInfoBean bean = nextWaitingTask();
        //开始执行任务
        startTask(bean);
    }

    /**
     * 停止正在下载的任务的订阅，并重新开始下载该任务
     */
    public boolean pauseDownloading() {
        // The first task in state 1 is disposed and at once started again through startTask with
        // its current readLength, so it resumes from that offset; true is returned once it is
        // found.
        boolean isExistTask = false;
        for (DownloadInfoBean bean : pendingTasks) {
            // 1：下载中
            if (bean.getStateInte() == 1) {
                DownloadSubscriber subscriber = disposables.get(bean.getFileSavePath());
                // A task can be in state 1 with no map entry, for example after deleteTask cleared
                // the map; it is then simply started.
                if (subscriber != null)
                    subscriber.getDisposable().dispose();
                startTask(bean);
                isExistTask = true;
                break;
            }
        }
        return isExistTask;
    }

    /**
     * 取消某个任务的当前下载，清零进度后重新下载
     *
     * @return
     */
    public boolean cancelTask(DownloadInfoBean bean) {
        // onCancel fires only when a running subscriber was found and disposed.
        DownloadSubscriber subscriber = disposables.get(bean.getFileSavePath());
        if (subscriber != null) {
            subscriber.getDisposable().dispose();
            if (bean.getListener() != null)
                bean.getListener().onCancel();
        }
        disposables.remove(bean.getFileSavePath());
        //重置
        bean.setReadLength(0);
        // With both lengths zero, the next request sends bytes=0- and writeBody maps the file from
        // offset 0 using the new body's length alone.
        bean.setCountLength(0);
        // Restarts immediately, putting back the entry removed above; the method always reports
        // true.
        startTask(bean);
        return true;
    }

    /**
     * Returns the first state 0 task in queue order, or null when none waits; startTask ignores
     * null, so an empty queue starts nothing.
     */
    public DownloadInfoBean nextWaitingTask() {
        DownloadInfoBean bean = null;
        Iterator<DownloadInfoBean> iterator = pendingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadInfoBean tempBean = iterator.next();
            // 0：等待下载
            if (tempBean.getStateInte() == 0) {
                bean = tempBean;
                break;
            }
        }
        return bean;
    }

    public void startTask(final DownloadInfoBean bean) {
        if (bean == null) return;

        //定制OkHttp
        DownloadSubscriber subscriber = new DownloadSubscriber(bean);
        // Stored before the request so that pause, cancel and error handling can find and dispose
        // it by save path.
        disposables.put(bean.getFileSavePath(), subscriber);

        // The interceptor is bound to this task's subscriber, so this client and its Retrofit
        // instance report progress only for this task.
        ProgressInterceptor interceptor = new ProgressInterceptor(subscriber);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.addInterceptor(interceptor);

        // The base URL comes from UrlUtils applied to the download URL; the @Url parameter then
        // supplies the full address per request.
        DownloadApi api = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(UrlUtils.extractBaseUrl(bean.getDownloadUrl()))
                .build()
                .create(DownloadApi.class);
        // Marked downloading before the request starts, so startNextTask and pauseDownloading
        // treat it as active at once.
        bean.setStateInte(1);
        // Resumes from the bytes already stored: readLength 2048 gives the header bytes=2048-,
        // asking for everything from that offset on.
        api.download("bytes=" + bean.getReadLength() + "-", bean.getDownloadUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()) //切断事件
                .retryWhen(new RetryFunction())  //失败后循环
                .map(new Function<ResponseBody, Object>() {
                    @Override
                    public Object apply(ResponseBody responseBody) throws Exception {
                        // Runs on the io thread, since observeOn comes after map; only the
                        // finished bean crosses to the main thread. Errors thrown here are
                        // downstream of retryWhen, so they reach the subscriber instead of being
                        // retried.
                        writeBody(responseBody, new File(bean.getFileSavePath()), bean);
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void pauseTask(DownloadInfoBean bean) {
        if (bean == null) return;
        // 2：暂停
        bean.setStateInte(2);

        if (bean.getListener() != null)
            bean.getListener().onPause();

        // The entry is removed as well as disposed, so lookups by path find nothing until
        // startTask runs again.
        if (disposables.containsKey(bean.getFileSavePath())) {
            DownloadSubscriber subscriber = disposables.get(bean.getFileSavePath());
            subscriber.getDisposable().dispose();
            disposables.remove(bean.getFileSavePath());

        }
        // Saved before startNextTask; because the bean is now in state 2, that call will not
        // restart it.
        dbDao.updateDownload(bean);
        startNextTask();
        // Event type 2 carries the DAO's full not-completed list in converted form, not just this
        // task.
        ActionEventeinfo eventBeanFineDown = new ActionEventeinfo();
        eventBeanFineDown.setInfos(DownloadFacade.getInstance().convertList(dbDao.queryAllNotCompleted()));
        eventBeanFineDown.setEventtype(2);
        EventBus.getDefault().post(eventBeanFineDown);
    }


    /**
     * Same steps as pauseTask but with state 4 and an onError carrying an empty Throwable; no
     * EventBus event is posted.
     */
    public void errorTask(DownloadInfoBean bean) {
        if (bean == null) return;
        // 4：出错
        bean.setStateInte(4);

        if (bean.getListener() != null)
            bean.getListener().onError(new Throwable());

        if (disposables.containsKey(bean.getFileSavePath())) {
            DownloadSubscriber subscriber = disposables.get(bean.getFileSavePath());
            subscriber.getDisposable().dispose();
            disposables.remove(bean.getFileSavePath());

        }
        dbDao.updateDownload(bean);
        startNextTask();
    }


    /**
     * Writes the body into the file at the task's saved offset through a memory-mapped region.
     * When countLength is 0, the region ends at the body's contentLength; otherwise it ends at
     * readLength plus that length. Example: readLength 1000, countLength set and contentLength 500
     * give count 1500, which maps a 500-byte region starting at byte 1000.
     */
    public void writeBody(ResponseBody responseBody, File file, DownloadInfoBean bean) {
        InputStream is = null;
        RandomAccessFile rwd = null;
        FileChannel channelOut = null;
        long count = 0L;

        try {

            //创建文件夹
            if (!file.getParentFile().exists())
                file.getParentFile().mkdirs();

            // 获取contentLength。
            if (0L == bean.getCountLength()) {
                // count is the absolute end offset of the region, not its length.
                count = responseBody.contentLength();
            } else {
                count = bean.getReadLength() + responseBody.contentLength();
            }

            is = responseBody.byteStream();
            // Mode rwd writes each update to the file's content synchronously to storage; its
            // channel is what gets mapped.
            rwd = new RandomAccessFile(file, "rwd");
            channelOut = rwd.getChannel();
            // READ_WRITE mapping grows the file to the region's end when it is shorter, so bytes
            // land at their final offsets without seeking.
            MappedByteBuffer mappedByteBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    bean.getReadLength(), count - bean.getReadLength());
            byte[] buffer = new byte[4096];
            int len;
            // Copies chunks of up to 4096 bytes; each put advances the buffer position, so the
            // chunks land back to back.
            while ((len = is.read(buffer)) != -1) {
                mappedByteBuffer.put(buffer, 0, len);
            }
        } catch (IOException e) {
            // Rethrown as the unchecked RxDownloadException carrying only the message, since map's
            // function must not leak the checked type here.
            throw new RxDownloadException(e.getMessage());
        } finally {
            // Closes the input first, then the channel, then the file; if one close fails, the
            // later ones are skipped.
            try {
                if (is != null) is.close();
                if (channelOut != null) channelOut.close();
                if (rwd != null) rwd.close();
            } catch (IOException e) {
                throw new RxDownloadException(e.getMessage());
            }
        }
    }

    /**
     * Records the task through saveCourse and markVideoDownloaded, then removes it from the
     * database and the queue, notifies the callback and listeners, and starts the next task.
     */
    public void deleteTask(DownloadInfoBean bean) {
        // Fetches the DAO again if the field is unset; the constructor normally sets it.
        if (dbDao == null) {
            dbDao = DownloadDao.getInstance();
        }
        dbDao.saveCourse(bean);
        dbDao.markVideoDownloaded(bean);
        dbDao.deleteDownload(bean);
        pendingTasks.remove(bean);
        if (callback != null) {
            callback.onTaskDeleted(bean);
        }
        // Clears every subscriber entry, not only this task's, without disposing any of them.
        disposables.clear();
        ActionEventeinfo eventBeanFineDown = new ActionEventeinfo();
        eventBeanFineDown.setInfos(DownloadFacade.getInstance().convertList(dbDao.queryAllNotCompleted()));
        // Event type 0 carries the converted not-completed list plus a transfer-side bean holding
        // only this task's listener, selection and switch-node flag.
        com.evdanix.videotransfer.entity.DownloadInfoBean beann = new com.evdanix.videotransfer.entity.DownloadInfoBean();
        beann.setListener(bean.getListener());
        beann.setSelected(bean.getSelected());
        beann.setIsSwitchNode(bean.getIsSwitchNode());
        eventBeanFineDown.setCurrentfinishInfo(beann);
        eventBeanFineDown.setEventtype(0);
        EventBus.getDefault().post(eventBeanFineDown);
        // Runs after the event is posted, whereas pauseTask starts the next task before posting.
        startNextTask();
    }

    /**
     * 若已有任务在下载，则将传入任务置为等待；否则直接开始下载传入任务
     */
    public void restartTask(DownloadInfoBean bean) {
        // The bean is set waiting and saved in either case, but it is started only when no queued
        // task is in state 1.
        boolean isExistTask = false;
        for (DownloadInfoBean task : pendingTasks) {
            // The save and the post repeat once for each downloading task found, so two tasks in
            // state 1 give two type 1 events.
            if (task.getStateInte() == 1) {
                bean.setStateInte(0);
                dbDao.updateDownload(bean);
                ActionEventeinfo eventBeanInit = new ActionEventeinfo();
                eventBeanInit.setInfos(DownloadFacade.getInstance().convertList(dbDao.queryAllNotCompleted()));
                eventBeanInit.setEventtype(1);
                EventBus.getDefault().post(eventBeanInit);
                isExistTask = true;
            }
        }
        if (!isExistTask) {
            bean.setStateInte(0);
            dbDao.updateDownload(bean);
            ActionEventeinfo eventBeanInit = new ActionEventeinfo();
            eventBeanInit.setInfos(DownloadFacade.getInstance().convertList(dbDao.queryAllNotCompleted()));
            eventBeanInit.setEventtype(1);
            EventBus.getDefault().post(eventBeanInit);
            // startTask moves the bean to state 1 right after it was saved as 0; that newer state
            // is not written to the DAO here.
            startTask(bean);
        }
    }

    public void deleteTasks(List<DownloadInfoBean> dbBeans) {
        if (dbBeans != null && dbBeans.size() > 0) {
            for (DownloadInfoBean dbBean : dbBeans) {
                pendingTasks.remove(dbBean);
                // Only state 1 tasks have a stream to stop; the disposed subscriber stays in the
                // map.
                if (dbBean.getStateInte() == 1) {
                    DownloadSubscriber subscriber = disposables.get(dbBean.getFileSavePath());
                    if (subscriber != null) subscriber.getDisposable().dispose();
                }
                dbDao.deleteDownload(dbBean);
            }
        }
        // An emptied queue starts nothing; otherwise the next task starts before the type 3 event
        // is posted.
        if (pendingTasks.size() > 0) {
            startNextTask();
        }
        ActionEventeinfo eventBeanDeleteAll = new ActionEventeinfo();
        // The event lists the deleted beans themselves, not the remaining queue.
        eventBeanDeleteAll.setInfos(DownloadFacade.getInstance().convertList(dbBeans));
        eventBeanDeleteAll.setEventtype(3);
        EventBus.getDefault().post(eventBeanDeleteAll);
    }

    /**
     * 加入队列的一系列任务
     */
    public void queueTasks(List<DownloadInfoBean> dbBeans) {
        // Converted copies are taken after each task is set to 0 and saved, so the type 4 event
        // shows every one of them as waiting.
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> infos = new ArrayList<>();
        for (DownloadInfoBean task : dbBeans) {
            task.setStateInte(0);
            dbDao.updateDownload(task);
            infos.add(DownloadFacade.getInstance().convert(task));
        }
        // Called once after the whole list is marked; it scans pendingTasks, so the task it starts
        // need not come from dbBeans.
        startNextTask();
        ActionEventeinfo eventBeanWatting = new ActionEventeinfo();
        eventBeanWatting.setInfos(infos);
        eventBeanWatting.setEventtype(4);
        EventBus.getDefault().post(eventBeanWatting);
    }

    public void pauseTasks(List<DownloadInfoBean> dbBeans) {
        List<com.evdanix.videotransfer.entity.DownloadInfoBean> infos = new ArrayList<>();
        for (DownloadInfoBean task : dbBeans) {
            // Only downloading tasks have a stream to dispose, but every task in the list is set
            // to 2 and saved.
            if (task.getStateInte() == 1) {
                DownloadSubscriber subscriber = disposables.get(task.getFileSavePath());
                if (subscriber != null) {
                    subscriber.getDisposable().dispose();
                    disposables.remove(task.getFileSavePath());
                }
            }
            task.setStateInte(2);
            dbDao.updateDownload(task);
            infos.add(DownloadFacade.getInstance().convert(task));
        }
        // Unlike pauseTask, no next task is started here.
        ActionEventeinfo eventBeanDelete = new ActionEventeinfo();
        eventBeanDelete.setInfos(infos);
        eventBeanDelete.setEventtype(5);
        EventBus.getDefault().post(eventBeanDelete);
    }

    /**
     * Implemented by callers that need to react when deleteTask removes a task.
     */
    public interface Callback2 {
        void onTaskDeleted(DownloadInfoBean bean);
    }

}
