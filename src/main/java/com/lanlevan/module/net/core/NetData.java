package com.lanlevan.module.net.core;

import com.lanlevan.max.application.NetworkChecker;

/**
 * Server answer envelope {"code":1,"msg":"...","data":[...] or {...}}; the one that
 * NetworkChecker parses.
 */
public class NetData<T> extends NetworkChecker.NetData<T> {
}
