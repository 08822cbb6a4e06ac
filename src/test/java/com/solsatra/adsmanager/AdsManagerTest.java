/*
 * Drives each ad network wrapper (AdMob, FAN, Unity Ads, Vungle, IronSource) inside a Robolectric
 * MainActivity. It checks the exact sequence of notify events each wrapper sends to the native
 * side, and the views they leave in the shared ads layout. take() is the sync point: it runs the
 * main looper so posted work finishes, then hands over and clears Engine.calls. The rewarded-ad
 * map and the banner and native view fields are read as static fields, so start() clears the map
 * and drains setup calls before each test.
 */
package com.solsatra.adsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.RewardedVideoAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.solsatra.android.MainActivity;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    @Before
    public void start() {
        // Only the activity's setup is needed here; the reference is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        // FAN keeps rewarded ads in a static map keyed by placement. Clearing it stops an ad
        // loaded in one test from being reused in the next.
        FAN.s_incentivizedAds.clear();
        take();
    }

    /** Runs the main looper, then hands over and forgets the native calls. */
    private static List<String> take() {
        // Idling first matters: events posted to the main looper would otherwise be missing from
        // the returned list.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> found = new ArrayList<String>(Engine.calls);
        Engine.calls.clear();
        return found;
    }

    private static String call(String method, Object... args) {
        // Builds "Method(args)" with Engine.format for the arguments, so each expectation is
        // written as plain values rather than hand-built text.
        return method + "(" + Engine.format(args) + ")";
    }

    private static String admob(Object... args) {
        return call("AdMob.AdMobNotifyEvent", args);
    }

    private static String fan(Object... args) {
        return call("FAN.FANNotifyEvent", args);
    }

    private static void assertMargins(int left, int top, RelativeLayout.LayoutParams params) {
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
    }

    @Test
    public void admobBannerLoadsShowsAtAnchorMovesAndHides() {
        AdMob.Configure(false);
        AdMob.LoadBanner("banner-unit");
        assertEquals(Arrays.asList(admob(0, 5, 0, ""), admob(0, 0, 0, "")), take());
        // With Configure(false) the banner request carries "npa" = "1" in the AdMob network
        // extras; after Configure(true) below, that key is absent.
        assertEquals("1", BannerAdMob.bannerView.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // Anchor 4 is the centre of the 320x50 banner.
        AdMob.ShowBanner(240, 160, 4);
        assertEquals(Arrays.asList(admob(0, 1, 0, "")), take());
        assertSame(AdsManager.relativeLayout, BannerAdMob.bannerView.getParent());
        // Anchor 4 centres the 320x50 banner on the point: left 240 - 320/2 = 80, top 160 - 50/2 =
        // 135.
        assertMargins(80, 135, (RelativeLayout.LayoutParams) BannerAdMob.bannerView.getLayoutParams());

        // Anchor 8 is its bottom-right corner.
        AdMob.ChangeBanner(400, 300, 8);
        take();
        // Anchor 8 puts the banner's bottom-right corner on the point: left 400 - 320 = 80, top
        // 300 - 50 = 250.
        assertMargins(80, 250, (RelativeLayout.LayoutParams) BannerAdMob.bannerView.getLayoutParams());

        AdMob.HideBanner();
        assertEquals(Arrays.asList(admob(0, 4, 0, "")), take());
        // Hiding discards the view, so the next LoadBanner builds a fresh one with a new request.
        assertNull(BannerAdMob.bannerView);

        AdMob.Configure(true);
        AdMob.LoadBanner("banner-unit");
        take();
        assertFalse(BannerAdMob.bannerView.lastRequest.getNetworkExtrasBundle(AdMobAdapter.class).containsKey("npa"));
    }

    @Test
    public void admobBannerWithoutUnitIdFails() {
        AdMob.LoadBanner("");
        // An empty unit id reports ReportInternalError(0, 1) between the first event and the
        // failure event. The failure event carries 1 as its third argument, and no banner view is
        // kept.
        assertEquals(Arrays.asList(admob(0, 5, 0, ""), call("AdMob.ReportInternalError", 0, 1), admob(0, 2, 1, "")), take());
        assertNull(BannerAdMob.bannerView);
    }

    @Test
    public void admobInterstitialLoadsAndShows() {
        AdMob.LoadInterstitial("interstitial-unit");
        assertEquals(Arrays.asList(admob(1, 5, 0, ""), admob(1, 0, 0, "")), take());
        AdMob.ShowInterstitial();
        // A single show produces two events, and the second is the same event HideBanner sends.
        assertEquals(Arrays.asList(admob(1, 1, 0, ""), admob(1, 4, 0, "")), take());
    }

    @Test
    public void admobNativeFillsLayoutMovesAndCloses() {
        AdMob.LoadNative("native-unit", "menu");
        // The location "menu" is empty in the first event and present from the loaded event on.
        assertEquals(Arrays.asList(admob(2, 5, 0, ""), admob(2, 0, 0, "menu")), take());

        AdMob.ShowNative(300, 200, 10, 20, "ads_native_admob");
        assertEquals(Arrays.asList(admob(2, 1, 0, "menu")), take());
        // The title and call-to-action texts embed the unit id, which shows which ad filled the
        // layout.
        assertEquals("Ad native-unit", JavaUtils.nativeAdTitle.getText().toString());
        assertEquals("Open native-unit", JavaUtils.nativeAdCallToAction.getText().toString());
        assertSame(NativeAdMob.nativeAdLayout, JavaUtils.closeAdButton.getParent());
        // ShowNative's first two arguments set the layout's width and height: 300 is checked here
        // and 200 after the move.
        assertEquals(300, NativeAdMob.nativeAdLayout.getLayoutParams().width);

        AdMob.ChangeNative(30, 40);
        take();
        // ChangeNative changes only the margins, to 30 and 40; the size set by ShowNative stays.
        assertMargins(30, 40, (RelativeLayout.LayoutParams) NativeAdMob.nativeAdLayout.getLayoutParams());
        assertEquals(200, NativeAdMob.nativeAdLayout.getLayoutParams().height);

        // Clicking the close button sends the same event as HideNative and drops the layout.
        JavaUtils.closeAdButton.performClick();
        assertEquals(Arrays.asList(admob(2, 4, 0, "menu")), take());
        assertNull(NativeAdMob.nativeAdLayout);
    }

    @Test
    public void admobNativeHiddenBeforeShowOrWithUnknownLayoutFails() {
        AdMob.LoadNative("native-unit", "menu");
        AdMob.HideNative();
        // HideNative before any ShowNative fails with 100 as the third argument, still tagged with
        // the location given at load.
        assertEquals(Arrays.asList(admob(2, 5, 0, ""), admob(2, 2, 100, "menu")), take());

        AdMob.LoadNative("native-unit", "menu");
        take();
        AdMob.ShowNative(300, 200, 10, 20, "no_such_layout");
        // A layout name that cannot be found fails with 101 and leaves no layout behind.
        assertEquals(Arrays.asList(admob(2, 2, 101, "menu")), take());
        assertNull(NativeAdMob.nativeAdLayout);
    }

    @Test
    public void nativeLoadedWhileShownFinishesTheOldAdAndHidesTheNewOne() {
        AdMob.LoadNative("native-unit", "menu");
        take();
        AdMob.ShowNative(300, 200, 10, 20, "ads_native_admob");
        take();
        AdMob.LoadNative("native-unit", "shop");
        // Loading "shop" while "menu" is on screen emits the closing event for "menu" between the
        // new request event and its loaded event.
        assertEquals(Arrays.asList(admob(2, 5, 0, ""), admob(2, 4, 0, "menu"), admob(2, 0, 0, "shop")), take());
        AdMob.ShowNative(300, 200, 10, 20, "ads_native_admob");
        take();
        AdMob.HideNative();
        // The later hide is tagged "shop", so the shown ad follows the latest load.
        assertEquals(Arrays.asList(admob(2, 4, 0, "shop")), take());
        assertNull(NativeAdMob.nativeAdLayout);

        FAN.LoadNative("fan-native", "menu");
        take();
        FAN.ShowNative(300, 200, 10, 20, "ads_native_fan", "");
        take();
        FAN.LoadNative("fan-native", "shop");
        // FAN follows the same flow, except that its first event already carries the new location
        // "shop", where AdMob's is empty.
        assertEquals(Arrays.asList(fan(2, 5, 0, "shop"), fan(2, 4, 0, "menu"), fan(2, 0, 0, "shop")), take());
    }

    @Test
    public void adsShownTwiceThenHiddenLeaveNoViewBehind() {
        // Baseline child count of the parent, so the final check can tell whether any ad view, or
        // a second copy of one, stayed behind.
        int views = AdsManager.parentViewGroup.getChildCount();
        AdMob.LoadBanner("banner-unit");
        FAN.LoadBanner("fan-banner");
        AdMob.LoadNative("native-unit", "menu");
        FAN.LoadNative("fan-native", "shop");
        take();
        // Each show runs twice, so showing an ad that is already on screen is covered; one hide
        // per ad must still clear everything.
        for (int i = 0; i < 2; i++) {
            AdMob.ShowBanner(0, 0, 0);
            FAN.ShowBanner(0, 0, 0);
            AdMob.ShowNative(300, 200, 10, 20, "ads_native_admob");
            FAN.ShowNative(300, 200, 10, 20, "ads_native_fan", "");
        }
        AdMob.HideBanner();
        FAN.HideBanner();
        AdMob.HideNative();
        FAN.HideNative();
        take();
        // The ads layout is empty and the parent is back to its original child count.
        assertEquals(0, AdsManager.relativeLayout.getChildCount());
        assertEquals(views, AdsManager.parentViewGroup.getChildCount());
    }

    @Test
    public void fanBannerInterstitialAndNative() {
        FAN.LoadBanner("fan-banner");
        assertEquals(Arrays.asList(fan(0, 5, 0, ""), fan(0, 0, 0, "")), take());
        FAN.ShowBanner(0, 0, 0);
        FAN.HideBanner();
        assertEquals(Arrays.asList(fan(0, 4, 0, ""), fan(0, 1, 0, "")), take());

        FAN.LoadInterstitial("fan-interstitial");
        assertEquals(Arrays.asList(fan(1, 5, 0, ""), fan(1, 0, 0, "")), take());
        FAN.ShowInterstitial();
        assertEquals(Arrays.asList(fan(1, 1, 0, ""), fan(1, 4, 0, "")), take());

        FAN.LoadNative("fan-native", "shop");
        assertEquals(Arrays.asList(fan(2, 5, 0, "shop"), fan(2, 0, 0, "shop")), take());
        FAN.ShowNative(300, 200, 10, 20, "ads_native_fan", "");
        assertEquals(Arrays.asList(fan(2, 1, 0, "shop")), take());
        assertEquals("Ad fan-native", JavaUtils.nativeAdTitle.getText().toString());
        // The FAN native layout gets an AdChoicesView as the first child of its choices container.
        assertTrue(JavaUtils.nativeAdChoices.getChildAt(0) instanceof AdChoicesView);
        JavaUtils.nativeAdView.performClick();
        FAN.HideNative();
        // Clicking the native view sends its own event before the hide event.
        assertEquals(Arrays.asList(fan(2, 3, 0, "shop"), fan(2, 4, 0, "shop")), take());
    }

    @Test
    public void fanRewardedShowsRewardsClosesAndReusesUnexpiredAds() {
        FAN.LoadIncentivized("fan-rewarded", "shop", "player1");
        // A rewarded load emits only the loaded event, with no request event before it.
        assertEquals(Arrays.asList(fan(3, 0, 0, "shop")), take());
        IncentivizedFAN ad = FAN.s_incentivizedAds.get("fan-rewarded");
        RewardedVideoAd video = ad.m_rewardedVideoAd;

        // A loaded ad is reported loaded again without a new load.
        FAN.LoadIncentivized("fan-rewarded", "shop", "player1");
        assertEquals(Arrays.asList(fan(3, 0, 0, "shop")), take());
        // The video object is unchanged, so no new load was made.
        assertSame(video, ad.m_rewardedVideoAd);

        // One loaded over 60 minutes ago is replaced.
        ad.m_placementToTimeOfLoadingMap.put("fan-rewarded", System.currentTimeMillis() - 61 * 60 * 1000L);
        FAN.LoadIncentivized("fan-rewarded", "shop", "player1");
        assertEquals(Arrays.asList(fan(3, 0, 0, "shop")), take());
        // The stored load time was set 61 * 60 * 1000 = 3,660,000 ms before now. This load
        // therefore builds a new RewardedVideoAd, even though the event list looks the same as
        // before.
        assertNotSame(video, ad.m_rewardedVideoAd);

        FAN.ShowIncentivized("fan-rewarded", "shop");
        // A rewarded show sends four events, including 6, which the interstitial shows never send.
        // Afterwards the ad is flagged for deletion.
        assertEquals(Arrays.asList(fan(3, 5, 0, "shop"), fan(3, 1, 0, "shop"), fan(3, 6, 0, "shop"), fan(3, 4, 0, "shop")), take());
        assertTrue(ad.m_shouldBeDeleted);

        // The closed ad is dropped at the next load; a placement never loaded cannot be shown.
        FAN.LoadIncentivized("fan-rewarded", "shop", "player1");
        // The flagged ad is replaced in the map on this load rather than reused.
        assertNotSame(ad, FAN.s_incentivizedAds.get("fan-rewarded"));
        FAN.ShowIncentivized("other", "bonus");
        // The failed show for "other" reports ReportInternalError(3, 11111) and a failure event
        // tagged "bonus". The loaded event from the "shop" load above comes last in the list.
        assertEquals(Arrays.asList(fan(3, 5, 0, "bonus"), call("FAN.ReportInternalError", 3, 11111), fan(3, 2, 0, "bonus"), fan(3, 0, 0, "shop")), take());
    }

    private static String unity(Object... args) {
        return call("UnityAdsManager.UnityAdsNotifyEvent", args);
    }

    @Test
    public void unityAdsShowsReadyPlacementsOnly() {
        UnityAdsManager.Configure("unity-game", "player1", false, true, true);
        UnityAdsManager.ShowInterstitial("video", "menu");
        // Configure plus the first show yield four events tagged "menu". Each Unity event carries
        // two zeros and an empty string before the location.
        assertEquals(Arrays.asList(unity(1, 5, 0, 0, "", "menu"), unity(1, 0, 0, 0, "", "menu"),
                unity(1, 1, 0, 0, "", "menu"), unity(1, 4, 0, 0, "", "menu")), take());

        UnityAdsManager.ShowIncentivized("rewardedVideo", "shop", "token1");
        // The rewarded show adds event 6 before the last event, as FAN's does.
        assertEquals(Arrays.asList(unity(3, 5, 0, 0, "", "shop"), unity(3, 0, 0, 0, "", "shop"), unity(3, 1, 0, 0, "", "shop"),
                unity(3, 6, 0, 0, "", "shop"), unity(3, 4, 0, 0, "", "shop")), take());

        UnityAdsManager.ShowInterstitial("", "menu");
        UnityAdsManager.ShowIncentivized("", "shop", "token2");
        // An empty placement fails both kinds of show, but only the rewarded one calls
        // ReportInternalError(3, 11111).
        assertEquals(Arrays.asList(unity(1, 5, 0, 0, "", "menu"), unity(1, 2, 0, 0, "", "menu"), unity(3, 5, 0, 0, "", "shop"),
                call("UnityAdsManager.ReportInternalError", 3, 11111), unity(3, 2, 0, 0, "", "shop")), take());
        // Availability follows the placement name: "video" is ready and "" is not.
        assertTrue(UnityAdsManager.CheckAdAvailable("video", 1));
        assertFalse(UnityAdsManager.CheckAdAvailable("", 1));
    }

    private static String vungle(Object... args) {
        return call("VungleAds.VungleNotifyEvent", args);
    }

    @Test
    public void vunglePlaysPlacementsGivenAtConfigure() {
        VungleAds.Configure("vungle-app", "rewarded1 interstitial1", "player1", false);
        // Configure takes its placements as one space-separated string and emits a single event
        // with an empty placement and 102.
        assertEquals(Arrays.asList(vungle(3, "", 102, 0, 0, " ", "")), take());

        VungleAds.LoadIncentivized("rewarded1", "shop");
        VungleAds.ShowIncentivized("rewarded1", "shop", "uuid1");
        // Loading a configured placement emits a loaded event with an empty sixth argument, while
        // later events carry " " there. A rewarded show adds 6 before its last event.
        assertEquals(Arrays.asList(vungle(3, "rewarded1", 0, 0, 0, "", "shop"), vungle(3, "rewarded1", 5, 0, 0, " ", "shop"),
                vungle(3, "rewarded1", 1, 0, 0, " ", "shop"), vungle(3, "rewarded1", 6, 0, 0, "", "shop"),
                vungle(3, "rewarded1", 4, 0, 0, " ", "shop")), take());

        VungleAds.LoadInterstitial("interstitial1", "menu");
        VungleAds.ShowInterstitial("interstitial1", "menu");
        // The interstitial show sends the same events without 6.
        assertEquals(Arrays.asList(vungle(1, "interstitial1", 0, 0, 0, "", "menu"), vungle(1, "interstitial1", 5, 0, 0, " ", "menu"),
                vungle(1, "interstitial1", 1, 0, 0, " ", "menu"), vungle(1, "interstitial1", 4, 0, 0, " ", "menu")), take());

        VungleAds.LoadIncentivized("other", "bonus");
        VungleAds.ShowIncentivized("other", "bonus", "uuid2");
        // "other" was not listed at Configure: its load emits nothing, and the show sends 5, then
        // 2 and 8.
        assertEquals(Arrays.asList(vungle(3, "other", 5, 0, 0, " ", "bonus"), vungle(3, "other", 2, 0, 0, " ", "bonus"),
                vungle(3, "other", 8, 0, 0, "", "bonus")), take());
    }

    private static String ironSource(Object... args) {
        return call("IronSourceAds.IronSourceNotifyEvent", args);
    }

    @Test
    public void ironSourceShowsWithUserIdUntilPlacementIsCapped() {
        IronSourceAds.Configure("ironsource-key");
        // The custom id set here later becomes part of the dynamic user id.
        IronSourceAds.SetCustomID("player1");
        take();
        assertTrue(IronSourceAds.CheckAdAvailable("shop-video"));

        IronSourceAds.ShowIncentivized("shop-video", "shop", "key1");
        // The dynamic user id joins the custom id, location and key with "|": "player1", "shop"
        // and "key1" give "player1|shop|key1".
        assertEquals("player1|shop|key1", IronSource.getDynamicUserId());
        // The IronSource show sends no request or loaded event; its list starts with 1.
        assertEquals(Arrays.asList(ironSource(3, "shop-video", 1, 0, 0, " ", "shop"), ironSource(3, "shop-video", 6, 0, 0, "", "shop"),
                ironSource(3, "shop-video", 4, 0, 0, " ", "shop")), take());

        // A video the user closes before it completes earns no reward.
        IncentivizedIronSource listener = new IncentivizedIronSource();
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoAdClosed();
        // Events from this new listener are still tagged "shop-video" and "shop" from the previous
        // show. With no completed video, no 6 is sent.
        assertEquals(Arrays.asList(ironSource(3, "shop-video", 1, 0, 0, " ", "shop"), ironSource(3, "shop-video", 4, 0, 0, " ", "shop")), take());

        // A show that cannot play reports the locations it was asked for.
        assertFalse(IronSourceAds.CheckAdAvailable("shop-video"));
        IronSourceAds.ShowIncentivized("shop-video", "bonus", "key2");
        // The failed show reports ReportInternalError(3, 11111) and a failure event tagged with
        // the new location "bonus".
        assertEquals(Arrays.asList(call("IronSourceAds.ReportInternalError", 3, 11111), ironSource(3, "shop-video", 2, 0, 0, "", "bonus")), take());
    }
}
