/*
 * Redraws the downloader screen for one numeric state. It swaps in a fresh layout, records the
 * state transition on the installer, and sets the screen's message text and yes/no/cancel buttons
 * for that state. It adds the buttons meant to be pressed to installer.getActiveButtons(), and
 * after the switch each of those buttons gets installer.buttonClickListener. Cases 4 and 8 read
 * networkMode, previousState and progressCount from the installer, so those fields must be set
 * before this runs. Any failure while building the screen falls back to state 21.
 */
package com.solsatra.android.installer;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsatra.android.installer.utils.Tracker;
import com.kayac.android.ANMP.GloftMCVK.R;

import java.util.Iterator;

final class DownloaderStateUpdater implements Runnable {
    private GameInstaller installer;
    /**
     * Layout resource inflated as the whole content view on every run.
     */
    private int layoutId;
    /**
     * Numeric screen code; the switch gives 0–5, 7–10, 13, 15–23 and 27–29 their own look.
     */
    private int state;
    /**
     * Passed to the two-argument installer.getString lookups; states 13, 15 and 27 fetch their
     * text without it.
     */
    private Context context;

    DownloaderStateUpdater(GameInstaller installer, int layoutId, int state, Context context) {
        this.installer = installer;
        this.layoutId = layoutId;
        this.state = state;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // setContentView inflates a new view tree, so every findViewById below sees fresh
            // views with layout defaults, and labels or visibilities set by an earlier run do not
            // carry over. It must come before any lookup.
            installer.currentLayoutId = layoutId;
            installer.setContentView(layoutId);
            // entered is true only when the state changes, so running the same state again leaves
            // previousState as it was and lets cases 4 and 15 skip their once-per-entry calls.
            // Example: 9 then 4 gives previousState 9, and a second 4 keeps it at 9.
            boolean entered = state != installer.currentState;
            if (entered) {
                installer.previousState = installer.currentState;
                installer.currentState = state;
            }
            // A code with no case still gets the layout and the state bookkeeping, adds no
            // buttons, and goes on to the listener loop.
            switch(state) {
            // All three buttons are hidden, so nothing can be pressed while the check runs, and
            // the main text is made visible explicitly.
            case 0:
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_yes, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                TextView checkingText = (TextView)installer.findViewById(R.id.data_downloader_main_text);
                checkingText.setText(installer.getString(R.string.CHECKING_REQUIRED_FILES, context));
                checkingText.setVisibility(View.VISIBLE);
                break;
            // Yes and no are added as active so the loop after the switch wires them. In
            // networkMode 2 a single variant message is shown; other modes join the question and
            // the extra text with a newline.
            case 1:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                if (installer.networkMode == 2)
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_QUESTION_3G_ORANGE_IL, context));
                else
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_QUESTION, context) + "\n" + installer.getString(R.string.DOWNLOAD_FILES_THROUGH_CARRIER_EXTRA, context));
                break;
            case 2:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.STATE_CONFIRM_UPDATE, context));
                break;
            // All three buttons are active and relabeled. In networkMode 2 the no label, set to
            // CARRIER just above, is overwritten, so the order of these setText calls matters.
            case 3:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.RETRY_WIFI, context));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                ((Button)installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.CARRIER, context));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_cancel));
                ((Button)installer.findViewById(R.id.data_downloader_cancel)).setText(installer.getString(R.string.CANCEL, context));
                if (installer.networkMode == 2) {
                    ((Button)installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.USE_3G_ORANGE_IL, context));
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_3G_ORANGE_IL, context));
                } else {
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED, context));
                }
                break;
            // A single OK button. The message is chosen in order: networkMode 1 or coming from
            // state 28 gives the minimal text, then networkMode 2 gives its variant, otherwise the
            // full text.
            case 4:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                // The first test wins. Example: networkMode 2 arriving from state 28 shows the
                // minimal message, not the 3G variant.
                if (installer.networkMode == 1 || installer.previousState == 28)
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE_MINIMAL, context));
                else if (installer.networkMode == 2)
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE_3G_ORANGE_IL, context));
                else
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_ANYTIME_MESSAGE, context));
                // Guarded by entered, so redrawing state 4 does not call onDownloadPostponed a
                // second time.
                if (entered)
                    installer.onDownloadPostponed();
                break;
            // Only cancel is active. The bar max is totalDownloadSize / 1024 + 1, in the same
            // units ProgressBarUpdater uses for downloadedSize / 1024. The +1 keeps the max at
            // least 1 when the size is 0. Example: 2,048,000 gives max 2001.
            case 5:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_cancel));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_yes, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                ((ProgressBar)installer.findViewById(R.id.data_downloader_linear_progress_bar)).setMax((int)((installer.totalDownloadSize / 1024L) + 1L));
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOADING_SIMPLE, context));
                TextView progressText = (TextView)installer.findViewById(R.id.data_downloader_progress_text);
                // The text keeps its layout space and stays hidden until
                // ProgressTextUpdater shows it.
                progressText.setVisibility(View.INVISIBLE);
                // In networkMode 1 the warning is written into the progress text while it is still
                // INVISIBLE. It appears only once ProgressTextUpdater makes the view VISIBLE, and
                // that call also replaces the text.
                if (installer.networkMode == 1)
                    progressText.setText(installer.getString(R.string.DONT_TURN_OFF_YOUR_PHONE_WIFI, context));
                else
                    if (installer.sizeDisplayMode == 1) {
                        installer.findViewById(R.id.data_downloader_main_text);
                    } else {
                        installer.findViewById(R.id.data_downloader_main_text);
                    }
                break;
            // States 7 and 28 share one yes/no cancel-question screen and differ only in the
            // stored code; case 4 later reads 28 back through previousState.
            case 7:
            case 28:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILE_CANCEL_QUESTION, context));
                break;
            case 8:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                TextView failureText = (TextView)installer.findViewById(R.id.data_downloader_main_text);
                // DOWNLOAD_FAIL is shown when the network is reachable or any progress was
                // counted. Only with no network and progressCount 0 does it report no connection
                // and relabel yes/no as retry/cancel.
                if (installer.isNetworkAvailable(installer.networkContext) || installer.progressCount != 0) {
                    failureText.setText(installer.getString(R.string.DOWNLOAD_FAIL, context));
                } else {
                    failureText.setText(installer.getString(R.string.NO_INTERNET_CONNECTION_FOUND, context));
                    ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.RETRY_CONNECTION, context));
                    ((Button)installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.CANCEL, context));
                }
                break;
            // The no-Wi-Fi question hides the progress bar through installer.setProgressBarVisible
            // before choosing labels by networkMode.
            case 9:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILES_NO_WIFI_QUESTION, context));
                installer.setProgressBarVisible(R.id.data_downloader_progress_bar, false);
                // Mode 1 offers LATER with the minimal text. Mode 0 relabels both buttons. Mode 2
                // relabels both and swaps in its variant text. Any other mode keeps the layout's
                // labels with the plain question.
                if (installer.networkMode == 1) {
                    ((Button)installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.LATER, context));
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_MINIMAL, context));
                } else
                    if (installer.networkMode == 0) {
                        ((Button)installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.USE_3G, context));
                        ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.USE_WIFI, context));
                    } else if (installer.networkMode == 2) {
                        ((Button)installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.USE_3G_ORANGE_IL, context));
                        ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_FILES_NO_WIFI_QUESTION_3G_ORANGE_IL, context));
                        ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.USE_WIFI, context));
                    }
                break;
            case 10:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                TextView text = (TextView)installer.findViewById(R.id.data_downloader_main_text);
                // required size in megabytes, rounded up
                int fileSize = (int)((GameInstaller.m_iRealRequiredSize >> 20) + 1L);
                // The size string fills the placeholder of DOWNLOAD_FILES_QUESTION. Example:
                // m_iRealRequiredSize 5,000,000 shifts to 4 and shows 5; exactly 1,048,576 shifts
                // to 1 and shows 2.
                text.setText(installer.getStringReplaced(R.string.DOWNLOAD_FILES_QUESTION, null, "" + fileSize));
                break;
            // OK-only screen. Its message comes from getDataRequiredMessage with every {GAME_NAME}
            // token replaced by the app name.
            case 13:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.replaceToken(GameInstaller.getDataRequiredMessage(installer), "{GAME_NAME}", installer.getString(R.string.app_name)));
                break;
            case 15:
                // The tracker is called only on entering state 15, not when the same state is
                // drawn again.
                if (entered)
                    Tracker.UnsupportedDeviceTracker();
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.MKP_DEVICE_NOT_SUPPORTED_CODE_DOWNLOAD));
                break;
            // Yes/no prompt reporting that no carrier data connection was detected.
            case 16:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_CARRIER_DATA_DETECTED, context));
                break;
            // Yes/no prompt after a failed connection.
            case 17:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.STATE_CONNECT_FAIL, context));
                break;
            case 18:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                long required = installer.requiredSpace;
                long available = installer.availableSpace;
                // Missing storage shows the full requirement with the no-storage message;
                // otherwise it shows the shortfall with the not-enough-space message. Example:
                // required 500, available 120 shows 380.
                long shownSpace = installer.isStorageMissing(0) ? required : required - available;
                int messageId = installer.isStorageMissing(0) ? R.string.NO_EXTERNAL_STORAGE_FOUND : R.string.NO_ENOUGH_SPACE_AVAILABLE;
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getStringReplaced(messageId, null, "" + shownSpace));
                break;
            // The main text is set to GONE, so this state shows no message and gives up its
            // layout space.
            case 19:
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_yes, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setVisibility(View.GONE);
                break;
            // Only cancel stays usable while Wi-Fi is being turned on.
            case 20:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_cancel));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_yes, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.WAIT_WHILE_ACTIVATING_WIFI, context));
                break;
            case 21:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                installer.setProgressBarVisible(R.id.data_downloader_progress_bar, false);
                // downloadStatus 29 selects the no-new-version text; every other status reports a
                // successful download. The progress bar is hidden first.
                if (installer.downloadStatus == 29)
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.STATE_NO_NEW_VERSION, context));
                else
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.DOWNLOAD_SUCCESSFULLY, context));
                break;
            case 22:
                // With downloadStatus 41 the bar max becomes verifyTotal, and ProgressBarUpdater
                // then sets progress to progressCount alone, so the bar counts verify steps rather
                // than downloaded size.
                if (installer.downloadStatus == 41) {
                    ProgressBar progressbar;
                    progressbar = (ProgressBar)installer.findViewById(R.id.data_downloader_linear_progress_bar);
                    long totalSteps = installer.verifyTotal;
                    progressbar.setMax((int)totalSteps);
                }
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_yes, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.VERIFYING, context));
                break;
            // OK/CANCEL prompt when no Wi-Fi is found; networkMode 2 picks its variant text.
            case 23:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_no));
                ((Button)installer.findViewById(R.id.data_downloader_no)).setText(installer.getString(R.string.CANCEL, context));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                if (installer.networkMode == 2)
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_3G_ORANGE_IL, context));
                else
                    ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.ERROR_NO_WIFI_DETECTED_2, context));
                break;
            // Extraction reuses state 5's bar max and hidden progress text. Its label is set
            // straight from the resource id, not through installer.getString.
            case 27:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_cancel));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_yes, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                ((ProgressBar)installer.findViewById(R.id.data_downloader_linear_progress_bar)).setMax((int)((installer.totalDownloadSize / 1024L) + 1L));
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(R.string.EXTRACTING);
                ((TextView)installer.findViewById(R.id.data_downloader_progress_text)).setVisibility(View.INVISIBLE);
                break;
            // OK-only screen reporting that no Google Play account was detected.
            case 29:
                installer.getActiveButtons().add((Button)installer.findViewById(R.id.data_downloader_yes));
                ((Button)installer.findViewById(R.id.data_downloader_yes)).setText(installer.getString(R.string.OK, context));
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_no, false);
                GameInstaller.setButtonVisible(installer, R.id.data_downloader_cancel, false);
                ((TextView)installer.findViewById(R.id.data_downloader_main_text)).setText(installer.getString(R.string.NO_GP_ACCOUNT_DETECTED, context));
                break;
            }
        } catch(Exception e) {
            // Any exception while building the screen, such as a missing view or a failed cast,
            // clears uiActive and hands off to showState with 21. The return skips the listener
            // setup below.
            installer.uiActive = false;
            GameInstaller.showState(installer, 21);
            return;
        }
        try{
            // prepareButtons runs before the listeners are attached. Errors here or in the loop
            // are ignored, and the screen stays as drawn.
            installer.prepareButtons();
            Button button;
            // The loop body only fetches the next button; the update clause then attaches
            // installer.buttonClickListener to it, once per active button.
            for (Iterator iterator = installer.getActiveButtons().iterator(); iterator.hasNext(); button.setOnClickListener(installer.buttonClickListener)) button = (Button)iterator.next();
        } catch (Exception e) {}
    }

}
