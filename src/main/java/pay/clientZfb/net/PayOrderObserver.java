/*
 * Base RxJava observer for PayOrderModel replies: code 200 hands getData to the subclass's
 * onSuccess, any other code goes to onException, and stream errors and completion are only logged.
 */
package pay.clientZfb.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract  class PayOrderObserver<T> implements Observer<PayOrderModel<T>> {

    private static final String TAG = "DUIA";


    protected PayOrderObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(PayOrderModel<T> jsonResult) {
        if(200 == jsonResult.code){
            T t = jsonResult.getData();
            if(t != null)
                Log.e(TAG, "onSuccess:" + t.toString());
            // onSuccess can receive null data; anything that it or onException throws is logged
            // here and not rethrown.
            try{
                onSuccess(t);
            }catch (Throwable e){
                Log.e(TAG, "error:" + t);
            }
        }else{
            try{
                onException(jsonResult);
            }catch (Throwable e){
                Log.e(TAG, "error:" + jsonResult);
            }
        }
    }

    protected abstract void onSuccess(T t);


    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e.toString());
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete");
    }

    protected void onException(PayOrderModel jsonResult){
        Log.e(TAG, "onException:" + jsonResult.toString());
    }
}
