/*
 * Maps the camera's full configuration reply onto nested beans that Gson fills by reflection from
 * the field names. Settings are grouped by area (image, network, media, snapshot, record,
 * settings), and each leaf setting is a ValueBean whose type argument says whether its value is a
 * number, a string or a small object. A reader walks from getParam through the group getters down
 * to getValue, and each step of such a chain can return null, so each needs a check.
 */
package com.lanlevan.f8sdk.enitity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply carrying the full camera configuration under param. Every setting is wrapped as
 * {"value":...}, and field names are the JSON keys, so renaming a field stops it from being
 * filled. Groups missing from the reply stay null.
 */
public class ResultCameraConfig extends ResultBase {

    /**
     * Null when the reply has no param key at all.
     */
    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    /**
     * One setting as sent by the camera: the current value under the key value.
     */
    public static class ValueBean<T> {
        /**
         * Gson takes the type of value from the generic type of the field that declares the
         * ValueBean, so every ValueBean field must name a concrete type argument for value to come
         * out as that class.
         */
        private T value;

        public T getValue() {
            return value;
        }
    }

    public static class ParamBean {
        /**
         * Upper case because Gson matches JSON keys to field names case-sensitively, so this field
         * only fills from the key ISP.
         */
        private ISPBean ISP;
        private NetworkBean network;
        private MediaBean media;
        private SnapshotBean snapshot;
        private RecordBean record;
        private SettingsBean settings;

        public ISPBean getISP() {
            return ISP;
        }

        public NetworkBean getNetwork() {
            return network;
        }

        public MediaBean getMedia() {
            return media;
        }

        public SnapshotBean getSnapshot() {
            return snapshot;
        }

        public RecordBean getRecord() {
            return record;
        }

        public SettingsBean getSettings() {
            return settings;
        }

        /**
         * Image settings for pictures (pic) and for video (vid).
         */
        public static class ISPBean {
            private PicBean pic;
            private VidBean vid;

            public PicBean getPic() {
                return pic;
            }

            public VidBean getVid() {
                return vid;
            }

            public static class PicBean {
                /**
                 * The upper-case names are the JSON keys as the camera sends them; a lower-case
                 * field would stay null.
                 */
                private ValueBean<AEValueBean> AE;
                private ValueBean<AWBValueBean> AWB;
                private ValueBean<HDRValueBean> HDR;
                private ValueBean<BrightnessValueBean> BRIGHTNESS;
                private ValueBean<ContrastValueBean> CONTRAST;
                private ValueBean<SharpnessValueBean> SHARPNESS;
                private ValueBean<SaturationValueBean> SATURATION;

                public ValueBean<AEValueBean> getAE() {
                    return AE;
                }

                public ValueBean<AWBValueBean> getAWB() {
                    return AWB;
                }

                public ValueBean<HDRValueBean> getHDR() {
                    return HDR;
                }

                public ValueBean<BrightnessValueBean> getBRIGHTNESS() {
                    return BRIGHTNESS;
                }

                public ValueBean<ContrastValueBean> getCONTRAST() {
                    return CONTRAST;
                }

                public ValueBean<SharpnessValueBean> getSHARPNESS() {
                    return SHARPNESS;
                }

                public ValueBean<SaturationValueBean> getSATURATION() {
                    return SATURATION;
                }
            }

            /**
             * Same keys as PicBean.
             */
            public static class VidBean extends PicBean {
            }
        }

        /**
         * Primitive fields stay 0 when their key is absent. shutter and ev are floats so
         * fractional readings parse, while ae_mode and iso are ints.
         */
        public static class AEValueBean {
            private int ae_mode;
            private int iso;
            private float shutter;
            private float ev;

            public int getAe_mode() {
                return ae_mode;
            }

            public int getIso() {
                return iso;
            }

            public float getShutter() {
                return shutter;
            }

            public float getEv() {
                return ev;
            }
        }

