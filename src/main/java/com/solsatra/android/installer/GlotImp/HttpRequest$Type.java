package com.solsatra.android.installer.GlotImp;

/**
 * HTTP method of a request; method holds the verb passed to the connection.
 */
public enum HttpRequest$Type {
    POST("POST"),
    GET("GET");
    
    final String method;

    private HttpRequest$Type(String method) {
        this.method = method;
    }
}
