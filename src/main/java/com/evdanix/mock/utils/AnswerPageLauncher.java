/*
 * Starts the answer page for a mock exam. Each openAnswerPage overload derives a mock type and a
 * classify id, then calls startAnswerPage with fixed defaults. The two overloads differ only in
 * the order of needTimer and workId. startAnswerPage packs every value into a map under the keys
 * the answer page reads and passes it to QbankTransferHelper.toAnswerPage.
 */
package com.evdanix.mock.utils;

import com.evdanix.common.PreferenceFacade;
import com.evdanix.qbank_transfer.QBankConstants;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.tool_core.helper.AppContext;

import java.util.HashMap;

public class AnswerPageLauncher {
    public static void openAnswerPage(String workName, long workId, int needTimer, String userPaperId, long endTime, int workType) {
        //类型加1, 为-1时取1
        int 暂时是考试或者演练 = workType + 1;
        if ( workType == -1 ) 暂时是考试或者演练 = 1;
        // The sku id is narrowed to int before widening back to long, and 0 is sent as 1. It is
        // passed on as classifyId.
        long mClassNo = (int) PreferenceFacade.getSkuId( AppContext.getContext());
        if (mClassNo == 0) mClassNo = 1;
        // classId -1, null classInfo, an empty paperName and workClass -1 are fixed defaults on
        // this path.
        startAnswerPage(QBankConstants.IntConstants.holder.getMockSource(), needTimer, workName, userPaperId, workId, 暂时是考试或者演练, -1, null, "" + mClassNo, endTime, "", -1);
    }


    /**
     * Same steps as the overload above, including narrowing the sku id to int and sending 0 as 1.
     */
    public static void openAnswerPage(String workName, int needTimer, String userPaperId, long workId, long endTime, int workType) {
        //类型加1, 为-1时取1
        int 暂时是考试或者演练 = workType + 1;
        if ( workType == -1 ) 暂时是考试或者演练 = 1;
        long mClassNo = (int) PreferenceFacade.getSkuId(AppContext.getContext());
        if (mClassNo == 0) mClassNo = 1;
        startAnswerPage(QBankConstants.IntConstants.holder.getMockSource(), needTimer, workName, userPaperId, workId, 暂时是考试或者演练, -1, null, "" + mClassNo, endTime, "", -1);
    }

    /**
     * 功能：跳转答题页
     */
    public static void startAnswerPage(int source, int needTimer, String workName, String userPaperId, long workId, int mockType, int classId, HashMap<String, Object> classInfo, String classifyId, long examGameEndTime, String paperName, int workClass) {
        HashMap<String, Object> extra = new HashMap<>();
        // needTimer goes under the key "state" and workName under "id", so several keys differ
        // from the parameter names.
        extra.put("source", source);
        extra.put("state", needTimer);
        extra.put("id", workName);
        extra.put("userPaperId", userPaperId);
        extra.put("examId", workId);
        extra.put("mockType", mockType);
        extra.put("classId", classId);
        extra.put("classInfo", classInfo);
        extra.put("classifyId", classifyId);
        extra.put("examGameEndTime", examGameEndTime);// 结束时间
        extra.put("paperName", paperName);// 试卷名称
        extra.put("workClass", workClass);

        QbankTransferHelper.toAnswerPage(extra);
    }
}
