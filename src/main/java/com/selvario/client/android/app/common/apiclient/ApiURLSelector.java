/*
 * Turns an environment name into the base URLs of the four backend APIs, read from Android string
 * resources and keyed by the ApiID constants. RESTAPIClients looks up its base URLs by these same
 * keys.
 */
package com.selvario.client.android.app.common.apiclient;

import android.content.Context;

import com.selvario.client.android.app.common.R;

import java.util.HashMap;
import java.util.Map;

public class ApiURLSelector {


    /**
     * Returns a new mutable map on each call, so callers may change it without touching other
     * results. The names "dev", "internal" and "prepro" each pick their own resource set, while
     * "pro", null or "" pick production. Any other value, for example "staging", matches no branch
     * and yields an empty map, so every later lookup in it returns null.
     */
    public static Map<String, String> getApiUrls(Context context, String environment) {

        Map<String, String> urls = new HashMap<>();

        if ("dev".equals(environment)) {
            urls.put(ApiID.AUTH, context.getString(R.string.api_auth_dev));
            urls.put(ApiID.DB, context.getString(R.string.api_db_dev));
            urls.put(ApiID.EXEC, context.getString(R.string.api_exec_dev));
            urls.put(ApiID.SELVARIO, context.getString(R.string.api_selvario_dev));
        } else if ("internal".equals(environment)) {
            urls.put(ApiID.AUTH, context.getString(R.string.api_auth_internal));
            urls.put(ApiID.DB, context.getString(R.string.api_db_internal));
            urls.put(ApiID.EXEC, context.getString(R.string.api_exec_internal));
            urls.put(ApiID.SELVARIO, context.getString(R.string.api_selvario_internal));
        } else if ("prepro".equals(environment)) {
            urls.put(ApiID.AUTH, context.getString(R.string.api_auth_prepro));
            urls.put(ApiID.DB, context.getString(R.string.api_db_prepro));
            urls.put(ApiID.EXEC, context.getString(R.string.api_exec_prepro));
            urls.put(ApiID.SELVARIO, context.getString(R.string.api_selvario_prepro));
        } else if ("pro".equals(environment) || environment == null || environment.length()<=0) {
            urls.put(ApiID.AUTH, context.getString(R.string.api_auth_pro));
            urls.put(ApiID.DB, context.getString(R.string.api_db_pro));
            urls.put(ApiID.EXEC, context.getString(R.string.api_exec_pro));
            urls.put(ApiID.SELVARIO, context.getString(R.string.api_selvario_pro));
        }

        return urls;
    }


    /**
     * Map keys shared by getApiUrls and RESTAPIClients.
     */
    public static class ApiID {
        public static final String AUTH = "auth";
        public static final String DB = "db";
        public static final String EXEC = "exec";
        public static final String SELVARIO = "selvario";
    }
}
