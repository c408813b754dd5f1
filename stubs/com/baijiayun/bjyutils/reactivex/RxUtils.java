// Stand-in for the outside Rx helpers.
package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class RxUtils {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // Shop: a view's clicks.
    public static Observable<Integer> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> emitter.onNext(0));
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
