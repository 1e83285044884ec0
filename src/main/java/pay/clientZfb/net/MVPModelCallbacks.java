package pay.clientZfb.net;

/** What PayModel tells its presenter about one request: the unwrapped result, a transport error, or the server's failure answer. */
public interface MVPModelCallbacks<T> {
    void onSuccess(T t);

    void onError(Throwable e);

    void onException(BaseModel model);
}
