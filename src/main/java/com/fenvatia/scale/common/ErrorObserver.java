/*
 * Base RxJava observer that logs each error through ErrorLogger and shows it as a toast. It shows
 * the server's message for HttpResultError and a generic localized string otherwise. onNext and
 * onComplete do nothing, so subclasses override only what they need.
 */
package com.fenvatia.scale.common;

import android.content.Context;

import com.fenvatia.scale.common.ErrorLogger;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.ui.view.ToastUtil;

public class ErrorObserver<T> extends io.reactivex.observers.DisposableObserver<T> {
    private Context context;

    public ErrorObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onNext(T value) {

    }

    @Override
    public void onError(Throwable e) {
        ErrorLogger.log(e);
        // The logger receives even a null error; this check only keeps the toast from running.
        if (e == null) {
            return;
        }
        if (e instanceof HttpResultError) {
            ToastUtil.showToast(((HttpResultError) e).getMsg(), context);
        }
        else {
            ToastUtil.showToast("" + context.getString(R.string.something_wrong), context);
        }
    }

    @Override
    public void onComplete() {

    }
}