        /**
         * Both levels are plain ints and stay 0 when the camera leaves them out.
         */
        public static class AWBValueBean {
            private int awb_mode;
            private int ctlevel;

            public int getAwb_mode() {
                return awb_mode;
            }

            public int getCtlevel() {
                return ctlevel;
            }
        }

        public static class HDRValueBean {
            private int hdrlevel;

            public int getHdrlevel() {
                return hdrlevel;
            }
        }

        public static class BrightnessValueBean {
            private int brightnesslevel;

            public int getBrightnesslevel() {
                return brightnesslevel;
            }
        }

        public static class ContrastValueBean {
            private int contrastlevel;

            public int getContrastlevel() {
                return contrastlevel;
            }
        }

        public static class SharpnessValueBean {
            private int sharpnesslevel;

            public int getSharpnesslevel() {
                return sharpnesslevel;
            }
        }

        public static class SaturationValueBean {
            private int saturationlevel;

            public int getSaturationlevel() {
                return saturationlevel;
            }
        }

        public static class NetworkBean {
            private WifiBean wifi;

            public WifiBean getWifi() {
                return wifi;
            }
        }

        public static class WifiBean {
            private ApAttrBean apAttr;

            public ApAttrBean getApAttr() {
                return apAttr;
            }
        }

        /**
         * A Java name cannot start with a digit, so SerializedName maps the key 5G onto _$5G. Its
         * value is the country code string.
         */
        public static class ApAttrBean {
            /**
             * Integer is boxed, so getValue() returns null when value is absent, and unboxing that
             * null into an int throws.
             */
            private ValueBean<Integer> type;
            /**
             * Gson reads and writes this field under the key 5G, not under the Java name.
             */
            @SerializedName("5G")
            private ValueBean<String> _$5G;

            public ValueBean<Integer> getType() {
                return type;
            }

            public ValueBean<String> get_$5G() {
                return _$5G;
            }
        }

        /**
         * preview_mode 0 is record, anything else capture.
         */
        public static class MediaBean {
            /**
             * Boxed Integer like the other settings here, so a missing value is null rather than
             * 0.
             */
            private ValueBean<Integer> capture_effect;
            private ValueBean<Integer> preview_mode;

            public ValueBean<Integer> getCapture_effect() {
                return capture_effect;
            }

            public ValueBean<Integer> getPreview_mode() {
                return preview_mode;
            }
        }

        /**
         * The save flags are "on" or "off".
         */
        public static class SnapshotBean {
            private ValueBean<ResolutionValueBean> resolution;
            /**
             * Compared as text, so callers must test for the exact strings rather than a boolean.
             */
            private ValueBean<String> save_rawSourcefile;
            private ValueBean<String> save_sourcefile;

            public ValueBean<ResolutionValueBean> getResolution() {
                return resolution;
            }

            public ValueBean<String> getSave_rawSourcefile() {
                return save_rawSourcefile;
            }

            public ValueBean<String> getSave_sourcefile() {
                return save_sourcefile;
            }
        }

        public static class ResolutionValueBean {
            /**
             * An int, so it stays 0 when the key is absent.
             */
            private int enlarge_factor;

            public int getEnlarge_factor() {
                return enlarge_factor;
            }
        }

        public static class RecordBean {
            /**
             * All three record settings arrive as strings.
             */
            private ValueBean<String> record_mode;
            /**
             * Same key as the snapshot group's save_sourcefile but a separate field, so the two
             * groups are filled and read independently.
             */
            private ValueBean<String> save_sourcefile;
            private ValueBean<String> video_entype;

            public ValueBean<String> getRecord_mode() {
                return record_mode;
            }

            public ValueBean<String> getSave_sourcefile() {
                return save_sourcefile;
            }

            public ValueBean<String> getVideo_entype() {
                return video_entype;
            }
        }

        public static class SettingsBean {
            /**
             * Upper-case key SN, matched exactly like the other upper-case fields.
             */
            private ValueBean<String> SN;

            public ValueBean<String> getSN() {
                return SN;
            }
        }
    }
}
