/*
 * Turns taps on a test screen into device command frames and hands each one to the
 * FenvatiaController singleton, logging it as uppercase hex under the tag "bledata" first. Every
 * frame built here follows one layout: byte 0 is 13, byte 1 differs per button, bytes 2–3 hold the
 * low two bytes of (frame length − 1), then comes a payload, and the last byte is the XOR of every
 * byte from index 1 up to the one before it. The static helpers intTobyteArr, intToByte, byteToStr
 * and getTimesmorning supply the big-endian fields, single bytes, the hex log text and the
 * midnight timestamps. Two further buttons post a local notification and open a dialog whose
 * edited text lives in the shared field mSendData until it is sent through DemoController.
 */
package com.jalrarel.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrarel.appplugin.FenvatiaController;
import com.jalrarel.btnotification.R;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This is a test screen. Most buttons build one fixed device command frame, log it in hex under
 * the tag "bledata", and pass it to FenvatiaController. Two more buttons post a test notification
 * and open a free-form send dialog.
 */
public class AboutActivity extends Activity {
    private static final String TAG = "AboutActivity";

    /**
     * Text from the send dialog's editor, rewritten on each edit by the dialog's watcher and read
     * by its OK button, so the last edit before OK is what gets sent.
     */
    private String mSendData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        TextView version = findViewById(R.id.version);
        // Shows a fixed version string; nothing here reads it from the package.
        version.setText("1.0");

