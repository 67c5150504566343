/*
 * OkHttp interceptor that adds the token header, plus a user header when a user id is set, to each
 * request it handles before passing it down the chain.
 */
package es.bellalia.citius.hmb.simplerestclients.client.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class APIAuthenticationInterceptor implements Interceptor {

    public static final String TOKEN_HEADER_NAME = "X-Auth-Token";
    public static final String USERID_HEADER_NAME = "X-Auth-User";
    /**
     * Stays null with the one-argument constructor, so only the token header is sent.
     */
    private String userId = null;
    private String authToken;

    public APIAuthenticationInterceptor(String authToken) {
        this.authToken = authToken;
    }

    public APIAuthenticationInterceptor(String userId, String authToken) {
        this.userId = userId;
        this.authToken = authToken;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Request.Builder builder = originalRequest.newBuilder();
        builder.addHeader(TOKEN_HEADER_NAME, authToken);
        // An empty user id counts as missing, so no X-Auth-User header is added.
        if(userId != null && userId.length() > 0){
            builder.addHeader(USERID_HEADER_NAME, userId);
        }

        Request newRequest = builder.build();
        return chain.proceed(newRequest);
    }

}
