package pay.clientZfb.net;

/** The pay services' answer envelope, the back end's {state, stateInfo, resInfo}: state 0 is success. */
public class BaseModel<T> extends com.evdanix.tool_core.net.BaseModel<T> {
}
