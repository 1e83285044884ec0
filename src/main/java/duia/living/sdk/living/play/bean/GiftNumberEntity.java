package duia.living.sdk.living.play.bean;

/** How many gifts a teacher has received. */
public class GiftNumberEntity {
    private int teacherGiftNum;

    public int getTeacherGiftNum() { return teacherGiftNum; }
}
