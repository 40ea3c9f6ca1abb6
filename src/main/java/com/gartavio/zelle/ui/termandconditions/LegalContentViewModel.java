/*
 * Turns the LegalDocument extra of a launch Intent into a LegalContentState and publishes it
 * through LiveData. LegalContentActivity observes getState first and then calls loadState with its
 * Intent. The state is the single value the activity needs to pick a page and a title.
 */
package com.gartavio.zelle.ui.termandconditions;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class LegalContentViewModel extends AndroidViewModel {
    public LegalContentViewModel(Application application) {
        super(application);
    }

    /**
     * Written only by loadState via postValue, which can be called from any thread and sets the
     * value on the main thread.
     */
    private MutableLiveData<LegalContentState> stateLiveData = new MutableLiveData<>();

    public LegalDocument getLegalDocument(Intent intent){
        // PRIVACY_POLICY is used when the Intent has no extras; the key must match the one
        // LegalContentActivity.createIntent writes.
        LegalDocument legalDocument=LegalDocument.PRIVACY_POLICY;
        if (intent.getExtras()!=null)
            legalDocument=(LegalDocument) intent.getExtras().getSerializable("com.gartavio.zelle.extra.param.legal.type");
        return legalDocument;
    }

    public LiveData<LegalContentState> getState() {
        return stateLiveData;
    }

    public void loadState(Intent intent){
        // Each LegalDocument constant maps to the state of the same name, and the default branch
        // yields UNKNOWN_STATE, which the activity shows as missing content.
        switch (getLegalDocument(intent)){
            case PRIVACY_POLICY:
                stateLiveData.postValue(LegalContentState.PRIVACY_POLICY_STATE);break;
            case TERMS_AND_CONDITIONS:
                stateLiveData.postValue(LegalContentState.TERMS_AND_CONDITIONS_STATE);break;
            case ESIGN:
                stateLiveData.postValue(LegalContentState.E_SIGN_STATE);break;
            case SERVICE_AGREEMENT:
                stateLiveData.postValue(LegalContentState.SERVICE_AGREEMENT_STATE);break;
            case JUST_IN_TIME_NOTICE:
                stateLiveData.postValue(LegalContentState.JUST_IN_TIME_NOTICE_STATE);break;
            case ZELLE_WEBSITE:
                stateLiveData.postValue(LegalContentState.ZELLE_WEBSITE_STATE);break;
            default:
                stateLiveData.postValue(LegalContentState.UNKNOWN_STATE);break;
        }
    }

    /**
     * UNKNOWN_STATE is the one state that has no page in LegalContentActivity.showState.
     */
    public enum LegalContentState{
        TERMS_AND_CONDITIONS_STATE,
        PRIVACY_POLICY_STATE,
        E_SIGN_STATE,
        SERVICE_AGREEMENT_STATE,
        JUST_IN_TIME_NOTICE_STATE,
        ZELLE_WEBSITE_STATE,
        UNKNOWN_STATE;
    }
}
