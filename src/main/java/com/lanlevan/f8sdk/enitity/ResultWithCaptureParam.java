package com.lanlevan.f8sdk.enitity;

/**
 * Snapshot and stop-record messages. Only msgid and rval are read, so param is left out and any
 * shape of it parses.
 */
public class ResultWithCaptureParam extends ResultBase {
}
