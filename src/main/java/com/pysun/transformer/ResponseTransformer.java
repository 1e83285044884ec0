package com.pysun.transformer;

/** Checks the envelope and keeps it, as HttpTransformerNull does. */
public class ResponseTransformer<T> extends HttpTransformerNull<T> {
}
