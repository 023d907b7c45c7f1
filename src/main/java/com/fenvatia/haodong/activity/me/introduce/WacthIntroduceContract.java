/*
 * Pairs the introduce screen's view, which receives the loaded list of introduce beans, with a
 * presenter whose loadData fetches that list.
 */
package com.fenvatia.haodong.activity.me.introduce;

import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.base.PresenterAware;

import java.util.List;

public class WacthIntroduceContract {

    public interface WatchIntroduceView extends PresenterAware {
        void showIntroduceList(List<WatchIntroduceBean> introduceList);
    }

    public interface Presenter extends IBasePresenter {

        void loadData();
    }

}
