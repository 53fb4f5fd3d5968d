/*
 * Base AndroidViewModel that creates its view state, repository and CompositeDisposable lazily on
 * first access. It offers no-op lifecycle hooks that run on the matching Lifecycle events once
 * registered as an observer. Subclasses supply createViewState and createRepository. updateState
 * changes the state in place and then publishes it on events, and onCleared disposes the
 * composite.
 */
package com.fenvolia.common.viewmodel

import listing.ViewState
import listing.collectList
import listing.emitTrue

import android.app.Application
import android.content.Intent

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.menu.MenuOption

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

abstract class ModelBaseImpl<
        TRepository : RepositoryBase,
        TViewState : ViewState?>(app: Application) :
    AndroidViewModel(app), ViewModelContract, LifecycleObserver {

    private val disposablesHolder = lazy {
        CompositeDisposable()
    }
    protected val disposables
        get() = disposablesHolder.value

    /**
     * Listeners on events see the state only after stateChanger has run, and the same state object
     * is emitted each time.
     */
    fun updateState(stateChanger: (TViewState) -> Unit) {
        stateChanger(state)
        events.onNext(state)
    }

    override val layoutRes: Int
        get() = 0
    override val items
        get() = collectList()

    /**
     * Built on the first read of state and reused after that.
     */
    private val stateHolder = lazy {
        createViewState()
    }
    override val state: TViewState
        get() = stateHolder.value

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    open fun onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
    }

    override fun handleIntent(intent: Intent) {}
    override fun setItems(options: ArrayList<MenuOption>) {
    }

    override val events: PublishSubject<Any> = PublishSubject.create()

    /**
     * Does not call the base onCleared; it only disposes the composite, which forces its lazy
     * creation if nothing was ever added.
     */
    override fun onCleared() {
        disposables.dispose()
    }

    private val repositoryHolder = lazy {
        createRepository()
    }
    protected val repository: TRepository
        get() = repositoryHolder.value

    protected abstract fun createViewState(): TViewState
    protected abstract fun createRepository(): TRepository

    /**
     * Open so subclasses can change what a subject receives; the default passes it to emitTrue.
     */
    open fun bindSubject(subject: PublishSubject<*>) {
        emitTrue(subject)
    }

}
