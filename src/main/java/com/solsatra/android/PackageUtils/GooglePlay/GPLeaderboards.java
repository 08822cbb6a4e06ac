/*
 * Bridges leaderboard operations between the native game code and Google Play Games services.
 * Static entry points send requests through the client held by the shared helper, and each
 * asynchronous result is passed on to JNIBridge callbacks. SetHelper must run before any method
 * that uses the client. Top-score and player-centered loads each keep their latest score buffer in
 * scoreBuffers, and LoadMoreScores later pages from it. The leaderboard screen opens with request
 * code 9006, and OnActivityResult turns its return into a display notification, while
 * ResetLeaderboardScore makes a direct authenticated HTTP call instead.
 */
package com.solsatra.android.PackageUtils.GooglePlay;

import android.app.Activity;
import android.content.Intent;

import com.solsatra.android.PackageUtils.GooglePlayGamesPlugin;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.kayac.android.ANMP.GloftMCVK.R;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;

public class GPLeaderboards {
	/**
	 * Supplies the API client to every request here, and stays null until SetHelper runs.
	 */
	private static GPClientHelper helper = null;
	/**
	 * Each successful load releases and replaces its slot's buffer, and LoadMoreScores pages from
	 * whatever buffer the slot holds at that moment.
	 */
	static LeaderboardScoreBuffer[] scoreBuffers = new LeaderboardScoreBuffer[2]; // 0 for TopScores, 1 for PlayerCenteredScores 
    
    public static void SetHelper(GPClientHelper helper){
        GPLeaderboards.helper = helper;
    }
    
    /**
     * Opens the screen for one leaderboard when leaderboardId is non-null, or the list of all
     * leaderboards when it is null. With no activity, or if launching throws, native is told false
     * here; after a successful launch, true is reported later from OnActivityResult.
     */
    public static void ShowLeaderboars(String leaderboardId, int collection, int timeSpan){
        Activity activity = GooglePlayGamesPlugin.getActivityRef();
		try{        
	        if(activity != null){
	            if(leaderboardId != null){
	                Intent intent = Games.Leaderboards.getLeaderboardIntent(helper.getClient(), leaderboardId, collection, timeSpan);
	                // Must match the request code that OnActivityResult checks, or the display
	                // notification is never sent.
	                activity.startActivityForResult(intent, 9006);
	            }
	            else{
	                Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(helper.getClient());
	                activity.startActivityForResult(intent, 9006);
	            }
	            // Returning here skips the false report at the end of the method, so that report
	            // is only reached when there is no activity or an exception was swallowed.
	            return;
	        }
		}catch (Exception e) {
		}
        JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(false);
    }
    
    /** Submits a score to a leaderboard.
     * 	@param leaderboardId leaderboardId to submit score for.
     * 	@param score score to submit. 
     * 	@param forceResultCallback if true the score is submitted immediately and JNIBridge.NativePlayGamesOnLeaderboardSubmitScoreDone() is raised with the result, else success is reported right away.
     */
    public static void SubmitScore(final String leaderboardId, long score, boolean forceResultCallback){
        if(forceResultCallback){
            ResultCallback<Leaderboards.SubmitScoreResult> resultCallback = new ResultCallback<Leaderboards.SubmitScoreResult>() {
                @Override
                public void onResult(Leaderboards.SubmitScoreResult result) {
                    // The leaderboard id sent to native is taken from the returned score data, not
                    // from the leaderboardId argument.
                    JNIBridge.NativePlayGamesOnLeaderboardSubmitScoreDone(result.getStatus().getStatusCode(), result.getScoreData().getLeaderboardId());
                }
            };
            
            PendingResult<Leaderboards.SubmitScoreResult> pendingResult;
            pendingResult = Games.Leaderboards.submitScoreImmediate(helper.getClient(), leaderboardId, score);
                                    
            pendingResult.setResultCallback(resultCallback);
        }
        else{
            Games.Leaderboards.submitScore(helper.getClient(), leaderboardId, score);
            // This path reports SUCCESS straight away without waiting for any outcome of the
            // submission.
            JNIBridge.NativePlayGamesOnLeaderboardSubmitScoreDone(CommonStatusCodes.SUCCESS, leaderboardId);
        }
    }
    
