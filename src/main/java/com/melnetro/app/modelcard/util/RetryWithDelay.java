/*
 * Supplies the retry policy for an RxJava 1 retryWhen: it receives the stream of errors and
 * returns a stream whose emissions trigger a resubscription and whose error ends the retries. Each
 * error is paired with an attempt number from 1 to maxRetries + 1. flatMap then turns network-type
 * errors into a growing timer and anything else into a terminal error.
 */
package com.melnetro.app.modelcard.util;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func2;
import rx.functions.Func1;

/**
 * Retries network errors up to maxRetries times, waiting longer before each attempt.
 */
public class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {

    private int maxRetries = 3;

    private long initialDelayMs = 3000;

    private long delayIncrementMs = 1000;

    private class RetryAttempt {

        private int attemptNumber;
        private Throwable error;

        public RetryAttempt(Throwable error, int attemptNumber) {
            super();
            this.attemptNumber = attemptNumber;
            this.error = error;
        }
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> errorObservable) {
        return applyRetry(errorObservable);
    }

    public Observable<?> applyRetry(Observable<? extends Throwable> errorObservable) {

        return errorObservable
                .zipWith(Observable.range(1, maxRetries + 1), new Func2<Throwable, Integer, RetryAttempt>() {

                    @Override
                    public RetryAttempt call(Throwable error, Integer attemptNumber) {
                        return new RetryAttempt(error, attemptNumber);
                    }
                })
                .flatMap(new Func1<RetryAttempt, Observable<?>>() {
                    @Override
                    public Observable<?> call(RetryAttempt retryAttempt) {
                        if ((retryAttempt.error instanceof ConnectException
                                || retryAttempt.error instanceof UnknownHostException
                                || retryAttempt.error instanceof SocketTimeoutException || retryAttempt.error instanceof TimeoutException)
                                && retryAttempt.attemptNumber < maxRetries + 1) {
                            // Delay grows linearly: attempts 1, 2 and 3 wait 3000, 4000 and 5000
                            // ms with the defaults.
                            return Observable.timer(
                                    initialDelayMs + (retryAttempt.attemptNumber - 1)
                                            * delayIncrementMs, TimeUnit.MILLISECONDS);
                        }
                        // Reached for non-network errors or on attempt maxRetries + 1.
                        return Observable.error(retryAttempt.error);
                    }
                });
    }

}
