/*
 * Builds OkHttp clients with 60-second connect and read timeouts and a fixed chain of application
 * interceptors, and supplies the logging interceptor that ends that chain. Interceptors run in the
 * order added on the way out, so logging sees the request after the others have acted on it, and
 * sees the response before the resInfo rewrite reaches it.
 */
package duia.duiaapp.login.core.network;

import com.evdanix.tool_core.net.LoggingHttpInterceptor;
import com.evdanix.signature.RequestInspector;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.net.HttpCacheInterceptor;
import com.evdanix.tool_core.utils.LogUtils2;
import com.evdanix.xntongji.RegisterInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpClientFactory {

    public static OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                // 连接超时时间
                .connectTimeout(60L, TimeUnit.SECONDS)
                // 读超时时间
                .readTimeout(60L, TimeUnit.SECONDS);

        builder
                .addInterceptor(new RegisterInterceptor(AppContext.getContext()))
                .addInterceptor(new HttpCacheInterceptor())
                .addInterceptor(new RequestInspector())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // 将 resInfo 的 -1 或空字符串替换为 null
                        Response response = chain.proceed(chain.request());
                        ResponseBody responseBody = response.body();

                        // Reading the body with string() consumes it, which is why a new
                        // ResponseBody is built from the text below.
                        String bodyString = responseBody.string();

                        // Matches only when resInfo is the last key before a closing brace, e.g.
                        // {"code":0,"resInfo":-1} becomes {"code":0,"resInfo":null}.
                        if (bodyString.contains("resInfo\":-1}")) {
                            bodyString = bodyString.replace("resInfo\":-1}", "resInfo\":null}");
                        }
                        if (bodyString.contains("resInfo\":\"\"}")) {
                            bodyString = bodyString.replace("resInfo\":\"\"}", "resInfo\":null}");
                        }

                        // Keeps the original content type so the new body is parsed the same way
                        // downstream.
                        ResponseBody newRB = ResponseBody.create(responseBody.contentType(), bodyString);
                        return response.newBuilder().body(newRB).build();
                    }
                });
        builder.addInterceptor(createLoggingInterceptor());
        return builder.build();
    }

    public static LoggingHttpInterceptor createLoggingInterceptor() {
        LoggingHttpInterceptor loggingInterceptor = new LoggingHttpInterceptor(new LoggingHttpInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Prefixing with an empty string turns a null message into the text null instead
                // of passing null on.
                LogUtils2.XlogLogger.info("login_http", "" + message);
            }
        });
        loggingInterceptor.setLevel(LoggingHttpInterceptor.Level.BASIC);
        return loggingInterceptor;
    }
}