    /** Load the current player's score in the specified <code>leaderboardId</code>. */
    public static void LoadCurrentPlayerScore(final String leaderboardId, int collection, int timeSpan){
        PendingResult<Leaderboards.LoadPlayerScoreResult> pendingResult;
        ResultCallback<Leaderboards.LoadPlayerScoreResult> scoreCallback = new ResultCallback<Leaderboards.LoadPlayerScoreResult>(){
            @Override
            public void onResult(Leaderboards.LoadPlayerScoreResult playerResult) {
                int status = playerResult.getStatus().getStatusCode();
                // SUCCESS sends the score fields, the listed codes are passed on unchanged with
                // empty data, and any other code becomes 1. For example, status 6 falls to default
                // and native receives 1.
                switch (status) {
                case CommonStatusCodes.SUCCESS:
                    {
                        LeaderboardScore playerScore = playerResult.getScore();
                        // A successful result can still hold no score; native then gets the status
                        // with rank, raw score and timestamp at zero and every string null.
                        if(playerScore == null)
                            JNIBridge.NativePlayGamesOnScoreLoaded(status, 0, 0, 0, null, null, null, null, null);   
                        else{                            
                            // Objects.toString with a null default makes a missing image URI
                            // arrive as null rather than as the text "null".
                            JNIBridge.NativePlayGamesOnScoreLoaded(status, playerScore.getRank(), 
                                    playerScore.getRawScore(), playerScore.getTimestampMillis(), 
                                    playerScore.getDisplayRank(), playerScore.getDisplayScore(), 
                                    playerScore.getScoreHolderDisplayName(), Objects.toString(playerScore.getScoreHolderIconImageUri(), null), Objects.toString(playerScore.getScoreHolderHiResImageUri(), null));
                        }
                    }   
                    break;
                // known failures: report the status without score data
                case 1:
                case 2:
                case 3:
                case 5:
                case 7:
                    JNIBridge.NativePlayGamesOnScoreLoaded(status, 0, 0, 0, null, null, null, null, null);
                    break;
                default :
                    // Because of this normalisation, native only ever receives SUCCESS, 1, 2, 3, 5
                    // or 7 from this callback.
                    JNIBridge.NativePlayGamesOnScoreLoaded(1, 0, 0, 0, null, null, null, null, null);
                    break;
                }                
            }
        };
        pendingResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(helper.getClient(), leaderboardId, collection, timeSpan);
        pendingResult.setResultCallback(scoreCallback);
    }
    
