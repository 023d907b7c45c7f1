/*
 * Builds the packet that sends a user's profile and blood-pressure calibration values to a sensor.
 * A Builder collects the values, create fixes them with a command type, and toBytes serialises
 * them. The command type picks the sections: 0 writes the profile fields, 1 the calibration block,
 * 2 both, and any other value only the header. Replies are matched through the parent class on the
 * fixed sensor id.
 */
package com.mediatek.iot.command;

import android.util.Log;

import com.mediatek.iot.utils.DataConverter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersonCommand extends BTBaseCommand
{
    private static final String TAG = "[2511]PersonCommand";
    private String mUserId;
    private int mHeight;
    private int mWeight;
    private int mGender;
    private int mBirthYear;
    private int mArmLen;
    private int mBPMode;
    /**
     * SBP and DBP each need at least three entries and mPara at least twelve, because toBytes
     * indexes them without length checks.
     */
    private int[] mSBP = new int[3];
    private int[] mDBP = new int[3];
    private int[] mPara = new int[12];
    private int mCommandType = 0;

    public static final int SENSOR_TYPE = 0xbb9;
    public static final int PERSON_INFO_TYPE = 0;
    public static final int PERSON_CALI_TYPE = 1;
    public static final int PERSON_ALL_TYPE = 2;

    public static class Builder
    {
        private String mUserId;
        private int mHeight;
        private int mWeight;
        private int mGender;
        private int mBirthYear;
        private int mArmLen;
        private int mBPMode;
        private int[] mSBP = new int[3];
        private int[] mDBP = new int[3];
        private int[] mPara = new int[12];

        public Builder setUserId(String userId)
        {
            this.mUserId = userId;
            return this;
        }

        public Builder setHeight(int height)
        {
            this.mHeight = height;
            return this;
        }

        public Builder setWeight(int weight)
        {
            this.mWeight = weight;
            return this;
        }

        public Builder setGender(int gender)
        {
            this.mGender = gender;
            return this;
        }

        public Builder setBirthYear(int birthyear)
        {
            this.mBirthYear = birthyear;
            return this;
        }

        public Builder setArmLen(int length)
        {
            this.mArmLen = length;
            return this;
        }

        public Builder setBPMode(int mode)
        {
            this.mBPMode = mode;
            return this;
        }

        /**
         * The array is stored by reference, so later changes by the caller show up in the packet.
         */
        public Builder setSBP(int[] SBP)
        {
            this.mSBP = SBP;
            return this;
        }

        public Builder setDBP(int[] DBP)
        {
            this.mDBP = DBP;
            return this;
        }

        public Builder setPara(int[] para)
        {
            this.mPara = para;
            return this;
        }

        public PersonCommand create(int commandType)
        {
            return PersonCommand.create(this, commandType);
        }
    }

    private static PersonCommand create(Builder builder, int commandType)
    {
        return new PersonCommand(builder, commandType);
    }

    /**
     * Uses SENSOR_TYPE as the command id for reply matching; the builder's arrays are shared with
     * the command, not copied.
     */
    private PersonCommand(Builder builder, int commandType)
    {
        super(SENSOR_TYPE);
        this.mCommandType = commandType;
        this.mUserId = builder.mUserId;
        this.mHeight = builder.mHeight;
        this.mWeight = builder.mWeight;
        this.mBirthYear = builder.mBirthYear;
        this.mGender = builder.mGender;
        this.mArmLen = builder.mArmLen;
        this.mBPMode = builder.mBPMode;
        this.mSBP = builder.mSBP;
        this.mDBP = builder.mDBP;
        this.mPara = builder.mPara;
    }

    @Override
    public byte[] toBytes()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(0);// command length fill later.

        try
        {
            // The sensor id follows the length byte and is also the id replies are matched on.
            bos.write(DataConverter.intToBytes(SENSOR_TYPE));
            // Profile section: each field is a tag byte, a length byte, then the value, with tags
            // running from 1 to 7.
            if (this.mCommandType == PERSON_INFO_TYPE || this.mCommandType == PERSON_ALL_TYPE)
            {
                bos.write(0x1);// TYPE
                // Throws NullPointerException if no user id was set; the platform default charset
                // decides the bytes.
                byte[] userBytes = this.mUserId.getBytes();
                // write(int) keeps only the low 8 bits, so an id longer than 255 bytes gets a
                // wrong length.
                bos.write(userBytes.length);
                bos.write(userBytes);
                bos.write(0x2);
                // Each numeric field declares length 4 for its int value.
                bos.write(0x4);
                bos.write(DataConverter.intToBytes(this.mHeight));
                bos.write(0x3);
                bos.write(0x4);
                bos.write(DataConverter.intToBytes(this.mWeight));
                bos.write(0x4);
                bos.write(0x4);
                bos.write(DataConverter.intToBytes(this.mGender));
                bos.write(0x5);
                bos.write(0x4);
                bos.write(DataConverter.intToBytes(this.mBirthYear));
                bos.write(0x6);
                bos.write(0x4);
                bos.write(DataConverter.intToBytes(this.mArmLen));
                bos.write(0x7);
                bos.write(0x4);
                bos.write(DataConverter.intToBytes(this.mBPMode));
            }

            // Calibration section under tag 8; with type 2 it follows the profile section in the
            // same packet.
            if (this.mCommandType == PERSON_CALI_TYPE || this.mCommandType == PERSON_ALL_TYPE)
            {
                bos.write(0x8);
                // 0x48 is 72: three SBP/DBP pairs plus twelve parameters make 18 values of 4 bytes
                // each.
                bos.write(0x48);
                // Values are interleaved as SBP0, DBP0, SBP1, DBP1, SBP2, DBP2.
                for (int i = 0; i < 3; i++)
                {
                    bos.write(DataConverter.intToBytes(this.mSBP[i]));
                    bos.write(DataConverter.intToBytes(this.mDBP[i]));
                }
                for (int i = 0; i < 12; i++)
                {
                    bos.write(DataConverter.intToBytes(this.mPara[i]));
                }

            }
        } catch (IOException e)
        {
            // A write failure is only logged; the bytes written so far are still returned with
            // their own length.
            e.printStackTrace();
        }

        byte[] outData = bos.toByteArray();
        // The length counts the whole packet including this byte; for example, type 1 gives 1 + 4
        // + 2 + 72 = 79 bytes with four-byte ints, and totals over 255 wrap modulo 256.
        outData[0] = (byte) (outData.length & 0xFF);
        // Builds a spaced, upper-case, two-digit hex dump of the packet, used only for the debug
        // log.
        String stream = "";
        for (int i = 0; i < outData.length; i++)
        {
            String s4 = Integer.toHexString(outData[i] & 0xFF);
            if (s4.length() == 1)
            {
                s4 = "0" + s4;
            }
            stream += s4.toUpperCase() + " ";
        }

        Log.d(TAG, "toBytes: " + stream);
        return outData;
    }

    @Override
    public InputStream getInputStream()
    {
        // Each call serialises and logs the packet again.
        ByteArrayInputStream bais = new ByteArrayInputStream(this.toBytes());
        return bais;
    }
}
