package com.lanlevan.max.camera;

/**
 * camera 可选的逻辑参数
 */
public class CameraSettingOptions {
}
