/*
 * Holds one CompositeDisposable that subclasses add their RxJava subscriptions to, so
 * onDestroyMode can drop them all at once.
 */
package com.obtazo.sdk.sdk_core.genneral.base;

import io.reactivex.disposables.CompositeDisposable;

public class BaseModel {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    // clear() 而非 dispose()，model 之后仍可再用
    public void onDestroyMode() {
        compositeDisposable.clear();
    }
}
