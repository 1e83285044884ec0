package duia.living.sdk.core.widget.stk;

import duia.living.sdk.core.model.VodSTKEntity;

import java.io.Serializable;

/** One option row of a replay's quiz and whether the user picked it. */
public class VodSelectorOptionEntity implements Serializable {
    public boolean selected = false;
    public VodSTKEntity.Option option;

    public VodSelectorOptionEntity(VodSTKEntity.Option option) {
        this.option = option;
    }

    public VodSTKEntity.Option getOption() {
        return option;
    }
}
