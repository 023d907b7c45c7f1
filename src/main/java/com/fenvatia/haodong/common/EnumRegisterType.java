/*
 * Lists the account registration and login types, each with a short numeric code and a Chinese
 * display label. get turns a numeric id back into its constant.
 */
package com.fenvatia.haodong.common;

public enum EnumRegisterType {

    PHONE_REGITSTER((short) 1,"手机号码注册"),
    EMAIL_REGITSTER((short) 2,"电子邮箱注册"),	//注册方式: 邮箱.
    USERNAME_REGITSTER((short) 3,"用户名注册"),
    WEIBO_REGITSTER((short)4,"新浪微博注册"),
    WEIXIN_REGITSTER((short)5,"微信注册"),
    QQ_REGITSTER((short)6,"QQ注册"),
    Baidu_REGISTER((short)9,"Baidu注册"),
    KEEP_AUTH((short)10,"KEEP 绑定"),
    SMS_LOGIN((short)11,"注册码登录");

    private short val;

    private String name;

    private EnumRegisterType(short val,String name) {
        this.val = val;
        this.name = name;
    }


    /**
     * Maps only 1–6 and 10. Any other id, including 9 and 11, which constants do carry, throws
     * IllegalArgumentException.
     */
    public static EnumRegisterType get(int typeId) {

        switch (typeId) {
            case 1:
                return PHONE_REGITSTER;
            case 2:
                return EMAIL_REGITSTER;
            case 3:
                return USERNAME_REGITSTER;
            case 4:
                return WEIBO_REGITSTER;
            case 5:
                return WEIXIN_REGITSTER;
            case 6:
                return QQ_REGITSTER;
            case 10:
                return KEEP_AUTH;
            default:
                throw new IllegalArgumentException();
        }

    }
    public short getVal() {
        return val;
    }
    /**
     * Returns the display label given to the constructor, not the constant's name().
     */
    public String getName() {
        return name;
    }



}
