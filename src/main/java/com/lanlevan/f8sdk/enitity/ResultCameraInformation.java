package com.lanlevan.f8sdk.enitity;

/**
 * Reply to the device information query. Only msgid and rval are read.
 */
public class ResultCameraInformation extends ResultBase {
}
