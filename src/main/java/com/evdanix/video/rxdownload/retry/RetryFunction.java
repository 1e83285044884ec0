/*
 * Builds the handler RxJava's retryWhen expects. Each upstream error is paired with an attempt
 * number and turned into either a delay, after which the source is resubscribed, or a final error.
 * Only connection, socket-timeout and timeout exceptions are retried, up to three times with a
 * growing delay; any other error fails at once.
 */
package com.evdanix.video.rxdownload.retry;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryFunction implements Function<Observable<? extends Throwable>, Observable<?>> {

    /**
     * The range below counts to maxRetries + 1, so the attempt after the last retry still gets
     * paired and can emit the error, rather than the zip simply completing.
     */
    private int maxRetries = 3;
    private long retryDelay = 3 * 1000L;
    private long delayIncrement = 3 * 1000L;

    /**
     * Pairs one upstream error with its 1-based attempt number for the flatMap step.
     */
    private class RetryAttempt {

        public RetryAttempt(Throwable throwable, int attemptNumber) {
            this.attemptNumber = attemptNumber;
            this.throwable = throwable;
        }

        private int attemptNumber;
        private Throwable throwable;

    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return observable.zipWith(Observable.range(1, maxRetries + 1)
                , new BiFunction<Throwable, Integer, RetryAttempt>() {
                    @Override
                    public RetryAttempt apply(Throwable throwable, Integer integer) throws Exception {
                        return createAttempt(throwable, integer);
                    }

                    public RetryAttempt createAttempt(Throwable throwable, Integer integer) throws Exception {
                        return new RetryAttempt(throwable, integer);
                    }
                })
                .flatMap(new Function<RetryAttempt, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(RetryAttempt attempt) throws Exception {
                        return retryOrFail(attempt);
                    }

                    public Observable<?> retryOrFail(RetryAttempt attempt) throws Exception {

                        //连接异常或超时时延迟重试，次数用完则把异常传下去
                        boolean isRetry = attempt.throwable instanceof ConnectException
                                || attempt.throwable instanceof SocketTimeoutException
                                || attempt.throwable instanceof TimeoutException;
                        if (isRetry && attempt.attemptNumber < maxRetries + 1) {
                            // The delay grows linearly: attempts 1, 2 and 3 wait 3000, 6000 and
                            // 9000 ms, while attempt 4 fails the condition above and falls through
                            // to the error.
                            return Observable.timer(retryDelay + (attempt.attemptNumber - 1) * delayIncrement,
                                    TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(attempt.throwable);
                    }
                });

    }


}
