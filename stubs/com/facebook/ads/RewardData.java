// Stand-in for Audience Network's reward data, sent along for the server-side reward check.
package com.facebook.ads;

public class RewardData {
    final String userId;

    public RewardData(String userId, String currency) {
        this.userId = userId;
    }
}
