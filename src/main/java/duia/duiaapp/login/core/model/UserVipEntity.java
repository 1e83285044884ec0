/*
 * Serializable holder of three ID lists with value equality: vip SKU IDs and class IDs compare as
 * integer lists regardless of order, while SKU entries compare as SkuIdsBean pairs of state and
 * skuId. The getters for the two integer lists never return null and put a new empty list in its
 * place, and equals goes through those getters, so for them a null list and an empty list count as
 * equal. The skuIds list gets no such substitution, so there null and empty differ.
 */
package duia.duiaapp.login.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserVipEntity implements Serializable {

    public List<Integer> vipSkuIds;
    public List<Integer> classIds;
    public List<SkuIdsBean> skuIds;

    public UserVipEntity() {
    }

    /**
     * Copies list references, not elements; because the two integer getters replace null with a
     * fresh empty list, copying an entity with null vipSkuIds or classIds gives empty lists
     * instead.
     */
    public UserVipEntity(UserVipEntity u) {
        setClassIds(u.getClassIds());
        setSkuIds(u.getSkuIds());
        setVipSkuIds(u.getVipSkuIds());
    }

    @Override
    public String toString() {
        return "UserVipEntity{" +
                "vipSkuIds=" + vipSkuIds +
                ", classIds=" + classIds +
                ", skuIds=" + skuIds +
                '}';
    }

    public List<Integer> getVipSkuIds() {
        // A null field yields a new list on each call, so adding to that result stores nothing in
        // this entity.
        return vipSkuIds == null ? new ArrayList<Integer>() : vipSkuIds;
    }

    public void setVipSkuIds(List<Integer> vipSkuIds) {
        this.vipSkuIds = vipSkuIds;
    }

    public List<Integer> getClassIds() {
        return classIds == null ? new ArrayList<Integer>() : classIds;
    }

    public void setClassIds(List<Integer> classIds) {
        this.classIds = classIds;
    }

    public List<SkuIdsBean> getSkuIds() {
        return skuIds;
    }

    public void setSkuIds(List<SkuIdsBean> skuIds) {
        this.skuIds = skuIds;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UserVipEntity) {
            UserVipEntity entity = (UserVipEntity) o;
            // skuIds is passed as the raw field rather than through a substituting getter, which
            // is why null and empty SKU lists are unequal.
            if (isSameList(entity.getClassIds(), getClassIds()) && isSameList(entity.getVipSkuIds(), getVipSkuIds()) && getDiffrent(entity.getSkuIds(), skuIds))

                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Returns true when both lists are null, or when both are non-null, equal in size and every
     * element of read is found in write using SkuIdsBean.equals; one null and one non-null gives
     * false.
     */
    private static boolean getDiffrent(List<SkuIdsBean> read, List<SkuIdsBean> write) {
        if (read == null && write != null) {
            return false;
        } else if (read != null && write == null) {
            return false;
        } else if (read == null && write == null) {
            return true;
        } else if (read.size() != write.size()) {
            return false;
        } else {
            for (SkuIdsBean skuIdsBean : read) {
                if (!write.contains(skuIdsBean)) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean isSameList(List<Integer> vipSkuIds, List<Integer> vipSkuIds1) {
        if (vipSkuIds != null) {
            if (vipSkuIds1 == null) {
                return false;
            } else if(vipSkuIds.size()!=vipSkuIds1.size()){
                return false;
            }else {
                // Works on a copy so retainAll leaves the caller's list untouched; for example
                // [1,2] against [2,1] has size 2, the copy keeps both elements, and the result is
                // true.
                List<Integer> list = new ArrayList<>();
                list.addAll(vipSkuIds);
                list.retainAll(vipSkuIds1);
                return list.size() == vipSkuIds.size();
            }
        } else {
            if (vipSkuIds1 == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static class SkuIdsBean implements Serializable {

        public int state;
        public int skuId;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        @Override
        public String toString() {
            return "SkuIdsBean{" +
                    "state=" + state +
                    ", skuId=" + skuId +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof SkuIdsBean) {
                SkuIdsBean sku = (SkuIdsBean) o;
                // Two entries match only when both state and skuId are equal.
                if (sku.getState() == state && sku.getSkuId() == skuId) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    }
}
