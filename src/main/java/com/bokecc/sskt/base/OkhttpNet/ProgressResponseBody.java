/*
 * Wraps an OkHttp ResponseBody so that reading it reports progress to a ProgressListener. Content
 * type and length pass straight through to the wrapped body. source() lays a counting
 * ForwardingSource under an Okio buffer. Each read reports start on the first call, an update for
 * each chunk, and finish once the wrapped source returns -1.
 */
package com.bokecc.sskt.base.OkhttpNet;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    //real ResonseBody
    private final ResponseBody responseBody;
    //listener(观察者)
    private final ProgressListener progressListener;
    private BufferedSource bufferedSource;


    ProgressResponseBody(ResponseBody responseBody,ProgressListener progressListener){
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The buffered source is built once and cached, so every caller reads through the same
        // counter and buffer; building a new one per call would restart the count at zero.
        if (bufferedSource == null){
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 回调响应进度
     * @param source
     * @return
     */
    private Source source(Source source){
        return new ForwardingSource(source) {
            //当前读取字节数
            long bytesRead = 0L;
            //是否首次读取
            boolean firstRead = true;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // This local shadows the running total in the field; it holds only this call's
                // count, or -1 at the end of the stream.
                long bytesRead = super.read(sink, byteCount);
                if (this.bytesRead == 0 && firstRead) {
                    // For an empty body the very first read returns -1, so start and finish fire
                    // back to back with no update between them.
                    progressListener.onProgressStart(contentLength() < 0 ? -1 : contentLength());
                    firstRead = false;
                }
                if (bytesRead == -1){
                    progressListener.onProgressFinish();
                } else {
                    // With an unknown length, the count from this call alone is reported rather
                    // than a running total, and the field stays at zero.
                    if (contentLength() < 0) {
                        progressListener.onProgressChanged(bytesRead, -1);
                    } else {
                        // For a 300-byte body read in 100-byte chunks, the calls are start(300),
                        // changed(100, 300), changed(200, 300), changed(300, 300), and then finish
                        // only on the next read, which returns -1.
                        this.bytesRead += bytesRead;
                        progressListener.onProgressChanged(this.bytesRead, contentLength());
                    }
                }
                return bytesRead;
            }
        };
    }
}
