/*
 * Sets the Accept and User-Agent headers on each request passing through this OkHttp interceptor,
 * replacing any earlier values, with both values fixed once in the constructor.
 */
package com.selvario.client.android.app.common.apiclient;

import com.selvario.client.android.app.common.utils.VersionUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor para añadir las cabeceras Accept y User-Agent
 */
public class AndroidHeaderInterceptor implements Interceptor {
    private String useragent = "";
    private String accept = "*/*";

    public AndroidHeaderInterceptor(){
        if(VersionUtils.isWEBPSupported()) {
            accept = "image/webp,*/*";
            useragent = System.getProperty("http.agent");
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(
                chain
                        .request()
                        .newBuilder()
                        .header("Accept", accept)
                        .header("User-Agent", useragent)
                        .build()
        );
    }
}
