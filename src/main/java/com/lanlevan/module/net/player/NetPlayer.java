package com.lanlevan.module.net.player;

import com.lanlevan.module.net.core.JsonToDataListener;
import com.lanlevan.module.net.core.NetBase;
import com.loopj.android.http.RequestParams;

public class NetPlayer {

    private static final String ACTION_GET_PLAYER_BY_ID = "get_player_by_id";

    /**
     * Fetches the player data of the panorama with this id.
     */
    public static void getPlayerDataById(int id, JsonToDataListener<PlayerData> listener) {
        RequestParams params = new RequestParams();
        params.put("id", String.valueOf(id));
        NetBase.post(ACTION_GET_PLAYER_BY_ID, params, listener);
    }
}
