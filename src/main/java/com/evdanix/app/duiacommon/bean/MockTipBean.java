/*
 * Groups two pop-up tips, one for the estimate and one for the mock. Each is a MockTipDetail
 * holding a pop-up URL and an id, stored next to separate estimateId and mockId integers. All
 * members are plain accessors.
 */
package com.evdanix.app.duiacommon.bean;

public class MockTipBean {
    private MockTipDetail estimate;
    private MockTipDetail mock;
    private int estimateId;
    private int mockId;

    public MockTipDetail getEstimate() {
        return estimate;
    }

    public void setEstimate(MockTipDetail estimate) {
        this.estimate = estimate;
    }

    public MockTipDetail getMock() {
        return mock;
    }

    public void setMock(MockTipDetail mock) {
        this.mock = mock;
    }

    public int getEstimateId() {
        return estimateId;
    }

    public void setEstimateId(int estimateId) {
        this.estimateId = estimateId;
    }

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    /**
     * Inner, non-static class: creating one directly needs an enclosing MockTipBean instance, as
     * in outer.new MockTipDetail().
     */
    public class MockTipDetail{
        private String popUpsUrl;
        private int id;

        public String getPopUpsUrl() {
            return popUpsUrl;
        }

        public void setPopUpsUrl(String popUpsUrl) {
            this.popUpsUrl = popUpsUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
