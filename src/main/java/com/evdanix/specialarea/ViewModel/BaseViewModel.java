/*
 * Base AndroidViewModel for the special-area models. createLiveData returns a new, empty
 * MutableLiveData on each call, and liveDataCache is a static map shared by every instance.
 */
package com.evdanix.specialarea.ViewModel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }


    static public Map<Object, MutableLiveData> liveDataCache = new HashMap<>();


    /**
     * 创建LiveData
     */
    public <T> MutableLiveData<T> createLiveData(Type type) {
        return new MutableLiveData<>();
    }

}
