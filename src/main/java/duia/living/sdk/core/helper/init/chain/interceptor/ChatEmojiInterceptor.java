/*
 * Chat emoji and gift resource step of the init chain. It asks the server for the current resource
 * version and compares it with the version saved in shared preferences. On a mismatch it downloads
 * a zip, unpacks it on a new thread, fetches the item list, and writes emoji and gift entries to
 * separate JSON files. Only after a successful unzip is the new version saved. The chain moves on
 * at once and does not wait for any of this network work.
 */
package duia.living.sdk.core.helper.init.chain.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ApiUrls;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.PrefsUtil;
import com.google.gson.Gson;

import duia.living.sdk.chat.tools.ChatResourceManager;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.init.chain.DuiaInterceptor;
import duia.living.sdk.core.helper.init.chain.StateMessage;
import duia.living.sdk.core.net.HttpDownloader;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.living.play.bean.EmojiVersionEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ChatEmojiInterceptor implements DuiaInterceptor {

    PrefsUtil spUtils;
    private String filePath = ChatResourceManager.RESOURCE_FILE_PATH;

    /**
     * Counted down once when the zip download ends, whether it succeeds or fails, and once when
     * the info request ends in success, exception or error. A full success path uses both counts;
     * a failed download uses one.
     */
    private CountDownLatch countDownLatch=new CountDownLatch(2);

    @Override
    public void intercept(DuiaChain chain, StateMessage stateMessage) {

        if (null==stateMessage){
            stateMessage=new StateMessage();
        }

        // Only the message is set here; the state field keeps whatever value it already had.
        stateMessage.setMessage(StateMessage.PROCEED_EMOJI);

        // Starts an asynchronous request and returns at once, so the next step runs while the
        // version check is still pending.
        checkVersion();

        if (null!=chain){
            chain.proceed(stateMessage);
        }


    }

    /**
     * 反射初始化
     */
    public void reflectInit(){
       // With a null chain nothing proceeds, and the null message is replaced inside intercept, so
       // this runs only the version check and the download.
       intercept(null,null);
    }


    /**
     * 获取版本号
     */
    private void checkVersion() {
        if (spUtils == null) {
            // Created lazily because this method and downZip can each be the first to need the
            // preferences store.
            spUtils = new PrefsUtil(AppContext.getContext(), "SPNAME_LIVING");
        }
        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), LivingRestApi.class).getGiftAndEmojiVersion(1)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<EmojiVersionEntity>() {


                    @Override
                    protected void onSuccess(EmojiVersionEntity entity) {

                        if (null == entity) {
                            return;
                        }

                        try {
                            LoggerHelper.e("onSuccess>>[entity]>>" +(null!=entity?entity.toString():"表情礼物版本获取为空"), "", false,
                                    "ChatEmojiInterceptor>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            String s = spUtils.getString("SPKEY_EMOJIVERSION");

                            Log.e("ChatEmojiInterceptor", "onSuccess>>[entity]>>" + "版本号" + s +  ">>表情礼物行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

                            // Example: stored "3" and server "4" leads to a download; stored "4"
                            // and server "4" skips it. An empty stored value also forces a
                            // download on first run.
                            if (TextUtils.isEmpty(s) || !s.equals(entity.getVersion())) {
                                downZip(entity, entity.getUrl());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    private void downZip(EmojiVersionEntity entity, String url) {
        if (entity == null) {
            return;
        }

        if (spUtils == null) {
            spUtils = new PrefsUtil(AppContext.getContext(), "SPNAME_LIVING");
        }

        // The zip always goes to the same path under filePath, so each download replaces the
        // previous archive.
        final String fileName = filePath + File.separator + "imgsource.zip";

        String s = ApiUrls.getTuUrl() + url;
        Log.e("ChatEmojiInterceptor", "downZip>>[url]>>" + s   + ">>表情礼物行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        HttpDownloader.get().download(s, fileName, new HttpDownloader.OnDownloadListener() {
            @Override
            public void onSuccess() {
                // Unzipping runs on its own thread so it stays off the download callback thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File file = new File(fileName);

                        String sourceName = filePath + File.separator + "imgsource";
                        try {
                            FileUtils.unzipFile(file, sourceName);

                            downInfo();

                            // Saved only when unzipFile does not throw. An IOException leaves the
                            // old version in place, so the next check downloads again. downInfo is
                            // asynchronous, so this line does not wait for the JSON files to be
                            // written.
                            spUtils.putString("SPKEY_EMOJIVERSION", entity.getVersion());

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                // This count happens right after the thread starts, not after the unzip finishes.
                countDownLatch.countDown();

            }

            @Override
            public void onDownload(int progress) {

            }

            @Override
            public void onFailed() {
                // A failed download still counts down, and it starts no info request.
                countDownLatch.countDown();

            }
        });

    }

    private void downInfo() {

        ServiceGenerator.getCustomService(ApiUrls.getApiUrl(), LivingRestApi.class).getGiftAndEmojiInfo(1)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<ChatResourceManager.EmojiInfoEntity>>() {



                    @Override
                    protected void onSuccess(List<ChatResourceManager.EmojiInfoEntity> list) {

                        List<ChatResourceManager.EmojiInfoEntity> emojiList = new ArrayList<>();
                        List<ChatResourceManager.EmojiInfoEntity> giftList = new ArrayList<>();
                        ChatResourceManager.EmojiInfoEntity entity;

                        // Type 1 entries go to the emoji list and type 2 entries to the gift list.
                        // Entries of any other type are dropped.
                        for (int i = 0; i < list.size(); ++i) {
                            entity = list.get(i);
                            if (1 == entity.getType()) {
                                emojiList.add(entity);
                            } else if (2 == entity.getType()) {
                                giftList.add(entity);
                            }
                        }
                        // An empty group writes nothing, so an older emoji.json or gift.json stays
                        // as it was.
                        if (!emojiList.isEmpty()) {
                            Gson gson = new Gson();
                            String s = gson.toJson(emojiList);
                            FileUtils.writeFile(filePath + File.separator + "emoji.json", s, false);
                        }
                        if (!giftList.isEmpty()) {
                            Gson gson = new Gson();
                            String s = gson.toJson(giftList);
                            FileUtils.writeFile(filePath + File.separator + "gift.json", s, false);
                        }

                        // Each of the three terminal callbacks counts the latch down once.
                        countDownLatch.countDown();
                    }

                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);

                        countDownLatch.countDown();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        countDownLatch.countDown();
                    }
                });
    }
}
