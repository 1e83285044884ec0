/*
 * Holds answer statistics for a question: how many answers were given, the accuracy as text, and a
 * map from option keys to integer counts. It is Serializable, and toString prints all three
 * fields, with the map in its own toString form.
 */
package duia.living.sdk.core.model;

import java.io.Serializable;
import java.util.Map;

public class VodSTKInfoEntity implements Serializable {

    /**
     * 答题数
     */
    private int count;

    /**
     * 正确率
     */
    private String accuracy;

    /**
     * 选项信息
     */
    private Map<String, Integer> optionsInfo;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public Map<String, Integer> getOptionsInfo() {
        return optionsInfo;
    }

    public void setOptionsInfo(Map<String, Integer> optionsInfo) {
        this.optionsInfo = optionsInfo;
    }

    @Override
    public String toString() {
        // A null map prints as optionsInfo=null. Otherwise the map prints as {key=value, ...}, in
        // the key order of whatever Map implementation was stored.
        return "VodSTKInfoEntity{" +
                "count=" + count +
                ", accuracy='" + accuracy + '\'' +
                ", optionsInfo=" + optionsInfo +
                '}';
    }
}
