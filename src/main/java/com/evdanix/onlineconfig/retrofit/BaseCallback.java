/*
 * Routes Retrofit's two callback paths into handleResponse or handleError. A call counts as
 * successful only when the HTTP code is 200, a body was parsed and its state is 0.
 */
package com.evdanix.onlineconfig.retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallback<T extends BaseModle> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.raw().code() == 200
                && response.body() != null
                && response.body().getState() == 0) {
            handleResponse(call, response);
        } else if (response.body() == null) {
            handleError(call, new Throwable("请求结果异常,错误码:" + response.raw().code()));
        } else {
            handleError(call, new Throwable(response.body().getStateInfo()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        handleError(call, t);
    }

    public abstract void handleResponse(Call<T> call, Response<T> response);

    public abstract void handleError(Call<T> call, Throwable t);
}
