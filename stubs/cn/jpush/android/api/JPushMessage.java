package cn.jpush.android.api;

/**
 * Stand-in for JPush's JPushMessage (push SDK): the result of a tag or alias operation.
 */
public class JPushMessage {
}
