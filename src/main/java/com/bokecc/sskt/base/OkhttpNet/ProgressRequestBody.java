package com.bokecc.sskt.base.OkhttpNet;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a RequestBody and reports upload progress as bytes pass to the sink.
 */
public class ProgressRequestBody extends RequestBody{

    //实际的待包装请求体
    private final RequestBody requestBody;
    //进度回调接口
    private final ProgressListener progressListener;
    //包装完成的BufferedSink
    private BufferedSink bufferedSink;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    /**
     * 重写调用实际的请求体的contentType
     * @return
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     * @return
     */
    @Override
    public long contentLength(){
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            // A failure to read the length is reported as -1, the same value used for an unknown
            // size.
            return -1;
        }
    }

    /**
     * 重写进行写入
     * @param sink
     * @throws IOException
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new counting sink is built on every writeTo call, so the counters restart if the body
        // is written again.
        bufferedSink = Okio.buffer(sink(sink));
        //写入
        requestBody.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 写入，回调进度接口
     * @param sink Sink
     * @return Sink
     */
    private Sink sink(Sink sink){
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;

            boolean firstWrite = true;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;

                // The first chunk triggers onProgressStart and is then reported like any other
                // chunk, so a body written in one chunk still gets onProgressFinish.
                if (firstWrite){
                    progressListener.onProgressStart(contentLength() >= 0 ? contentLength() : -1);
                    firstWrite = false;
                }
                // Finish fires only when the count exactly equals the length. A 300-byte body
                // written in 100-byte chunks gives start, changed(100, 300), changed(200, 300),
                // then finish.
                if (contentLength() > 0 && bytesWritten == contentLength()) {
                    progressListener.onProgressFinish();
                } else {
                    // 处理未知大小
                    if (contentLength() < 0) {
                        progressListener.onProgressChanged(bytesWritten, -1);
                    } else {
                        // 回调
                        progressListener.onProgressChanged(bytesWritten, contentLength());
                    }
                }
            }
        };
    }
}
