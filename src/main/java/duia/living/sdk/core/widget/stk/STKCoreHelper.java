/*
 * Keeps one shared helper for in-class practice questions. It caches the option indexes a user
 * picked for each practice id. It sends live answers through the DWLive singleton and turns cached
 * and correct answers into letter strings that showAnswer renders into a TextView as HTML. Live
 * answers are cached and then sent, while replay answers are only cached and are later posted by
 * vodPracticeSubmitInfo. So getYchoose and getVodYchoose can only return what an earlier answer
 * call cached for the same id. The helper also holds a show flag, two timestamps and a dialog that
 * asks the user to rotate to portrait when the screen is in landscape.
 */
package duia.living.sdk.core.widget.stk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.dialog.STKWarningDialog;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.StringUtils;
import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;
import duia.living.sdk.core.net.LivingRestApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//隋唐课堂相关功能
public class STKCoreHelper {
    /**
     * Created when the class loads and returned by getInstance; nothing here reassigns it, so
     * getInstance never yields null.
     */
    private static STKCoreHelper stkCoreHelper = new STKCoreHelper();
    /**
     * 15dp in pixels, worked out once from the application context; it is the width and height of
     * every inline image that showAnswer draws.
     */
    static int drawoff = LivingUtils.dip2px(AppContext.getContext(), 15);
    boolean stkIsShow = false;
    /**
     * Millisecond wall-clock times set by setStartPlayTime and setCloseTime.
     */
    long startPlayTime , closeSTKTime;
    /**
     * Maps practice id to the chosen option indexes. It is created on the first cache, and caching
     * the same id again replaces the earlier list.
     */
    private Map<String, ArrayList<Integer>> practiceResultIndexs;//答题结果的范围
    /**
     * The dialog that checkLandScreen showed last, kept so that a repeat call can dismiss it
     * before showing a new one.
     */
    STKWarningDialog stkWarningDialog;
    /**
     * Set on every vodPracticeSubmitInfo call and read by the observer only when the response
     * arrives, so an overlapping later call redirects the earlier result to the newer callback.
     */
    STKContract.STKVodDataPostCallBack callBack;

    public static STKCoreHelper getInstance() {
        return stkCoreHelper;
    }
    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPracticeResult.
     */
    public void cachePracticeResult(final String id, ArrayList<Integer> answerIndex) {
        if (practiceResultIndexs == null) {
            practiceResultIndexs = new HashMap<>();
        }
        practiceResultIndexs.put(id, answerIndex);
    }
    /**
     * Returns null both before anything is cached and for an unknown id; the letter builders turn
     * null into an empty string.
     */
    public ArrayList<Integer> getPracticeResult(String id) {
        if (practiceResultIndexs == null) {
            return null;
        }
        return practiceResultIndexs.get(id);
    }
    /**
     * If DWLive.getInstance() returns null, the answer is dropped without any signal.
     */
    public void sendPracticeAnswer(String practiceId, ArrayList<String> answerIds) {
        DWLive dwLive = DWLive.getInstance();
        if (dwLive != null) {
            dwLive.sendPracticeAnswer(practiceId, answerIds);
        }
    }
    /**
     * Single choice while live: the loop picks the id of the option at position which. For
     * example, which=2 with four options caches [2] and sends the third option's id. If which is
     * out of range, [which] is still cached and an empty id list is sent.
     */
    public static void stkOneChooseAnswer(int which,PracticeInfo practiceInfo){
        ArrayList<Integer> answerIndex = new ArrayList<>();
        ArrayList<String> answerIds = new ArrayList<>();
        for(int i = 0 ;i<practiceInfo.getOptions().size();i++){
            if(which == i){
                answerIds.add(practiceInfo.getOptions().get(i).getId());
            }
        }
        answerIndex.add(which);
        STKCoreHelper stkCoreHelper = getInstance();//提交当前答案
        if (stkCoreHelper != null) {
            stkCoreHelper.cachePracticeResult(practiceInfo.getId(), answerIndex);
            stkCoreHelper.sendPracticeAnswer(practiceInfo.getId(), answerIds);
        }
    }
    /**
     * Multi choice while live: walks the entities in list order and collects the option id and the
     * option's own index for each selected one. Every selected entity must carry a
     * PracticeInfo.Option. With nothing selected, empty lists are cached and sent.
     */
    public  void stkMoreOneChooseAnswer(List<SelectorOptionEntity> decorations,PracticeInfo practiceInfo){
        ArrayList<Integer> answerIndex = new ArrayList<>();
        ArrayList<String> answerIds = new ArrayList<>();
        for(SelectorOptionEntity selectorOptionEntity : decorations){
            if(selectorOptionEntity.isSelected()){
                answerIds.add(selectorOptionEntity.getOption().getId());
                answerIndex.add(selectorOptionEntity.getOption().getIndex());
            }
        }
        cachePracticeResult(practiceInfo.getId(), answerIndex);
        sendPracticeAnswer(practiceInfo.getId(), answerIds);
    }
    /**
     * Replay single choice only caches [which]; nothing is sent here.
     */
    public static void stkVodOneChooseAnswer(int which,VodSTKEntity.Practice practice){
        ArrayList<Integer> answerIndex = new ArrayList<>();
        answerIndex.add(which);
        STKCoreHelper stkCoreHelper = getInstance();//提交当前答案
        if (stkCoreHelper != null) {
            stkCoreHelper.cachePracticeResult(practice.getId(), answerIndex);
        }
    }
    public void stkVodMoreOneChooseAnswer(ArrayList<Integer> answerIndex,
                                          VodSTKEntity.Practice practice){
        cachePracticeResult(practice.getId(),answerIndex);
    }
    /**
     * Maps each cached index to a letter in the order cached, so [0,2] gives "AC". Each index must
     * be 0–5 to fall inside the table. Returns "" when nothing is cached for the id.
     */
    public  String getVodYchoose(VodSTKEntity.Practice practice) {//用户选择的 answer
        String[] r = new String[]{"A", "B", "C", "D", "E","F"};
        ArrayList<Integer> answerIndex = getInstance().getPracticeResult(practice.getId());//当前操作
        StringBuilder userTruePosition = new StringBuilder();
        if (answerIndex == null) {
            return "";
        } else {
            for (int i = 0; i < answerIndex.size(); i++) {
                userTruePosition.append(r[answerIndex.get(i)]);
            }
        }
        return userTruePosition.toString();
    }

