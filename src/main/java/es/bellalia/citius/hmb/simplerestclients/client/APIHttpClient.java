/*
 * Holds one shared OkHttpClient that callers fetch with getClient; replaceClient swaps it for all
 * later callers.
 */
package es.bellalia.citius.hmb.simplerestclients.client;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class APIHttpClient {

    /**
     * Connecting gives up after 700 ms while reads may take 30 s, and redirects are not followed.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(700, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .followRedirects(false)
            .retryOnConnectionFailure(true)
            .build();

    public static OkHttpClient getClient() {
        return client;
    }

    public synchronized static void replaceClient(OkHttpClient client) {
        APIHttpClient.client = client;
    }

}
