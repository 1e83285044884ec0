package com.pysun.http;

/** Base of the envelope classes that each back end's Gson model extends. */
public abstract class KHttpResult<T> implements HttpResponse<T> {
}
