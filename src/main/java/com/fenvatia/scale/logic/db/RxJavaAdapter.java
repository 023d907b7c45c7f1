/*
 * Wraps a DBCall in an Observable. request() runs only on subscription, on the io scheduler, and
 * its Result is emitted once, then the stream completes.
 */
package com.fenvatia.scale.logic.db;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxJavaAdapter<T> implements DBManagerAdapter {
	    
	@SuppressWarnings({ "rawtypes" })
	@Override
	public T aapt( final DBCall dbCall) {
		return (T) Observable.create(new ObservableOnSubscribe<Result>() {
            @Override
            public void subscribe(ObservableEmitter<Result> e) throws Exception {
            	e.onNext(dbCall.request());
            	e.onComplete();
            }
        })
        .flatMap(new Function<Result,Observable<?>>() {
            @SuppressWarnings("unchecked")
			@Override
            public Observable<T> apply(Result result) throws Exception {
            	// RxJava 2 rejects null items, so a null result.result ends the stream with an
            	// error.
            	return Observable.just((T) result.result);
            }
        })
        .subscribeOn(Schedulers.io());
	}
    
    
    
}
