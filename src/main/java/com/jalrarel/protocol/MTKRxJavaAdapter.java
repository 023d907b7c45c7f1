/*
 * Turns an MTKCallImpl into an RxJava Observable that sends the call's bytes to a connected MTK
 * wearable and reassembles the reply. On subscribe it checks the connection, caching the command
 * when offline if asked. Otherwise it registers a WearableDataListener, ties its removal to
 * disposal, and sends. The listener checks each packet against the sent command and joins a 0D
 * header with any 0E continuations until the header's length is reached. It then decodes the text
 * through the call and emits it, and lastRequest decides when the stream completes. Static helpers
 * build sample reply strings that main prints.
 */
package com.jalrarel.protocol;

import com.mediatek.wearable.WearableManager;
import com.jalrarel.appplugin.MtkManager;
import com.jalrarel.appplugin.WearableDataListener;
import com.jalrarel.appplugin.FenvatiaController;
import com.jalrarel.main.AboutActivity;
import com.jalrarel.main.BleCacheManager;
import com.jalrarel.main.ByteUtils;
import com.fenvatia.scale.common.LogUtils.Logger;
import com.fenvatia.scale.lib.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;

import java.util.Random;

public class MTKRxJavaAdapter<T> implements IMTKManagerAdapter {

	/**
	 * Two-character prefixes: 0D marks a header packet that starts a message, 0E a continuation
	 * appended to it.
	 */
	public final static String INDEX_D = "0D";
	public final static String INDEX_E = "0E";

	int daytime = 86400;

	public MTKRxJavaAdapter() {

	}
	/**
	 * Reads hex fields after the 0D prefix: characters 0-2 give cmd, 2-6 the length, 6-8 the
	 * version. Example: "0D050006012A00" gives dStr "050006012A00" (12 chars, length 6), so cmd 5,
	 * version 1 and code 0x2A = 42 from characters 8-10. Any other size sets code to 0, and
	 * results under 14 characters leave res untouched.
	 */
	private void handleHeard(MtkResult res ,String result)
	{
		if(result.startsWith(INDEX_D) && result.length() >= 14)
		{
			String dStr = result.substring(2,result.length());
			int cmd = Integer.parseInt(dStr.substring(0, 2),16);
			int Length = Integer.parseInt(dStr.substring(2, 6),16);
			int version = Integer.parseInt(dStr.substring(6, 8),16);
			if(Length * 2 == dStr.length() && dStr.length() ==  12)
			{
				int code = Integer.parseInt(dStr.substring(8, Length*2 - 2),16);
				res.code = code;
			}
			else
			{
				res.code = 0;
			}

			res.cmd = cmd;
			res.length = Length;
			res.version =version;
		}
	}

