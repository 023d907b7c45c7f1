/*
 * Defines the contract every command follows: subclasses decide which data answers them and supply
 * their payload as a stream, which toBytes drains into a byte array in 256-byte chunks. An error
 * slot lets callers attach a failure to the command.
 */
package com.mediatek.iot.command;

import com.mediatek.iot.data.BaseData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseCommand {
    private Exception error = null;

    public abstract boolean isResponseData(BaseData responseData);

    public abstract boolean isOKResponse(BaseData responseData);

    public abstract InputStream getInputStream() throws IOException;

    public byte[] toBytes() {
        try {
            InputStream is = getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int count;
            byte[] b = new byte[256];
            while ((count = is.read(b, 0, b.length)) != -1) {
                baos.write(b, 0, count);
            }

            baos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // On a read failure the caller gets the exception's message text instead of a payload.
            return e.getMessage().getBytes();
        }
    }

    public synchronized void setError(Exception e) {
        this.error = e;
    }

    public Exception getError() {
        return this.error;
    }
}
