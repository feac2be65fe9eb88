/*
 * Models a camera configuration reply as a tree of plain beans. The inherited msgid and rval sit
 * at the top, and param holds one ParamBean whose members group live, system, record, media,
 * picture, snapshot, network and video settings. With Gson, each JSON key fills the field of the
 * same name, and @SerializedName maps the 2G and 5G keys, which are not legal Java identifiers,
 * onto the _$2G and _$5G fields. Nothing is computed or checked: each getter returns its field as
 * stored and each setter overwrites it, so an absent key leaves an object field null and a number
 * or boolean at 0 or false.
 */
package com.lanlevan.f8sdk.enitity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResultCameraSimpleConfig extends ResultBase {

    /**
     * Stays null until setParam runs or a param key is read, and getParam then returns null, so
     * callers must check it before reaching into any nested section.
     */
    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public void setParam(ParamBean param) {
        this.param = param;
    }

    /**
     * Groups the configuration sections; chip and frequency_of_luminair are scalars, and every
     * other field is a nested bean that is null whenever its section is absent from the reply.
     */
    public static class ParamBean {
        private String chip;
        /**
         * Plain int, so a missing key reads back as 0 and cannot be told apart from a reported 0.
         */
        private int frequency_of_luminair;
        /**
         * Each section field below holds a reference to its nested bean, and a missing section
         * leaves that reference null.
         */
        private LiveParamsBean live_params;
        private SystemBean system;
        private RecordParamsBean record_params;
        private MediaParamsBean media_params;
        private PictureParamsBean picture_params;
        private SnapshotParamsBean snapshot_params;
        private NetworkParamsBean network_params;
        private VideoParamsBean video_params;

        public String getChip() {
            return chip;
        }

        public void setChip(String chip) {
            this.chip = chip;
        }

        public int getFrequency_of_luminair() {
            return frequency_of_luminair;
        }

        public void setFrequency_of_luminair(int frequency_of_luminair) {
            this.frequency_of_luminair = frequency_of_luminair;
        }

        /**
         * Returns the stored bean itself rather than a copy, so changes made through the returned
         * object change this ParamBean too; the other section getters behave the same way.
         */
        public LiveParamsBean getLive_params() {
            return live_params;
        }

        public void setLive_params(LiveParamsBean live_params) {
            this.live_params = live_params;
        }

        public SystemBean getSystem() {
            return system;
        }

        public void setSystem(SystemBean system) {
            this.system = system;
        }

        public RecordParamsBean getRecord_params() {
            return record_params;
        }

        public void setRecord_params(RecordParamsBean record_params) {
            this.record_params = record_params;
        }

        public MediaParamsBean getMedia_params() {
            return media_params;
        }

        public void setMedia_params(MediaParamsBean media_params) {
            this.media_params = media_params;
        }

        public PictureParamsBean getPicture_params() {
            return picture_params;
        }

        public void setPicture_params(PictureParamsBean picture_params) {
            this.picture_params = picture_params;
        }

        public SnapshotParamsBean getSnapshot_params() {
            return snapshot_params;
        }

        public void setSnapshot_params(SnapshotParamsBean snapshot_params) {
            this.snapshot_params = snapshot_params;
        }

        public NetworkParamsBean getNetwork_params() {
            return network_params;
        }

        public void setNetwork_params(NetworkParamsBean network_params) {
            this.network_params = network_params;
        }

        public VideoParamsBean getVideo_params() {
            return video_params;
        }

        public void setVideo_params(VideoParamsBean video_params) {
            this.video_params = video_params;
        }

        /**
         * Holds width, height and quality as ints and audioType and url as strings exactly as
         * received; the class does not check that width and height are positive or that url is
         * well formed.
         */
        public static class LiveParamsBean {
            private int width;
            private int height;
            private String audioType;
            private String url;
            private int quality;

            /**
             * Width and height are separate ints, so an aspect ratio has to be worked out by the
             * caller, e.g. 1920 and 1080 give 16:9 after dividing both by 120.
             */
            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getAudioType() {
                return audioType;
            }

            public void setAudioType(String audioType) {
                this.audioType = audioType;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getQuality() {
                return quality;
            }

            public void setQuality(int quality) {
                this.quality = quality;
            }
        }

        /**
         * Keeps the serial and both software version values as strings. Ordering versions
         * therefore needs parsing outside this class, because String comparison is lexicographic,
         * e.g. "10" sorts before "9".
         */
        public static class SystemBean {
            private String cameraserial;
            private String hostSoftversion;
            private String slaveSoftversion;

            public String getCameraserial() {
                return cameraserial;
            }

            public void setCameraserial(String cameraserial) {
                this.cameraserial = cameraserial;
            }

            public String getHostSoftversion() {
                return hostSoftversion;
            }

            public void setHostSoftversion(String hostSoftversion) {
                this.hostSoftversion = hostSoftversion;
            }

            public String getSlaveSoftversion() {
                return slaveSoftversion;
            }

            public void setSlaveSoftversion(String slaveSoftversion) {
                this.slaveSoftversion = slaveSoftversion;
            }
        }

        /**
         * Mixes types: delay_time is an int, save_audio a boolean, and the other four fields are
         * strings whose contents this class does not interpret.
         */
        public static class RecordParamsBean {
            /**
             * Separate from SnapshotParamsBean.delay_time; setting one leaves the other unchanged.
             */
            private int delay_time;
            private String save_2dfile;
            private String record_mode;
            private String video_entype;
            /**
             * An absent key leaves false, the same as an explicit false, so the two cases cannot
             * be told apart.
             */
            private boolean save_audio;
            private String save_sourcefile;

            public int getDelay_time() {
                return delay_time;
            }

            public void setDelay_time(int delay_time) {
                this.delay_time = delay_time;
            }

            public String getSave_2dfile() {
                return save_2dfile;
            }

            public void setSave_2dfile(String save_2dfile) {
                this.save_2dfile = save_2dfile;
            }

            public String getRecord_mode() {
                return record_mode;
            }

            public void setRecord_mode(String record_mode) {
                this.record_mode = record_mode;
            }

            public String getVideo_entype() {
                return video_entype;
            }

            public void setVideo_entype(String video_entype) {
                this.video_entype = video_entype;
            }

            /**
             * Uses the is prefix because the field is a primitive boolean; Gson binds the field
             * save_audio directly and ignores this accessor.
             */
            public boolean isSave_audio() {
                return save_audio;
            }

            public void setSave_audio(boolean save_audio) {
                this.save_audio = save_audio;
            }

            public String getSave_sourcefile() {
                return save_sourcefile;
            }

            public void setSave_sourcefile(String save_sourcefile) {
                this.save_sourcefile = save_sourcefile;
            }
        }

        /**
         * Three int codes whose meanings are not defined in this class; each reads 0 when its key
         * is missing, which looks the same as a reported 0.
         */
        public static class MediaParamsBean {
            private int capture_effect;
            private int sensor;
            private int capture_mode;

            public int getCapture_effect() {
                return capture_effect;
            }

            public void setCapture_effect(int capture_effect) {
                this.capture_effect = capture_effect;
            }

            public int getSensor() {
                return sensor;
            }

            public void setSensor(int sensor) {
                this.sensor = sensor;
            }

            public int getCapture_mode() {
                return capture_mode;
            }

            public void setCapture_mode(int capture_mode) {
                this.capture_mode = capture_mode;
            }
        }

        /**
         * Shutter and ev are floats so fractional values survive, while the level and mode fields
         * are ints. VideoParamsBean repeats most of these names but has no iso, shutter or
         * ae_mode, so values cannot be copied wholesale from one class to the other.
         */
        public static class PictureParamsBean {
            private int contrastlevel;
            private int iso;
            /**
             * Float here, unlike the int shutter in ResultQueryAllSetting.Param, so a value such
             * as 0.5 keeps its fraction here but becomes 0 if cast to that field.
             */
            private float shutter;
            /**
             * Float, so a reply such as -0.3 is kept exactly as parsed; the int ev in
             * ResultQueryAllSetting.Param would truncate it to 0.
             */
            private float ev;
            private int sharpnesslevel;
            private int hdrlevel;
            private int brightnesslevel;
            private int ctlevel;
            private int ae_mode;
            private int awb_mode;
            private int saturationlevel;

            public int getContrastlevel() {
                return contrastlevel;
            }

            public void setContrastlevel(int contrastlevel) {
                this.contrastlevel = contrastlevel;
            }

            public int getIso() {
                return iso;
            }

            public void setIso(int iso) {
                this.iso = iso;
            }

            public float getShutter() {
                return shutter;
            }

            public void setShutter(float shutter) {
                this.shutter = shutter;
            }

            public float getEv() {
                return ev;
            }

            public void setEv(float ev) {
                this.ev = ev;
            }

            public int getSharpnesslevel() {
                return sharpnesslevel;
            }

            public void setSharpnesslevel(int sharpnesslevel) {
                this.sharpnesslevel = sharpnesslevel;
            }

            public int getHdrlevel() {
                return hdrlevel;
            }

            public void setHdrlevel(int hdrlevel) {
                this.hdrlevel = hdrlevel;
            }

            public int getBrightnesslevel() {
                return brightnesslevel;
            }

            public void setBrightnesslevel(int brightnesslevel) {
                this.brightnesslevel = brightnesslevel;
            }

            public int getCtlevel() {
                return ctlevel;
            }

            public void setCtlevel(int ctlevel) {
                this.ctlevel = ctlevel;
            }

            public int getAe_mode() {
                return ae_mode;
            }

            public void setAe_mode(int ae_mode) {
                this.ae_mode = ae_mode;
            }

            public int getAwb_mode() {
                return awb_mode;
            }

            public void setAwb_mode(int awb_mode) {
                this.awb_mode = awb_mode;
            }

            public int getSaturationlevel() {
                return saturationlevel;
            }

            public void setSaturationlevel(int saturationlevel) {
                this.saturationlevel = saturationlevel;
            }
        }

        /**
         * Shares the names delay_time, save_2dfile and save_sourcefile with RecordParamsBean but
         * is a separate class, so the two sections are read and set independently of each other.
         */
        public static class SnapshotParamsBean {
            /**
             * Kept as a String, not a number, so any numeric use of it needs parsing by the
             * caller.
             */
            private String chn;
            private int delay_time;
            /**
             * Int with no range check here; a missing key leaves 0.
             */
            private int enlarge_factor;
            private String save_2dfile;
            private String save_rawfile;
            private String snapshot_mode;
            private String save_sourcefile;
            /**
             * Null when the key is absent and empty for an empty JSON array, so code reading it
             * must handle both before indexing, e.g. get(0) on an empty list throws
             * IndexOutOfBoundsException.
             */
            private List<Integer> original_res;

            public String getChn() {
                return chn;
            }

            public void setChn(String chn) {
                this.chn = chn;
            }

            public int getDelay_time() {
                return delay_time;
            }

            public void setDelay_time(int delay_time) {
                this.delay_time = delay_time;
            }

            public int getEnlarge_factor() {
                return enlarge_factor;
            }

            public void setEnlarge_factor(int enlarge_factor) {
                this.enlarge_factor = enlarge_factor;
            }

            public String getSave_2dfile() {
                return save_2dfile;
            }

            public void setSave_2dfile(String save_2dfile) {
                this.save_2dfile = save_2dfile;
            }

            public String getSave_rawfile() {
                return save_rawfile;
            }

            public void setSave_rawfile(String save_rawfile) {
                this.save_rawfile = save_rawfile;
            }

            public String getSnapshot_mode() {
                return snapshot_mode;
            }

            public void setSnapshot_mode(String snapshot_mode) {
                this.snapshot_mode = snapshot_mode;
            }

            public String getSave_sourcefile() {
                return save_sourcefile;
            }

            public void setSave_sourcefile(String save_sourcefile) {
                this.save_sourcefile = save_sourcefile;
            }

            /**
             * Returns the stored list itself, so a caller that edits it edits the list this bean
             * holds.
             */
            public List<Integer> getOriginal_res() {
                return original_res;
            }

            /**
             * Stores the given reference without copying; later changes to that list are visible
             * through getOriginal_res.
             */
            public void setOriginal_res(List<Integer> original_res) {
                this.original_res = original_res;
            }
        }

        /**
         * The type, 2G and 5G sections are each an object with a value and a range list, and
         * apssid is a plain string; 2G and 5G use their own classes because their value types
         * differ.
         */
        public static class NetworkParamsBean {
            private TypeBean type;
            /**
             * The JSON key 2G is not a legal Java field name, so this annotation binds it to _$2G;
             * the field may be renamed only while the annotation stays.
             */
            @SerializedName("2G")
            private _$2GBean _$2G;
            /**
             * Same binding for the 5G key; without the annotation Gson would look for a key named
             * _$5G and leave this field null.
             */
            @SerializedName("5G")
            private _$5GBean _$5G;
            private String apssid;

            public TypeBean getType() {
                return type;
            }

            public void setType(TypeBean type) {
                this.type = type;
            }

            /**
             * The accessor names carry the field's _$ prefix, but the JSON key stays 2G because
             * Gson reads the annotation on the field, not these methods.
             */
            public _$2GBean get_$2G() {
                return _$2G;
            }

            public void set_$2G(_$2GBean _$2G) {
                this._$2G = _$2G;
            }

            public _$5GBean get_$5G() {
                return _$5G;
            }

            public void set_$5G(_$5GBean _$5G) {
                this._$5G = _$5G;
            }

            public String getApssid() {
                return apssid;
            }

            public void setApssid(String apssid) {
                this.apssid = apssid;
            }

            /**
             * Pairs an int value with a list of ints named range; the class never checks that
             * value appears in range, and range is null when its key is absent.
             */
            public static class TypeBean {
                private int value;
                private List<Integer> range;

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }

                public List<Integer> getRange() {
                    return range;
                }

                public void setRange(List<Integer> range) {
                    this.range = range;
                }
            }

            /**
             * Same shape as TypeBean, an int value and an int list range, kept as its own class so
             * the 2G key has its own type.
             */
            public static class _$2GBean {
                private int value;
                private List<Integer> range;

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }

                public List<Integer> getRange() {
                    return range;
                }

                public void setRange(List<Integer> range) {
                    this.range = range;
                }
            }

            /**
             * Here value is a String while range still holds ints, so matching value against range
             * entries means converting one side first.
             */
            public static class _$5GBean {
                private String value;
                private List<Integer> range;


                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public List<Integer> getRange() {
                    return range;
                }

                public void setRange(List<Integer> range) {
                    this.range = range;
                }
            }
        }

        /**
         * Has the same level and mode fields as PictureParamsBean minus iso, shutter and ae_mode;
         * ev is the only float.
         */
        public static class VideoParamsBean {
            private int awb_mode;
            private int brightnesslevel;
            private int saturationlevel;
            private int ctlevel;
            private int hdrlevel;
            private int contrastlevel;
            private int sharpnesslevel;
            /**
             * Float like PictureParamsBean.ev, so the two can be copied between each other without
             * losing a fraction.
             */
            private float ev;

            public int getAwb_mode() {
                return awb_mode;
            }

            public void setAwb_mode(int awb_mode) {
                this.awb_mode = awb_mode;
            }

            public int getBrightnesslevel() {
                return brightnesslevel;
            }

            public void setBrightnesslevel(int brightnesslevel) {
                this.brightnesslevel = brightnesslevel;
            }

            public int getSaturationlevel() {
                return saturationlevel;
            }

            public void setSaturationlevel(int saturationlevel) {
                this.saturationlevel = saturationlevel;
            }

            public int getCtlevel() {
                return ctlevel;
            }

            public void setCtlevel(int ctlevel) {
                this.ctlevel = ctlevel;
            }

            public int getHdrlevel() {
                return hdrlevel;
            }

            public void setHdrlevel(int hdrlevel) {
                this.hdrlevel = hdrlevel;
            }

            public int getContrastlevel() {
                return contrastlevel;
            }

            public void setContrastlevel(int contrastlevel) {
                this.contrastlevel = contrastlevel;
            }

            public int getSharpnesslevel() {
                return sharpnesslevel;
            }

            public void setSharpnesslevel(int sharpnesslevel) {
                this.sharpnesslevel = sharpnesslevel;
            }

            public float getEv() {
                return ev;
            }

            public void setEv(float ev) {
                this.ev = ev;
            }
        }
    }
}
