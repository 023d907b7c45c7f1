/*
 * Wraps the account HTTP endpoints as RxJava Observables of Boolean: sending and checking
 * verification codes, checking whether a name is registered, resetting a password, registering,
 * and logging in by password or SMS. Passwords are encrypted with RSA under the public key from
 * ConfigPrefs and then Base64-encoded. User names are sent Base64-encoded wherever they are
 * encoded at all. Register and both logins pass the returned user to saveUser, which fills the
 * shared UserSession2 model and AccountPrefs and then updates or inserts the database row.
 * updateUserInfo saves edits locally, uploads them and then sends a profile packet from
 * buildProfilePacket to the watch. Requests run on the io scheduler and results arrive on the
 * Android main thread.
 */
package com.fenvatia.haodong.activity.account;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.BaseMtkModel;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.common.DeviceInfoUtils;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.WatchUserBaseModel;
import com.fenvatia.haodong.db.dao.WatchUserBaseModelDao;
import com.fenvatia.haodong.logic.bluetooh.protocol.WatchCommands;
import com.fenvatia.haodong.logic.preferences.AccountPrefs;
import com.fenvatia.haodong.logic.preferences.ConfigPrefs;
import com.fenvatia.haodong.logic.httpmanager.account.AccountHttpService;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.scale.common.AuthInterceptor;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.logic.config.ClientConfigJNI;
import com.fenvatia.scale.ui.base.BaseModel;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class AccountModel extends BaseModel {


    /**
     * Key algorithm used by encryptWithRsa to rebuild the public key from its encoded bytes.
     */
    public static final String ALGORITHM = "RSA";
    /**
     * Cipher transformation used by encryptWithRsa; PKCS#1 v1.5 padding caps the plaintext at the
     * key length in bytes minus 11, for example 245 bytes for a 2048-bit key.
     */
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";


    /**
     * 发送验证码
     *
     * @param userName
     * @return
     */
    public io.reactivex.Observable<Boolean> sendVerifyCode(final Context context, String userName, int optType) {

        // Token computed natively from AuthInterceptor's time token and the raw user name; it is
        // sent as the third argument of sendCode.
        String md5Token = ClientConfigJNI.getMd5Token(context, AuthInterceptor.getTimeToken(), userName);

        // 发送验证码
        return getRetrofitService(AccountHttpService.class)
                .sendCode(userName, optType, md5Token)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(request -> request.getResult() != null);

    }


    /**
     * 检查用户名是否已注册
     *
     * @param userName 用户名
     * @return
     */
    public io.reactivex.Observable<Boolean> checkRegistered(String userName, String validateString, int nameType) {

        // The result maps to true exactly when the response's getResult() is non-null; the content
        // of that result is not inspected.
        return getRetrofitService(AccountHttpService.class)
                .checkRegister(userName, validateString, nameType)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(request -> request.getResult() != null);

    }

    /**
     * 校验 验证码是否正确
     *
     * @param userName
     * @param code
     * @return
     */
    public io.reactivex.Observable<Boolean> checkVerifyCode(String userName, String code) {
        // The Boolean is true whenever the response carries a non-null result, the same rule as
        // checkRegistered.
        return getRetrofitService(AccountHttpService.class)
                .checkCode(userName, code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(request -> request.getResult() != null);
    }


    /**
     * 重置密码
     *
     * @param password
     * @return
     */
    public io.reactivex.Observable<Boolean> updatePassword(String userName, String password, String code) {

        // Stays null only until encryption succeeds; a failure returns before any request is
        // built.
        String pw = null;
        try {
            // If key parsing or encryption throws, no request is sent and the error goes to the
            // subscriber.
            byte[] contents = encryptWithRsa(password, ConfigPrefs.getPuKey());
            // Base64.DEFAULT wraps lines and ends with a newline, so a 256-byte ciphertext from a
            // 2048-bit key becomes 344 characters split over several lines.
            pw = Base64.encodeToString(contents, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            // This error Observable is returned before subscribeOn and observeOn are applied, so
            // the subscriber receives the error on the thread that subscribes.
            return io.reactivex.Observable.<Boolean>error(e);
        }

        // 调用接口重置密码
        return getRetrofitService(AccountHttpService.class)
                .updatePwd(Base64.encodeToString(userName.getBytes(), Base64.DEFAULT), pw, code)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(request -> request.getResult() != null);
    }


    /**
     * 注册
     *
     * @param userName
     * @param userPassword
     * @param code
     * @param nickName
     * @return
     */
    public io.reactivex.Observable<Boolean> register(String userName,
                                         String userPassword,
                                         int type,
                                         @Nullable String nickName,
                                         @Nullable String code,
                                         @Nullable String email,
                                         @Nullable String phone,
                                         @Nullable String imei,
                                         @Nullable String validateString) {

        // The user name is encoded with the platform default charset and then with Base64.DEFAULT,
        // which adds line breaks.
        String name = Base64.encodeToString(userName.getBytes(), Base64.DEFAULT);
        // The config status is sent as its decimal string form, for example "1".
        String configStatus = "" + ConfigPrefs.getUserConfigStatus();
        String pw = null;
        try {
            byte[] contents = encryptWithRsa(userPassword, ConfigPrefs.getPuKey());
            pw = Base64.encodeToString(contents, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return io.reactivex.Observable.<Boolean>error(e);
        }

        // The Observable switches to the main thread only after flatMap, so saveUser and its
        // database work run on the io scheduler.
        return getRetrofitService(AccountHttpService.class)
                .register(name, pw, type, nickName, code, email, phone,
                        "1", imei, validateString, configStatus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(response -> {
                    // A missing response or missing data gives false instead of an error, so the
                    // caller's onNext must handle false.
                    if (response == null || response.getData() == null) {
                        return io.reactivex.Observable.just(false);
                    }
                    // saveUser returns false itself when the user info inside the data is null.
                    return saveUser(response.getData().getUserinfo());
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * 使用密码 登录
     *
     * @param userName
     * @param userPassword
     * @param deviceId
     * @return
     */
    public io.reactivex.Observable<Boolean> loginWithPassword(String userName, String userPassword, String deviceId, String inviteCode, int type) {

        // Same RSA and Base64 encoding as register; an encryption failure ends the call with an
        // error Observable and sends no request.
        String pw = null;
        try {
            byte[] contents = encryptWithRsa(userPassword, ConfigPrefs.getPuKey());
            pw = Base64.encodeToString(contents, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return io.reactivex.Observable.<Boolean>error(e);
        }

        // The config status and the padded IMEI are read when the method is called, not when the
        // Observable is subscribed.
        String configStatus = "" + ConfigPrefs.getUserConfigStatus();
        // 特征码
        String imei = "" + DeviceInfoUtils.getPaddedImei32(MainApplication.appContext);
            // The user name goes through Base64 again, and the trailing argument is sent as the
            // literal 1.
            return getRetrofitService(AccountHttpService.class)
                    .getNormalLogin(Base64.encodeToString(userName.getBytes(), Base64.DEFAULT),
                            pw,
                            type,
                            configStatus,
                            imei,
                            deviceId,
                            inviteCode,
                            1)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(response -> {
                        // A null response or null data completes with false, so the login is
                        // reported as failed without an exception.
                        if (response == null || response.getData() == null) {
                            return io.reactivex.Observable.just(false);
                        }
                        return saveUser(response.getData().getUserinfo());
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io());

    }


    /**
     * 使用短信 登录
     *
     * @param userName
     * @param code
     * @return
     */
    public io.reactivex.Observable<Boolean> loginWithSms(String userName, String code) {

        // The config status is captured when the method is called, just as in loginWithPassword.
        String configStatus = "" + ConfigPrefs.getUserConfigStatus();

        // 特征码
        String imei = "" + DeviceInfoUtils.getPaddedImei32(MainApplication.appContext);

        // Unlike the password login, the SMS code is sent as given, without RSA encryption.
        return getRetrofitService(AccountHttpService.class)
                .getSmsLogin(Base64.encodeToString(userName.getBytes(), Base64.DEFAULT),
                        code,
                        1,
                        imei,
                        configStatus
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(response -> {
                    // A successful response with data leads to saveUser; anything else emits
                    // false.
                    if (response == null || response.getData() == null) {
                        return io.reactivex.Observable.just(false);
                    }
                    return saveUser(response.getData().getUserinfo());
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                ;
    }


    /**
     * Sets the session model and the AccountPrefs user id before the database write starts, so
     * both hold the new user even if the later update or insert fails.
     */
    private io.reactivex.Observable<Boolean> saveUser(WatchUserBaseModel user) {
        if (user == null) {
            return io.reactivex.Observable.just(false);
        }
        UserSession2.getInstance().setUserModel(user);
        AccountPrefs.setUserId(user);
        final Context context = MainApplication.appContext;
        WatchUserBaseModelDao userBaseDao = getDatabase(context, WatchUserBaseModelDao.class);
        // The lookup is keyed by the server's user id, so logging in twice as the same user reuses
        // one row instead of adding a duplicate.
        return userBaseDao.queryByUserId(user.getUserId())
                .flatMap(list -> {
                            // An existing row gives its model id to the incoming user so that the
                            // update writes over that row; only the first match is used, and when
                            // there is no match a new row is inserted.
                            if (list != null && list.size() > 0) {
                                //更新
                                user.setModelId(list.get(0).getModelId());
                                return userBaseDao.updateWatchUserBase(user);
                            } else {
                                return userBaseDao.insertWatchUserBase(user);
                            }
                        }
                );
    }


    /**
     * 更新用户信息
     *
     * @param sex
     * @param height
     * @param birth
     * @return
     */
    public io.reactivex.Observable<Boolean> updateUserInfo(Context c, short sex, int height, int birth, @Nullable String realName, @Nullable String imgUrl, float weight) {

        // The row is looked up by UserSession2's current user id, so a user must already be saved
        // through saveUser.
        WatchUserBaseModelDao userBaseDao = getDatabase(c, WatchUserBaseModelDao.class);
        // 上传信息
        return userBaseDao.queryByUserId(UserSession2.getInstance().getUserId())
                .flatMap(list -> {
                    // Name and avatar are changed only when the new value is non-empty; sex,
                    // height, birthday and weight are always overwritten.
                    if (list != null && list.size() > 0) {
                        WatchUserBaseModel model = list.get(0);
                        model.setSex(sex);
                        model.setHeight(height);
                        model.setBirthday(birth);
                        if (StringUtils.isNotNullString(realName)) {
                            model.setRealName(realName);
                        }
                        if (StringUtils.isNotNullString(imgUrl)) {
                            model.setAvatarUrl(imgUrl);
                        }
                        model.setBasisWeight(weight);
                        // The row is saved as not synced first, so it stays marked unsynced in the
                        // database if the upload that follows fails.
                        model.setSyncCloud(false);
                        //保存
                        return userBaseDao.updateWatchUserBase(model)
                                .flatMap(b -> {
                                    // The upload sends the model's values after the local save, so
                                    // the server receives the merged name and avatar and not the
                                    // raw arguments.
                                    return getRetrofitService(AccountHttpService.class)
                                            .edit(model.getSex(),
                                                    model.getHeight(),
                                                    model.getBirthday(),
                                                    model.getRealName(),
                                                    model.getAvatarUrl(),
                                                    model.getBasisWeight()
                                            );
                                })
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .flatMap(response -> {
                                    // The flag is set only after the server responds, and the row
                                    // is then saved a second time with syncCloud true.
                                    model.setSyncCloud(true);
                                    // The session model is replaced here, before the watch step,
                                    // so buildProfilePacket reads the values just edited.
                                    UserSession2.getInstance().setUserModel(model);
                                    // 发送用户信息变更通知
                                    org.greenrobot.eventbus.EventBus.getDefault().post(
                                            new AppEvents.UserInfoChangeEvent(model.getIndexImgUrl(), model.getRealName()));
                                    // The result of this second save becomes the value that the
                                    // watch-sync flatMap receives.
                                    return userBaseDao.updateWatchUserBase(model);
                                });
                    }
                    return null;
                })
                // 同步个人信息给手表端
                .flatMap(saved -> (new BaseMtkModel() {
                        }).getMtkSender(MtkManager.getInstance().getContext(), WatchCommands.class)
                                .send(ByteUtils.byteToStr(buildProfilePacket())).map(res -> {
                            // Any reply from the watch sender is mapped to true; the reply content
                            // is not checked.
                            return true;
                        })
                )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Builds the 11-byte profile packet from the session model: header 0x0D 0x02, two length
     * bytes, command 0x13, height, two weight bytes, age, sex and an XOR checksum.
     */
    private byte[] buildProfilePacket() {

        UserSession2 session = UserSession2.getInstance();
        WatchUserBaseModel model = session.getUserModel();

        // The weight is scaled by 100 and truncated, so 65.5 becomes 6550 and 65.555 becomes 6555;
        // only the last two bytes of the 4-byte form are kept.
        byte[] weight = ByteUtils.intTobyteArr((int)(model.getBasisWeight() * 100), 4);
        // The packet length is fixed; adding a field means enlarging this array and the checksum
        // loop then covers it.
        byte[] packet = new byte[11];
        packet[0] = 0x0D;
        packet[1] = 0x02;
        // The length field counts every byte except the first, here 11 - 1 = 10, taken from the
        // last two bytes of its 4-byte encoding.
        byte[] size = ByteUtils.intTobyteArr(packet.length - 1, 4);
        packet[2] = size[2];
        packet[3] = size[3];
        packet[4] = 0x13;
        // Height, age and sex each fill a single byte through intToByte.
        packet[5] = ByteUtils.intToByte(model.getHeight());
        packet[6] = weight[2];
        packet[7] = weight[3];
        packet[8] = ByteUtils.intToByte(model.getAge());
        packet[9] = ByteUtils.intToByte(model.getSex());

        /* check sum */
        byte sum = packet[1];
        // XOR runs from index 1 through index 9, so the 0x0D header byte is left out and the last
        // byte holds the result; for example 0x02 ^ 0x13 alone would give 0x11.
        for (int i = 2; i < packet.length - 1; i++) {
            sum ^= packet[i];
        }
        packet[packet.length - 1] = sum;
        return packet;
    }

    /**
     * 这里使用了公钥加密
     * @param content  加密的原密码
     * @param oKeyString Base64 编码的公钥
     */
    private byte[] encryptWithRsa(String content, String oKeyString) throws Exception {
        // 得到公钥对象
        byte[] publicKeyBuffer = decodeBase64(oKeyString);
        // The key string must decode to an X.509 SubjectPublicKeyInfo DER structure; otherwise
        // generatePublic throws and the caller returns an error Observable.
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        // 加密
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The plaintext bytes come from the platform default charset, which is UTF-8 on Android.
        return cipher.doFinal(content.getBytes());
    }
    private byte[] decodeBase64(String cipherText) throws Exception {
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which reaches the
        // caller's catch like any encryption failure.
        return Base64.decode(cipherText.getBytes("UTF-8"), Base64.DEFAULT);
    }
}