	@Override
	public <T> T aapt(final MTKCallImpl call) {

		Observable<MtkResult> observable = Observable.create(new ObservableOnSubscribe<MtkResult>()
		{
			@Override
			public void subscribe(final ObservableEmitter<MtkResult> e) throws Exception
			{
				MtkManager instance = MtkManager.getInstance();
				// All three must hold: MtkManager has a Context, WearableManager is available, and
				// a device is connected.
				boolean hasInit =
						MtkManager.getInstance().getContext() != null
								&& WearableManager.getInstance().isAvailable() && instance.hasConned();

				if (!hasInit)
				{
					// The command is built and stored under its command number only when WatchSend
					// asks for caching. In either case the subscriber gets a "not connect" error
					// and nothing is sent.
					if(call.getWatchSend().cache())
					{
						call.buildData();
						BleCacheManager.add(call.getSendCmd(),call.sendStr);
					}
					e.tryOnError(new IllegalStateException("not connect"));
					return;
				}

				// Holds the hex text of a multi-packet message across this listener's calls.
				final StringBuffer bufferRes = new StringBuffer();

				final WearableDataListener lis = new WearableDataListener()
				{
					// Byte count declared by the latest header; a message is complete once the
					// buffer holds twice this many characters.
					int AllDataLength = 0;

					// Each subscription's own: a listener left from another request must not end
					// this one.
					boolean isLast;

					@Override public void onBleDataResponse(byte[] bytes)
					{

						// A packet failing the check ends this subscription with an error and
						// unregisters this listener, so no further packets reach it.
						boolean cmdTest = checkData(call.getSendCmd(), bytes);
						if(cmdTest == false)
						{
							e.tryOnError(new IllegalStateException("check data failed"));
							MtkManager.getInstance().unRegisterWearableDataListener(this);
							return;
						}
						final String result = ByteUtils.getMtkRealValue(bytes);
						int lengthstr = result.length();
						if (result.startsWith(INDEX_D))
						{
							// header packet: a new message, so nothing of the last one stays buffered
							bufferRes.setLength(0);
							MtkResult res = new MtkResult();
							handleHeard(res,result);
							AllDataLength = res.length;
							String dataStr = result.substring(2);
							Logger.debug("mtk","decide data:" + (AllDataLength * 2) + " : " +dataStr.length()  );
							// Whole message in one packet: for example, a declared length of 6
							// with 12 characters after the prefix decodes at once.
							if(AllDataLength * 2 == dataStr.length())
							{
								Logger.debug("mtk","0D 只一包数据 ！" + dataStr);
								MtkResult decodeRes = call.decode(dataStr);
								e.onNext(decodeRes);
								isLast = lastRequest(call.getWLAnnotation(), dataStr);
							}
							else if(AllDataLength * 2 > dataStr.length())
							{
								bufferRes.append(dataStr);
								isLast = false;
								Logger.debug("mtk","0D 有多包数据 ，叠加！");
							}

						} else if (result.startsWith(INDEX_E))
						{
							// continuation packet
							if(bufferRes.length() == 0 || bufferRes.length() <12)
							{
								e.onError(null);
								isLast = true;
								Logger.debug("mtk","oE error agps:");
							}

							if(result.length()>=2)
							{
								// Appends the packet without its two-character prefix.
								String dataStr = result.substring(2);
								 bufferRes.append(dataStr);
								Logger.debug("mtk","0E 递增数据 ：" + bufferRes.toString());
							}

							Logger.debug("mtk","bufferRes.length(): " + bufferRes.length() + " allData:" +(AllDataLength *2));
							// Example: a header declaring 32 bytes needs 64 characters. 40 from
							// the header plus 26 from one 0E packet make 66, which decodes the
							// whole buffer, extra characters included.
							if (bufferRes.length() >= AllDataLength *2)
							{
								String agpsStr = bufferRes.toString();
								Logger.debug("mtk12","0E 最后一包数据 " + agpsStr);
								MtkResult decodeRes = call.decode(agpsStr);
								e.onNext(decodeRes);
								isLast = true && lastRequest(call.getWLAnnotation(), agpsStr);
							}
							else
							{
								Logger.debug("mtk12","oE agps:" + bufferRes.toString() + " isLast:" +isLast);
							}
						}

						// On completion the listener resets its length and unregisters itself;
						// otherwise it stays registered for the next packet.
						if (isLast)
						{
							Logger.debug("mtk","decode oncomplete !");
							e.onComplete();
							AllDataLength = 0;
							MtkManager.getInstance().unRegisterWearableDataListener(this);
						}
						else
						{
							Logger.warn("mtk","decode data error, no  unRegisterWearableDataListener!");
						}
					}
				};

				// The listener is registered before the send so the first reply packet is heard.
				// The Cancellable removes it if the subscriber disposes first.
				MtkManager.getInstance().registerWearableDataListener(lis);
				e.setCancellable(new Cancellable()
				{
					@Override public void cancel() throws Exception
					{
						MtkManager.getInstance().unRegisterWearableDataListener(lis);
					}
				});
				// buildData also refreshes sendCmd, which checkData compares every reply header
				// against.
				byte[] buildData = call.buildData();
				FenvatiaController.getInstance().sendCommand(buildData);
			}
		});

		return (T) observable.flatMap(new Function<MtkResult, Observable<?>>()
		{
			@Override public Observable<T> apply(MtkResult mtkResponse) throws Exception
			{
				return Observable.just((T) mtkResponse.result);
			}
		});
	}



