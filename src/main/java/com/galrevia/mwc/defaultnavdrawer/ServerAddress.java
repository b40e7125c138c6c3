package com.galrevia.mwc.defaultnavdrawer;

/**
 * The one setting for the shop server's address: every server URL of the app is built here.
 * With the system property "shop.server" set (e.g. http://127.0.0.1:8084), each URL keeps its path
 * and goes to that server; unset, each URL keeps the address written in the code.
 */
public final class ServerAddress {

    private ServerAddress() {
    }

    public static String url(String defaultUrl) {
        String server = System.getProperty("shop.server");
        if (server == null || server.isEmpty())
            return defaultUrl;
        int path = defaultUrl.indexOf('/', defaultUrl.indexOf("://") + 3);
        return server + (path < 0 ? "" : defaultUrl.substring(path));
    }
}
