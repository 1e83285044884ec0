/*
 * Wraps an OkHttp response body so that each read of its content reports the running byte count to
 * a listener. Type and length pass straight through to the wrapped body. source lazily wraps the
 * inner source in a counting forwarding source and buffers it once.
 */
package com.evdanix.video.rxdownload.api.progress;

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
    private BufferedSource bufferedSource;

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

    @Override
    public BufferedSource source() {
        // Built once and reused, so every caller reads through the same counter; a fresh wrapper
        // per call would restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        ForwardingSource forwardingSource = new ForwardingSource(source) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing: reads of 4096, 4096, 1808 and then
                // -1 against a 10000-byte body report 4096, 8192, 10000, and then 10000 again with
                // done true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (listener != null) {
                    // The total is the wrapped body's contentLength, which OkHttp gives as -1 when
                    // the length is unknown.
                    listener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
        return forwardingSource;
    }
}
