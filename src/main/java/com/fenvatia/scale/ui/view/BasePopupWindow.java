/*
 * A PopupWindow whose only addition is a dismiss-listener type.
 */
package com.fenvatia.scale.ui.view;

import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    public interface OnPopupDismissListener extends PopupWindow.OnDismissListener {
    }
}
