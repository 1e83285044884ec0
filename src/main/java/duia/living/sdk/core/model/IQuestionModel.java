/*
 * None of these calls returns a value; each delivers its result through the MVPModelCallbacks
 * passed last, typed by what the back end sends back.
 */
package duia.living.sdk.core.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.List;

/** The class forum's questions: the list, a question's answers, and "same question". */
public interface IQuestionModel {
    void getQuestionPosts(long courseId, long goodsId, long classId, long teacherId, long userID, int osaType, MVPModelCallbacks<List<LivingQuestionEntity>> mvpModelCallbacks);

    void getGbbsChilds(long questionId, long classId, int osaType, MVPModelCallbacks<List<GbbsChildsEntity>> mMVPModelCallbacks);

    void bbsSameQuestion(String title, long questionId, long classId, MVPModelCallbacks<SameQuestionEntity> mMVPModelCallbacks);
}
