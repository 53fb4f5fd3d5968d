/*
 * Unlocks one day of use per rewarded ad. unlock() checks consent and the stored unlock time, then
 * opens a ResultSubject, shows a loading dialog and loads an ad. The ad is shown as soon as it
 * loads. Earning a reward pushes the stored unlock time forward by one day and completes the
 * subject with the reward. Load failures, show failures and dismissal complete it with an error
 * instead. pendingLoad and loadingDialog are shared by these callbacks, and whenPending lets only
 * the first outcome reach the subscriber.
 */
package rewardedads

import adsdk.AdContentCallback
import adsdk.AdFailure
import adsdk.AdLoadFailure
import adsdk.AdLoadRequest
import android.app.Activity
import com.google.android.gms.ads.MobileAds
import com.fenvolia.common.ImageUtils
import com.fenvolia.common.LongPrefDelegate
import com.fenvolia.common.billing.BillingHelper
import dialogs.LoadingDialog
import reactive.ItemControllerBase
import rewarded.AdReward
import rewarded.RewardedAdHandle
import rewarded.RewardedLoadCallback
import subjects.ResultSubject
import threads.ThreadUtil
import java.util.Date
import kotlin.math.ceil

class RewardedAdUnlocker constructor(private val context: Activity, private val adUnit: String) {
    private var rewardedAd: RewardedAdHandle? = null

    private var pendingLoad: ResultSubject<AdReward>? = null

    private var loadingDialog: LoadingDialog? = null

    init {
        // The SDK is initialised before the first load is requested.
        MobileAds.a(context) { }
        // This load runs before any unlock() call, so pendingLoad is still null and whenPending
        // drops the outcome of its callbacks.
        loadAd()
    }

    fun unlock(): ItemControllerBase<AdReward> = ThreadUtil.defer { startUnlock() }

    private fun startUnlock(): ItemControllerBase<AdReward> {
        // Consent is only queried when it is needed; a status that canShowAds rejects ends the
        // unlock with an error that carries no message.
        if (!ConsentManager.isConsentNotNeeded().awaitValue()) {
            val status = ConsentManager.getConsentStatus(context).awaitValue()
            if (!canShowAds(status!!)) return ItemControllerBase.error(RuntimeException(null as String?))
        }

        BillingHelper.refresh(BillingHelper.getDefault())
        // remainingDays is above zero whenever the unlock time is even a millisecond in the
        // future, so one reward blocks further unlocks until that day has run out.
        if (remainingDays > 0) {
            return ItemControllerBase.error(
                RuntimeException(
                    "You can only unlock 1 day at a time. " +
                            "Come back tomorrow :)"
                )
            )
        }

        // The subject is stored in pendingLoad before the load starts so the ad callbacks can
        // complete it; doFinally closes the loading dialog whatever the outcome.
        return ResultSubject.create<AdReward>().apply {
            doFinally {
                loadingDialog?.dismiss()
            }
        }.also { pendingLoad = it }.also { _ ->
            loadingDialog = LoadingDialog.show(context, "Loading Ad...")
            ThreadUtil.execute { loadAd() }
        }
    }

    private fun presentRewardedAd() {
        rewardedAd?.show(context) { item -> onRewardEarned(item) }
    }

    private fun onRewardEarned(item: AdReward) {
        when (item.type) {
            // both reward types unlock a single day
            "days", "coins" -> addDays(1)
        }
        notifySuccess(item)
    }

    private fun notifySuccess(item: AdReward) {
        whenPending { onSuccess(item) }
    }

    private fun notifyError(message: String) {
        whenPending {
            onError(RuntimeException(message))
        }
    }

    /**
     * Runs the action only on a subject that has neither a value nor an error, so the first
     * outcome wins: when onDismissed follows a reward, its "didn't watch" error is ignored.
     */
    private fun whenPending(action: ResultSubject<AdReward>.() -> Unit) {
        pendingLoad?.also {
            if (it.hasValue()) return@also
            if (it.hasThrowable()) return@also
            it.action()
        }
    }

    private fun onAdDismissedEarly() {
        loadingDialog?.dismiss()
        notifyError("User didn't watch the ad")
    }

    fun onPause() {}

    fun getLoadingDialog(): LoadingDialog? = loadingDialog

    fun onResume() {}

    fun onDestroy() {}

    private fun loadAd() {
        val adRequest = AdLoadRequest.Builder().build()

        object : RewardedLoadCallback<RewardedAdHandle>() {
            override fun onLoaded(rewardedAd: RewardedAdHandle) {
                // Stored so presentRewardedAd can show it right after the content callback is
                // attached.
                this@RewardedAdUnlocker.rewardedAd = rewardedAd
                getLoadingDialog()?.dismiss()
                rewardedAd.setContentCallback(object : AdContentCallback() {
                    override fun onFailedToShow(adError: AdFailure) {
                        getLoadingDialog()?.dismiss()
                        notifyError(getErrorMessage(adError.code))
                    }

                    override fun onDismissed(): Unit = onAdDismissedEarly()

                    override fun onShown() {}
                })

                presentRewardedAd()
            }

            override fun onFailedToLoad(adError: AdLoadFailure): Unit {
                getLoadingDialog()?.dismiss()
                notifyError(getErrorMessage(adError.code))
            }
        }.also { callback ->
            RewardedAdHandle.load(
                context,
                adUnit,
                adRequest,
                callback)
        }
    }

    companion object {
        private val unlockPreference = LongPrefDelegate(Date().time, prefName = "adsTimeUntilUnlocked") {
            clampUnlockTime(
                it
            )
        }

        var currentRewardDate by unlockPreference

        fun addDays(num: Int) {
            // One day is 86,400,000 ms; adding 1 to a time equal to now gives a time 24 hours
            // ahead, which remainingDays rounds up to 1.
            currentRewardDate = currentRewardDate + 24L * 60 * 60 * 1000 * num
        }

        @JvmStatic
        val remainingDays: Long
            get() {
                val difference = ImageUtils.getTimeDifference(Date(currentRewardDate), Date())
                // Rounded up, so 1.5 days left gives 2 and a time in the past gives 0.
                return if (difference > 0) ceil(difference / (1000.0 * 60 * 60 * 24)).toLong() else 0
            }

        val remainingHours: Long
            get() {
                val difference = ImageUtils.getTimeDifference(Date(currentRewardDate), Date())
                // Rounded up, so 90 minutes left gives 2 hours.
                return if (difference > 0) ceil(difference / (1000.0 * 60 * 60)).toLong() else 0
            }

        @JvmStatic
        val remainingMessage: String
            get() = "You can use the app for " +
                    "free for ${remainingHours} more hours! Come back " +
                    "after that to unlock more days!"

        /**
         * Maps the ad error codes to user-facing text; any other code is reported with its number.
         */
        fun getErrorMessage(errorCode: Int): String = when (errorCode) {
            1 -> "The ad request was invalid. Please contact the app's developer."
            0 -> "There was an internal error requesting the " +
                    "ad. Please try again"
            2 -> "The ad could not load because of a network " +
                    "error. Please try again"
            3 -> "No ad is available at this time. Please try again"
            else -> "Ad failed to load with error code $errorCode"
        }

        // Resets the stored unlock time to now when it lies in the past or more than a day ahead
        private fun clampUnlockTime(date: Long): Long {
            val now = Date().time
            if ((date > now + 1000 * 60 * 60 * 24) || (date < now)) {
                // Also writes the reset value back through the preference.
                currentRewardDate = now
                return now
            }
            return date
        }
    }
}