    /** Load Leaderboard scores centered around the the current player Score in the specified <code>leaderboardId</code>, for the current user. */
    public static void LoadPlayerCenteredScores(final String leaderboardId, int collection, int timeSpan, int maxResults, boolean forceReload){
        PendingResult<Leaderboards.LoadScoresResult> pendingResult;
        ResultCallback<Leaderboards.LoadScoresResult> scoresCallback = new ResultCallback<Leaderboards.LoadScoresResult>(){
            @Override
            public void onResult(Leaderboards.LoadScoresResult result) {
                // The status is checked before the buffer is touched, so failed loads leave slot 1
                // and its buffer unchanged.
                int status = result.getStatus().getStatusCode();
                switch (status) {
                case CommonStatusCodes.SUCCESS:
                    {
                        LeaderboardScoreBuffer scores = result.getScores();
                        // Slot 1 belongs to player-centered loads. The previous buffer is released
                        // before it is replaced, so only the newest result is held, and
                        // LoadMoreScores with index 1 pages from it.
                        if( scoreBuffers[1] != null )
                            scoreBuffers[1].release();
                        scoreBuffers[1] = scores;
                        // Every row is sent before the leaderboard metadata, so native gets all
                        // RowLoaded calls first and then a single LeaderboardLoaded call that
                        // closes the load.
                        for (LeaderboardScore score : scores) {
                            if(score == null)
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded( 0, 0, 0, null, null, null, null, null);                            
                            else{
                                JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(score.getRank(), 
                                        score.getRawScore(), score.getTimestampMillis(), 
                                        score.getDisplayRank(), score.getDisplayScore(), 
                                        score.getScoreHolderDisplayName(), Objects.toString(score.getScoreHolderIconImageUri(), null), Objects.toString(score.getScoreHolderHiResImageUri(), null));
                            }
                        }
                        Leaderboard leaderboardMetadata = result.getLeaderboard();
                        // Missing metadata is reported as status 1 even though the rows have
                        // already been sent.
                        if( leaderboardMetadata == null )
                            JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                        else
                            JNIBridge.NativePlayGamesOnLeaderboardLoaded(status, leaderboardMetadata.getScoreOrder(), 
                                    leaderboardMetadata.getLeaderboardId(), leaderboardMetadata.getDisplayName(),
                                    leaderboardMetadata.getIconImageUri().toString());
                    }   
                    break;
                // known failures: report the status without leaderboard data
                case 1:
                case 2:
                case 3:
                case 4:
                // This failure set includes 4 and leaves out 5, unlike the current-player score
                // load.
                case 7:
                    JNIBridge.NativePlayGamesOnLeaderboardLoaded(status, 0, null, null, null);
                    break;
                default :
                    // Any code not listed above is reported as 1.
                    JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null); 
                    break;
                }
            }
        };
        pendingResult = Games.Leaderboards.loadPlayerCenteredScores(helper.getClient(), leaderboardId, collection, timeSpan, maxResults, forceReload);        
        pendingResult.setResultCallback(scoresCallback);
    }
    
        
    /** Load Leaderboard scores for the specified <code>leaderboardId</code>. The result contains those scores that have
     * been collected for all players using Leaderboards.
     */
    public static void LoadTopScores(final String leaderboardId, int collection, int timeSpan, int maxResults, boolean forceReload){
        PendingResult<Leaderboards.LoadScoresResult> pendingResult;
        ResultCallback<Leaderboards.LoadScoresResult> scoresCallback = new ResultCallback<Leaderboards.LoadScoresResult>(){
            @Override
            public void onResult(Leaderboards.LoadScoresResult result) {
                int status = result.getStatus().getStatusCode();
                switch (status) {
                case CommonStatusCodes.SUCCESS:
                {
                    // Same flow as the player-centered load, but it uses buffer slot 0, which
                    // LoadMoreScores reads with index 0.
                    LeaderboardScoreBuffer scores = result.getScores();
                    if( scoreBuffers[0] != null )
                        scoreBuffers[0].release();
                    scoreBuffers[0] = scores;
                    for (LeaderboardScore score : scores) {
                        if(score == null)
                            JNIBridge.NativePlayGamesOnLeaderboardRowLoaded( 0, 0, 0, null, null, null, null, null);
                        else{
                            JNIBridge.NativePlayGamesOnLeaderboardRowLoaded(score.getRank(), 
                                    score.getRawScore(), score.getTimestampMillis(), 
                                    score.getDisplayRank(), score.getDisplayScore(), 
                                    score.getScoreHolderDisplayName(), Objects.toString(score.getScoreHolderIconImageUri(), null), Objects.toString(score.getScoreHolderHiResImageUri(), null));
                        }
                    }
                    Leaderboard leaderboardMetadata = result.getLeaderboard();
                    if( leaderboardMetadata == null )
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                    else
                        JNIBridge.NativePlayGamesOnLeaderboardLoaded(status, leaderboardMetadata.getScoreOrder(), 
                            leaderboardMetadata.getLeaderboardId(), leaderboardMetadata.getDisplayName(),
                            leaderboardMetadata.getIconImageUri().toString());
                }   
                break;
                // known failures: report the status without leaderboard data
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    JNIBridge.NativePlayGamesOnLeaderboardLoaded(status, 0, null, null, null);
                    break;
                default :
                    JNIBridge.NativePlayGamesOnLeaderboardLoaded(1, 0, null, null, null);
                    break;
                }
            }
        };
        pendingResult = Games.Leaderboards.loadTopScores(helper.getClient(), leaderboardId, collection, timeSpan, maxResults, forceReload);      
        pendingResult.setResultCallback(scoresCallback);        
    }
    
    /** Loads additional data from an existing LeaderboardScoreBuffer. */
    public static void LoadMoreScores(String leaderboardId, int iPageIndex, int nextPageDirection, int maxResults) {
        PendingResult<Leaderboards.LoadScoresResult> pendingResult;
        // The same index is passed to LeaderboardScoresCallback, so the page result is tied to the
        // slot it came from.
        ResultCallback<Leaderboards.LoadScoresResult> scoresCallback = new LeaderboardScoresCallback(iPageIndex);
        // iPageIndex picks the buffer, 0 for the last top-score load and 1 for the last
        // player-centered load, and leaderboardId is not used. A slot stays null until its
        // matching load has succeeded once.
        pendingResult = Games.Leaderboards.loadMoreScores(helper.getClient(), scoreBuffers[iPageIndex], maxResults, nextPageDirection);
        pendingResult.setResultCallback(scoresCallback);
    }
    
    /** Reset a leaderboard score: clear any collected scores. */
    public static void ResetLeaderboardScore(String leaderboardId, String googleApiClientAccessToken){
        HttpURLConnection urlConnection = null;
        try
        {
            // leaderboardId is placed in the path exactly as given, after the management address
            // setting.
            URL url = new URL(GooglePlayGamesPlugin.getActivityRef().getApplicationContext().getString(R.string.play_games_management_url) + "/leaderboards/" + leaderboardId + "/reset");
            urlConnection = (HttpURLConnection) url.openConnection();
             
            // The token is URL-encoded before it goes into the Authorization header.
            urlConnection.setRequestProperty("Authorization", "OAuth " + URLEncoder.encode(googleApiClientAccessToken, "UTF-8"));
             
            // Sent as POST, as the reset asks, even though no body is written.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
             
            // opening the input stream sends the request; the response itself is not read
            new BufferedInputStream(urlConnection.getInputStream());
            // Reaching this line means getInputStream did not throw. An HTTP status of 400 or
            // above makes HttpURLConnection throw there, which leads to the false report instead.
            JNIBridge.NativePlayGamesOnLeaderboardScoreReset(leaderboardId, true);
        }catch(Exception e){
            JNIBridge.NativePlayGamesOnLeaderboardScoreReset(leaderboardId, false);
        }
        finally{
           urlConnection.disconnect();
        }    
    }

    // Returns true if the request code was handled here, false otherwise
    public static boolean OnActivityResult(int requestCode, int resultCode, Intent data){
        // Starts as true and is cleared only for request codes this class does not recognise.
        boolean consumed = true;
        switch (requestCode) {
        case 9006: // leaderboard UI
            // The screen is reported as displayed when it returns, whatever resultCode it
            // returned.
            JNIBridge.NativePlayGamesOnLeaderboardsDisplayScreen(true);
            // Result code 10001 also tells native that the player is signed out.
            if (resultCode == 10001)
                JNIBridge.NativePlayGamesOnSignStateChanged(false);
            break;
        default:
            consumed = false;
        }
        return consumed;
    }
}
