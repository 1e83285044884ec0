/*
 * Tree node for a region picker: districts nests the child regions, and the picker shows each node
 * by its name field.
 */
package com.evdanix.app.duiacommon.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class DistrictBean implements IPickerViewData {
        public String adcode ="-1";
        public String name = "";
        public String center = "0,0";
        public List<DistrictBean> districts;
        public String level = "";

    @Override
    public String getPickerViewText() {
        return name;
    }
}
