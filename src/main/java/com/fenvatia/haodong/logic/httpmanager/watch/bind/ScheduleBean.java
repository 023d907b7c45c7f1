/*
 * Stores a reminder entry in the ORMLite table named below, with column names taken from the
 * constants. toHexStr packs its id, time, a type chosen by the caller, and its remark and detail
 * texts into one string through ByteUtils conversions. s_id is the generated local key, and id is
 * the value that gets encoded.
 */
package com.fenvatia.haodong.logic.httpmanager.watch.bind;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrarel.main.ByteUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "table_10")
public class ScheduleBean implements Serializable, Cloneable {
    public static final String S_ID = "c_00";
    public static final String ID = "c_01";
    public static final String REMARK = "c_02";
    public static final String DETAIL = "c_03";
    public static final String TIME = "c_04";
    public static final String USERID = "c_05";
    public static final String REMARKID = "c_06";

    /**
     * Generated by ORMLite on insert and never read by toHexStr.
     */
    @DatabaseField(generatedId = true, columnName = S_ID)
    private int s_id;
    @DatabaseField(columnName = ID)
    private int id;
    @DatabaseField(columnName = REMARK)
    private String remark;
    @DatabaseField(columnName = DETAIL)
    private String detail;
    @DatabaseField(columnName = TIME)
    private long time;
    @DatabaseField(columnName = USERID)
    private int userid;
    /**
     * Persisted and printed by toString, but left out of the encoded form.
     */
    @DatabaseField(columnName = REMARKID)
    private int remarkId;
    
    
    public int getRemarkId() {
		return remarkId;
	}

	public void setRemarkId(int remarkId) {
		this.remarkId = remarkId;
	}

	public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getS_id() {
        return s_id;
    }

    public void setS_id(int s_id) {
        this.s_id = s_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Layout in order: one byte from id, four from time, one from type, then for remark and for
     * detail a one-byte length followed by that many bytes. Every part is appended through
     * ByteUtils.byteToStr. For a 2-byte remark and a 4-byte detail, the packed data is 6 + 1 + 2 +
     * 1 + 4 = 14 bytes.
     */
    public String toHexStr(int type) {
        int FC = type;
        int IDD = id;
        // The cast keeps only the low 32 bits, so a time of 4294967301 (2^32 + 5) is encoded as 5.
        int TIMED = (int) time;
        StringBuffer sb = new StringBuffer();
        byte[] arr = new byte[6];
        // intToByte yields a single byte, so id and type each get one byte: at most 256 distinct
        // values.
        arr[0] = ByteUtils.intToByte(IDD);
        byte[] arrTime = ByteUtils.intTobyteArr(TIMED, 4);
        arr[1] = arrTime[0];
        arr[2] = arrTime[1];
        arr[3] = arrTime[2];
        arr[4] = arrTime[3];
        arr[5] = ByteUtils.intToByte(FC);
        sb.append(ByteUtils.byteToStr(arr));

        // The bytes come from a bin2hex then hex2byte2 pass, and the length written next is this
        // byte count, not the text's character count.
        byte[] arr1 = ByteUtils.hex2byte2(ByteUtils.bin2hex(remark));

        // The prefix is one byte, so the layout assumes each text's byte count fits in a single
        // byte.
        sb.append(ByteUtils.byteToStr(new byte[]{ByteUtils.intToByte(arr1.length)}));

        sb.append(ByteUtils.byteToStr(arr1));

        byte[] toHexStr = ByteUtils.hex2byte2(ByteUtils.bin2hex(detail));
        sb.append(ByteUtils.byteToStr(new byte[]{ByteUtils.intToByte(toHexStr.length)}));
        sb.append(ByteUtils.byteToStr(toHexStr));
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "s_id=" + s_id +
                ", id=" + id +
                ", remark='" + remark + '\'' +
                ", detail='" + detail + '\'' +
                ", time=" + time +
                ", userid=" + userid +
        		", remarkId=" + remarkId +
                '}';
    }
}
