/*
 * Serializable wrapper that pairs a selection flag with either a live option or an answered option
 * statistic. Each constructor fills only one of the two, leaving the other null, so a caller must
 * read the getter that matches how the entity was built.
 */
package duia.living.sdk.core.widget.stk;

import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;

import java.io.Serializable;

public class SelectorOptionEntity implements Serializable {
    /**
     * Starts false; stkMoreOneChooseAnswer submits only entities whose flag is true, and it reads
     * getOption() from each of them.
     */
    public boolean selected = false;
    public PracticeInfo.Option option;
    public PracticeStatisInfo.OptionStatis awsered_option;
    public SelectorOptionEntity(PracticeInfo.Option option) {
        this.option = option;
    }
    public SelectorOptionEntity( PracticeStatisInfo.OptionStatis optionStatis) {
        this.awsered_option = optionStatis;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public PracticeInfo.Option getOption() {
        return option;
    }

    public void setOption(PracticeInfo.Option option) {
        this.option = option;
    }

    public PracticeStatisInfo.OptionStatis getAwsered_option() {
        return awsered_option;
    }

    public void setAwsered_option(PracticeStatisInfo.OptionStatis awsered_option) {
        this.awsered_option = awsered_option;
    }
}
