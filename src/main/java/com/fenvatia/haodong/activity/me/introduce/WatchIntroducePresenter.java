/*
 * Fetches the guide groups over the network and hands them to the view. loadData asks the
 * bind-watch requester for the guide list through an RxJava Observer, which passes the response
 * data to showIntroduceList when it is present; errors are only logged.
 */
package com.fenvatia.haodong.activity.me.introduce;

import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads the watch guide videos (device/guide/list.json) into the introduce screen.
 */
public class WatchIntroducePresenter implements WacthIntroduceContract.Presenter {

    /**
     * The screen that receives the groups; the presenter holds it for its whole life.
     */
    private WacthIntroduceContract.WatchIntroduceView view;

    public WatchIntroducePresenter(WacthIntroduceContract.WatchIntroduceView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        new BindWatchContract.BindWatchRequester().loadGuideList(new Observer<HttpResponse<List<WatchIntroduceBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResponse<List<WatchIntroduceBean>> response) {
                // Null data is dropped and the screen keeps what it already shows; an empty list
                // is still passed on.
                if (response.getData() != null) {
                    view.showIntroduceList(response.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure reaches only the log: the user sees no message and nothing retries.
                LogUtils.Logger.error("introduce", "load guide list: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
