// Stand-in for Vungle's play settings (the SDK stand-in plays no ad that would use them).
package com.vungle.publisher;

public class AdConfig {
    public void setIncentivizedUserId(String userId) {
    }
}
