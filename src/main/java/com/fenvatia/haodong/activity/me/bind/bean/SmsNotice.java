/*
 * Holds one text-message notice as a mutable bean that can be serialized and cloned: a type code,
 * a sender name, a phone number, a body and an app name. The four-argument constructor leaves
 * appName null, so callers must set it separately with setAppName.
 */
package com.fenvatia.haodong.activity.me.bind.bean;

import java.io.Serializable;

/**
 * 短信内容实体类
 */
public class SmsNotice implements Serializable,Cloneable {

	/**
	 * A fixed value lets instances serialized earlier still be read, as long as the field set
	 * stays compatible.
	 */
	private static final long serialVersionUID = 6517623294595635400L;
	// type：类别信息
	int type = 0;
	// username:短信名字 null
	String username = null;
	// phonenumber: 短信号码 null
	String phonenumber = null;
	// content:短信内容 null
	String content = null;
	// appName 表示app名称
	private String appName;

	/**
	 * Object.clone makes a shallow field-by-field copy. Both copies share the same String
	 * instances, and since strings are immutable, neither copy can change the other's text through
	 * them.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public SmsNotice() {

	}

	public SmsNotice(int type, String username, String phonenumber, String content) {
		this.type = type;
		this.username = username;
		this.phonenumber = phonenumber;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getUsername() {
		return username;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getContent() {
		return content;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

}
