/*
 * Runs GameInstaller under Robolectric against two local HTTP servers: one serves the data packs
 * read from disk, the other records tracking posts. setUp grants the storage permission, marks
 * external storage as mounted with registered free space, loads the packs and points the
 * installer's data and tracking settings at the servers. tearDown destroys the activity if one was
 * started and stops both servers. Each test starts the activity with start() and uses waitFor to
 * idle the main looper while the installer's threads work. It then reads currentState, the screen
 * text, the progress bar, the files written and the posted events.
 */
package com.solsatra.android.installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kayac.android.ANMP.GloftMCVK.R;
import com.solsatra.android.MainActivity;
import com.solsatra.android.installer.utils.DownloadComponent;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameInstallerTest {
    /**
     * The pack names. They serve both as server paths and as file names in the external files
     * directory.
     */
    private static final String[] FILES = { "pack1.dat", "pack2.dat" };
    private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * What the data server returns for each file name. Tests swap entries to serve damaged or good
     * packs, and the map is concurrent because the server's pool threads read it.
     */
    private final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
    /**
     * Counts data requests, 404s included, so a test can prove that nothing was downloaded.
     */
    private final AtomicInteger requests = new AtomicInteger();
    // Tracking posts as {X-ETS-sha1 header, body}.
    private final List<String[]> posts = new CopyOnWriteArrayList<String[]>();
    // When set, the data server sends this many bytes every 50 ms, so a download can be watched.
    private volatile int chunk;
    private Application app;
    private HttpServer dataServer;
    private HttpServer trackingServer;
    private ActivityController<GameInstaller> controller;
    private GameInstaller installer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), Environment.MEDIA_MOUNTED);
        // Registers free space so the size check passes. notEnoughSpaceShowsTheStorageScreen
        // overrides it with no free blocks.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 << 20, 1 << 20, 1 << 20);
        for (String name : FILES) {
            // The served bytes are the files the installer must end up with, so later byte
            // comparisons check the written packs.
            served.put(name, Files.readAllBytes(Paths.get("stubs/engine/installer-data", name)));
        }
        dataServer = serveData();
        trackingServer = serve("installer_tracking_url");
        trackingServer.createContext("/", exchange -> {
            // Stores the sha1 header next to the body, read as UTF-8, so the download test can
            // check that the header is the SHA-1 of the body.
            posts.add(new String[] { exchange.getRequestHeaders().getFirst("X-ETS-sha1"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) });
            // 202 with a length of -1 sends no response body.
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
    }

    @After
    public void tearDown() {
        // Only tests that called start() have a controller to destroy.
        if (controller != null) {
            controller.destroy();
        }
        dataServer.stop(0);
        trackingServer.stop(0);
    }

    @Test
    public void allFilesPresentStartsTheGameWithoutDownload() throws Exception {
        for (String name : FILES) {
            // Writes the exact served bytes into place, so every pack is already present and
            // valid.
            Files.write(dataFile(name).toPath(), served.get(name));
        }
        start();
        waitFor(this::gameStarted);
        assertTrue(installer.isFinishing());
        // No request reached the data server.
        assertEquals(0, requests.get());
    }

    @Test
    public void missingFilesAreDownloadedVerifiedAndTracked() throws Exception {
        // Sending 256-byte chunks every 50 ms makes the download slow enough to see the bar move
        // twice.
        chunk = 256;
        start();
        waitFor(() -> installer.currentState == 10);
        // State 10 asks whether to download, with the size placeholder filled as 1.
        assertEquals(text(R.string.DOWNLOAD_FILES_QUESTION).replace("{SIZE}", "1"), mainText());
        click(R.id.data_downloader_yes);
        // The bar counts KiB of 6144 / 1024 + 1.
        waitFor(() -> installer.currentState == 5 && bar().getProgress() > 0);
        assertEquals(7, bar().getMax());
        int progress = bar().getProgress();
        // A second, larger reading shows that the bar updates during the download, not only at its
        // end.
        waitFor(() -> installer.currentState == 5 && bar().getProgress() > progress);
        // State 21 is the success screen, reached once the packs are written and verified.
        waitFor(() -> installer.currentState == 21);
        assertEquals(text(R.string.DOWNLOAD_SUCCESSFULLY), mainText());
        for (String name : FILES) {
            assertArrayEquals(served.get(name), Files.readAllBytes(dataFile(name).toPath()));
        }
        // The same yes button now starts the game.
        click(R.id.data_downloader_yes);
        waitFor(this::gameStarted);
        // Download started (1) and done (2).
        waitFor(() -> statuses().contains(1) && statuses().contains(2));
        // Each post's X-ETS-sha1 header must equal the lowercase hex SHA-1 of its UTF-8 body,
        // padded to 40 digits. BigInteger with signum 1 keeps the digest positive.
        for (String[] post : posts) {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            assertEquals(String.format("%040x", new BigInteger(1, sha1.digest(post[1].getBytes(StandardCharsets.UTF_8)))), post[0]);
        }
    }

    @Test
    public void declinedDownloadIsPostponedThenStartsTheGame() throws Exception {
        start();
        waitFor(() -> installer.currentState == 10);
        // Declining leads to state 4, the postponed screen.
        click(R.id.data_downloader_no);
        waitFor(() -> installer.currentState == 4);
        assertEquals(text(R.string.DOWNLOAD_ANYTIME_MESSAGE), mainText());
        // Entering state 4 reports the postponed status (3).
        waitFor(() -> statuses().contains(3));
        click(R.id.data_downloader_yes);
        waitFor(this::gameStarted);
        // Neither the decline nor the game start touched the data server.
        assertEquals(0, requests.get());
    }

    @Test
    public void cancelDuringDownloadStopsEveryDownload() throws Exception {
        // Sending 32-byte chunks keeps the download running long enough to cancel it.
        chunk = 32;
        start();
        waitFor(() -> installer.currentState == 10);
        click(R.id.data_downloader_yes);
        waitFor(() -> installer.currentState == 5 && bar().getProgress() > 0);
        // Cancel does not stop at once: state 7 asks for confirmation, and answering no returns to
        // state 5.
        click(R.id.data_downloader_cancel);
        assertEquals(7, installer.currentState);
        assertEquals(text(R.string.DOWNLOAD_FILE_CANCEL_QUESTION), mainText());
        click(R.id.data_downloader_no);
        assertEquals(5, installer.currentState);
        // Cancel followed by yes confirms, which leads to state 4.
        click(R.id.data_downloader_cancel);
        click(R.id.data_downloader_yes);
        waitFor(() -> installer.currentState == 4);
        // Both components, one per pack, have stopped without success and left no file behind.
        assertEquals(2, installer.downloadComponents.size());
        for (DownloadComponent component : installer.downloadComponents) {
            assertFalse(component.isAlive());
            assertFalse(component.isSucceeded());
        }
        for (String name : FILES) {
            assertFalse(dataFile(name).exists());
        }
    }

    @Test
    public void failedDownloadOffersRetryUntilTheServerAnswers() throws Exception {
        // With the data server stopped, the first attempt fails and state 8 offers a retry.
        dataServer.stop(0);
        start();
        waitFor(() -> installer.currentState == 10);
        click(R.id.data_downloader_yes);
        waitFor(() -> installer.currentState == 8);
        assertEquals(text(R.string.DOWNLOAD_FAIL), mainText());
        // The server answers, but with both packs damaged at the right size: verification fails
        // and deletes each of them.
        byte[] good1 = served.get("pack1.dat");
        byte[] good2 = served.get("pack2.dat");
        for (String name : FILES) {
            byte[] bad = served.get(name).clone();
            // Flipping the low bit of the first byte keeps each pack's length but changes its
            // content, so only verification can catch it.
            bad[0] ^= 1;
            served.put(name, bad);
        }
        // A new server gets a new port and points the data setting at it, so the retry reaches it.
        dataServer = serveData();
        click(R.id.data_downloader_yes);
        // previousState 22 shows that the failure came from the verifying screen, not from the
        // download.
        waitFor(() -> installer.currentState == 8 && installer.previousState == 22);
        assertFalse(dataFile("pack1.dat").exists());
        assertFalse(dataFile("pack2.dat").exists());
        // Restoring the good packs lets the next retry succeed.
        served.put("pack1.dat", good1);
        served.put("pack2.dat", good2);
        click(R.id.data_downloader_yes);
        waitFor(() -> installer.currentState == 21);
        assertArrayEquals(good1, Files.readAllBytes(dataFile("pack1.dat").toPath()));
        assertArrayEquals(good2, Files.readAllBytes(dataFile("pack2.dat").toPath()));
    }

    @Test
    public void noConnectionOffersRetryBeforeTheQuestion() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the installer report that no connection was found.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start();
        waitFor(() -> installer.currentState == 8);
        assertEquals(text(R.string.NO_INTERNET_CONNECTION_FOUND), mainText());
        assertEquals(text(R.string.RETRY_CONNECTION), ((Button) installer.findViewById(R.id.data_downloader_yes)).getText().toString());
        // The saved network is put back, so the retry finds a connection and moves on to question
        // state 10.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(R.id.data_downloader_yes);
        waitFor(() -> installer.currentState == 10);
    }

    @Test
    public void notEnoughSpaceShowsTheStorageScreen() throws Exception {
        // Zero free and available blocks leave no room for the packs.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100, 0, 0);
        start();
        waitFor(() -> installer.currentState == 18);
        // 1 MiB required, none available.
        assertEquals(text(R.string.NO_ENOUGH_SPACE_AVAILABLE).replace("{SIZE}", "1"), mainText());
        // On this screen yes finishes the installer without starting any activity or downloading
        // anything.
        click(R.id.data_downloader_yes);
        waitFor(installer::isFinishing);
        assertNull(shadowOf(installer).peekNextStartedActivity());
        assertEquals(0, requests.get());
    }

    @Test
    public void refusedPermissionShowsTheErrorDialogWithRetryThenSettings() throws Exception {
        // With the permission denied, the installer first shows its rationale dialog.
        shadowOf(app).denyPermissions(STORAGE);
        start();
        AlertDialog rationale = nextDialog(null);
        assertEquals(text(R.string.PERMISSION_STORAGE_INITIAL_TEXT), shadowOf(rationale).getMessage().toString());
        // The rationale's negative button leads on to the system permission request.
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(this::permissionRequested);
        assertEquals(STORAGE[0], shadowOf(installer).getLastRequestedPermission().requestedPermissions[0]);
        answerPermission(PackageManager.PERMISSION_DENIED);
        // A denial shows an error dialog whose positive button is Retry.
        AlertDialog error = nextDialog(rationale);
        assertEquals(text(R.string.UTILS_SKB_RETRY), error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(this::permissionRequested);
        answerPermission(PackageManager.PERMISSION_DENIED);
        // Past the retry limit the dialog opens this app's settings instead.
        AlertDialog settings = nextDialog(error);
        assertEquals(text(R.string.UTILS_SKB_OPEN_SETTINGS), settings.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(this::permissionRequested);
        // The permission requests are started activities too.
        Intent intent;
        // Skips started activities until the settings intent. If the queue runs out first, intent
        // is null and getAction throws NullPointerException.
        do {
            intent = shadowOf(installer).getNextStartedActivity();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction()));
        // The settings screen opens on this app's own details page.
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        // Granting the last request lets the flow go on to question state 10.
        answerPermission(PackageManager.PERMISSION_GRANTED);
        waitFor(() -> installer.currentState == 10);
    }

    @Test
    public void screensReportAndCountOnlyWhenEntered() throws Exception {
        start();
        waitFor(() -> installer.currentState == 10);
        // Unsupported device (15), drawn twice, reports its error once.
        GameInstaller.showState(installer, 15);
        GameInstaller.showState(installer, 15);
        // The report is posted from another thread, so the test waits for it, then sleeps to give
        // any duplicate time to arrive.
        waitFor(() -> errorIds().contains(15));
        Thread.sleep(300);
        assertEquals(1, errorIds().size());
        // Verifying (status 41): the bar counts verifyTotal steps.
        installer.downloadStatus = 41;
        installer.verifyTotal = 2;
        GameInstaller.showState(installer, 22);
        // Idles once so that the posted screen update runs before the bar is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, bar().getMax());
    }

    /** A local server, with the setting pointed at it. */
    private HttpServer serve(String setting) throws IOException {
        // Port 0 lets the system pick a free port, which is read back for the setting's URL. A
        // cached pool lets slow responses run side by side.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Makes the installer's named setting resolve to this server's base URL.
        engine.Settings.point(setting, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    private HttpServer serveData() throws IOException {
        HttpServer server = serve("installer_data_url");
        server.createContext("/", this::sendFile);
        return server;
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        // The path without its leading slash is the file name. Unknown names get 404 with no body.
        byte[] data = served.get(exchange.getRequestURI().getPath().substring(1));
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // Declares the full length first, then writes the body in chunk-sized pieces, with a flush
        // and a 50 ms pause after each. When chunk is 0 it writes one piece with no pause. For
        // example, a 1000-byte file at chunk 256 goes out as 256, 256, 256 and 232.
        exchange.sendResponseHeaders(200, data.length);
        int step = chunk > 0 ? chunk : data.length;
        try (OutputStream out = exchange.getResponseBody()) {
            for (int sent = 0; sent < data.length; sent += step) {
                out.write(data, sent, Math.min(step, data.length - sent));
                out.flush();
                Thread.sleep(chunk > 0 ? 50 : 0);
            }
        } catch (InterruptedException e) {
        }
    }

    private void start() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(GameInstaller.class).setup();
        installer = controller.get();
    }

    /** Runs the main looper until the condition holds, while the installer's threads work. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows ten seconds in all. The deadline is checked before each round, so a timeout fails
        // with "timed out", and the looper is always idled at least once before the condition is
        // tested.
        long end = System.currentTimeMillis() + 10000;
        do {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!condition.getAsBoolean());
    }

    private AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
        // A dialog counts as next only if it is not the one passed in, and null accepts any
        // dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The latest activity started is the flow's permission request (posted from its thread). */
    private boolean permissionRequested() {
        // Peeks without removing, so answerPermission can still take the same request.
        ShadowActivity.IntentForResult latest = shadowOf(installer).peekNextStartedActivityForResult();
        return latest != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(latest.intent.getAction());
    }

    private void answerPermission(int result) {
        // Removes the request and answers it as the system permission screen would, with names and
        // results extras. The result code is OK either way, and the int inside decides the
        // outcome.
        Intent request = shadowOf(installer).getNextStartedActivityForResult().intent;
        shadowOf(installer).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] { result }));
    }

    private boolean gameStarted() {
        // Peeks, so the started intent stays for later checks.
        Intent intent = shadowOf(installer).peekNextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    private void click(int id) {
        installer.findViewById(id).performClick();
        // Idles once so that any work the click posts runs before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return app.getString(id);
    }

    private String mainText() {
        return ((TextView) installer.findViewById(R.id.data_downloader_main_text)).getText().toString();
    }

    private ProgressBar bar() {
        return (ProgressBar) installer.findViewById(R.id.data_downloader_linear_progress_bar);
    }

    private File dataFile(String name) {
        return new File(app.getExternalFilesDir(null), name);
    }

    private List<Integer> statuses() {
        return tracked("installer_status");
    }

    private List<Integer> errorIds() {
        return tracked("installer_error_id");
    }

    /**
     * Reads the data object of the first event in each post and keeps the value under key. Posts
     * without the key are skipped, and a body that does not parse fails the test.
     */
    private List<Integer> tracked(String key) {
        List<Integer> values = new ArrayList<Integer>();
        for (String[] post : posts) {
            try {
                JSONObject data = new JSONObject(post[1]).getJSONArray("events").getJSONObject(0).getJSONObject("data");
                if (data.has(key)) {
                    values.add(data.getInt(key));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        return values;
    }
}
