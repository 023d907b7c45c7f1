/*
 * Base for commands whose replies are ReturnData: a reply belongs to the command when it carries
 * the command id, and counts as OK only when its response code is 0.
 */
package com.mediatek.iot.command;

import com.mediatek.iot.data.BaseData;
import com.mediatek.iot.data.ReturnData;

public abstract class BTBaseCommand extends BaseCommand {
    private final int commandId;

    public BTBaseCommand(int commandId) {
        this.commandId = commandId;
    }

    @Override
    public boolean isResponseData(BaseData e) {
        if (e instanceof ReturnData) {
            // Index 1 of the reply is compared with the id given at construction.
            return ((ReturnData) e).get(1) == commandId;
        }
        return false;
    }

    @Override
    public boolean isOKResponse(BaseData e) {
        if (!isResponseData(e)) {
            return false;
        }
        return (((ReturnData) e).getResponseCode() == 0);
    }
}
