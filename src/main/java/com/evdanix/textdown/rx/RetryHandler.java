/*
 * Turns a stream of errors into a stream of retry signals, the shape RxJava's retryWhen expects.
 * Each error is paired with an attempt number from 1 to maxRetries + 1. A connect or timeout error
 * on an attempt below that limit becomes a delayed timer emission, which makes retryWhen
 * resubscribe. Any other error, or an error on the last attempt, is passed on and ends the stream,
 * and each outcome is logged under the TextDown tag.
 */
package com.evdanix.textdown.rx;

import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryHandler implements Function {


    /**
     * With maxRetries at 3 the source runs at most four times; both delays are in milliseconds.
     */
    private int maxRetries = 3;
    private long initialDelay = 3 * 1000;
    private long delayStep = 3 * 1000;


    @Override
    public Object apply(Object observable) throws Exception {
        // This is the raw Function signature, so the argument must be an Observable of Throwable
        // or the cast fails.
        return withRetry((Observable) observable);
    }

    public Observable<?> withRetry(Observable<? extends Throwable> attempts) throws Exception {
        return attempts
                .zipWith(Observable.range(1, maxRetries + 1),
                        new BiFunction() {
                            @Override
                            public Object apply(Object throwable, Object attemptNum) throws Exception {
                                return createAttempt((Throwable) throwable, (Integer) attemptNum);
                            }

                            protected RetryAttempt createAttempt(Throwable throwable, int attempt) throws Exception {
                                return new RetryAttempt(throwable, attempt);
                            }
                        })
                .flatMap(new Function<RetryAttempt, Observable<?>>() {
                    @Override
                    public Observable<?> apply(RetryAttempt retryAttempt) throws Exception {
                        return retryOrFail(retryAttempt);
                    }


                    protected Observable<?> retryOrFail(RetryAttempt attempt) throws Exception {
                        if (attempt.error instanceof ConnectException ||
                                attempt.error instanceof SocketTimeoutException ||
                                attempt.error instanceof TimeoutException) {
                            // The fourth error, attempt 4, fails this test and is passed on
                            // instead of being retried.
                            if (attempt.attempt < maxRetries + 1) {
                                Log.e("TextDown", "下载课件失败--" + attempt.error.getMessage());
                                // The delay grows linearly: attempts 1, 2 and 3 wait 3000, 6000
                                // and 9000 ms.
                                return Observable.timer(initialDelay + (attempt.attempt - 1) * delayStep, TimeUnit.MILLISECONDS);
                            }
                        }
                        Log.e("TextDown", "下载课件失败不做重试--" + attempt.error.getMessage());
                        return Observable.error(attempt.error);
                    }

                });
    }

    private class RetryAttempt {
        private int attempt;
        private Throwable error;

        public RetryAttempt(Throwable throwable, int attempt) {
            this.attempt = attempt;
            this.error = throwable;
        }
    }
}
