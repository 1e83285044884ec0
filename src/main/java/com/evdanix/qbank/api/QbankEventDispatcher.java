/*
 * Turns messages posted on the LiveEventBus channel "LiveEventBus-request" into question bank
 * actions. init applies the current skin, fires a data sync request and, on its first call only,
 * registers the observer. Each message is a HashMap whose "key" picks an operation and whose
 * "value" carries that operation's argument. dispatchRequest hands the message to
 * QbankRouterHelper or DownloadHelper, which report back on their own channels. The static
 * subscribed flag is the only shared state, and it keeps a single observer in place.
 */
package com.evdanix.qbank.api;

import android.widget.Toast;

import com.evdanix.qbank.network.BaseHttpObserver;
import com.evdanix.qbank.network.ResponseState;
import com.evdanix.qbank.network.RetrofitProvider;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank.utils.SkinManager;
import com.evdanix.qbank.utils.download.DownloadHelper;
import com.evdanix.textdown.download.courseware.TextDownTaskInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class QbankEventDispatcher {

    // 请求监听只注册一次
    private static boolean subscribed = false;

    /**
     * The skin and the sync run on every call, but registration is guarded, so a second init does
     * not add another observer that would run every request twice.
     */
    public static void init() {
        SkinManager.getInstance(AppContextHolder.getApplication()).applyCurrentSkin();
        RetrofitProvider.INSTANCE.getService().syncData(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseHttpObserver<String>() {
                    @Override
                    public void onStateChanged(ResponseState<String> state) {
                        state.getState();
                    }
                });
        if (!subscribed) {
            subscribeRequests();
        }
    }

    private static void subscribeRequests() {
        // The flag is set before the observer is added and is never reset, so later init calls
        // skip registration.
        subscribed = true;
        // observeForever binds the observer to no lifecycle, so it stays registered for the life
        // of the process.
        LiveEventBus.get("LiveEventBus-request", HashMap.class).observeForever((map) -> dispatchRequest(map));
    }

    /**
     * 按消息中的 key 分发到对应的题库操作
     */
    private static void dispatchRequest(HashMap map) {
        // The key must be a boxed Integer: a missing key fails on unboxing with a
        // NullPointerException, and a Long key fails the cast.
        int key = (int) map.get("key");
        Object value = map.get("value");
        switch (key) {
            case 1:
                QbankRouterHelper.getExamInfos();
                break;
            case 2:
                QbankRouterHelper.getTestChapter((int) value);
                break;
            case 3:
                QbankRouterHelper.getPapersList((HashMap) value);
                break;
            case 4:
                QbankRouterHelper.goChapter();
                break;
            case 5:
                // The value must be a boxed Long here, so an Integer value throws
                // ClassCastException even when the number fits.
                QbankRouterHelper.goLv2Chapter((long) value);
                break;
            case 6:
                QbankRouterHelper.goHistory();
                break;
            case 7:
                QbankRouterHelper.getSpecials((int) value);
                break;
            case 8:
                DownloadHelper.startTask((TextDownTaskInfo) value);
                break;
            case 9:
                DownloadHelper.removeTask((TextDownTaskInfo) value);
                break;
            case 10:
                DownloadHelper.setDownloadPaused((boolean) value);
                break;
            case 11:
                DownloadHelper.publishDownloadingList();
                break;
            case 12:
                DownloadHelper.publishDownloadedList();
                break;
            case 13:
                // Raw List casts check no element types here; mismatches surface only inside
                // DownloadHelper.
                DownloadHelper.startTasks((List)value);
                break;
            case 14:
                DownloadHelper.deleteDownloadedBeans((List)value);
                break;
            case 15:
                QbankRouterHelper.pdfHomework((HashMap) value);
                break;
            case 16:
                QbankRouterHelper.getQrCodePaper((HashMap) value);
                break;
            case 17:
                QbankRouterHelper.goOpenPDF((HashMap)value);
                break;
            case 18:
                QbankRouterHelper.goReciteActivity((HashMap)value);
                break;
            // Any key outside 1 to 18 only shows a toast and posts no result, so a caller waiting
            // on a result channel gets nothing back.
            default:
                Toast.makeText(AppContextHolder.getApplication(), "找不到消息类型", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
