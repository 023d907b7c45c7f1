/*
 * Singleton bridge to the wearable link. Outgoing frames get a text header with fixed sender and
 * receiver tags and go out through the base class send. Incoming frames are decoded to a hex-style
 * string and routed by the command code in its characters 2 to 4. Some codes are forwarded raw to
 * MtkManager. Others are confirmed with a seven-byte frame, sent back through this singleton's
 * sendCommand, and published on EventBus.
 */
package com.jalrarel.appplugin;

import com.mediatek.wearable.Controller;
import com.jalrarel.main.AboutActivity;
import com.jalrarel.main.ByteUtils;
import com.fenvatia.scale.common.LogUtils.Logger;

import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;

public class FenvatiaController extends Controller {

    private static final int KEY_0F = 0x0F;
    private static final String DEMO_RECEIVER = "gt_receiver";
    private static final String DEMO_SENDER = "gt_sender";
    private static final int KEY_36 = 0x36;
    private static final int KEY_51 = 0x51;
    private static final int KEY_52 = 0x52;
    private static final int KEY_53 = 0x53;
    private static final int KEY_54 = 0x54;
    private static final int KEY_55 = 0x55;
    private static final int KEY_56 = 0x56;
    private static final int KEY_57 = 0x57;

    private static final String TAG = "App/DemoController";

    private static FenvatiaController sInstance;

    /**
     * Created lazily on first call and then shared, so the receiver-tag setup in the constructor
     * runs once.
     */
    public static FenvatiaController getInstance() {
        if (sInstance == null) {
            sInstance = new FenvatiaController();
        }
        return sInstance;
    }

    /**
     * Registers only the receiver tag that sendCommand also writes into each outgoing header.
     */
    private FenvatiaController() {
        super("FenvatiaController", 9);
        HashSet<String> aReceiverTags = new HashSet<String>();
        aReceiverTags.add(DEMO_RECEIVER);
        super.setReceiverTags(aReceiverTags);
    }

    private String cmd;

    /**
     * Synchronized, so calls run one at a time, including confirmations issued from onReceive. A
     * 7-byte frame goes out behind the header "gt_sender gt_receiver 0 0 7 ". An exception from
     * send is printed and yields false.
     */
    public synchronized boolean sendCommand(byte[] data) {
        if(data == null){
            Logger.log("bledata", "sendCommand data null .....");
            return  true;
        }

        String s = new String(data);
        if (s.length() > 4) {
            cmd = s.substring(2,4);

        }

        Logger.log("mtk", "sendCommand, data=" + s
            +" decodedata:"+AboutActivity.byteToStr(data));

        try {
            super.send(DEMO_SENDER + " " + DEMO_RECEIVER + " "
                    + 0
                    + " " + 0 + " "
                    + data.length + " ",
                data, true, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    @Override
    protected void onConnectionStateChange(int newState) {
        Logger.log("App/DemoController", "onConnectionStateChange " + newState);

    }

    @Override
    public void onReceive(byte[] data) {
        super.onReceive(data);
        Logger.log("mtk",  "ttonReceive... "+AboutActivity.byteToStr(data));

        String s = new String(data);
        boolean isMtkData = false;
        String mtkData = ByteUtils.getMtkRealValue(data);

        // Only frames whose decoded string starts with 0D are parsed for a command. At least four
        // hex characters are needed, since characters 2 to 4 are parsed in base 16.
        if(mtkData!=null&&mtkData.startsWith("0D")){

            int action = Integer.parseInt(mtkData.substring(2,4),16);

            {
                Logger.log("mtk",  "ttonReceive... action<50"+action);

                // The threshold 50 is decimal and is compared with the parsed hex value. So 0x0F
                // (15) is split off here, while 0x36 (54) and the 0x5x codes reach the switch. For
                // example, "0D53..." parses to 83 and takes the real-time data branch.
                if (action < 50 && action != KEY_0F) {
                    isMtkData = true;

                }else if(action ==KEY_0F){
                    // The value in characters 10 to 12 is only logged; the download event is
                    // posted either way.
                    if(mtkData.length()>=12) {
                        int agpsTotalLength = Integer.parseInt(mtkData.substring(10, 12), 16);
                        Logger.log("dev","start bindind trueres.length():" + agpsTotalLength);
                    }
                    EventBus.getDefault().post(new EventBusMtkIds.DownloadAGPSEvent());
                }else {
                    switch (action) {

                        case KEY_51:
                            isMtkData = true;

                            break;

                        // Codes 0x52 to 0x54 are confirmed before their event is posted; 0x56 and
                        // 0x36 are posted without a confirmation.
                        case KEY_52:
                            sendComfirmByCmd(KEY_52);
                            EventBus.getDefault().post(new EventBusMtkIds.DeviceActionEvent(mtkData));

                            break;

                        case KEY_53:
                            sendComfirmByCmd(KEY_53);
                            EventBus.getDefault().post(new EventBusMtkIds.DeviceRealTimeDataEvent(mtkData));

                            break;

                        case KEY_54:
                            sendComfirmByCmd(KEY_54);
                            EventBus.getDefault().post(new EventBusMtkIds.DeviceOverDataEvent(mtkData));
                            break;
                        case KEY_55:
                            isMtkData = true;
                            break;
                        case KEY_56:
                            EventBus.getDefault().post(new EventBusMtkIds.DeviceCourseOverDataEvent(mtkData));

                            break;
                        case KEY_57:
                            isMtkData = true;

                            break;
                        case KEY_36:
                            EventBus.getDefault().post(new EventBusMtkIds.CallNotificationEvent(mtkData));

                            break;
                        default:
                            break;
                    }
                }

            }

        }else if(mtkData!=null&&mtkData.startsWith("0E")){

            isMtkData = true;

        }
        // Forwards the original bytes, not the decoded string, for codes under 50 except 0x0F, for
        // 0x51, 0x55 and 0x57, and for every frame starting with 0E.
        if(isMtkData){
            MtkManager.getInstance().onDataResponse(data);
        }



    }

    /**
     * Echoes cmd in byte 1 after the lead byte 13. Bytes 2 and 3 take the last two of the four
     * bytes AboutActivity.intTobyteArr returns for the length 6. Fixed bytes 19 and 1 follow.
     */
    public void sendComfirmByCmd(int cmd){
        byte[] commdBuffer = new byte[7];
        commdBuffer[0] = (byte) 13;
        commdBuffer[1] = AboutActivity.intToByte(cmd);
        byte[] dataLengthBytearr = AboutActivity.intTobyteArr(commdBuffer.length-1, 4);
        commdBuffer[2] = dataLengthBytearr[2];
        commdBuffer[3] = dataLengthBytearr[3];
        commdBuffer[4] = (byte) 19;
        commdBuffer[5] = (byte) 1;

        // XOR checksum over bytes 1..5
        byte cs1 = (byte) (commdBuffer[1]
                ^ commdBuffer[2]
                ^ commdBuffer[3]
                ^ commdBuffer[4]);
        // cs1 covers bytes 1 to 4; only cs2, with byte 5 folded in, is written as the trailing
        // byte 6.
        byte cs2 = (byte) (cs1 ^ commdBuffer[5]);
        commdBuffer[6] = cs2;


        final String str = "set response course cmd : " + cmd + " data: " + AboutActivity.byteToStr(commdBuffer);

        Logger.log("bledata", str);
        FenvatiaController.getInstance().sendCommand(commdBuffer);
    }

}
