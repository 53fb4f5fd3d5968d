/*
 * Per-client settings that a Retrofit client setup reads through overridable hooks. Most hooks
 * return null or a fixed default, and subclasses override them and supply getServiceClass. Query
 * parameters and headers are built once, on first access, by calling the add hooks on a new map.
 * Error handling is resolved once and then cached. The service name comes from the
 * RetrofitFenvolia annotation on the service class.
 */
package com.fenvolia.retrofit.args;

import okhttp3.Interceptor;

import com.google.gson.Gson;
import com.fenvolia.common.GsonHolder;
import com.fenvolia.common.Util;
import com.fenvolia.retrofit.CallAdapterFactoryFenvolia;
import com.fenvolia.retrofit.ContentDataType;
import com.fenvolia.retrofit.annotation.ErrorHandling;
import com.fenvolia.retrofit.annotation.RetrofitFenvolia;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ClientArgs<T> {
    private HashMap<String, String> customQueryParameters;
    private HashMap<String, String> customHeaders;


    private ErrorHandling errorHandling;

    public CallAdapterFactoryFenvolia getCallAdapterFactory() {
        // Hands this argument object to the factory, so the factory sees this object's overrides.
        return CallAdapterFactoryFenvolia.create(this);
    }

    public Gson getGson() {
        return GsonHolder.getGson();
    }

    /**
     * Like the other null-returning hooks, leaves the value unset unless a subclass overrides it.
     */
    public String getBaseUrl() {
        return null;
    }

    public String[] getScopes() {
        return null;
    }

    public abstract Class<T> getServiceClass();

    public ArrayList<Interceptor> getNetworkInterceptors() {
        return null;
    }

    public String getAccount() {
        return null;
    }

    /**
     * Called once by getCustomQueryParameters to fill the map it has just created.
     */
    public void addDefaultQueryParameters(HashMap<String, String> queryParameters) {
    }

    public void addCustomHeaders(HashMap<String, String> customHeaders) {
    }

    public Integer getConnectTimeout() {
        return null;
    }

    public Integer getReadTimeout() {
        return null;
    }

    public boolean onNextInUIThread() {
        return true;
    }


    /**
     * The map is built on the first call only, so later changes in what the hook would add are not
     * seen. Callers get the same instance, so their edits persist.
     */
    public HashMap<String, String> getCustomQueryParameters() {
        if (customQueryParameters == null) {
            customQueryParameters = new HashMap<>();
            addDefaultQueryParameters(customQueryParameters);
        }
        return customQueryParameters;
    }

    public HashMap<String, String> getCustomHeaders() {
        if (customHeaders == null) {
            customHeaders = new HashMap<>();
            addCustomHeaders(customHeaders);
        }
        return customHeaders;
    }


    /**
     * Looks only at the subclass hook, so it still returns true after setErrorHandling has set a
     * value.
     */
    public boolean hasDefaultErrorHandling() {
        return getErrorHandlingSpecific() == null;
    }

    protected ErrorHandling getErrorHandlingSpecific() {
        return null;
    }

    /**
     * Resolution order: a value already set or cached, then getErrorHandlingSpecific, then
     * ReturnAsError. The result is cached; setErrorHandling(null) makes the next call resolve it
     * again.
     */
    public final ErrorHandling getErrorHandling() {
        if (errorHandling == null) {
            errorHandling = getErrorHandlingSpecific();
        }
        if (errorHandling == null) {
            errorHandling = ErrorHandling.ReturnAsError;
        }
        return errorHandling;
    }

    public void setErrorHandling(ErrorHandling errorHandling) {
        this.errorHandling = errorHandling;
    }

    public ContentDataType getContentType() {
        return null;
    }

    public String getSecretKey() {
        return null;
    }

    /**
     * Falls back to "Unknown" when the service class has no RetrofitFenvolia.
     */
    public String getServiceName() {
        RetrofitFenvolia fenvoliaAnnotation = getFenvoliaAnnotation();
        if (fenvoliaAnnotation == null) return "Unknown";
        return fenvoliaAnnotation.ServiceName();
    }

    private RetrofitFenvolia getFenvoliaAnnotation() {
        // Looks the annotation up on getServiceClass, so a subclass must return a class for the
        // service name to resolve.
        return Util.getAnnotation(getServiceClass(), RetrofitFenvolia.class);
    }


}
