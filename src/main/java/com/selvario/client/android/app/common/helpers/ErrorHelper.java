package com.selvario.client.android.app.common.helpers;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ErrorHelper {

    /**
     * True when the error, or one of its causes, is a failure to reach the server.
     */
    public static boolean isNoConnectionError(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof UnknownHostException || t instanceof ConnectException
                    || t instanceof NoRouteToHostException || t instanceof SocketTimeoutException)
                return true;
        }
        return false;
    }
}
