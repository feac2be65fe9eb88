/*
 * Wraps the one server call for a panorama's player data: a POST to the shared mobile API carrying
 * the action get_player_by_id and the id, with the reply going to the listener.
 */
package com.lanlevan.module.net.player;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.max.application.NetworkChecker;

public class NetPlayer {

    private static final String BASE_URI = "http://www.vendor.example/api/mobile2/";

    private static final String ACTION_GET_PLAYER_BY_ID = "get_player_by_id";

    /**
     * Fetches the player data of the panorama with this id.
     */
    public static void getPlayerDataById(int id, JsonToDataListener<PlayerData> listener) {
        NetworkChecker.execute(BASE_URI, NetworkChecker.Method.POST, new NetworkChecker.NetParam()
                .action(ACTION_GET_PLAYER_BY_ID).column("id", id), listener);
    }
}
