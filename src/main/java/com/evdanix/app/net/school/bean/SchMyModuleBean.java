/*
 * Holds a two-level menu: a module carries a title and a list of child entries, and each child has
 * a name, an int image id and a type. Every field has a setter, so the tree can be built in code.
 */
package com.evdanix.app.net.school.bean;

import java.util.List;

/**
 * A group of entries on the user centre: its title and its entries.
 */
public class SchMyModuleBean {
    private String moduletitle;
    /**
     * listchild is null until setListchild runs. The getter returns the stored list itself, so a
     * change made to it through the getter also changes this module.
     */
    private List<SchMyChildrenBean> listchild;

    public String getModuletitle() {
        return moduletitle;
    }

    public void setModuletitle(String moduletitle) {
        this.moduletitle = moduletitle;
    }

    public List<SchMyChildrenBean> getListchild() {
        return listchild;
    }

    public void setListchild(List<SchMyChildrenBean> listchild) {
        this.listchild = listchild;
    }

    /**
     * One entry of a group.
     */
    public static class SchMyChildrenBean {
        private String cname;
        private int cimgid;
        /**
         * Each child carries its own type, which stays apart from the module's title.
         */
        private int type;

        public String getCname() {
            return cname;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public int getCimgid() {
            return cimgid;
        }

        public void setCimgid(int cimgid) {
            this.cimgid = cimgid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
