package com.solsatra.android.installer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;

import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.MainActivity;
import com.solsatra.android.installer.GlotImp.TrackingManager;
import com.solsatra.android.installer.utils.DownloadComponent;
import com.solsatra.android.installer.utils.Tracker;
import com.kayac.android.ANMP.GloftMCVK.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The launcher activity. It checks the game's data files, listed in res/raw/installer_files as
 * "name size sha1" lines, against the data folder (the app's external files folder). When some are
 * missing it asks the user, downloads them from the data server (string installer_data_url),
 * verifies them and then starts MainActivity. The flow runs on its own thread and waits there for
 * the user's answers; each screen is drawn by DownloaderStateUpdater on the UI thread.
 */
public class GameInstaller extends Activity implements View.OnClickListener {
    static GameInstaller m_sInstance;
    // Bytes still to download.
    static long m_iRealRequiredSize;

    // Installer statuses reported with TrackingManager.trackEvent.
    private static final int STATUS_DATA_PRESENT = 0;
    private static final int STATUS_DOWNLOAD_STARTED = 1;
    private static final int STATUS_DOWNLOAD_DONE = 2;
    private static final int STATUS_DOWNLOAD_POSTPONED = 3;
    // A refused storage permission is asked again this many times before the error dialog offers
    // the settings instead of Retry.
    private static final int PERMISSION_RETRIES = 1;

    int currentLayoutId;
    // -1 before the first screen, so that state 0 counts as entered.
    int currentState = -1;
    int previousState = -1;
    int networkMode;
    int sizeDisplayMode;
    long totalDownloadSize;
    long downloadedSize;
    int progressCount;
    int downloadStatus;
    // In MiB.
    long requiredSpace;
    long availableSpace;
    long verifyTotal;
    Context networkContext;
    boolean uiActive = true;
    View.OnClickListener buttonClickListener = this;
    volatile List<DownloadComponent> downloadComponents = new ArrayList<DownloadComponent>();
    // Answers from the dialogs and the buttons, polled by the flow's thread. permissionState: 0
    // asking, 2 rationale acknowledged, 1 permission requested, 3 granted, 4 refused.
    volatile int dialogAction;
    boolean retryRequested;
    boolean retryLimitReached;
    volatile int permissionState;
    private volatile int pressedButton;
    private volatile boolean downloadCancelled;

    private final List<Button> activeButtons = new ArrayList<Button>();
    private TrackingManager tracker;
    private Thread worker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_sInstance = this;
        // TrackingManager reaches the app through SUtils; MainActivity sets itself there later.
        SUtils.setActivity(this);
        networkContext = this;
        tracker = new TrackingManager();
        worker = new Thread() {
            @Override
            public void run() {
                try {
                    install();
                } catch (InterruptedException e) {
                    // The installer was destroyed.
                }
            }
        };
        worker.start();
    }

    @Override
    protected void onDestroy() {
        worker.interrupt();
        new DownloadComponentThread(this).start();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionState = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? 3 : 4;
    }

    private void install() throws InterruptedException {
        if (!obtainStoragePermission()) {
            exit(false);
            return;
        }
        showState(this, 0);
        List<String[]> missing = findMissingFiles();
        if (missing.isEmpty()) {
            tracker.trackEvent(STATUS_DATA_PRESENT, Collections.<String, Object>emptyMap());
            exit(true);
            return;
        }
        m_iRealRequiredSize = totalSize(missing);
        requiredSpace = (m_iRealRequiredSize >> 20) + 1;
        boolean storageMissing = isStorageMissing(0);
        availableSpace = storageMissing ? 0 : new StatFs(getExternalFilesDir(null).getPath()).getAvailableBytes() >> 20;
        if (storageMissing || availableSpace < requiredSpace) {
            tracker.trackError(Tracker.INSTALLER_ERROR, 18);
            ask(18);
            exit(false);
            return;
        }
        while (!isNetworkAvailable(networkContext))
            if (ask(8) != R.id.data_downloader_yes) {
                exit(false);
                return;
            }
        if (ask(10) != R.id.data_downloader_yes) {
            ask(4);
            exit(true);
            return;
        }
        while (!download(missing)) {
            if (downloadCancelled) {
                ask(4);
                exit(true);
                return;
            }
            tracker.trackError(Tracker.INSTALLER_ERROR, 8);
            if (ask(8) != R.id.data_downloader_yes) {
                exit(false);
                return;
            }
            missing = findMissingFiles();
        }
        tracker.trackEvent(STATUS_DOWNLOAD_DONE, sizeExtras());
        ask(21);
        exit(true);
    }

    /**
     * The storage permission flow: the explanation, then the request. A refusal shows the error
     * dialog: Cancel ends the installer, Retry (or Open settings past the retry limit) asks again.
     */
    private boolean obtainStoragePermission() throws InterruptedException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        permissionState = 0;
        runOnUiThread(new StoragePermissionDialog(this));
        while (permissionState != 2)
            Thread.sleep(50);
        for (int retries = 0; ; retries++) {
            permissionState = 1;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                }
            });
            while (permissionState == 1)
                Thread.sleep(50);
            if (permissionState == 3)
                return true;
            retryLimitReached = retries >= PERMISSION_RETRIES;
            dialogAction = 0;
            runOnUiThread(new ErrorDialogRunnable(this, getString(R.string.PERMISSION_STORAGE_INITIAL_TITLE), getString(R.string.PERMISSION_STORAGE_REFUSED_TEXT), true));
            while (dialogAction == 0)
                Thread.sleep(50);
            if (dialogAction == 1)
                return false;
        }
    }

    /**
     * Downloads the files (state 5), then verifies them (state 22). A file that fails the check is
     * deleted. Returns whether every file arrived and is valid.
     */
    private boolean download(List<String[]> files) throws InterruptedException {
        File folder = getExternalFilesDir(null);
        String dataUrl = getApplicationContext().getString(R.string.installer_data_url);
        List<DownloadComponent> components = new ArrayList<DownloadComponent>();
        for (String[] file : files)
            components.add(new DownloadComponent(dataUrl + file[0], new File(folder, file[0])));
        totalDownloadSize = totalSize(files);
        downloadComponents = components;
        downloadCancelled = false;
        downloadStatus = 0;
        downloadedSize = 0;
        progressCount = 0;
        tracker.trackEvent(STATUS_DOWNLOAD_STARTED, sizeExtras());
        showState(this, 5);
        for (DownloadComponent component : components)
            component.start();
        for (boolean running = true; running; ) {
            Thread.sleep(100);
            running = false;
            long done = 0;
            for (DownloadComponent component : components) {
                running |= component.isAlive();
                done += component.getDownloadedSize();
            }
            downloadedSize = done;
            runOnUiThread(new ProgressBarUpdater(this));
            runOnUiThread(new ProgressTextUpdater(this, replaceToken(replaceToken(getString(R.string.DOWNLOAD_PROGRESS), "{DONE}", "" + (done >> 10)), "{TOTAL}", "" + (totalDownloadSize >> 10))));
        }
        for (DownloadComponent component : components)
            if (!component.isSucceeded())
                return false;
        // Status 41: the bar counts verified files.
        downloadStatus = 41;
        verifyTotal = files.size();
        showState(this, 22);
        // Every file is checked, and each bad one deleted, so the retry downloads them all again.
        boolean valid = true;
        for (String[] file : files) {
            if (!isFileValid(file, true)) {
                new File(folder, file[0]).delete();
                valid = false;
            }
            progressCount++;
            runOnUiThread(new ProgressBarUpdater(this));
        }
        return valid;
    }

    /** The listed sizes of these files, added up. */
    private static long totalSize(List<String[]> files) {
        long total = 0;
        for (String[] file : files)
            total += Long.parseLong(file[1]);
        return total;
    }

    /**
     * The listed files that are absent from the data folder or have another size.
     */
    private List<String[]> findMissingFiles() {
        List<String[]> missing = new ArrayList<String[]>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.installer_files), "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] file = line.trim().split("\\s+");
                if (!line.trim().isEmpty() && !isFileValid(file, false))
                    missing.add(file);
            }
        } catch (Exception e) {
        }
        return missing;
    }

    /**
     * Whether the file is in the data folder with its listed size and, when verifying, its listed
     * SHA-1.
     */
    private boolean isFileValid(String[] file, boolean verify) {
        File data = new File(getExternalFilesDir(null), file[0]);
        if (!data.isFile() || data.length() != Long.parseLong(file[1]))
            return false;
        if (!verify)
            return true;
        try (InputStream in = new FileInputStream(data)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; )
                digest.update(buffer, 0, count);
            return String.format("%040x", new BigInteger(1, digest.digest())).equalsIgnoreCase(file[2]);
        } catch (Exception e) {
            return false;
        }
    }

    private Map<String, Object> sizeExtras() {
        return Collections.<String, Object>singletonMap("download_mb", m_iRealRequiredSize / 1048576.0);
    }

    /**
     * Shows a state and waits for one of its buttons. Returns the pressed button's id.
     */
    private int ask(int state) throws InterruptedException {
        pressedButton = 0;
        showState(this, state);
        while (pressedButton == 0)
            Thread.sleep(50);
        return pressedButton;
    }

    /**
     * While downloading (5), cancel asks for confirmation (7), whose yes cancels every download
     * and whose no goes back. In other states the button goes to the flow waiting in ask.
     */
    @Override
    public void onClick(View view) {
        if (currentState == 5) {
            showState(this, 7);
        } else if (currentState == 7 && view.getId() == R.id.data_downloader_yes) {
            downloadCancelled = true;
            new DownloadComponentThread(this).start();
        } else if (currentState == 7) {
            showState(this, 5);
        } else {
            pressedButton = view.getId();
        }
    }

    /**
     * Ends the installer on the UI thread, starting the game first when asked.
     */
    void exit(final boolean startGame) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                if (startGame)
                    startActivity(new Intent(GameInstaller.this, MainActivity.class));
                finish();
            }
        });
    }

    void onDownloadPostponed() {
        tracker.trackEvent(STATUS_DOWNLOAD_POSTPONED, sizeExtras());
    }

    List<Button> getActiveButtons() {
        return activeButtons;
    }

    /**
     * Gives the first active button the focus, for key and controller navigation.
     */
    void prepareButtons() {
        if (!activeButtons.isEmpty())
            runOnUiThread(new ButtonFocusRunnable(this, activeButtons.get(0)));
    }

    String getString(int id, Context context) {
        return context.getString(id);
    }

    /**
     * The string with its {SIZE} token replaced by the value. A null context reads it from the
     * installer.
     */
    String getStringReplaced(int id, Context context, String value) {
        return replaceToken(getString(id, context != null ? context : this), "{SIZE}", value);
    }

    String replaceToken(String text, String token, String value) {
        return text.replace(token, value);
    }

    boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Whether the external storage with this index (0 is the primary one) is absent or not
     * mounted.
     */
    boolean isStorageMissing(int index) {
        File[] folders = getExternalFilesDirs(null);
        return index >= folders.length || folders[index] == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(folders[index]));
    }

    void setProgressBarVisible(int id, boolean visible) {
        runOnUiThread(new ProgressBarVisibilityUpdater(this, id, visible));
    }

    /**
     * Shows or hides a button (its FrameLayout).
     */
    static void setButtonVisible(GameInstaller installer, int id, boolean visible) {
        installer.runOnUiThread(new ButtonParentVisibilityUpdater(installer, id, visible));
    }

    /**
     * Shows a state's screen on the UI thread. Once a screen has failed to build, the game is
     * started instead.
     */
    static void showState(final GameInstaller installer, final int state) {
        if (!installer.uiActive) {
            installer.exit(true);
            return;
        }
        installer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                installer.activeButtons.clear();
                new DownloaderStateUpdater(installer, R.layout.gi_layout_data_downloader, state, installer).run();
            }
        });
    }

    /**
     * The message of state 13.
     */
    static String getDataRequiredMessage(GameInstaller installer) {
        return installer.getString(R.string.GAME_DATA_REQUIRED);
    }
}