    /**
     * Appends the letter of each option position whose getIsCorrect() is 1, so correct options at
     * positions 1 and 3 give "BD". Returns "" when none is marked correct.
     */
    public   String getVodRchoose(final VodSTKEntity.Practice practice) {//正确答案
        String[] r = new String[]{"A", "B", "C", "D", "E","F"};
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < practice.getOptions().size(); i++) {
            if (1 == practice.getOptions().get(i).getIsCorrect()) {
                result.append(r[i]);
            } else {
                continue;
            }
        }
        return result.toString();
    }
    /**
     * 显示用户答案与正确答案
     */
    public static void showAnswer(TextView textView, String yourAnswer, final String correctAnswer) {
        String text;
        if (StringUtils.subStrNull(yourAnswer).equals("") || StringUtils.subStrNull(yourAnswer).equals(correctAnswer))
            text = "正确答案：" + "<font color='#04B285'>" + correctAnswer + "</font>";
        else
            text = "您的答案：" + "<font color='#FF7E3B'>" + yourAnswer + "</font>" + "&#12288;&#12288;&#12288;&#12288;" + "正确答案：" + "<font color='#04B285'>" + correctAnswer + "</font>";
        textView.setText(Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = AppContext.getContext().getResources().getDrawable(Integer.parseInt(source));
                d.setBounds(0, 0, drawoff, drawoff);
                return d;
            }
        }, null));
    }
    /**
     * Here both answers are drawable resource ids placed in img tags. The image getter parses src
     * back to an int and loads that drawable from application resources at drawoff square. An
     * answer of 0 counts as unanswered and shows only the correct image.
     */
    public static void showAnswer(TextView textView, int yourAnswer, final int correctAnswer) {
        String text;
        if (yourAnswer == 0 || yourAnswer == correctAnswer)
            text = "正确答案：" + "<img src='" + correctAnswer + "'>";
        else
            text = "您的答案：" + "<img src='" + yourAnswer + "'>" + "&#12288;&#12288;&#12288;&#12288;" + "正确答案：" + "<img src='" + correctAnswer + "'>";
        textView.setText(Html.fromHtml(text, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                Drawable d = AppContext.getContext().getResources().getDrawable(Integer.parseInt(source));
                d.setBounds(0, 0, drawoff, drawoff);
                return d;
            }
        }, null));
    }

    /**
     * 设置开始播放时间
     */
    public void setStartPlayTime() {
        startPlayTime = System.currentTimeMillis();
    }

    /**
     * 用户选择的 answer
     */
    public String getYchoose(PracticeStatisInfo statisInfo) {
        String[] r = new String[]{"A", "B", "C", "D", "E","F"};
        ArrayList<Integer> answerIndex = getInstance().getPracticeResult(statisInfo.getId());//当前操作
        StringBuilder userTruePosition = new StringBuilder();
        if (answerIndex == null) {
            return "";
        } else {
            for (int i = 0; i < answerIndex.size(); i++) {
                userTruePosition.append(r[answerIndex.get(i)]);
            }
        }
        return userTruePosition.toString();
    }

    /**
     * 正确答案
     */
    public  String getRchoose(final PracticeStatisInfo statisInfo) {
        String[] r = new String[]{"A", "B", "C", "D", "E","F"};
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < statisInfo.getOptionStatis().size(); i++) {
            if (statisInfo.getOptionStatis().get(i).isCorrect()) {
                result.append(r[i]);
            } else {
                continue;
            }
        }
        return result.toString();
    }

    /**
     * 计算占比
     */
    public  String calculationPrecent(int current, int all) {
        if (all == 0) {
            return "0";
        }
        int win = current * 100 / all;
        return win + "";
    }
    /**
     * 设置直播中隋唐课堂最新状态  0展示  1关闭
     */
    public void setSTKShowState(int showState){
        if(showState==0){
            stkIsShow=true;
        }else{
            stkIsShow=false;
        }
    }

    public boolean isSTKShow(){
        return stkIsShow;
    }
    public void setCloseTime(){
        closeSTKTime = System.currentTimeMillis();
    }
    //展示横竖屏提醒弹框
    public void checkLandScreen(Context context, final String bottomText,
                                final String contentText, final String closeText, final String confirmText){
        final DActivity activity = (DActivity)context;
        if(activity == null){
            return;
        }
        try {
            LivingUtils.hiddenInput(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!LivingUtils.isPortrait()) {//如果是横屏
            if (activity == null) {
                return;
            }
            // Closing text, confirm text, bottom text and content text are passed to setOperator
            // in that order.
            if (stkWarningDialog == null) {
                stkWarningDialog = STKWarningDialog.getInstance();
                stkWarningDialog.setOperator(new STKWarningDialog.OnOperatorListener() {
                    // Confirming requests portrait on the activity, and that request stays in
                    // force after the dialog closes; cancelling does nothing.
                    @Override
                    public void goSTK() {
                        //切换为竖屏
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public void cancel() {

                    }
                }, closeText, confirmText, bottomText, contentText);
                stkWarningDialog.show(activity.getSupportFragmentManager(), null);
            } else {
                // The old dialog is dismissed and a new one is built, so the new texts apply and
                // only this helper's latest dialog stays on screen.
                stkWarningDialog.dismiss();
                stkWarningDialog = STKWarningDialog.getInstance();
                stkWarningDialog.setOperator(new STKWarningDialog.OnOperatorListener() {
                    @Override
                    public void goSTK() {
                        //切换为竖屏
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                    @Override
                    public void cancel() {

                    }
                }, closeText, confirmText, bottomText, contentText);
                stkWarningDialog.show(activity.getSupportFragmentManager(), null);
            }
        }
    }
    //回放时提交试卷
    public void vodPracticeSubmitInfo(String liveID, String recordId
            , int isPenetrate ,
                               List<Integer> answerIndex
            , List<Integer> answernumber
            ,STKContract.STKVodDataPostCallBack stkVodDataPostCallBack) {
        // The callback is stored before the input checks, so even a call that returns early
        // replaces the target of any request still in flight.
        callBack = stkVodDataPostCallBack;
        // Null or empty lists send no request and invoke no callback.
        if (answerIndex == null || answernumber == null) {//隋唐课堂试题为空的时候不上传答案
            return ;
        }
        if (answerIndex.size() == 0 || answernumber.size() == 0) {//隋唐课堂试题为空的时候不上传答案
            return;
        }
        // List.toString gives "[3, 5]", which becomes "3, 5" once the brackets are stripped. Note
        // that the index string is passed before the number string.
        String selectRecordIdStr = answernumber.toString().replace("[", "").replace("]", "");
        String selectRecordIdStata = answerIndex.toString().replace("[", "").replace("]", "");
        ServiceGenerator.getService(LivingRestApi.class).
                getSTKPractice(liveID, recordId,isPenetrate,selectRecordIdStata ,selectRecordIdStr).compose(RxSchedulers.<VodSTKInfoEntity>compose())
                .subscribe(new BaseObserver<VodSTKInfoEntity>() {
                    @Override
                    protected void onSuccess(VodSTKInfoEntity vodSTKInfoEntity) {
                        if(callBack!=null){
                            callBack.backVodSTKInfo(vodSTKInfoEntity);
                        }
                    }
                    @Override
                    protected void onException(BaseModel baseModel) {
                        super.onException(baseModel);
                        if(callBack!=null){
                            callBack.backVodSTKErro();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(callBack!=null){
                            callBack.backVodSTKErro();
                        }
                    }
                });
    }
    /**
     * Maps 0–7 to A–H and any other value to an empty string; this covers two more letters than
     * the six-entry tables above.
     */
    public  String indexTranslate(int index){
        return index==0?"A":(index==1?"B"
                :(index==2?"C":(index==3?"D"
                :(index==4?"E":(index==5?"F":(index==6?"G":(index==7?"H":"")))))));

    }
}
