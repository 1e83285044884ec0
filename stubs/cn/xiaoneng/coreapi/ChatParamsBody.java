package cn.xiaoneng.coreapi;

/** Stand-in for the Xiaoneng chat SDK's ChatParamsBody: the start page a chat is opened from. */
public class ChatParamsBody {
    public String startPageTitle;
    public String startPageUrl;
    public int clickurltoshow_type;
}
