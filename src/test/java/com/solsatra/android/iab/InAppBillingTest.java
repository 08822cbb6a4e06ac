/*
 * Drives InAppBilling through getData the way the engine does: a query number goes in a Bundle,
 * and the answer is read back as bytes or an int. setUp clears the private singleton by reflection
 * and resets the billing mode and state, the purchases list and the GMPUtils flags, so each test
 * starts with no store set up. It then starts MainActivity, which the plugin keeps as its context.
 * Query 0 sets up the store and query 1 builds the helper, so start() waits on each in turn. Later
 * results are checked through answer 8 and the log in Engine.calls.
 */
package com.solsatra.android.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.kayac.android.ANMP.GloftMCVK.R;
import com.solsatra.android.MainActivity;
import com.solsatra.android.iab.common.StringEncrypter;

import engine.Engine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The engine's queries through InAppBilling.getData. The engine stand-in has no string table, so
 * every key InAppBilling looks up is the null key, and the IAB_* strings are empty.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
    /**
     * The activity built in setUp. Tests compare it with the context that the billing code keeps.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The singleton field is private, so it is cleared by reflection, and no instance carries
        // over from an earlier test.
        Field instance = InAppBilling.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        InAppBilling.billingMode = -1;
        InAppBilling.billingState = -1;
        GMPHelper.purchases.clear();
        GMPUtils utils = GMPUtils.getInstance();
        utils.setupDone = false;
        utils.asyncInProgress = false;
        utils.purchaseListener = null;
        utils.requestCode = -1;
        Engine.calls.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Bundle query(int query) {
        Bundle bundle = new Bundle();
        bundle.putInt(null, query);
        // getData returns its answer Bundle at once. Queries whose work runs on other threads are
        // followed by waitFor.
        return InAppBilling.getData(bundle);
    }

    private static String answer(int query) {
        // Decodes the answer's bytes with the platform charset. An answer with no byte array makes
        // new String throw NullPointerException.
        return new String(query(query).getByteArray(null));
    }

    /** Lets the query threads work, running what they post to the main looper. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper, so
        // Runnables posted by worker threads run on the test thread. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** How often the engine was asked for string (o, i). */
    private static int lookups(int o, int i) {
        // Matches the engine log line for a string request with I=i and O=o exactly as
        // Bundle.toString prints it.
        String line = "InAppBilling.nativeSendData(Bundle[{I=" + i + ", O=" + o + "}])";
        int count = 0;
        // Iterates over a copy because worker threads may still add to Engine.calls while the
        // count runs.
        for (String call : new ArrayList<String>(Engine.calls)) {
            count += line.equals(call) ? 1 : 0;
        }
        return count;
    }

    /** Queries 0 (setup) and 1 (the helper), both done. */
    private static BillingBase start() throws Exception {
        query(0);
        waitFor(() -> GMPUtils.getInstance().setupDone);
        query(1);
        // The helper exists only after query 1's work, so the wait polls getGmpHelper until it is
        // non-null.
        waitFor(() -> InAppBilling.getInstance().getGmpHelper() != null);
        return InAppBilling.getInstance().getGmpHelper();
    }

    /** A purchase (query 2) whose store screen has ended cancelled. */
    private static void buy() throws Exception {
        query(2);
        // Until the store screen comes back, answer 8 is "", as
        // localeStatusAndEnvironmentAnswerAtOnce shows.
        waitFor(() -> "-1005".equals(answer(8)));
    }

    @Test
    public void setupKeepsTheActivityAndSetsUpTheStore() throws Exception {
        // The activity reaches the plugin when MainActivity starts, before any query.
        assertSame(activity, InAppBillingPlugin.getActivityContext());
        query(0);
        // Query 0 sets billingMode from -1 to 0 and fills the server info at once. The wait below
        // covers the store setup, which finishes later.
        assertEquals(0, InAppBilling.billingMode);
        Field serverInfo = InAppBilling.class.getDeclaredField("serverInfo");
        serverInfo.setAccessible(true);
        assertNotNull(serverInfo.get(InAppBilling.getInstance()));
        waitFor(() -> GMPUtils.getInstance().setupDone);
        assertSame(activity, GMPUtils.getInstance().context);
    }

    @Test
    public void localeStatusAndEnvironmentAnswerAtOnce() throws Exception {
        // Query 9 answers with the default locale followed by "@currency=", and the currency part
        // is empty here.
        assertEquals(Locale.getDefault() + "@currency=", answer(9));
        // Query 8 reads the last purchase result. It is empty both before and after setup because
        // no purchase has run.
        assertEquals("", answer(8));
        start();
        assertEquals("", answer(8));
        // The check's class and member names are hidden, so it fails, and a failure answers 1
        assertEquals(1, query(13).getInt(null));
    }

    @Test
    public void purchaseEndsCancelledAndGrantsNothing() throws Exception {
        start();
        buy();
        // 1357 is the request code the purchase used for the store screen. The last result test
        // sends code + 1 to show that a different code is not taken.
        assertEquals(1357, GMPUtils.getInstance().requestCode);
        assertFalse(GMPUtils.getInstance().asyncInProgress);
        assertTrue(GMPHelper.purchases.isEmpty());
        // The cancelled purchase made no request for string (0, 69).
        assertEquals(0, lookups(0, 69));
        // Every IAB_* key is empty, so the whole saved record is one value under "": clear()
        // leaves its last field there, "false" (no purchase pending)
        assertEquals("false", activity.getSharedPreferences("", 0).getAll().get(""));
    }

    private String result(int requestCode, int resultCode, Intent data) {
        // Delivers the result through the activity, so it passes MainActivity's plugin dispatch
        // before it reaches the helper, then reads the code the helper recorded as answer 8.
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
        return answer(8);
    }

    private static Intent storeCode(int code) {
        return new Intent().putExtra(InAppBillingService.RESPONSE_CODE, code);
    }

    @Test
    public void purchaseScreenResultsReachTheHelperThroughThePlugin() throws Exception {
        start();
        buy();
        int code = GMPUtils.getInstance().requestCode;
        // The data and signature extras' names are hidden: both are the null key
        assertEquals("-1003", result(code, Activity.RESULT_OK, new Intent().putExtra((String) null, "AAAA")));
        // RESULT_OK with no extras answers -1010, a different code from the undecodable extra
        // above.
        assertEquals("-1010", result(code, Activity.RESULT_OK, new Intent()));
        // Under RESULT_CANCELED the store's response code decides the answer: 7 gives -1009, 1
        // gives -1005 and 2 gives -1011.
        assertEquals("-1009", result(code, Activity.RESULT_CANCELED, storeCode(7)));
        assertEquals("-1005", result(code, Activity.RESULT_CANCELED, storeCode(1)));
        assertEquals("-1011", result(code, Activity.RESULT_CANCELED, storeCode(2)));
        // A result code other than OK or CANCELED answers -1006, whatever the store code.
        assertEquals("-1006", result(code, Activity.RESULT_FIRST_USER, storeCode(0)));
        // A fresh plugin does not claim a result with a different request code.
        assertFalse(new InAppBillingPlugin().onActivityResult(code + 1, Activity.RESULT_OK, new Intent()));
        // That result leaves answer 8 at the previous -1006 rather than -1005, so a mismatched
        // code does not reach the helper.
        assertEquals("-1006", result(code + 1, Activity.RESULT_CANCELED, storeCode(1)));
    }

    @Test
    public void restoreAndQueriesFindNothingOwnedAndConsumeSavesThenClears() throws Exception {
        BillingBase helper = start();
        // The four queries are sent one after another without waiting. The wait below covers their
        // work.
        query(7);
        query(10);
        query(11);
        query(12);
        // 10 and 12 report their answer; the report's class name is hidden, so each stops there
        waitFor(() -> lookups(5, 141) == 2);
        // Nothing owned is found, so no purchase is recorded.
        assertTrue(GMPHelper.purchases.isEmpty());

        // Query 3's "orderId|token" key is hidden and shares the null key with the query number,
        // so it arrives null; the helper gets one directly
        final List<Object> saved = new ArrayList<Object>();
        // Captures each value written to the preferences, in order, so both the consume's save and
        // the clear that follows can be checked.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (prefs, key) -> saved.add(prefs.getAll().get(key));
        activity.getSharedPreferences("", 0).registerOnSharedPreferenceChangeListener(listener);
        helper.consumeItem("o1|t1");
        // The first write is the sealed record, and its plain text ends in "false7". The last
        // write is the value that clear() leaves.
        assertTrue(new StringEncrypter("", "").decrypt((String) saved.get(0)).endsWith("false7"));
        assertEquals("false", saved.get(saved.size() - 1));
    }

    private void assertDialog(int title, String message) {
        // Takes the newest dialog, so each check must come right after the call that showed it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle());
        // The dialog's content view holds one layout. Its first child is the message text and its
        // second child is the button that dismisses it.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(message, ((TextView) layout.getChildAt(0)).getText().toString());
        // Clicking the button must close the dialog, which the next line checks.
        layout.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void billingErrorsShowTheirDialogs() throws Exception {
        GMPHelper helper = (GMPHelper) start();
        // Error 1 shows the cannot-connect dialog.
        helper.onBillingError(1, "");
        assertDialog(R.string.cannot_connect_title, activity.getString(R.string.cannot_connect_message));
        Bundle setup = new Bundle();
        // Setup results carry the store code under "a4". Code 5 shows the not-supported dialog
        // with the code appended, while code 3 only shows a toast.
        setup.putInt("a4", 5);
        helper.onInitHandler.onResult(setup);
        assertDialog(R.string.billing_not_supported_title,
                activity.getString(R.string.billing_not_supported_message) + " (store code 5)");
        setup.putInt("a4", 3);
        helper.onInitHandler.onResult(setup);
        assertEquals("store code 3", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedRecordNeedsBothCipherArguments() {
        // encrypt and decrypt need both constructor arguments to match. If either one changes, or
        // the text is not Base64, or it is null, decrypt returns null rather than throwing.
        StringEncrypter encrypter = new StringEncrypter("key", "iv");
        String sealed = encrypter.encrypt("item|false|7");
        assertEquals("item|false|7", new StringEncrypter("key", "iv").decrypt(sealed));
        assertNull(new StringEncrypter("key", "other").decrypt(sealed));
        assertNull(new StringEncrypter("other", "iv").decrypt(sealed));
        assertNull(encrypter.decrypt("not base64!"));
        assertNull(encrypter.decrypt(null));
    }
}
