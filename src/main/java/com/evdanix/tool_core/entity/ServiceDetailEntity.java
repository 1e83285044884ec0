/*
 * Plain bean for service key info with two int fields and four String fields, each reached through
 * a getter and setter; nothing is validated or derived.
 */
package com.evdanix.tool_core.entity;

/**
 * ClassName: ServiceDetailEntity
 * Description: 服务key信息
 */
public class ServiceDetailEntity {

    /**
     * Defaults to 0; no range is enforced.
     */
    private int hasService;
    private int serviceType;
    /**
     * Unlike the getters in AddressMarkEntity, these String getters return null for fields never
     * set.
     */
    private String keyType;
    private String serviceKey;
    private String robotId;
    /**
     * Stored as free text; no set of modes is checked.
     */
    private String receptionMode;

    public int getHasService() {
        return hasService;
    }

    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public String getReceptionMode() {
        return receptionMode;
    }

    public void setReceptionMode(String receptionMode) {
        this.receptionMode = receptionMode;
    }
}
