/*
 * Models a reply that reports a flat set of named values at once: the inherited msgid and rval
 * plus a single Param bean of scalars. Param has no logic; each getter returns its field and each
 * setter overwrites it. Fields start from explicit defaults, which stay in place for any value
 * that is never set. Several counters and measurements are long, so values past the int limit of
 * 2,147,483,647 still fit.
 */
package com.lanlevan.f8sdk.enitity;

public class ResultQueryAllSetting extends ResultBase {

    /**
     * Null until setParam runs or a param key is read, so getParam can return null.
     */
    private Param param;

    public Param getParam() {
        return param;
    }

    public void setParam(Param param) {
        this.param = param;
    }

    /**
     * Unlike ResultCameraSimpleConfig.ParamBean it has no nested beans; every field is a number or
     * a string.
     */
    public static class Param {
        /**
         * The = 0 initializers equal Java's default for int and long, so removing them changes
         * nothing; only power has a non-default start.
         */
        private int auto_sleep_time = 0;
        private int awb = 0;
        /**
         * The long fields here hold values that may exceed the int range, e.g. 3,000,000,000 fits
         * a long but would overflow an int.
         */
        private long bat_current = 0;
        private long bat_total = 0;
        private int camera_state = 0;
        private long camera_state_param = 0;
        private int delay_capturetime = 0;
        private int delay_recordtime = 0;
        /**
         * An int here while PictureParamsBean and VideoParamsBean hold ev as a float, so copying
         * from them drops any fraction, e.g. 0.7 becomes 0 under a plain cast.
         */
        private int ev = 0;
        private int funlevel = 0;
        private int hdr = 0;
        private int iso = 0;
        private long photo_quality = 0;
        /**
         * The only field that starts non-empty: a new Param reports "ac" until setPower replaces
         * it, and a deserializer that builds Param through its no-argument constructor keeps "ac"
         * when the power key is missing.
         */
        private String power = "ac";
        private long remain_capacity = 0;
        /**
         * Int, while PictureParamsBean.shutter is a float, so fractional shutter values cannot be
         * held here.
         */
        private int shutter = 0;
        private long temperature = 0;
        /**
         * No initializer, so it stays null until set and getVf can return null.
         */
        private String vf;
        private int video_quality = 0;
        private int video_resolution = 0;
        private int sharpness = 0;
        private long video_timelapse = 0;
        private int cal_3a_switch = 0;
        /**
         * Has no initializer, unlike metering_mode, but an int defaults to 0 anyway, so both start
         * at 0.
         */
        private int lightFreq;
        private int metering_mode = 0;

        public int getAuto_sleep_time() {
            return auto_sleep_time;
        }

        public void setAuto_sleep_time(int auto_sleep_time) {
            this.auto_sleep_time = auto_sleep_time;
        }

        public int getAwb() {
            return awb;
        }

        public void setAwb(int awb) {
            this.awb = awb;
        }

        public long getBat_current() {
            return bat_current;
        }

        public void setBat_current(long bat_current) {
            this.bat_current = bat_current;
        }

        public long getBat_total() {
            return bat_total;
        }

        public void setBat_total(long bat_total) {
            this.bat_total = bat_total;
        }

        public int getFunlevel() {
            return funlevel;
        }

        public void setFunlevel(int funlevel) {
            this.funlevel = funlevel;
        }

        public int getCamera_state() {
            return camera_state;
        }

        public void setCamera_state(int camera_state) {
            this.camera_state = camera_state;
        }

        public long getCamera_state_param() {
            return camera_state_param;
        }

        public void setCamera_state_param(long camera_state_param) {
            this.camera_state_param = camera_state_param;
        }

        public int getDelay_capturetime() {
            return delay_capturetime;
        }

        public void setDelay_capturetime(int delay_capturetime) {
            this.delay_capturetime = delay_capturetime;
        }

        public int getDelay_recordtime() {
            return delay_recordtime;
        }

        public void setDelay_recordtime(int delay_recordtime) {
            this.delay_recordtime = delay_recordtime;
        }

        public int getEv() {
            return ev;
        }

        public void setEv(int ev) {
            this.ev = ev;
        }

        public int getHdr() {
            return hdr;
        }

        public void setHdr(int hdr) {
            this.hdr = hdr;
        }

        public int getIso() {
            return iso;
        }

        public void setIso(int iso) {
            this.iso = iso;
        }

        public long getPhoto_quality() {
            return photo_quality;
        }

        public void setPhoto_quality(long photo_quality) {
            this.photo_quality = photo_quality;
        }

        public String getPower() {
            return power;
        }

        /**
         * Accepts null, which replaces the "ac" default; getPower then returns null.
         */
        public void setPower(String power) {
            this.power = power;
        }

        public long getRemain_capacity() {
            return remain_capacity;
        }

        public void setRemain_capacity(long remain_capacity) {
            this.remain_capacity = remain_capacity;
        }

        public int getShutter() {
            return shutter;
        }

        public void setShutter(int shutter) {
            this.shutter = shutter;
        }

        public long getTemperature() {
            return temperature;
        }

        public void setTemperature(long temperature) {
            this.temperature = temperature;
        }

        public String getVf() {
            return vf;
        }

        public void setVf(String vf) {
            this.vf = vf;
        }

        public int getVideo_quality() {
            return video_quality;
        }

        public void setVideo_quality(int video_quality) {
            this.video_quality = video_quality;
        }

        public int getVideo_resolution() {
            return video_resolution;
        }

        public void setVideo_resolution(int video_resolution) {
            this.video_resolution = video_resolution;
        }

        public long getVideo_timelapse() {
            return video_timelapse;
        }

        public void setVideo_timelapse(long video_timelapse) {
            this.video_timelapse = video_timelapse;
        }

        public int getSharpness() {
            return sharpness;
        }

        public void setSharpness(int sharpness) {
            this.sharpness = sharpness;
        }

        public int getLightFreq() {
            return lightFreq;
        }

        public void setLightFreq(int lightFreq) {
            this.lightFreq = lightFreq;
        }

        public int getCal_3a_switch() {
            return cal_3a_switch;
        }

        public void setCal_3a_switch(int cal_3a_switch) {
            this.cal_3a_switch = cal_3a_switch;
        }

        public int getMetering_mode() {
            return metering_mode;
        }

        public void setMetering_mode(int metering_mode) {
            this.metering_mode = metering_mode;
        }

    }
}
