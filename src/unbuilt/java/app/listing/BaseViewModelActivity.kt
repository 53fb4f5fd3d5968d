/*
 * A base activity that ties a data-binding layout to a ViewModel that emits ViewResult events.
 * onCreate sets the layout, subscribes to the model's event stream on the main thread, and then
 * passes the launch intent to the model. Each result goes through handleResult, which calls
 * onResult and, for the first result only, onFirstResult. The options menu is built from the
 * model's item list and cached. invalidateOptionsMenu marks that cache stale so it is rebuilt.
 * Subscriptions collected in disposables live until onDestroy, and those in stopDisposables are
 * cleared on each onStop.
 */
package app.listing

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.LifecycleOwner
import app.menu.MenuSection
import com.fenvolia.common.LazyDelegate
import com.fenvolia.common.addDisposable
import com.fenvolia.common.viewmodel.ViewModelContract
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import threads.ThreadUtil

abstract class BaseViewModelActivity : AppCompatActivity(), LifecycleOwner {
    private val activityLazy = lazy { this }
    private val disposablesLazy = lazy { newDisposables() }
    private val stopDisposablesLazy = lazy{ newStopDisposables() }

    protected val activity: BaseViewModelActivity
        get() = activityLazy.value

    protected val disposables
        get() = disposablesLazy.value

    protected val stopDisposables
    get() = stopDisposablesLazy.value

    protected lateinit var dataBinding: ViewDataBinding

    private var initialized = false
    private var inProgress: Boolean = false

    private val viewModelLazy = lazy { createViewModel() }

    open val viewModel: ViewModel
        get() = viewModelLazy.value

    protected abstract val viewModelClass: Class<out ViewModel>
    protected abstract val layoutResId: Int

    /**
     * The cached menu is built from optionsMenu on first use and rebuilt after its initialized
     * flag is reset.
     */
    private val optionsMenuNotNull by LazyDelegate {
        optionsMenu
    }

    private fun createViewModel(): ViewModel {
        val viewModel = ViewModelProviders.of(this).get(viewModelClass)
        // The model class must implement LifecycleObserver, or this cast throws when the model is
        // first used.
        lifecycle.addObserver(viewModel as LifecycleObserver)
        return viewModel
    }

    private fun newDisposables() = CompositeDisposable()

    private fun newStopDisposables() = CompositeDisposable()

    protected abstract fun onResult(result: ViewResult)

    /**
     * inProgress is true only while one result is being prepared and delivered. Because
     * onFirstResult runs before initialized is set, it fires exactly once, after the first
     * onResult.
     */
    private fun handleResult(result: ViewResult) {
        inProgress = true
        result.prepare()
        onResult(result)
        if (!initialized)
            onFirstResult()
        initialized = true
        inProgress = false
    }

    protected abstract fun onFirstResult()

    protected val optionsMenu: MenuSection
        get() {
            // Each read builds a fresh MenuSection from the model's count and items, which is why
            // the cached copy needs explicit invalidation.
            val viewModel = this.viewModel as ViewModelContract
            val menuSection = MenuSection(viewModel.count)

            val options = viewModel.items
                    .toTypedArray()
            menuSection.addOptions(*options)

            return menuSection
        }

    /**
     * The reset comes before the super call, so the menu callbacks it triggers see a rebuilt
     * section.
     */
    override fun invalidateOptionsMenu() {
        optionsMenuNotNull.initialized = false
        super.invalidateOptionsMenu()
    }

    /**
     * Events are delivered on the main thread. The subscription is held in disposables, so it
     * lasts until onDestroy rather than onStop.
     */
    protected fun <T> Observable<T>.subscribeTo(observer: (T) -> Unit): CompositeDisposable {
        return disposables.addDisposable(ThreadUtil.subscribe(ThreadUtil.observeInMain(this), observer))
    }

    /**
     * A null result throws at this point instead of reaching onResult.
     */
    protected open fun bindModel(model: ViewModel) {
        (model as ViewModelContract).events.subscribeTo { result -> handleResult(result!!) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must exist before bindModel, because onResult may touch views. Reading
        // viewModel here also creates the model and registers it as a lifecycle observer.
        dataBinding = DataBindingUtil.setContentView(this, layoutResId)
        bindModel(viewModel)

        (viewModel as ViewModelContract).handleIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuSection = optionsMenuNotNull.value
        // A menuResId of 0 means no menu, and returning false keeps the menu hidden.
        if (menuSection.menuResId != 0) {
            menuInflater.inflate(menuSection.menuResId, menu)
            menuSection.prepareMenu(menu)
            return true
        }
        return false
    }

    override fun onDestroy() {
        // A disposed CompositeDisposable disposes anything added to it later, so subscribeTo has
        // no effect after this point.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val menuSection = optionsMenuNotNull.value
        // The section receives every selection, and the return value always comes from super,
        // whatever the section did.
        menuSection.onOptionSelected(item)

        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val menuSection = optionsMenuNotNull.value
        menuSection.options
                .forEach { option -> option.prepare(menu) }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        // stopDisposables is cleared on every stop, unlike disposables, and takes new ones after.
        stopDisposables.clear()
        super.onStop()
    }
}
