/*
 * Fetches the configured share content for the current app type and hands it to the host app as a
 * local QBANK_ACTION broadcast, or shows a not-available toast. The request runs on the IO
 * scheduler and the result arrives on the main thread. bindToLifecycle ties the subscription to
 * the given lifecycle provider, so a result is not handled once that lifecycle ends. share() makes
 * the same call without a mini-program path.
 */
package com.evdanix.qbank.utils;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.qbank.api.QbankSettings;
import com.evdanix.qbank.bean.QbankShareContentVo;
import com.evdanix.qbank.network.RetrofitProvider;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareHelper2 {
    private static ShareHelper2 instance;

    public static ShareHelper2 getInstance() {
        if (instance == null) {
            instance = new ShareHelper2();
        }
        return instance;
    }

    private ShareHelper2() {
    }

    public void share(LifecycleProvider lifecycleProvider, String source) {
        shareWithContent(lifecycleProvider, source, null);
    }

    /**
     * source must be non-null, because handleContent() calls source.equals on it. path is only
     * sent for SHARE_SOURCE_QBANK_ANSWER, so null is fine for other sources, as share() passes.
     */
    public void shareWithContent(LifecycleProvider lifecycleProvider, String source, String path) {
        RetrofitProvider.INSTANCE.getKtService().getCommonShareList(QbankSettings.INSTANCE.getAppType(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.<QbankShareContentVo>bindToLifecycle())
                .subscribe(new Observer<QbankShareContentVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QbankShareContentVo value) {
                        handleContent(value);
                    }

                    private void handleContent(QbankShareContentVo value) {
                        // Only state 0 with a non-null share bean leads to a broadcast. Any other
                        // response ends in the same toast as a request error.
                        if (value.getState() == 0 && value.getResInfo() != null) {
                            QbankShareContentVo.ShareBean shareBean = value.getResInfo();
                            Intent intent = new Intent();
                            intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
                            intent.putExtra("qbank_share_source", source);
                            // The answer-page source becomes action type 6 and also carries a
                            // mini-program id and the path. Every other source becomes type 1 with
                            // only the common share fields below.
                            if (source.equals("SHARE_SOURCE_QBANK_ANSWER")) {
                                intent.putExtra("qbank_action_share_appid", "YOUR_MINI_PROGRAM_ID");
                                intent.putExtra("qbank_action_share_path", path);
                                intent.putExtra("QBANK_ACTION_TYPE", 6);
                            } else {
                                intent.putExtra("QBANK_ACTION_TYPE", 1);
                            }
                            // Every "TK" in the title is replaced with the sku name.
                            intent.putExtra("qbank_action_share_title", shareBean.getTxTitle().replace("TK", QbankSettings.INSTANCE.getSkuName()));
                            intent.putExtra("qbank_action_share_content", shareBean.getTxContent());
                            intent.putExtra("qbank_action_share_weibo_content", shareBean.getWeiboContent());
                            intent.putExtra("qbank_action_share_link", shareBean.getTxLink());
                            intent.putExtra("qbank_action_share_weibo_link", shareBean.getWeiboLink());
                            intent.putExtra("qbank_action_share_url", shareBean.getTxUrl());
                            // LocalBroadcastManager keeps the broadcast inside this app process.
                            // It carries both the tx fields and the Weibo fields, so the receiver
                            // can pick whichever suits the target.
                            LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
                        } else {
                            Toast.makeText(AppContextHolder.getApplication(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(AppContextHolder.getApplication(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
