package com.baijiayun.liveuibase.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.uber.autodispose.ScopeProvider
import io.reactivex.CompletableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.CompletableSubject

/**
 * A view model that subscribes to the live room; its subscriptions end when the view model is
 * cleared, both those in compositeDisposable and those bound to it with AutoDispose.
 */
abstract class BaseViewModel : ViewModel(), ScopeProvider {
    protected val compositeDisposable = CompositeDisposable()
    private val cleared = CompletableSubject.create()

    /**
     * A string resource to show as a toast.
     */
    val showToastMessage = MutableLiveData<Int>()

    abstract fun subscribe()

    /**
     * AutoDispose ends a subscription bound to this view model once cleared completes.
     */
    override fun requestScope(): CompletableSource = cleared

    override fun onCleared() {
        compositeDisposable.dispose()
        // Neither can be undone. Anything added to compositeDisposable after this is disposed at
        // once.
        cleared.onComplete()
    }
}
