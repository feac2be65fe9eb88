package com.lanlevan.f8sdk.enitity;

/**
 * Reply to the card state and capacity query. The card states themselves arrive in the
 * NOTIFY_SDCARD_STATE notification, so only msgid and rval are read here.
 */
public class ResultSdcardState extends ResultBase {
}
