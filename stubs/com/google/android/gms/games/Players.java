// Stand-in for Play Games' players client. The players are the device's Google accounts: the
// current player is the signed-in one, a player loads by its id (the account's name), and the
// connected players are the other accounts. A client that is not signed in has no current player
// and its loads answer status 4 (sign-in required) with no players.
package com.google.android.gms.games;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class Players {
    public Player getCurrentPlayer(GoogleApiClient client) {
        return client.isConnected() ? new Player(client.getAccountName(), client.hasPicture(client.getAccountName())) : null;
    }

    public PendingResult<LoadPlayersResult> loadPlayer(GoogleApiClient client, String playerId, boolean forceReload) {
        List<Player> players = new ArrayList<Player>();
        if (client.isConnected() && client.getDeviceAccountNames().contains(playerId)) {
            players.add(new Player(playerId, client.hasPicture(playerId)));
        }
        return result(client, players);
    }

    public PendingResult<LoadPlayersResult> loadConnectedPlayers(GoogleApiClient client, boolean forceReload) {
        List<Player> players = new ArrayList<Player>();
        if (client.isConnected()) {
            for (String name : client.getDeviceAccountNames()) {
                if (!name.equals(client.getAccountName())) {
                    players.add(new Player(name, client.hasPicture(name)));
                }
            }
        }
        return result(client, players);
    }

    private static PendingResult<LoadPlayersResult> result(GoogleApiClient client, List<Player> players) {
        int status = client.isConnected() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED;
        return new PendingResult<LoadPlayersResult>(new LoadPlayersResult(new Status(status), new PlayerBuffer(players)));
    }

    public static final class LoadPlayersResult implements Result {
        private final Status status;
        private final PlayerBuffer players;

        LoadPlayersResult(Status status, PlayerBuffer players) {
            this.status = status;
            this.players = players;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public PlayerBuffer getPlayers() {
            return players;
        }
    }
}
