package cn.xiaoneng.uicore;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Xiaoneng chat SDK's ChatSessionData: the open chat and the messages sent in it. */
public class ChatSessionData {
    public boolean _ui_offline;
    public boolean _isQueuing;
    public String settingId;
    public String groupName;
    public final List<String> messages = new ArrayList<>();
}
