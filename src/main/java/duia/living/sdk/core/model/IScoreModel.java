package duia.living.sdk.core.model;

import com.evdanix.tool_core.net.MVPModelCallbacks;

/** A user's rating of a class and its teacher. */
public interface IScoreModel {
    void teacherScore(int userId, int classId, int grade, int odds, int pointOpinion, int courseOpinion, String source, String opinion, MVPModelCallbacks<String> mMVPModelCallbacks);
}
