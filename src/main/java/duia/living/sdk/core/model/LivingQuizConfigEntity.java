/*
 * Carries quiz timing values and three class-kind switches, mapped from JSON by Gson's
 * SerializedName keys, so the JSON keys "free", "topic" and "fee" fill publicClassSwitch,
 * specialClassSwitch and systemClassSwitch. If a key is absent, that field stays 0 or null.
 */
package duia.living.sdk.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 测评配置实体类
 */
public class LivingQuizConfigEntity implements Serializable{

    /**
     * 测评时长
     */
    @SerializedName("quizzTime")
    private int quizzTime;

    /**
     * 公开课测评开关
     */
    @SerializedName("free")
    private String publicClassSwitch;

    /**
     * 特训营测评开关
     */
    @SerializedName("topic")
    private String specialClassSwitch;

    /**
     * 系统班测评开关
     */
    @SerializedName("fee")
    private String systemClassSwitch;

    /**
     * 重做测评等待时间
     */
    @SerializedName("reQuizzTime")
    private int requizzTime;


    /**
     * Returns the raw int with no unit conversion.
     */
    public int getQuizzTime() {
        return quizzTime;
    }

    public void setQuizzTime(int quizzTime) {
        this.quizzTime = quizzTime;
    }

    /**
     * The switch is held as a String, not a boolean; compare it with equals and allow for null
     * when the key was missing.
     */
    public String getPublicClassSwitch() {
        return publicClassSwitch;
    }

    public void setPublicClassSwitch(String publicClassSwitch) {
        this.publicClassSwitch = publicClassSwitch;
    }

    public String getSpecialClassSwitch() {
        return specialClassSwitch;
    }

    public void setSpecialClassSwitch(String specialClassSwitch) {
        this.specialClassSwitch = specialClassSwitch;
    }

    public String getSystemClassSwitch() {
        return systemClassSwitch;
    }

    public void setSystemClassSwitch(String systemClassSwitch) {
        this.systemClassSwitch = systemClassSwitch;
    }

    /**
     * Reads the field bound to "reQuizzTime"; the getter spells it requizzTime.
     */
    public int getRequizzTime() {
        return requizzTime;
    }

    public void setRequizzTime(int requizzTime) {
        this.requizzTime = requizzTime;
    }
}
