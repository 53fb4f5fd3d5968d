/*
 * Supplies Retrofit call adapters by handing every request to RxJava2's stock factory, so service
 * methods can return Single and the other RxJava types.
 */
package com.fenvolia.retrofit;

import com.fenvolia.retrofit.args.ClientArgs;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Gives a client's calls as RxJava types. With ErrorHandling.ReturnAsError, the only one, a failed
 * call fails its Single.
 */
public class CallAdapterFactoryFenvolia extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();
    private final ClientArgs<?> args;

    private CallAdapterFactoryFenvolia(ClientArgs<?> args) {
        this.args = args;
    }

    public static CallAdapterFactoryFenvolia create(ClientArgs<?> args) {
        return new CallAdapterFactoryFenvolia(args);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // The stock factory returns null for return types it does not handle, which lets Retrofit
        // try its next factory.
        return rxFactory.get(returnType, annotations, retrofit);
    }
}
