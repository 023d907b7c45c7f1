/*
 * Pairs the Me screen's presenter, which loads user info and can unregister, with a view that
 * shows a name, an avatar chosen by sex and path, and a red dot.
 */
package com.fenvatia.haodong.activity.main.fragment.me;

import com.fenvatia.scale.ui.base.IBasePresenter;
import com.fenvatia.scale.ui.base.PresenterAware;

public class MeContract {
    public interface Presenter extends IBasePresenter {
        void loadUserInfo();

        void unregister();

    }

    public interface MeView extends PresenterAware {

        void showName(String name);

        void showAvatar(int sex, String path);

        void showRedDot(boolean visible);
    }

}
