// Stand-in for Vungle's play settings.
package com.vungle.publisher;

public class AdConfig {
    String incentivizedUserId;

    public void setIncentivizedUserId(String userId) {
        incentivizedUserId = userId;
    }
}
