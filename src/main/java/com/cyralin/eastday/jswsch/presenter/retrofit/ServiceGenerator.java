/*
 * Creates Retrofit services for APIService over two shared OkHttp clients, one plain and one that
 * adds the app's headers. Each public factory picks a client and a converter: scalars for String
 * bodies, Gson for models, or none for ResponseBody. A new Retrofit instance is built on every
 * call.
 */
package com.cyralin.eastday.jswsch.presenter.retrofit;

import com.cyralin.eastday.jswsch.ConfigDiffrentAppConstants;
import com.cyralin.eastday.jswsch.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services. All return RxJava 1 Observables or Calls, as APIService declares.
 */
public class ServiceGenerator {

    /** Adds the app's request headers. */
    private static final Interceptor HEADER_INTERCEPTOR = new Interceptor() {
        // header() replaces any value of the same name already on the request.
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request().newBuilder()
                    .header("apptypeid", ConfigDiffrentAppConstants.APPTYPEID)
                    .header("appver", ConfigDiffrentAppConstants.APPVER)
                    .header("softname", ConfigDiffrentAppConstants.SOFTNAME)
                    .build();
            return chain.proceed(request);
        }
    };

    private static OkHttpClient sPlainClient;
    private static OkHttpClient sHeaderClient;

    /**
     * Both clients are built together on the first call, under the class lock, so later calls only
     * read them.
     */
    private static synchronized OkHttpClient client(boolean withHeaders) {
        if (sPlainClient == null) {
            // Connect timeout 10 s, read timeout 20 s; the header client inherits both.
            sPlainClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();
            // newBuilder shares the plain client's connection pool and dispatcher, so the two
            // clients reuse connections and threads.
            sHeaderClient = sPlainClient.newBuilder().addInterceptor(HEADER_INTERCEPTOR).build();
        }
        return withHeaders ? sHeaderClient : sPlainClient;
    }

    private static <S> S create(Class<S> serviceClass, boolean withHeaders, Converter.Factory factory) {
        // Retrofit requires a base URL even though every APIService method passes an absolute
        // @Url, which replaces it.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client(withHeaders))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        // Without a factory only Retrofit's built-in conversions remain, such as ResponseBody.
        if (factory != null) {
            builder.addConverterFactory(factory);
        }
        // Nothing is cached here: every call builds a new Retrofit and a new proxy.
        return builder.build().create(serviceClass);
    }

    /** Bodies as strings. */
    public static <S> S createServiceConverterFactory(Class<S> serviceClass) {
        // No app headers are sent with these requests.
        return create(serviceClass, false, ScalarsConverterFactory.create());
    }

    /** Gson bodies, with the app's request headers. */
    public static <S> S createServiceWithInterceptorHeader(Class<S> serviceClass) {
        return create(serviceClass, true, GsonConverterFactory.create());
    }

    /** Gson bodies, with the app's request headers. */
    public static <S> S createServiceWithInterceptor(Class<S> serviceClass) {
        // Builds the same service as createServiceWithInterceptorHeader.
        return create(serviceClass, true, GsonConverterFactory.create());
    }

    /** Raw ResponseBody answers. */
    public static <S> S createServiceWithoutConverterFactory(Class<S> serviceClass) {
        // Without the app headers.
        return create(serviceClass, false, null);
    }
}