	// sums the timestamps at the annotated offsets; data is complete once they reach this morning
	private boolean lastRequest(WatchLast watchLast,String agpsData)
	{
		// Without a WatchLast annotation, one decoded reply ends the stream.
		if(watchLast == null)
		{
			return true;
		}
		else
		{
			// WatchLast offsets count from after the first 8 characters, and each names an
			// 8-character hex number.
			String decodeData = agpsData.substring(8);
			int[] startIndex = watchLast.startIndex();
			int dataMaxLen = decodeData.length();
			// Numbers are summed only when the data runs past the last listed offset's 8
			// characters; shorter data counts as final. Example: offsets {0, 16} need more than 24
			// characters after the cut.
			int limitDataLen = startIndex[startIndex.length-1] + 8;
			if(dataMaxLen > limitDataLen)
			{
				int allday = 0;
				for(int i = 0 ;i < startIndex.length ; i++)
				{
					// An entry that fails to parse or runs past the data adds nothing to the sum.
					try{
						int time = Integer.parseInt(decodeData.substring(startIndex[i], startIndex[i] + 8), 16);
						allday = allday + time;
					}catch (Exception e)
					{
					}
				}
				return allday >= AboutActivity.getTimesmorning();
			}
			else
			{
				return true;
			}
		}
	}

	private String getHeardRateTestOver()
	{
		return null;
	}

	/**
	 * Rejects null packets and packets whose byteToStr text is null unless the raw text starts
	 * with gt_sender. Also rejects packets whose real value is empty and 0D headers under 12
	 * characters. A 0D header must carry sendCmd as its second hex byte, so "0D05..." passes only
	 * when sendCmd is 5. 0E packets skip the command test.
	 */
	private boolean checkData(int sendCmd, byte[] result)
	{
		if(result == null)
		{
			return false;
		}
		String deviceName = new String(result);
		String aString = ByteUtils.byteToStr(result);
		if(aString == null && !deviceName.startsWith("gt_sender"))
		{
			Logger.warn("mtk", " check sender error!");
			return false;
		}
		String[] strings = aString.split("20");
		if (strings == null || strings.length == 0) {
			Logger.warn("mtk", " data length == 0!");
			return false;
		} else {
			String trueres = ByteUtils.getMtkRealValue(result);
			if (StringUtils.isNullString(trueres)) {
				Logger.warn("mtk", "OD data length == 0!");
				return false;
			}

			if (trueres.startsWith("0D") && trueres.length() < 12) {
				Logger.warn("mtk", "OD data length to short!");
				return false;
			}
			if (trueres.length() >= 4) {
				Logger.warn("mtk", " check cmd !!!"
						+ Integer.parseInt(trueres.substring(2, 4), 16) + " cmd:"
						+ sendCmd + " trueres:" + trueres);
			}
			if (trueres.startsWith("0D")
					&& Integer.parseInt(trueres.substring(2, 4), 16) != sendCmd) {
				Logger.warn("mtk", " check cmd error!"
						+ Integer.parseInt(trueres.substring(2, 4), 16) + " cmd:"
						+ sendCmd + " trueres:" + trueres);
				return false;
			}
		}
		return true;

	}

	/**
	 * Returns 0 to max inclusive, using a fresh Random each call.
	 */
	private static int randInt(int max)
	{
		Random random = new Random();
		return random.nextInt(max + 1);
	}
	/**
	 * Sample reply: a fixed hex prefix, the start time basedata (getTimesmorning() minus dayLong),
	 * fixed literal fields, then 144 five-byte records. Each record is a 4-byte time stepping 600
	 * from basedata plus a random byte from 0 to 255, and the string ends in "67". Example: record
	 * 3 carries basedata + 1800.
	 */
	private static String getHeardRateTest(int dayLong) {
		StringBuffer sb = new StringBuffer();
		final int basedata = AboutActivity.getTimesmorning() - dayLong;

		byte[] bb = new byte[5];
		for(int i = 0 ; i < 144; i++ )
		{
			byte[] intime = AboutActivity.intTobyteArr(basedata + (600 * i), 4);
			byte b = AboutActivity.intToByte(randInt(255));
			bb[0] =intime[0] ;
			bb[1] = intime[1];
			bb[2] =intime[2] ;
			bb[3] =intime[3] ;
			bb[4] =b;

			sb.append(AboutActivity.byteToStr(bb));
		}


		 sb.append("67");
		String longD = "67745F73656E6465722067745F7265636569766572203020373336200D0302DF";

		String timeBase = AboutActivity.byteToStr(AboutActivity.intTobyteArr(basedata, 4));


		String resSender = longD + timeBase + "0034" +"0045" + "0078" + "90"  +sb.toString();

		return resSender;
	}
	/**
	 * Sample reply: a fixed prefix, a 5-byte block of 0x60 and the 4-byte time, then 288 (24 * 12)
	 * two-byte values, then "67". Each value is bytes 2 and 3 of a random int, 0-555 for the first
	 * 192 and 0-2055 for the last 96.
	 */
	private static String getNormalTest(int dayLong){
		final int basedata = AboutActivity.getTimesmorning() - dayLong;
		byte[] bb = new byte[5];
		StringBuffer sb = new StringBuffer();
		byte[] btIme = AboutActivity.intTobyteArr(basedata, 4);

		bb[0] = AboutActivity.intToByte(0X60);
		bb[1] = btIme[0];
		bb[2] = btIme[1];
		bb[3] = btIme[2];
		bb[4] = btIme[3];
		sb.append(AboutActivity.byteToStr(bb));
		int size = 24 * 12;
		for(int i = 0 ; i < size; i++ ){
			bb = new byte[2];
			if (i <= 96)
			{
				byte[] bs = AboutActivity.intTobyteArr(randInt(555), 4);
				bb[0] = bs[2];
				bb[1] = bs[3];
			}
			else if(i > 96 && i < 192)
			{
				byte[] bs = AboutActivity.intTobyteArr(randInt(555), 4);
				bb[0] = bs[2];
				bb[1] = bs[3];
			}
			else if(i >= 192)
			{
				byte[] bs = AboutActivity.intTobyteArr(randInt(2055), 4);
				bb[0] = bs[2];
				bb[1] = bs[3];

			}


			sb.append(AboutActivity.byteToStr(bb));
		}

		String hrcmd = "67745F73656E6465722067745F7265636569766572203020353836200D060249";

		return hrcmd + sb.append("67").toString();
	}

