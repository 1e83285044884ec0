package com.evdanix.frame_impl.api;

/** The chosen sku and, per sku, the chosen subjects of the question bank and of the courses. */
public interface SkuInfoStore {
    long getSkuId();

    void setSkuId(long id);

    String getSkuName();

    void setSkuName(String name);

    boolean isSkuZx();

    void setSkuZx(boolean isZx);

    long getSkuGroupId();

    void setSkuGroupId(long groupId);

    long getSkuParentId();

    long getTkSubjectId(long skuId);

    void setTkSubjectId(long skuId, long subjectId);

    String getTkSubjectName(long skuId, long subjectId);

    void setTkSubjectName(long skuId, long subjectId, String subjectName);

    void setSubjectId(long skuId, long subjectId);

    void setSubjectName(long skuId, long subjectId, String subjectName);
}
