/*
 * Holds a task list, one task and a type code that TextDownManager posts on EventBus (0 finish, 1
 * resume, 2 pause, 3 delete, 4 queue all, 5 pause all).
 */
package com.evdanix.textdown.download.courseware;

import java.util.List;

public class TextDownEvent {
    List<TextDownTaskInfo> tasks;
    TextDownTaskInfo task;

    public void setTasks(List<TextDownTaskInfo> tasks) {
        this.tasks = tasks;
    }

    public void setTask(TextDownTaskInfo task) {
        this.task = task;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    int type;


}
