/*
 * Receives notification messages, with one method per payload shape: a bare msgid with rval, or a
 * parsed result that carries a string, an int, capture data, record time, card state and capacity,
 * card speed or battery temperature.
 */
package com.lanlevan.f8sdk.api;

import com.lanlevan.f8sdk.enitity.ResultBatteryTemp;
import com.lanlevan.f8sdk.enitity.ResultCheckSdcardNotify;
import com.lanlevan.f8sdk.enitity.ResultRecordTime;
import com.lanlevan.f8sdk.enitity.ResultSdcardStateCapacityNotify;
import com.lanlevan.f8sdk.enitity.ResultWithCaptureParam;
import com.lanlevan.f8sdk.enitity.ResultWithIntParam;
import com.lanlevan.f8sdk.enitity.ResultWithStringParam;
import com.lanlevan.f8sdk.type.MsgId;

public interface NotificationListener {

    public void onReceive(MsgId msgId, int rval);

    public void onReceiveWithStringParam(ResultWithStringParam param);

    public void onReceiveWithIntParam(ResultWithIntParam param);

    public void onReceiveWithCaptureParam(ResultWithCaptureParam param);

    public void onReceiveWithRecordTime(ResultRecordTime param);

    public void onReceiveWithSdcardStateCapacity(ResultSdcardStateCapacityNotify param);

    public void onReceiveWithCheckSdcardSpeed(ResultCheckSdcardNotify param);

    public void onReceiveWithBatteryTemperature(ResultBatteryTemp param);

}
