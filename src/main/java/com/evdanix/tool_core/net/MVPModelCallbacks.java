package com.evdanix.tool_core.net;

/**
 * What a model tells its presenter about one request: the unwrapped result, a transport error, or
 * the server's own failure answer (a BaseModel whose state is not 0).
 */
public interface MVPModelCallbacks<T> {

    void onSuccess(T t);

    void onError(Throwable e);

    void onException(BaseModel model);
}
