/*
 * Fully qualified class names that PluginManager loads after the internal list. Their order is
 * their start order and their dispatch order.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

public class PluginListExternal {
    public static String[] externalPlugins = new String[]{"com.solsatra.GLSocialLib.SocialPlugin", "com.solsatra.android.SendInfoPlugin", "com.solsatra.android.PackageUtils.AndroidUtilsPlugin", "com.solsatra.android.iab.InAppBillingPlugin", "com.solsatra.popupslib.PopupslibPlugin", "com.solsatra.adsmanager.AdsManagerPlugin", "com.solsatra.igp.InGamePromotionPlugin", "com.solsatra.android.GLLegacyPlugin", "com.solsatra.android.GLUtils.controller.ControllerPointerPlugin", "com.solsatra.android.PackageUtils.GooglePlayGamesPlugin"};
}
