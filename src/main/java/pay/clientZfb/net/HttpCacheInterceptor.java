/*
 * Application interceptor for OkHttp that inspects outgoing request bodies and forwards the
 * request unchanged on every path. A request with no body goes straight on. Otherwise the body is
 * written into a buffer. For non-GET requests whose content subtype is not JSON and that are not
 * multipart, the buffer is read as text when isPlaintext accepts it.
 */
package pay.clientZfb.net;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class HttpCacheInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        RequestBody body = request.body();
        // 无请求体（如 GET）时直接放行
        if (body == null) {
            return chain.proceed(request);
        }

        Charset charset = UTF8;
        String method = request.method().toUpperCase();
        MediaType contentType = body.contentType();
        String mediaContentType = "";
        if (body != null && body.contentType() != null){
            mediaContentType = body.contentType().subtype().toUpperCase();
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);

        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        // Each ternary inverts its own test, so this reads as not GET, not a JSON subtype and not
        // multipart; a form-encoded POST passes, a JSON POST does not.
        if (method.contains("GET")?false:true
                && (mediaContentType.contains("JSON")?false:true)
                && (body instanceof MultipartBody?false:true)
                ){
            if (isPlaintext(buffer)){
                String bodyStr = buffer.readString(charset);
            }
        }

        return chain.proceed(request);
    }

    /**
     * 判断内容是否是纯文本
     * @param buffer
     * @return
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Looks at no more than the first 64 bytes and 16 code points; any control character
            // other than whitespace, such as NUL, marks the body as binary, while tab and newline
            // do not.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16 && !prefix.exhausted(); i++) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
