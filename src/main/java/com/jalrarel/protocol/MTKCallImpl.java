/*
 * Carries one sender-method call: its arguments, Context, the MTKSenderMethod that decodes
 * replies, and the reflected Method whose WatchSend and WatchLast annotations steer sending and
 * completion. buildData must run before getSendCmd is meaningful, since it sets sendStr and
 * sendCmd. The adapter checks replies against that command and hands the reassembled text to
 * decode.
 */
package com.jalrarel.protocol;

import android.content.Context;

import com.jalrarel.main.ByteUtils;
import com.fenvatia.scale.common.LogUtils.Logger;

import java.lang.reflect.Method;

public class MTKCallImpl<T> implements IMTKCall
{
	Object[] args;
	
	Context mContext;

	MTKSenderMethod mtkSenderMethod;

	private final Method method;

	private int sendCmd;

	String sendStr;

	MTKCallImpl(Context context, MTKSenderMethod<T, ?> method, Object[] args, Method met)
	{
		mtkSenderMethod = method;
		this.args = args;
		mContext = context;
		this.method = met;
		Logger.debug("bledata","args args!" + (args!=null?args.length:"0"));
	}

	public synchronized byte[] buildData()
	{
		// Joins each argument's string form with no separator, so {"AA1F","00"} gives "AA1F00" and
		// sendCmd 0x1F = 31. With no arguments it returns null and leaves sendStr and sendCmd
		// unchanged.
		if (args != null)
		{
			StringBuffer sb = new StringBuffer("");
			if (args != null)
			{
				for (int i = 0; i < args.length; i++) {
					sb.append(args[i]);
				}
				String sourceData = sb.toString().trim();
				sendStr = sourceData;
				if (sendStr.length() > 4)
				{
					// the command is the second hex byte of the payload
					sendCmd = Integer.parseInt(sendStr.substring(2, 4), 16);

				}
				Logger.debug("mtk","source:" + sourceData + " sendcmd:" + sendCmd);
				byte[] resvalue = ByteUtils.toByteArray(sourceData);
				return resvalue;
			}
		}
		return null;

	}

	@Override
	public <T> T sendWatchData(byte[] bytes)
	{
		Logger.debug("bledata","call sendWatchData sendWatchData!");
		T t = (T) new String(bytes);
		return t;
	}

	public synchronized MtkResult decode(String strcopy)
	{
		// Delegates to decodeNew with this call and its arguments, passing the full reassembled
		// reply text.
		MtkResult mtkResult = mtkSenderMethod.decodeNew(this, args, strcopy);
		return mtkResult;
	}

	public int getSendCmd()
	{
		return sendCmd;
	}

	public WatchLast getWLAnnotation()
	{
		WatchLast wl =  method.getAnnotation(WatchLast.class);
		return wl;
	}
	
	public WatchSend getWatchSend()
	{
		WatchSend wl = method.getAnnotation(WatchSend.class);
		return wl;
	}

}
