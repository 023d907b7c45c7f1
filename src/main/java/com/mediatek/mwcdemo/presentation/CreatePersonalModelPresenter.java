/*
 * Passes CreatePersonalDialog's calls straight to the model layer. PersonDBHelper loads and saves
 * the last PersonInfo, and writeProfile hands back PersonModelTransfer's observable unchanged for
 * the caller to subscribe to.
 */
package com.mediatek.mwcdemo.presentation;

import com.mediatek.mwcdemo.models.PersonDBHelper;
import com.mediatek.mwcdemo.models.PersonInfo;
import com.mediatek.mwcdemo.models.PersonModel;
import com.mediatek.mwcdemo.models.PersonModelTransfer;
import com.mediatek.mwcdemo.views.dialog.CreatePersonalDialog;

import rx.Observable;

public class CreatePersonalModelPresenter implements Presenter<CreatePersonalDialog> {

    public PersonInfo getLastPersonInfo() {
        return PersonDBHelper.getLastPersonInfo();
    }

    public void add(String s) {
    }

    public void saveLastPersonInfo(PersonInfo data) {
        PersonDBHelper.savePersonInfo(data);
    }

    /**
     * Keeps no reference to the dialog, so none of these methods touch the view.
     */
    @Override
    public void setView(CreatePersonalDialog view) {

    }

    public Observable<String> writeProfile(PersonModel personModel, int personCMDType) {
        return PersonModelTransfer.writeProfile(personModel, personCMDType);
    }
}