	/**
	 * Sample daily reply after a fixed prefix, ending in "67". The first 24-byte record holds tag
	 * 0x02, the time, the 4-byte values 3000, 5000 and 5600, byte 0x43, two bytes of 470 and four
	 * of 95.
	 */
	private static String getNormalDayilyTest() {
		StringBuffer sb = new StringBuffer();
		final int basedata = AboutActivity.getTimesmorning();
		byte[] bb = new byte[24];
		bb[0] = AboutActivity.intToByte(0X02);
		byte[] btIme = AboutActivity.intTobyteArr(basedata, 4);
		bb[1] = btIme[0];
		bb[2] = btIme[1];
		bb[3] = btIme[2];
		bb[4] = btIme[3];
		byte[] btIme2 = AboutActivity.intTobyteArr(3000, 4);
		bb[5] = btIme2[0];
		bb[6] = btIme2[1];
		bb[7] = btIme2[2];
		bb[8] = btIme2[3];
		btIme2 = AboutActivity.intTobyteArr(5000, 4);
		bb[9] = btIme2[0];
		bb[10] = btIme2[1];
		bb[11] = btIme2[2];
		bb[12] = btIme2[3];
		btIme2 = AboutActivity.intTobyteArr(5600, 4);
		bb[13] = btIme2[0];
		bb[14] = btIme2[1];
		bb[15] = btIme2[2];
		bb[16] = btIme2[3];
		bb[17] = AboutActivity.intToByte(0X43);
		btIme2 = AboutActivity.intTobyteArr(470, 4);
		bb[18] = btIme2[2];
		bb[19] = btIme2[3];
		btIme2 = AboutActivity.intTobyteArr(95, 4);
		bb[20] = btIme2[0];
		bb[21] = btIme2[1];
		bb[22] = btIme2[2];
		bb[23] = btIme2[3];

		String orignDay = AboutActivity.byteToStr(bb);
		sb.append(orignDay);
		AboutActivity.byteToStr(bb);

		// Second record: the time 24 hours earlier followed by the first record's text after its
		// first 10 characters.
		String secondDayFix = AboutActivity.byteToStr(AboutActivity.intTobyteArr(basedata - 24 * 60 * 60, 4));
		String orignDaySecond = secondDayFix + orignDay.substring(10);

		sb.append(orignDaySecond).append("67");

		String dk = sb.toString();

		String h = "67745F73656E6465722067745F72656365697665722030203532200D050033";

		return h + dk;
	}



	/**
	 * Prints the three sample strings, each built with dayLong 0.
	 */
	public static void main(String[] args) {
		System.out.println(" hre:" + getHeardRateTest(0));
		System.out.println(" getNormalTest:" + getNormalTest(0));
		System.out.println(" getNormalDayilyTest:" + getNormalDayilyTest());

	}
}
