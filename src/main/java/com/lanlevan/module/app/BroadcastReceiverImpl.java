package com.lanlevan.module.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes receivers that hand each broadcast to a callback, and keeps every receiver it made so the
 * owner can unregister them.
 */
public class BroadcastReceiverImpl {

    public interface BroadcastReceiverCallback {
        void onReceiveBroadcast(Context context, Intent intent);
    }

    private final List<BroadcastReceiver> broadcastReceiverList = new ArrayList<>();

    public BroadcastReceiver create(final BroadcastReceiverCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onReceiveBroadcast(context, intent);
            }
        };
        broadcastReceiverList.add(receiver);
        return receiver;
    }

    public List<BroadcastReceiver> getBroadcastReceiverList() {
        return broadcastReceiverList;
    }
}
