/*
 * Describes one paper and its generic title groups, mapping the short JSON keys a through j and as
 * onto readable fields through Gson's @SerializedName. Because the class is Serializable, the
 * whole object, including the titleGroups list, can be written with Java serialization. That works
 * only if the list and its T elements are serializable at runtime.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("all")
public class LivingPaper<T> implements Serializable{


    /**
     * a : 101033ee3d5541fdb807ce5af1955ffb
     * b : 755e12d448f745e8a6248f7c6693a33d
     * c : 3
     * d : 测试1
     * e : 2
     * f : 2
     * g : 632511
     * h : 6
     * i : 10
     * j : 0
     */


    @SerializedName("a")
    private String userPaperId;
    @SerializedName("b")
    private String paperId;
    /**
     * Gson matches the key named in each annotation, not the field name, so JSON {"c":3} sets
     * paperType to 3, while a key literally named paperType is ignored.
     */
    @SerializedName("c")
    private int paperType;
    @SerializedName("d")
    private String paperName;
    @SerializedName("e")
    private String rules;
    @SerializedName("f")
    private int paperState;
    /**
     * usedTime is a long while the other counters are ints. In the sample, g is 632511, h
     * (titleSum) is 6, i (time) is 10 and j (didTitleNum) is 0.
     */
    @SerializedName("g")
    private long usedTime;
    @SerializedName("h")
    private int titleSum;
    @SerializedName("i")
    private int time;
    @SerializedName("j")
    private int didTitleNum;

    /**
     * titleGroups is read from key as. Because T is erased at runtime, Gson builds concrete
     * element objects only when given a TypeToken that names T; otherwise the elements come back
     * as Gson's generic map structures.
     */
    @SerializedName("as")
    private List<T> titleGroups;//试卷的题目组

    private long createPaperTime;//本地 创建时间

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public int getPaperState() {
        return paperState;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public int getTitleSum() {
        return titleSum;
    }

    public void setTitleSum(int titleSum) {
        this.titleSum = titleSum;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDidTitleNum() {
        return didTitleNum;
    }

    public void setDidTitleNum(int didTitleNum) {
        this.didTitleNum = didTitleNum;
    }

    public List<T> getTitleGroups() {
        return titleGroups;
    }

    public void setTitleGroups(List<T> titleGroups) {
        this.titleGroups = titleGroups;
    }

    public long getCreatePaperTime() {
        return createPaperTime;
    }

    public void setCreatePaperTime(long createPaperTime) {
        this.createPaperTime = createPaperTime;
    }
}
