/*
 * Three integer settings for mock exam features, each with a plain getter and setter. All start at
 * 0, and nothing here limits their range.
 */
package com.evdanix.app.duiacommon.bean;

public class MockConfig {
    private int mockLimit;//今日联系卷模考
    private int estimate;//考前押题
    private int mock;//单科模考

    public int getMockLimit() {
        return mockLimit;
    }

    public void setMockLimit(int mockLimit) {
        this.mockLimit = mockLimit;
    }

    public int getEstimate() {
        return estimate;
    }

    public void setEstimate(int estimate) {
        this.estimate = estimate;
    }

    public int getMock() {
        return mock;
    }

    public void setMock(int mock) {
        this.mock = mock;
    }
}
