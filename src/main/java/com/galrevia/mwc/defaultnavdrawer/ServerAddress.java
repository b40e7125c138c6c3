package com.galrevia.mwc.defaultnavdrawer;

/**
 * The one setting for the shop server's address: every server URL of the app is built here.
 * With the system property "shop.server" set (e.g. http://127.0.0.1:8084), each URL keeps its path
 * and goes to that server; unset, each URL keeps the address written in the code.
 * The Basic credentials of the catalogue requests are not in the app: the system properties
 * "shop.api.user" and "shop.api.password" give them (empty when unset).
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

    public static String apiUser() {
        // Empty, not null, when unset.
        return System.getProperty("shop.api.user", "");
    }

    public static String apiPassword() {
        return System.getProperty("shop.api.password", "");
    }
}
