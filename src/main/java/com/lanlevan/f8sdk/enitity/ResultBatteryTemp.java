package com.lanlevan.f8sdk.enitity;

/**
 * Battery reply and notification: {"param":{"battery":{"battery_state":s,"battery_capacity":c}}}.
 */
public class ResultBatteryTemp extends ResultBase {

    private ParamBean param;

    public ParamBean getParam() {
        return param;
    }

    public static class ParamBean {
        private BatteryBean battery;

        public BatteryBean getBattery() {
            return battery;
        }
    }

    /**
     * battery_state: 0 battery only, -1 adapter only, 1 battery and adapter. battery_capacity is in
     * percent.
     */
    public static class BatteryBean {
        private int battery_state;
        private int battery_capacity;

        public int getBattery_state() {
            return battery_state;
        }

        public int getBattery_capacity() {
            return battery_capacity;
        }
    }
}
