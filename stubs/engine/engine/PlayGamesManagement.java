// Stand-in for the Play Games management server the achievement and leaderboard resets go to:
// start() serves it on 127.0.0.1 for the rest of the run and points the management address
// setting at it. A POST reset request with a token answers 200, a request by another method
// 405, any other request 401; it prints each request and keeps it in requests (method, path and
// Authorization header).
package engine;

import android.net.Uri;

import com.kayac.android.ANMP.GloftMCVK.R;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayGamesManagement {
    public static final List<String> requests = new CopyOnWriteArrayList<String>();

    public static HttpServer start() throws IOException {
        String path = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.play_games_management_url)).getPath();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            boolean reset = exchange.getRequestURI().getPath().endsWith("/reset") && token != null;
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + token;
            requests.add(request);
            System.out.println("management server " + request);
            exchange.sendResponseHeaders(!exchange.getRequestMethod().equals("POST") ? 405 : reset ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        Settings.point("play_games_management_url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
        return server;
    }
}
