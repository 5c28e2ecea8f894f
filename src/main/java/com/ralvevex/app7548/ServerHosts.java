package com.ralvevex.app7548;

/**
 * Base URLs of the app's backend. The system property {@code app7548.server} (for example
 * {@code http://127.0.0.1:8123/}) points all of them at one server; without it the app's own hosts
 * are used.
 */
public final class ServerHosts {

    private static final String SERVER_PROPERTY = "app7548.server";

    private ServerHosts() {
    }

    public static String api() {
        return hostOr("https://api.service.example/", "api/");
    }

    /**
     * Callers append the upload folder, e.g. "uploads/images/".
     */
    public static String media() {
        return hostOr("https://media.example/", "media/");
    }

    public static String chat() {
        return hostOr("https://chat-server.example/signalr", "signalr");
    }

    public static String login() {
        return hostOr("https://api.login.example/", "login/");
    }

    private static String hostOr(String host, String path) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return host;
        }
        return (server.endsWith("/") ? server : server + "/") + path;
    }
}
