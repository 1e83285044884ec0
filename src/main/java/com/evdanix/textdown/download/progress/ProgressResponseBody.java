/*
 * Wraps a ResponseBody, passing through its type and length, and counts bytes as they are read
 * from its source. After each read, the running count, the total and an end flag go to a
 * ProgressListener2.
 */
package com.evdanix.textdown.download.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private ProgressListener2 listener;
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener2 listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /**
     * Built on first call and cached, so later callers share one source and one running count.
     */
    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(wrapSource(responseBody.source()));
        }
        return source;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {

            //当前读取字节数
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Example: reads of 8192, 8192 and then -1 report 8192, 16384 and 16384 with done
                // true; total comes from the wrapped body, which gives -1 when the length is
                // unknown.
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    //progress：当前读取字节数，total：总字节数，done：是否读取完成
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
