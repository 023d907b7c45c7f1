/*
 * Forwards phone call events to a connected watch and lets the watch hang up a call.
 * startPhoneListener asks for phone and contact permissions, registers CallStateListener with the
 * platform, and subscribes this singleton to EventBus. Each call state change is matched against
 * the cached contacts, packed by buildCallPacket and sent through WatchQueryCommands. A
 * CallNotificationEvent carrying state 2 ends the current call by reflection, and
 * stopPhoneListener undoes both registrations. The class also checks for and opens the
 * notification-listener access screen, and holds an in-memory notice map that syncNoticeList
 * reloads from NoticeFileStore for the current user.
 */
package com.fenvatia.haodong.logic.notify;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.jalrarel.app.notification.IgnoreList;
import com.jalrarel.appplugin.EventBusMtkIds;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.haodong.activity.me.bind.bean.SmsNotice;
import com.fenvatia.haodong.common.SharedPrefsUtils;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchQueryCommands;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.permission.PermissionHelper;
import com.fenvatia.scale.common.Logger;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.ui.UiMessageDispatcher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CallNotifyManager {

    /**
     * Single shared instance. The static dialog callbacks reach the manager through it, and
     * EventBus registration is tied to it.
     */
    private static final CallNotifyManager INSTANCE = new CallNotifyManager();

    public static CallNotifyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Set when permissions are granted, or fetched lazily in stopPhoneListener so the listener can
     * still be removed.
     */
    private TelephonyManager telephonyManager;//电话管理器
    /**
     * Contact cache filled by loadContacts and searched by getContactName; numbers are stored with
     * '-' and '+' removed.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<>();
    /**
     * Keyed by package name. syncNoticeList replaces the whole map, so a caller still holding an
     * earlier getNoticeMap result keeps the old map after a sync.
     */
    private HashMap<String, SmsNotice> noticeMap = new HashMap<>(); //通知列表

    /**
     * State from the latest callback, kept across callbacks; an unrecognized state leaves it
     * unchanged.
     */
    private int newCallState;
    /**
     * Reloaded from shared preferences on every callback and written back only when an answer or
     * hang-up is sent, so a ringing phase never overwrites it.
     */
    private int oldCallState;

    /**
     * Tries the public notification-listener settings action first. If no activity handles it,
     * launches the Settings app's NotificationAccessSettingsActivity by explicit component.
     * Returns false only when both launches throw. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start them.
     */
    public boolean openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent(
                    "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e1) {
            try {
                Intent intent = null;
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                intent.putExtra(":settings:show_fragment",
                        "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }

    }

    /**
     * The secure setting lists enabled listener components in one string, so a substring test on
     * the package name decides. A missing setting counts as disabled.
     */
    public boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(
                context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * Cancel only dismisses the dialog; OK dismisses it and opens the access screen through
     * openSettingsOnConfirm.
     */
    private void showPromptDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notificationlistener_prompt_title);
        builder.setMessage(R.string.notificationlistener_prompt_content);
        builder.setNegativeButton(R.string.cancel, NoticeCancelListener.INSTANCE);
        builder.setPositiveButton(R.string.ok, new NoticeConfirmListener(activity));
        AlertDialog dialog = builder.create();
        dialog.show();
        VdsAgent.showDialog((Dialog) dialog);
    }

    final static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Called by NoticeConfirmListener; the result of the settings launch is ignored.
     */
    final static void openSettingsOnConfirm(Activity activity,
            DialogInterface dialog, int which) {
        dialog.dismiss();
        getInstance().openNotificationSettings(activity);
    }



    /**
     * When calls are on the ignore list, no permissions are requested and no listener or EventBus
     * subscription is set up; only the notification-access prompt may show. Otherwise the call
     * listener is registered only if the permission request emits true, while EventBus
     * registration happens right away whatever the answer.
     */
    public void startPhoneListener() {
        Logger.log("owen", "startPhoneListener");
        if (IgnoreList.getInstance().getIgnoreList().contains("com.android.call")) {
            if (!isNotificationListenerEnabled(UiMessageDispatcher.getInstance().getTopActivity())) {
                showPromptDialog(UiMessageDispatcher.getInstance().getTopActivity());
            }
            return;
        }

        Logger.log("owen", "RxPermissions");
        new PermissionHelper(UiMessageDispatcher.getInstance().getTopActivity())
                .request(
                        permission.READ_PHONE_STATE,
                        permission.PROCESS_OUTGOING_CALLS,
                        permission.CALL_PHONE,
                        permission.READ_CONTACTS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    Logger.log("owen", "aBoolean " + aBoolean);
                    if (aBoolean) {
                        telephonyManager = (TelephonyManager) MainApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
                        phoneStateListener = new CallStateListener();//实例化状态监听器
                        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);//注册监听
                        Logger.log("owen", "启动电话监听成功");
                        if (!isNotificationListenerEnabled(UiMessageDispatcher.getInstance().getTopActivity())) {
                            showPromptDialog(UiMessageDispatcher.getInstance().getTopActivity());
                        }
                    }
                });
        // The isRegistered check keeps repeated starts from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    /**
     * Can run before any listener exists; in that case it only drops the EventBus subscription.
     */
    public void stopPhoneListener() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (phoneStateListener == null) {
            return;
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) MainApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);//取消监听
        Logger.log("owen", "stopPhoneListener 停止电话监听");
    }

    /**
     * Same check as isNotificationListenerEnabled, but it uses the application context and so
     * needs no activity.
     */
    public boolean isListenerEnabled() {
        String pkgName = MainApplication.appContext.getPackageName();
        final String flat = Settings.Secure.getString(MainApplication.appContext.getContentResolver(),
                "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /* 从本地文件同步通知列表 */
    public void syncNoticeList(boolean sync) {
        // Replaces rather than merges. The new map holds only the keys read from the file, each
        // with an empty SmsNotice; with sync false the current map stays as it is.
        if (sync) {
            noticeMap = loadNoticeList(new HashMap<String, SmsNotice>());
            Logger.log("owen", "NotifyCollectorService 获取同步数据 syncNotify:" + (noticeMap != null ? noticeMap.size() : 0));
        }
    }

    /**
     * The stored text is package names separated by ';', with every '&' removed first. For
     * example, "a&;b;" becomes keys a and b, because split drops the trailing empty piece. Keys
     * are added to the passed map, which is then returned.
     */
    private HashMap<String, SmsNotice> loadNoticeList(HashMap<String, SmsNotice> noticelist) {
        String text = NoticeFileStore.readFromFile(UserSession2.getInstance().getUserId());
        if (StringUtils.isNotNullString(text)) {
            String newText = text.replaceAll("&", "");
            String[] textList = newText.split(";");
            for (int i = 0; i < textList.length; i++) {
                noticelist.put(textList[i], new SmsNotice());
            }
        }
        return noticelist;
    }

    /**
     * A null package or notice is logged and ignored; an existing key is overwritten.
     */
    private void addNotice(String pkgName, SmsNotice notice) {
        if ((pkgName == null) || (notice == null)) {
            Logger.log("owen", "addNoticeList notice:" + notice);
            return;
        }
        Logger.log("owen", "addNoticeList pkname:" + pkgName);
        noticeMap.put(pkgName, notice);
    }

    private void removeNotice(String pkgName) {
        if ((pkgName != null) && (noticeMap.containsKey(pkgName))) {
            Logger.log("owen", "removeNoticelist pkname:" + pkgName);
            noticeMap.remove(pkgName);
        }
    }

    public HashMap<String, SmsNotice> getNoticeMap() {
        return noticeMap;
    }


    /**
     * Sends the packet as the string from ByteUtils.byteToStr. Responses are ignored and errors
     * are only printed, so a failed send is not retried.
     */
    private void sendCallState(WatchQueryCommands queryModel, String number, String name, int callState) {
        byte[] call = this.buildCallPacket(number, name, callState);
        queryModel.sendCommand(ByteUtils.byteToStr(call))
                .subscribe(new io.reactivex.observers.DisposableObserver<RespInfo>() {
                    @Override
                    public void onNext(RespInfo stringV2HttpResponse) {
                        this.handleResponse(stringV2HttpResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    public void handleResponse(RespInfo stringV2HttpResponse) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports to the watch with code 1 for ringing, 3 for answered, 2 for hung up and 4 for
     * missed. lastCallState belongs to this listener instance, while the answered and hung-up
     * checks use the persisted oldCallState.
     */
    public class CallStateListener extends PhoneStateListener {
        private int lastCallState = TelephonyManager.CALL_STATE_IDLE;

        @Override
        public void onCallStateChanged(int state, final String phoneStr) {
            Logger.log("owen", "onCallStateChanged " + state + " " + phoneStr);
            // Checked on every callback, so putting calls on the ignore list silences a listener
            // that is already registered.
            if (IgnoreList.getInstance().getIgnoreList().contains("com.android.call")) {
                return;
            }
            // Example of ringing, then pick-up, then hang-up. RINGING sends 1 and leaves the
            // stored state IDLE. OFFHOOK gives IDLE to OFFHOOK, so it sends 3 and stores OFFHOOK.
            // IDLE gives OFFHOOK to IDLE, so it sends 2 and stores IDLE. Ringing followed by IDLE
            // matches neither stored transition, so the RINGING-to-IDLE check sends 4.
            oldCallState = SharedPrefsUtils.getInt(MainApplication.appContext, "callstate", "oldkey");
            WatchQueryCommands queryModel = new BaseMtkModel() {
            }.getMtkSender(MtkManager.getInstance().getContext(), WatchQueryCommands.class);

            final String contactName = getContactName(phoneStr);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    newCallState = TelephonyManager.CALL_STATE_IDLE;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    newCallState = TelephonyManager.CALL_STATE_RINGING;
                    // The ringing packet is posted to the UI handler rather than sent directly
                    // from the callback.
                    UiMessageDispatcher.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("WristBandDevice", "电话来咯");
                            sendCallState(queryModel, phoneStr, contactName, 1);
                        }
                    });

                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    newCallState = TelephonyManager.CALL_STATE_OFFHOOK;
                    break;
                default:
                    break;
            }
            if (oldCallState == TelephonyManager.CALL_STATE_IDLE
                    && newCallState == TelephonyManager.CALL_STATE_OFFHOOK) {//接通
                Logger.log("WristBandDevice", "onCallStateChanged: 接通");
                SharedPrefsUtils.putInt(MainApplication.appContext, "callstate", "oldkey", newCallState);
                sendCallState(queryModel, phoneStr, contactName, 3);
            } else if (oldCallState == TelephonyManager.CALL_STATE_OFFHOOK
                    && newCallState == TelephonyManager.CALL_STATE_IDLE) {//挂断
                Logger.log("WristBandDevice", "onCallStateChanged: 挂断");
                SharedPrefsUtils.putInt(MainApplication.appContext, "callstate", "oldkey", newCallState);
                sendCallState(queryModel, phoneStr, contactName, 2);
            } else if (lastCallState == TelephonyManager.CALL_STATE_RINGING
                    && state == TelephonyManager.CALL_STATE_IDLE) {//未接（由响铃-》空闲）
                Logger.log("WristBandDevice", "电话未接未接.....");
                sendCallState(queryModel, phoneStr, contactName, 4);
            }
            // Updated after the checks, so the missed-call test always compares against the
            // previous callback's state.
            lastCallState = state;
        }
    }


    /* 组装发给手表的来电数据包：号码后4字节、名字长度与名字 */
    private byte[] buildCallPacket(String number, String name, int callState) {
        // Layout: bytes 0, 1 and 4 are fixed; bytes 2-3 are the last two bytes of
        // intTobyteArr(length - 1, 4); byte 5 is the call code; bytes 6-9 are the last four bytes
        // of the number; byte 10 is the name length; then come the name bytes and a closing 1.
        // Example: a 3-byte name gives a 15-byte packet whose length field is 14.
        String str = ByteUtils.bin2hex(name);
        byte[] nameByte = ByteUtils.hex2byte2(str);
        byte[] data = new byte[11 + nameByte.length + 1];
        data[0] = 13;
        data[1] = 53;
        byte[] dataLen = ByteUtils.intTobyteArr(data.length - 1, 4);
        data[2] = dataLen[2];
        data[3] = dataLen[3];
        data[4] = 19;
        data[5] = ByteUtils.intToByte(callState);

        String numStr = ByteUtils.bin2hex(number);
        byte[] numBy = ByteUtils.hex2byte2(numStr);
        // Numbers shorter than four bytes are right-aligned. With two bytes, only slots 8 and 9
        // are filled and slots 6 and 7 stay zero.
        if (numBy.length > 3) {
            data[6] = numBy[numBy.length - 4];
        }
        if (numBy.length > 2) {
            data[7] = numBy[numBy.length - 3];
        }
        if (numBy.length > 1) {
            data[8] = numBy[numBy.length - 2];
        }
        if (numBy.length > 0) {
            data[9] = numBy[numBy.length - 1];
        }
        // The name length must fit in this single byte.
        data[10] = ByteUtils.intToByte(nameByte.length);

        for (int i = 11; i < data.length - 1; i++) {
            data[i] = nameByte[i - 11];
        }

        data[data.length - 1] = 1;
        return data;
    }

    /**
     * Clears the cache first, so each call replaces it. Rows arrive sorted by sort_key, '-' and
     * '+' are stripped from numbers, and rows without a display name are dropped. Any exception
     * stops the scan but keeps the rows read so far.
     */
    public void loadContacts() {
        contacts.clear();
        Cursor cursor = null;
        try {
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            cursor = MainApplication.appContext.getContentResolver().query(uri,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "sort_key", ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, "sort_key");

            if (cursor == null) {
                return;
            }
            Logger.log("owen", "getContact getContactInfo..." + (uri != null ? uri.toString() : ""));
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                if (number.contains("-"))
                    number = number.replace("-", "");
                if (number.contains("+"))
                    number = number.replace("+", "");
                ContactInfo contactInfo = new ContactInfo(name, number, contactId);
                if (name != null) {
                    Logger.log("owen", "getContact name:" + name + " contachNumber:" + number);
                    contacts.add(contactInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("owen", "getContact Exception:" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns the first cached contact whose number contains the given non-empty one, otherwise the number
     * itself. An empty cache is loaded for later calls, but this call still returns the number.
     */
    public String getContactName(String number) {
        if (contacts != null && contacts.size() > 0) {
            Logger.log("owen", "getContactName size > 0 ");
            for (ContactInfo contactInfo : contacts) {
                // The stored number must contain the incoming one, so a stored "861234" matches an
                // incoming "1234". The first match in sort_key order wins.
                if (!number.isEmpty() && contactInfo.getNumber() != null && contactInfo.getNumber().contains(number)) {
                    Logger.log("owen", "contacts.getContactName():" + contactInfo.getName());
                    return contactInfo.getName();
                }
            }
        } else {
            Logger.log("owen", "getContactName getContactInfo getContactInfo > 0 ");
            loadContacts();
        }
        return number;
    }

    /**
     * Created only after permissions are granted; stopPhoneListener treats null as nothing
     * registered.
     */
    private CallStateListener phoneStateListener;

    public void release() {

    }

    /* 通过反射调用 ITelephony 挂断电话 */
    private void endCall() {
        // Any failure, including a platform without getITelephony, is caught and logged, and the
        // call keeps running.
        TelephonyManager tm = (TelephonyManager) MainApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            Method method = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);

            method.setAccessible(true);

            ITelephony telephonyService = (ITelephony) method.invoke(tm, (Object[]) null);

            // ITelephony.endCall is gone from newer platforms, so it is looked up by name.
            telephonyService.getClass().getMethod("endCall").invoke(telephonyService);
            Logger.log("owen", " endCall default：关闭....");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("owen", "Fail to answer ring call.", new Object[]{e});

        }
    }


    /**
     * trueres is read as hex text, and characters 10-11 form one byte. A value of 2, for example
     * "02" at those positions, ends the current call. Strings shorter than 12 characters are
     * ignored.
     */
    @Subscribe
    public void onCallNotificationEvent(EventBusMtkIds.CallNotificationEvent event) {
        String trueres = event.getTrueres();
        if (StringUtils.isNotNullString(trueres)) {
            if (trueres.length() >= 12) {
                int settingCallState = Integer.parseInt(trueres.substring(10, 12), 16);
                if (settingCallState == 2) {
                    endCall();
                }
            }
        }
    }

 
}
