/*
 * Loads chat history for a recorded class, either from the server or from a JSON cache file, and
 * reports the message list through OnChatDataCallBack. On the server path, each message time is
 * rebased on the class start time, the list is sorted by time, and the cache is written once, all
 * on a background AsyncTask, before the list is delivered. On the cache path, the file is parsed
 * on a background task. Results reach the callback in onPostExecute on the main thread.
 */
package duia.living.sdk.record.chat.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.tool_core.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.net.LivingRestApi;
import duia.living.sdk.record.chat.contract.ChatContract;
import duia.living.sdk.record.chat.entity.GenseeChatMessage;
import duia.living.sdk.record.chat.entity.VodChatMessage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordGenseeChatModel implements ChatContract.model {

    /**
     * Holds the last list received from the server; ChatDataBiz keeps its own reference to the
     * same list.
     */
    private ArrayList<VodChatMessage> listVCM;

    @Override
    public void postHttpGetChatData(String chatId, String url,final ChatContract.OnChatDataCallBack onChatDataCallBack) {
        ServiceGenerator.getServiceApi(LivingRestApi.class).getGenseeChatData(chatId,
                url).compose(RxSchedulers.<GenseeChatMessage>compose())
                .subscribe(new BaseObserver<GenseeChatMessage>() {
            @Override
            protected void onSuccess(GenseeChatMessage genseeChatMessage) {
                   // A null body or an empty list is reported as success with null, which callers
                   // treat as no data.
                   if(genseeChatMessage==null) {
                       onChatDataCallBack.onSuccess(null);
                       return;
                   }
                    listVCM = genseeChatMessage.getList();
                    String startTime = genseeChatMessage.getStartTime();
                    if (listVCM == null || listVCM.size() == 0) {
                        onChatDataCallBack.onSuccess(null);
                        return;
                    }

                    // Rebasing, sorting and caching run off the main thread; the callback fires
                    // once the task finishes.
                    new ChatDataBiz(listVCM, startTime, onChatDataCallBack).execute();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Network or parse errors pass the throwable, while a failure reported through
                // BaseModel passes null; the presenter tells the two apart by that null.
                onChatDataCallBack.onFaile(e);
            }

            @Override
            protected void onException(BaseModel baseModel) {
                super.onException(baseModel);
                onChatDataCallBack.onFaile(null);
            }
        });
    }


    /**
     * 获取离线的聊天数据。
     */
    @Override
    public void getOffLineChatData(String chatJsonPath,ChatContract.OnChatDataCallBack onChatDataCallBack) {
        new OffLineChatDataBiz(chatJsonPath,onChatDataCallBack).execute();
    }

    /**
     * 按时间升序排序
     */
    private ArrayList<VodChatMessage> sortByOrde(ArrayList<VodChatMessage> list) {
        Collections.sort(list, new Comparator<VodChatMessage>() {
            @Override
            public int compare(VodChatMessage vodChatMessage1, VodChatMessage vodChatMessage2) {
                // Times are compared as numeric strings parsed to long; a non-numeric time throws
                // out of the sort.
                if (Long.parseLong(vodChatMessage1.getTime()) > Long.parseLong(vodChatMessage2.getTime())) {
                    return 1;
                } else if (Long.parseLong(vodChatMessage1.getTime()) < Long.parseLong(vodChatMessage2.getTime())) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }


    /**
     * Rebases message times so each becomes an offset from startTime. With startTime 1000, a time
     * of 4500 becomes 3500, while 800, earlier than the start, stays 800. A message whose time
     * fails to parse is logged and left as it is. The list is then sorted ascending, written to
     * the cache file if none exists yet, and returned.
     */
    public ArrayList<VodChatMessage> iteratorRemove(ArrayList<VodChatMessage> vodChatMessages, String startTime) {

        for (int i = 0; i < vodChatMessages.size(); i++) {
            try {
                VodChatMessage vodChatMessage = vodChatMessages.get(i);
                if (Long.parseLong(StringUtils.subStrNull(startTime)) <= Long.parseLong(vodChatMessage.getTime())) {
                    vodChatMessage.setTime(String.valueOf(Long.valueOf(Long.parseLong(vodChatMessage.getTime()) - Long.parseLong(startTime))));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
            vodChatMessages = sortByOrde(vodChatMessages);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // This path must match the one built in RecordGenseeChatPresenter, or the offline read
            // will not find the cache.
            String chatJsonPath= FileUtils.primaryDir+"duialiving"+File.separator+"0/chatcache/"+ LVDataTransfer.getInstance().getLvData().vodPlayUrl+".txt";
            if(!FileUtils.fileExists(chatJsonPath))
            {
                new saveChatData(chatJsonPath,vodChatMessages).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vodChatMessages;

    }

    private class OffLineChatDataBiz extends AsyncTask<Integer,Integer,Object>
    {
        String chatJsonPath;
        ChatContract.OnChatDataCallBack onChatDataCallBack;
        public OffLineChatDataBiz(String chatJsonPath,ChatContract.OnChatDataCallBack onChatDataCallBack)
        {
            this.chatJsonPath=chatJsonPath;
            this.onChatDataCallBack=onChatDataCallBack;
        }


        /**
         * Content that Gson cannot parse is logged and yields null, which onPostExecute passes to
         * onSuccess so the caller falls back to the server.
         */
        @Override
        protected Object doInBackground(Integer... params) {
            String json=FileUtils.readFileText(chatJsonPath,"");
            Gson gson=new Gson();
            Type type = new TypeToken<List<VodChatMessage>>(){}.getType();
            ArrayList<VodChatMessage> mListNode=null;
            try
            {
                mListNode=gson.fromJson(json,type);
            }catch (Exception e)
            {
                Log.e("OffLineChatDataBiz","json 解析错误，有可能是聊天记录不正规,或者数据太大造成oom"+e.toString());

            }
            return mListNode;

        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Object o) {

            onChatDataCallBack.onSuccess(o);

        }
    }


    private class ChatDataBiz extends AsyncTask<Integer,Integer,Object>
    {
        ArrayList<VodChatMessage> listVCM;
        ChatContract.OnChatDataCallBack onChatDataCallBack;
        String startTime;
        Context ctx;
        public ChatDataBiz(ArrayList<VodChatMessage> listVCM,String startTime,ChatContract.OnChatDataCallBack onChatDataCallBack)
        {
            this.listVCM=listVCM;
            this.startTime=startTime;
            this.onChatDataCallBack=onChatDataCallBack;
        }



        @Override
        protected Object doInBackground(Integer... params) {
            listVCM=iteratorRemove(listVCM,startTime);
            return listVCM;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Object o) {

            onChatDataCallBack.onSuccess(o);

        }
    }

    /**
     * Serializes the message list to JSON and writes it to the cache path in the background. The
     * constructor copies the elements into its own list, so later adds or removes on the caller's
     * list do not affect what is written. That copy is cleared after the attempt, whether or not
     * serialization succeeded.
     */
    private class saveChatData extends AsyncTask<Integer,Integer,Object>
    {
        ArrayList<VodChatMessage> list=new ArrayList<>();
        private String chatJsonPath;

        public saveChatData(String chatJsonPath,ArrayList<VodChatMessage> vodChatMessageInfos)
        {
            this.chatJsonPath=chatJsonPath;
            this.list.addAll(vodChatMessageInfos);
        }


        @Override
        protected Object doInBackground(Integer... params) {
            try {
                String json=new Gson().toJson(list);
                //储存
                FileUtils.writeFile(chatJsonPath,json,false);
                list.clear();
            }catch (Exception e)
            {
                Log.e("VODFragmentModel","有肯能tojson失败");
                list.clear();
            }

            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Object o) {

        }
    }


}