        Button testNotification = findViewById(R.id.testNotification);
        testNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                createNotificaction();
            }
        });

        Button testSend = findViewById(R.id.testSend);
        testSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showSendDialog();
            }
        });

        //扫描
        Button mbtnstartscan =  findViewById(R.id.testStartScan);
        mbtnstartscan.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        //同步设备
        Button mbtngetdevicesync =  findViewById(R.id.testGetDeviceSync);
        mbtngetdevicesync.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Six-byte frame: header, code 10, length field, one payload byte, checksum. With
                // payload byte 1 the logged hex is 0D0A0005010E.
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)10;
                // intTobyteArr(5, 4) gives {0,0,0,5}, and only its last two bytes are copied, so
                // bytes 2–3 become 00 05. A frame longer than 65536 bytes would lose the high part
                // of its length here.
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];
                int deviceid = 1;
                cmds[4] = intToByte(deviceid);
                // Byte 0 is left out of the XOR; for this frame 0x0A ^ 0x00 ^ 0x05 ^ 0x01 = 0x0E.
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","get devicesInfo : "+ byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);

            }
        });

        //发送系统时间同步
        Button mbtnsendtimesync =  findViewById(R.id.testSendTimeSync);
        mbtnsendtimesync.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Thirteen-byte frame: bytes 4–7 hold the current epoch seconds, bytes 8–9 the
                // size of the UTC offset in minutes, byte 10 its sign, byte 11 zero, byte 12 the
                // checksum.
                byte[] cmds = new byte[13];
                cmds[0] = 13;
                cmds[1] = (byte)1;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
                int dstOffset = cal.get(java.util.Calendar.DST_OFFSET);
                // Adds the standard and daylight offsets, both in milliseconds, and converts the
                // sum to seconds, so a zone at UTC+8 without daylight saving gives 28800.
                int totalzone = zoneOffset/1000 + dstOffset/1000;

                long systemtime =  new Date().getTime();
                // Dividing before the cast keeps whole seconds only; the milliseconds are dropped.
                int currenttime = (int)(systemtime/1000);

                byte[] templ2 = intTobyteArr(currenttime,4);
                // The sign is stripped here and sent separately in byte 10. For 28800 seconds,
                // 28800 / 60 = 480 minutes, whose low two bytes are 0x01 0xE0.
                byte[] templ3 = intTobyteArr(Math.abs(totalzone)/60,4);

                cmds[4] = templ2[0];
                cmds[5] = templ2[1];
                cmds[6] = templ2[2];
                cmds[7] = templ2[3];

                cmds[8] = templ3[2];
                cmds[9] = templ3[3];

                // A negative offset is sent as 2, zero or positive as 1.
                cmds[10] = intToByte(totalzone<0?2:1);
                cmds[11] = (byte)0;

                // XOR of bytes 1 to 11; any change to the payload must happen before this line or
                // the checksum will not match.
                cmds[12] = (byte)(cmds[1]^ cmds[2] ^ cmds[3] ^ cmds[4]^ cmds[5]^ cmds[6]^ cmds[7]^ cmds[8]^ cmds[9]^ cmds[10]^ cmds[11]);

                Log.d("bledata","send userinfo:" + byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);

            }
        });

        //绑定
        Button mbtnsendbind =  findViewById(R.id.testSendBind);
        mbtnsendbind.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Ten-byte frame with code 35: a fixed int written big-endian into bytes 4–7, then
                // the constant 2 in byte 8 and the checksum in byte 9.
                byte[] cmds = new byte[10];
                cmds[0] = 13;
                cmds[1] = (byte)35;
                byte[] templ = intTobyteArr(cmds.length-1,4);

                cmds[2] = templ[2];
                cmds[3] = templ[3];

                // All four bytes of the int are used here, unlike the length field, which keeps
                // only the low two.
                byte[] templ2 = intTobyteArr(100164100,4);

                cmds[4] = templ2[0];
                cmds[5] = templ2[1];
                cmds[6] = templ2[2];
                cmds[7] = templ2[3];

                cmds[8] = (byte)(2);

                cmds[9] = (byte)(cmds[1]^ cmds[2]^ cmds[3]^ cmds[4]^ cmds[5]^ cmds[6]^ cmds[7]^cmds[8]);

                Log.d("bledata","send bindinfo: " + byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);

            }
        });

        //解绑
        Button mbtnsendunbind =  findViewById(R.id.testSendunBind);
        mbtnsendunbind.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Nine-byte frame with code 36 carrying the same fixed int as the bind frame in
                // bytes 4–7, but no extra byte before the checksum.
                byte[] cmds = new byte[9];
                cmds[0] = 13;
                cmds[1] = (byte)36;
                byte[] templ = intTobyteArr(cmds.length-1,4);

                cmds[2] = templ[2];
                cmds[3] = templ[3];

                byte[] templ2 = intTobyteArr(100164100,4);

                cmds[4] = templ2[0];
                cmds[5] = templ2[1];
                cmds[6] = templ2[2];
                cmds[7] = templ2[3];

                cmds[8] = (byte)(cmds[1]^ cmds[2]^ cmds[3]^ cmds[4]^ cmds[5]^ cmds[6]^ cmds[7]);

                Log.d("bledata","send unbindinfo: " + byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);

            }
        });

        //个人信息
        Button mbtngetsetuserinfo =  findViewById(R.id.testSendUserinfo);
        mbtngetsetuserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Ten-byte frame: height as one byte, weight as two big-endian bytes, then the
                // constants 30 and 1 in bytes 7 and 8.
                int height =  170;
                int weight =  5999;
                // Only bytes 2–3 of this array are used, so the weight must fit in 16 bits; 5999
                // is 0x176F and goes out as 17 6F.
                byte[] weightarray = intTobyteArr(weight,4);

                byte[] cmds = new byte[10];
                cmds[0] = 13;
                cmds[1] = (byte)2;
                byte[] templ = intTobyteArr(cmds.length-1,4);

                cmds[2] = templ[2];
                cmds[3] = templ[3];

                // intToByte(170) takes the mod > 127 branch and returns −86, which is the same bit
                // pattern 0xAA that a plain cast would give.
                cmds[4] = intToByte(height);
                cmds[5] = weightarray[2];
                cmds[6] = weightarray[3];
                cmds[7] = intToByte(30);
                cmds[8] = intToByte(1);
                cmds[9] = (byte)(cmds[1]^cmds[2]^cmds[3]^cmds[4]^cmds[5]^cmds[6]^cmds[7]^cmds[8]);

                Log.d("bledata","send userinfo : " + byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //获取最新实时数据
        Button mbtngetscurrentportinfo =  findViewById(R.id.testGetCurrentSportInfo);
        mbtngetscurrentportinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Same six-byte layout as the device-sync frame but with code 32; its checksum is
                // 0x20 ^ 0x05 ^ 0x01 = 0x24.
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)32;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 1;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","get single current 当前 sportInfo : "+ byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //获取详细运动数据21
        Button mbtngetsportinfo22 =  findViewById(R.id.testGetSportInfo);
        mbtngetsportinfo22.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Code 33 in the six-byte layout; the checksum comes out as 0x25.
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)33;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 1;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","get single sportInfo : "+ byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //获取所有运动数据05
        Button mbtngetallsportinfo =  findViewById(R.id.testGetAllSportInfo);
        mbtngetallsportinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Nine-byte frame, length field 00 08, carrying today's local midnight as epoch
                // seconds in bytes 4–7 and the checksum in byte 8.
                byte[] cmds = new byte[9];
                cmds[0] = 13;
                cmds[1] = (byte)5;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                byte[] templ2 = intTobyteArr(getTimesmorning(),4);
                cmds[4] = templ2[0];
                cmds[5] = templ2[1];
                cmds[6] = templ2[2];
                cmds[7] = templ2[3];

                cmds[8] = (byte)(cmds[1]^ cmds[2]^ cmds[3]^ cmds[4]^ cmds[5]^ cmds[6]^ cmds[7]);

                Log.d("bledata","get all sportInfo : " + byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //计步
        Button mbtngetsteptinfo =  findViewById(R.id.testGetStepInfo);
        mbtngetsteptinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Identical to the previous frame apart from code 6 in byte 1.
                byte[] cmds = new byte[9];
                cmds[0] = 13;
                cmds[1] = (byte)6;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                byte[] templ2 = intTobyteArr(getTimesmorning(),4);
                cmds[4] = templ2[0];
                cmds[5] = templ2[1];
                cmds[6] = templ2[2];
                cmds[7] = templ2[3];

                cmds[8] = (byte)(cmds[1]^ cmds[2]^ cmds[3]^ cmds[4]^ cmds[5]^ cmds[6]^ cmds[7]);

                Log.d("bledata","send stpe info : "+ byteToStr(cmds));
                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //获取心律
        Button mbtngetheartrateinfo15 =  findViewById(R.id.testGetHeartRateInfo);
        mbtngetheartrateinfo15.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                byte[] cmds = new byte[9];
                cmds[0] = 13;
                cmds[1] = (byte)3;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                // Subtracts two days of 86400 seconds from today's midnight, so bytes 4–7 hold the
                // midnight of the day before yesterday.
                byte[] templ2 = intTobyteArr(getTimesmorning()-86400*2,4);
                cmds[4] = templ2[0];
                cmds[5] = templ2[1];
                cmds[6] = templ2[2];
                cmds[7] = templ2[3];
                cmds[8] = (byte)(cmds[1]^ cmds[2]^ cmds[3]^ cmds[4]^ cmds[5]^ cmds[6]^ cmds[7]);

                Log.d("bledata","get heartrate Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //获取所有睡眠数据07
        Button mbtngetsleepinfo =  findViewById(R.id.testGetSleepInfo);
        mbtngetsleepinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Six-byte frame with code 7; checksum 0x07 ^ 0x05 ^ 0x01 = 0x03.
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)7;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 1;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1]^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","get sleep Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //设置天气信息
        Button mBtnSendCloud =  findViewById(R.id.testSetCloudInfo);
        mBtnSendCloud.setOnClickListener( new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String city = "深圳";
                String weather = "天气晴朗多云，月黑风高";
                // The city and weather texts are converted to bytes through ByteUtils, and the
                // array lengths, not the character counts, set the frame size and the length bytes
                // below.
                byte[] mcityarray = ByteUtils.hex2byte2(ByteUtils.bin2hex(city));
                byte[] mweatherarray = ByteUtils.hex2byte2(ByteUtils.bin2hex(weather));
                // Sixteen fixed bytes surround the two texts: header, code, two length bytes, byte
                // 4, four time bytes, city length, three fixed bytes plus the weather length, a
                // zero byte, and the checksum.
                byte[] cmds = new byte[mcityarray.length + mweatherarray.length + 16];
                cmds[0] = 13;
                cmds[1] = (byte)29;
                // Same rule as the fixed frames: the field holds the total size minus one.
                byte[] templ = intTobyteArr(mcityarray.length + mweatherarray.length + 16 - 1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
                int dstOffset = cal.get(java.util.Calendar.DST_OFFSET);
                int totalzone = zoneOffset/1000 + dstOffset/1000;

                long systemtime =  new Date().getTime();
                int currenttime = (int)(systemtime/1000);

                byte[] templ2 = intTobyteArr(currenttime,4);

                cmds[4] = 1;
                intTobyteArr(Math.abs(totalzone)/60,4);

                cmds[5] = templ2[0];
                cmds[6] = templ2[1];
                cmds[7] = templ2[2];
                cmds[8] = templ2[3];

                // Each text length goes into a single byte through intToByte, which returns 0 for
                // lengths above 256, so each text must stay within that limit.
                cmds[9] = intToByte(mcityarray.length);

                for (int i = 0 ; i < mcityarray.length ; i++)
                {
                    cmds[10 + i] = mcityarray[i];
                }

                // The three bytes after the city text are the fixed values 30, 40 and 8.
                cmds[10 +mcityarray.length] = intToByte(30);
                cmds[10 +mcityarray.length + 1] = intToByte(40);
                cmds[10 +mcityarray.length + 2] = intToByte(8);
                cmds[10 +mcityarray.length + 3] = intToByte(mweatherarray.length);

                for (int i = 0 ; i < mweatherarray.length ; i++)
                {
                    // The weather text starts four bytes after the city text ends, right after its
                    // own length byte.
                    cmds[10 +mcityarray.length+4 + i] = mweatherarray[i];
                }
                // A zero byte ends the payload, and the checksum goes in the final slot, index
                // cmds.length − 1.
                cmds[10+mcityarray.length+4+mweatherarray.length] = 0;

                byte checksum = 0;
                // The loop covers the same range as the written-out XORs in the fixed frames: from
                // index 1 up to the byte before the checksum.
                for (int i = 1 ; i < cmds.length - 1 ; i++)
                {
                    checksum ^= cmds[i];
                }
                cmds[10+mcityarray.length+4+mweatherarray.length+1] = checksum;

                Log.d("bledata","send 天气:"+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);


            }

        });

        //设置自动获取心律12
        Button mbtnsetAutoHearate =  findViewById(R.id.testSetHeartRateInfo);
        mbtnsetAutoHearate.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Six-byte frame with code 12; checksum 0x0C ^ 0x05 ^ 0x01 = 0x08.
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)12;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 1;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","set auto heartrate Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //开始课程指令81
        Button mbtnsetCourseactionStart =  findViewById(R.id.testSetCourseactionStart);
        mbtnsetCourseactionStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Eight-byte frame with code 81; byte 4 is 1 here, 2 for the pause button and 3
                // for the stop button, and bytes 5–6 are 00 01. The full frame is 0D 51 00 07 01
                // 00 01 56.
                byte[] cmds = new byte[8];
                cmds[0] = 13;
                cmds[1] = (byte)81;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                cmds[4] = 1;
                byte[] templ2 = intTobyteArr(1,4);

                cmds[5] = templ2[2];
                cmds[6] = templ2[3];
                cmds[7] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]^ cmds[5]^ cmds[6]);

                Log.d("bledata","set CourseactionStart Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //暂停课程指令81
        Button mbtnetCourseactionPause =  findViewById(R.id.testSetCourseactionPause);
        mbtnetCourseactionPause.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                byte[] cmds = new byte[8];
                cmds[0] = 13;
                cmds[1] = (byte)81;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                // Only byte 4 differs from the start frame, so the checksum becomes 0x55.
                cmds[4] = 2;
                byte[] templ2 = intTobyteArr(1,4);

                cmds[5] = templ2[2];
                cmds[6] = templ2[3];
                cmds[7] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]^ cmds[5]^ cmds[6]);

                Log.d("bledata","set CourseactionPause Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //结束课程指令81
        Button mbtnetCourseactionStop =  findViewById(R.id.testSetCourseactionStop);
        mbtnetCourseactionStop.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                byte[] cmds = new byte[8];
                cmds[0] = 13;
                cmds[1] = (byte)81;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                // With byte 4 set to 3 the checksum is 0x54.
                cmds[4] = 3;
                byte[] templ2 = intTobyteArr(1,4);

                cmds[5] = templ2[2];
                cmds[6] = templ2[3];
                cmds[7] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]^ cmds[5]^ cmds[6]);

                Log.d("bledata","set CourseactionStop Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //获取课程信息指令86
        Button mbtngetCourseinfo =  findViewById(R.id.testGetCourseInfo);
        mbtngetCourseinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Six-byte frame with code 86; checksum 0x56 ^ 0x05 ^ 0x01 = 0x52.
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)86;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 1;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","get course Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //课程85开始
        Button mbtnetCourseStart =  findViewById(R.id.testSetCourseStart);
        mbtnetCourseStart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Code 85 frames differ only in byte 4: 1 here, 2 for pause and 3 for stop, which
                // gives checksums 0x51, 0x52 and 0x53.
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)85;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 1;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","set CourseStart Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //课程85暂停
        Button mbtnetCoursePause =  findViewById(R.id.testSetCoursePause);
        mbtnetCoursePause.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)85;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 2;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","set CoursePause Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //课程85结束
        Button mbtnetCourseStop =  findViewById(R.id.testSetCourseStop);
        mbtnetCourseStop.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                byte[] cmds = new byte[6];
                cmds[0] = 13;
                cmds[1] = (byte)85;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int deviceid = 3;
                cmds[4] = intToByte(deviceid);
                cmds[5] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4]);

                Log.d("bledata","set CourseStop Info : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });

        //启动运动
        Button mbtnetstartactioninfo =  findViewById(R.id.testStartActionInfo);
        mbtnetstartactioninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Twenty-eight-byte frame, length field 00 1B: one byte 1, then 1 and 0, then four
                // big-endian ints (120, 20000, 20000, 20000) in bytes 7–22, a two-byte 200 in
                // bytes 23–24, the bytes 0xA0 and 1, and the checksum.
                byte[] cmds = new byte[28];
                cmds[0] = 13;
                cmds[1] = (byte)31;
                byte[] templ = intTobyteArr(cmds.length-1,4);
                cmds[2] = templ[2];
                cmds[3] = templ[3];

                int mdeviceid = 1;
                cmds[4] = intToByte(mdeviceid);
                cmds[5] = 1;
                cmds[6] = 0;

                int mduration = 120;
                byte[] manearray = intTobyteArr(mduration, 4);

                cmds[7] = manearray[0];
                cmds[8] = manearray[1];
                cmds[9] = manearray[2];
                cmds[10] = manearray[3];

                int mheadrate = 20000;
                byte[] mheadarray = intTobyteArr(mheadrate, 4);

                cmds[11] = mheadarray[0];
                cmds[12] = mheadarray[1];
                cmds[13] = mheadarray[2];
                cmds[14] = mheadarray[3];

                int mspeed = 20000;
                byte[] mspeedarray = intTobyteArr( mspeed, 4);

                cmds[15] = mspeedarray[0];
                cmds[16] = mspeedarray[1];
                cmds[17] = mspeedarray[2];
                cmds[18] = mspeedarray[3];

                int mincline = 20000;
                byte[] mintinlearray = intTobyteArr(mincline, 4);

                cmds[19] = mintinlearray[0];
                cmds[20] = mintinlearray[1];
                cmds[21] = mintinlearray[2];
                cmds[22] = mintinlearray[3];


                int mdistance = 200;
                byte[] mdistancearray = intTobyteArr( mdistance,4);

                // Only the low two bytes are sent, so 200 goes out as 00 C8 and anything above
                // 65535 would be cut off.
                cmds[23] = mdistancearray[2];
                cmds[24] = mdistancearray[3];
                // 160 does not fit in a signed byte, so the cast stores −96, which is the bit
                // pattern 0xA0.
                cmds[25] = (byte)160;
                cmds[26] = 1;
                // Byte 27 is the XOR of bytes 1 through 26, written out in full; adding a field
                // means growing the array and this expression together.
                cmds[27] = (byte)(cmds[1] ^ cmds[2] ^ cmds[3] ^ cmds[4] ^ cmds[5] ^ cmds[6] ^ cmds[7] ^ cmds[8] ^ cmds[9] ^ cmds[10] ^ cmds[11] ^ cmds[12] ^ cmds[13] ^ cmds[14] ^ cmds[15] ^ cmds[16] ^ cmds[17] ^ cmds[18] ^ cmds[19] ^ cmds[20] ^ cmds[21] ^ cmds[22] ^ cmds[23] ^ cmds[24] ^ cmds[25] ^ cmds[26]);

                Log.d("bledata","set sportInfo target : "+ byteToStr(cmds));

                FenvatiaController.getInstance().sendCommand(cmds);
            }
        });
    }

    /**
     * Posts a notification with an auto-cancel flag whose text and ticker end in a generated
     * message id.
     */
    private void createNotificaction() {
        NotificationManager mNotificationService
                = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The same id is used for notify and in the text; a repeated id would replace the earlier
        // notification instead of adding a second one.
        int messageId = Utils.genMessageId();

        // Intent used when user clicks the Notification
        Intent launchIntent = new Intent();
        // The empty Intent names no component; the VdsAgent calls before and after getActivity
        // receive the same arguments and the resulting PendingIntent.
        VdsAgent.onPendingIntentGetActivityShortBefore(this, 0, launchIntent, 0);
        PendingIntent launchPendingIntent = PendingIntent.getActivity(this, 0,
                launchIntent, 0);
        VdsAgent.onPendingIntentGetActivityShortAfter(this, 0, launchIntent, 0, launchPendingIntent);

        Notification mPersistentNotification
                = new Notification.Builder(this)
                .setContentTitle("Title")
                .setContentText("Content: Hello!" + String.valueOf(messageId))
                .setSmallIcon(R.drawable.ic_connected_status)
                .setTicker("Ticker Text" + String.valueOf(messageId))
                .setAutoCancel(true)
                .setContentIntent(launchPendingIntent)
                .build();

        // Shows the notification first and then reports the same id and object to VdsAgent.
        mNotificationService.notify(messageId, mPersistentNotification);
        VdsAgent.onNotify(mNotificationService, messageId, mPersistentNotification);
    }

    /**
     * Opens a dialog that previews DemoController's command pattern filled with the typed text,
     * and sends that text through DemoController when OK is pressed.
     */
    private void showSendDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflating with the builder's context gives the content view the dialog's theme rather
        // than the activity's.
        Context dialogContext = builder.getContext();
        LayoutInflater inflater = LayoutInflater.from(dialogContext);
        View contentView = inflater.inflate(R.layout.test_cmd_dialog, null);

        // The pattern is passed to String.format with two arguments, the data length and then the
        // data, so its format specifiers must take them in that order.
        String cmd = DemoController.getInstance().getCmdPattern();
        TextView cmdView = contentView.findViewById(R.id.cmd_text);
        EditText dataEditor = contentView.findViewById(R.id.data_editor);
        // The watcher is attached before setText below; that order makes the initial "ready" text
        // trigger afterTextChanged so the preview is filled before the dialog appears.
        dataEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    mSendData = editable.toString();
                    // For "ready" the first argument is 5, so a pattern such as "%d:%s" would show
                    // "5:ready".
                    String cmdData = String.format(cmd, mSendData.length(), mSendData);
                    cmdView.setText(cmdData);
                }
            }
        });
        // setText triggers afterTextChanged, which writes the field again with the same value.
        mSendData = "ready";
        dataEditor.setText(mSendData);

        builder.setTitle(R.string.send_test_cmd);
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // Sends whatever mSendData held at the moment of the click, which is the editor's
                // latest text.
                DemoController.getInstance().sendDemoCmd(mSendData);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        // Touching outside closes the dialog without sending, like the cancel button.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
        VdsAgent.showDialog((Dialog) alert);
    }

    /**
     * Writes the int big-endian, the ByteBuffer default, into the first four bytes of a new array.
     * Length must be at least 4 or put throws BufferOverflowException, and any bytes past the
     * fourth stay zero. For example, intTobyteArr(480, 4) gives {0, 0, 1, −32}, that is 00 00 01
     * E0.
     */
    public static byte[] intTobyteArr(int i,int length) {
        ByteBuffer buf = ByteBuffer.wrap(new byte[length]);
        buf.asIntBuffer().put(i);
        return buf.array();
    }

    /**
     * Maps an int to a byte by its remainder mod 256, shifted into −128..127. Inputs above 256
     * skip the mapping and return 0, and 256 itself also yields 0.
     */
    public  static byte intToByte(int x)
    {
        byte temp = 0;
        if(x<=256)
        {
            // Java's % keeps the sign of x, so the two branches below shift negative and positive
            // remainders separately; for example, 200 becomes −56 (0xC8) and −200 becomes 56.
            int mod = x%256;
            if (x<0)
            {
                if(mod<-128)
                {
                    mod += 256;
                }
            }else
            {
                if(mod>127)
                {
                    mod -= 256;
                }
            }
            temp = (byte) mod;
        }
        return temp;
    }

    /**
     * Renders each byte as two uppercase hex digits with no separators, so {13, 10} becomes
     * "0D0A"; null or empty input returns "".
     */
    public static String byteToStr(byte[] b)
    {
        if (null != b && b.length > 0) {
            StringBuilder sb = new StringBuilder(b.length);
            for (byte temp : b) {
                // Formatting the byte directly gives its unsigned two-digit form, so −56 prints as
                // C8 and not as a negative number.
                sb.append(String.format("%02X", temp));
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Returns today's local midnight in the default time zone as whole epoch seconds, by zeroing
     * hour, minute, second and millisecond on the current calendar.
     */
    public static int getTimesmorning(){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Dividing the milliseconds by 1000 before the cast returns seconds, which three sport and
        // heart-rate frames above write into bytes 4–7.
        return (int)(cal.getTimeInMillis()/1000);
    }

}
