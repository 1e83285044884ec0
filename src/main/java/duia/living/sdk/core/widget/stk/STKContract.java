package duia.living.sdk.core.widget.stk;

import duia.living.sdk.core.model.VodSTKEntity;
import duia.living.sdk.core.model.VodSTKInfoEntity;

/** The in-class quiz (STK) widgets' states and callbacks. */
public interface STKContract {
    /** Whether a quiz is open for answers or its answers are closed. */
    enum STKSTATUS {
        STK_PUBLISH,
        STK_END_ANSWER
    }

    /** What the quiz widget shows: a true/false, single or multiple choice question, or its result. */
    enum STKShowStatus {
        STK_JUDGE,
        STK_JUDGE_INFOEND,
        STK_SELECTOR_O,
        STK_SELECTOR_O_INFOEND,
        STK_SELECTOR_M,
        STK_SELECTOR_M_INFOEND,
        STK_VOD_HISTORY
    }

    /** The answer to a replay's quiz was posted: the class's statistics, or an error. */
    interface STKVodDataPostCallBack {
        void backVodSTKInfo(VodSTKInfoEntity vodSTKInfoEntity);

        void backVodSTKErro();
    }

    /** A quiz was picked from a replay's quiz history. */
    interface STKVodItemClickListener {
        void stkItemClick(VodSTKEntity.Practice practice);
    }
}
