package com.galrevia.mwc.defaultnavdrawer.Data.data;

import i.d0;
import i.f0;
import i.j_2;
import i.x;

public interface Interceptor {
    f0 interceptor(x.a chain);

    interface Chain {
        d0 request();

        f0 proceed(d0 request);

        j_2 connection();
    }
}
