// Stand-in for the Huawei iAware SDK's callback interface: receives the SDK's JSON messages.
package com.huawei.iaware.sdk.a;

public interface c {
    void a(String json);
}
