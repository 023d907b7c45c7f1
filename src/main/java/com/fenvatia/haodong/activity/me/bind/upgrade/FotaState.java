/*
 * Bluetooth transfer outcomes the presenter reports to its view.
 */
package com.fenvatia.haodong.activity.me.bind.upgrade;

public enum FotaState
{
  BT_SEND_SUCCESS,  BT_UPDATE_SUCCESS,  BT_UPDATEING_ERROR,  BT_CONN_LOST,  BT_OFF_LOST;
}
