package com.lanlevan.module.net.player;

/**
 * A panorama's player data as the server sends it. No field is read yet, so none is mapped.
 */
public class PlayerData {
}
