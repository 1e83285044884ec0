package com.evdanix.qbank.bean.home;

/**
 * Plain holder with package-private fields, so any class in com.evdanix.qbank.bean.home can read or
 * change them directly without the setters.
 */
public class HomeModelInfoEntity {
    /**
     * 模块tab的code
     */
    int code;
    /**
     * 默认选中的模块
     */
    int isDefault;
    /**
     * 是否写死:0写死,1不写死
     */
    int isVip;
    /**
     * 模块名称
     */
    String modelName;

    /**
     * The only constructor, so the class has no no-arg constructor: every instance is built with
     * all four values at once, and the setters can change them afterwards.
     */
    public HomeModelInfoEntity(int code, int isDefault, int isVip, String modelName){
        this.code = code;
        this.isDefault = isDefault;
        this.isVip = isVip;
        this.modelName = modelName;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
