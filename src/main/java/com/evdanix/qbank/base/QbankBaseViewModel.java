/*
 * Holds page state and toast text as LiveData that the base activity and fragment observe. Each
 * state method writes a fixed code from 1 to 6, and showToast writes the message; those observers
 * map them to dialogs, state layers and toasts. setValue must run on the main thread.
 */
package com.evdanix.qbank.base;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

/**
 * ViewModel基类
 */
public class QbankBaseViewModel extends ViewModel {

    protected MediatorLiveData<Integer> pageState = new MediatorLiveData<>();
    protected MediatorLiveData<String> toastMessage = new MediatorLiveData<>();


    public void showBlockingLoading() {
        pageState.setValue(1);
    }

    public void showCancelableLoading() {
        pageState.setValue(2);
    }

    public void hideLoading() {
        pageState.setValue(3);
    }

    public void showEmpty() {
        pageState.setValue(4);
    }

    public void showContent() {
        pageState.setValue(5);
    }

    public void showError() {
        pageState.setValue(6);
    }

    public void showToast(String message) {
        toastMessage.setValue(message);
    }
}
