// Stand-in for IronSource's error (its short name as the code imports it): a() the code, b() the message.
package com.ironsource.mediationsdk.logger;

public class b {
    private final int code;
    private final String message;

    public b(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
