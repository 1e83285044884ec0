/*
 * Creates Retrofit service instances with Gson conversion and RxJava2 call adapters on top of a
 * client from OkHttpClientFactory. Only the Retrofit for the default base URL, read once when the
 * class loads, is cached; any other URL builds a new Retrofit and client on every call.
 */
package duia.duiaapp.login.core.network;

import com.evdanix.tool_core.helper.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 创建网络层的获取类
 */

public class RetrofitProvider {
    private RetrofitProvider() {
    }

    private static final String baseUrlRetrofits = ApiUrls.getKetangBaseUrl();

    private static Map<String, Retrofit> retrofits = new HashMap<>();

    public static <T> T getService(Class<T> serviceClass) {
        return getService(baseUrlRetrofits, serviceClass);
    }

    public static <T> T getService(String apiUrl, Class<T> serviceClass) {
        // The class lock guards the plain HashMap so concurrent callers cannot build and store two
        // instances for the default URL.
        synchronized (RetrofitProvider.class) {
            Retrofit retrofit = retrofits.get(apiUrl);
            if (retrofit == null) {
                retrofit = buildRetrofit(apiUrl);
                if (baseUrlRetrofits.equals(apiUrl)) {
                    retrofits.put(apiUrl, retrofit);
                }
            }
            return createService(retrofit, serviceClass);
        }
    }

    private static <T> T createService(Retrofit retrofit, Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    private static Retrofit buildRetrofit(String apiUrl) {
        return new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(OkHttpClientFactory.createClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
