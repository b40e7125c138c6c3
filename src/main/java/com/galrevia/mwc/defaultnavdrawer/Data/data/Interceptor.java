/*
 * Declares an interceptor type and nested chain shaped like OkHttp's, but distinct from
 * okhttp3.Interceptor and its Chain.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.data;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Connection;

public interface Interceptor {
    Response interceptor(okhttp3.Interceptor.Chain chain);

    interface Chain {
        Request request();

        Response proceed(Request request);

        Connection connection();
    }
}
