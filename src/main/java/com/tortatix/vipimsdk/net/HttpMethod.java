package com.tortatix.vipimsdk.net;

public class HttpMethod {

    /**
     * Case-insensitive; a null method returns false.
     */
    public static boolean  isPost(String method) {
        return "POST".equalsIgnoreCase(method);
    }

    /** Returns true unless the method is GET or HEAD, i.e. a body may be written. */
    public static boolean requiresBody(String method) {
        // Case-sensitive and throws on a null method, unlike isPost.
        return !(method.equals("GET")
                || method.equals("HEAD"));
    }

}
