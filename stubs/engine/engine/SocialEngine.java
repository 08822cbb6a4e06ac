// Engine stand-in: the engine's calls into the social library's instances (LeadearboardManager
// through getInstance(), a RestManager of its own), as public static methods a session can play,
// and the Google account the player adds on the device. getRest queries a local REST server on
// 127.0.0.1, started on first use for the rest of the run: "/me" answers a JSON body, any other
// path 404; the server keeps the Authorization headers it was sent.
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.GameAPI.LeadearboardManager;
import com.solsatra.GLSocialLib.GameAPI.RestManager;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public final class SocialEngine {
    public static final List<String> authorizations = new ArrayList<String>();
    private static HttpServer server = null;

    public static void submitScore(int score, String leaderboardId) {
        LeadearboardManager.getInstance().submitScore(score, leaderboardId);
    }

    public static void showLeaderboard(String leaderboardId) {
        LeadearboardManager.getInstance().ShowLeadearboard(leaderboardId);
    }

    public static void showAllLeaderboards() {
        LeadearboardManager.getInstance().showAllLeadearboards();
    }

    public static void getRest(String path, String token) throws IOException {
        Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
        new RestManager(activity).getRest(restServer() + path, token);
    }

    /** The local REST server's address; it keeps each request's Authorization header. */
    public static String restServer() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
                byte[] body = "{\"player\":\"me\",\"rank\":7}".getBytes("UTF-8");
                boolean found = exchange.getRequestURI().getPath().equals("/me");
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                if (found) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void addAccount(String name) {
        Activity activity = GameAPIAndroidGLSocialLib.s_instance.getGameActivity();
        shadowOf(AccountManager.get(activity)).addAccount(new Account(name, "com.google"));
    }
}
