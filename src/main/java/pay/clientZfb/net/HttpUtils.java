/*
 * Builds a new OkHttpClient on each call, with 5-second connect and read timeouts and three
 * interceptors; the last one rewrites the JSON response text.
 */
package pay.clientZfb.net;

import com.evdanix.signature.RequestInspector;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtils {
    private static final int TIME_OUT_CONNECT = 5;
    private static final int TIME_OUT_READ = 5;


    public static OkHttpClient getOkHttp() {
        OkHttpClient.Builder ok = new OkHttpClient.Builder();

        ok.connectTimeout(TIME_OUT_CONNECT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_READ, TimeUnit.SECONDS);
        // Application interceptors run in the order they were added on the way out, so the
        // rewriting one is innermost and the first two see the rewritten body.
        ok.addInterceptor(new HttpCacheInterceptor())
                .addInterceptor(new RequestInspector())
                .addInterceptor(new Interceptor(){
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                         Response response = chain.proceed(chain.request());
                         ResponseBody oldBody = response.body();
                         String jsonStr = oldBody.string();
                         // 将空的 resInfo 统一替换为 null
                         if (jsonStr.contains("resInfo\":-1}")){
                             jsonStr = jsonStr.replace("resInfo\":-1}", "resInfo\":null}");
                         }if (jsonStr.contains("resInfo\":\"\"}")){
                             jsonStr = jsonStr.replace("resInfo\":\"\"}", "resInfo\":null}");
                         }
                         // string() has already read and closed the original body, so a new body
                         // with the same content type must take its place.
                         ResponseBody newBody = ResponseBody.create(oldBody.contentType(), jsonStr);
                         return response.newBuilder()
                                 .body(newBody)
                                 .build();
                    }
                })
                ;

        return ok.build();
    }



}
