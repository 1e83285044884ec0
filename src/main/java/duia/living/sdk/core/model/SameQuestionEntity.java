package duia.living.sdk.core.model;

/** The back end's answer to "same question": the question's new count. */
public class SameQuestionEntity {
    private int sameNum;

    public int getSameNum() { return sameNum; }
}
