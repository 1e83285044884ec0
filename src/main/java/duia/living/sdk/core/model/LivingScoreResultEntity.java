package duia.living.sdk.core.model;

/** A rating given to a class. */
public class LivingScoreResultEntity {
    private int grade;
    private String opinion;

    public int getGrade() { return grade; }
    public String getOpinion() { return opinion; }
}
