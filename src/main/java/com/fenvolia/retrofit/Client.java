/*
 * Builds a Retrofit service from its ClientArgs in one pass. It sets up an OkHttp client with
 * optional timeouts, an application interceptor that adds the custom query parameters and headers
 * to each request, and any network interceptors. It then builds Retrofit with the args' Gson
 * converter and call adapter factory.
 */
package com.fenvolia.retrofit;

import com.fenvolia.common.Util;
import com.fenvolia.retrofit.annotation.RetrofitFenvolia;
import com.fenvolia.retrofit.args.ClientArgs;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit service from its ClientArgs: base url (else the service's RetrofitFenvolia
 * BaseUrl), custom headers and query parameters on every request, timeouts in seconds.
 */
public class Client {
    public static <T> T getClient(ClientArgs<T> args) {
        OkHttpClient.Builder http = new OkHttpClient.Builder();
        if (args.getConnectTimeout() != null) http.connectTimeout(args.getConnectTimeout(), TimeUnit.SECONDS);
        if (args.getReadTimeout() != null) http.readTimeout(args.getReadTimeout(), TimeUnit.SECONDS);
        // Because it is added before the network interceptors, it runs once per call and they see
        // its additions; with parameter lang=en, a request to voices is sent as voices?lang=en.
        http.addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl.Builder url = request.url().newBuilder();
            // addQueryParameter appends, so a key already in the url appears twice, while header
            // below replaces any header of the same name.
            for (Map.Entry<String, String> parameter : args.getCustomQueryParameters().entrySet())
                url.addQueryParameter(parameter.getKey(), parameter.getValue());
            Request.Builder builder = request.newBuilder().url(url.build());
            for (Map.Entry<String, String> header : args.getCustomHeaders().entrySet())
                builder.header(header.getKey(), header.getValue());
            return chain.proceed(builder.build());
        });
        if (args.getNetworkInterceptors() != null)
            for (Interceptor interceptor : args.getNetworkInterceptors()) http.addNetworkInterceptor(interceptor);
        String baseUrl = args.getBaseUrl();
        // Only a null base url falls back to the annotation; Retrofit rejects a base url that does
        // not end in a slash.
        if (baseUrl == null) {
            RetrofitFenvolia annotation = Util.getAnnotation(args.getServiceClass(), RetrofitFenvolia.class);
            baseUrl = annotation.BaseUrl();
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(http.build())
                .addConverterFactory(GsonConverterFactory.create(args.getGson()))
                .addCallAdapterFactory(args.getCallAdapterFactory())
                .build()
                .create(args.getServiceClass());
    }
}
