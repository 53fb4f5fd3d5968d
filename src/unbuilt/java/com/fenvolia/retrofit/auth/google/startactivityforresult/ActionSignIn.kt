/*
 * Posts a "sign in needed" notification for a service class. When the notification's action runs,
 * it starts sign-in for that class and cancels the notification on success. The class travels as
 * its name so the action can rebuild it later with Class.forName.
 */
package com.fenvolia.retrofit.auth.google.startactivityforresult

import actions.GenericAction
import android.content.Context
import androidx.core.app.NotificationCompat
import com.fenvolia.common.AppContextHolder
import com.fenvolia.common.Util
import com.fenvolia.common8.NotificationInfo
import com.fenvolia.retrofit.R
import com.fenvolia.retrofit.annotation.RetrofitFenvolia

class ActionSignIn(val serviceClassName: String? = null) : GenericAction() {
    companion object {
        private const val NOTIFICATION_ID = "needsignin"
        @JvmStatic
        fun postSignInNotification(serviceClass: Class<*>) {
            // The display name comes from the RetrofitFenvolia annotation, if the class has one.
            val retrofitFenvolia: RetrofitFenvolia? =
                Util.getAnnotation(serviceClass, RetrofitFenvolia::class.java)
            val serviceName =
                retrofitFenvolia?.ServiceName
            // With ServiceName "Drive" the text reads "needs you to sign in to Drive"; without an
            // annotation or name, the " to ..." part is dropped.
            val serviceText = if (serviceName != null) " to $serviceName" else ""
            NotificationInfo(AppContextHolder.getApp())
                .setTitle("Sign In Needed")
                .setId(NOTIFICATION_ID)
                .setText("${Util.getAppName()} needs you to sign in$serviceText. Click here.")
                .setAction(ActionSignIn(serviceClass.name))
                .setChannelId("Google Sign In")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrationPattern("0,500,200,1000")
                .setDefaultSound()
                .setStatusBarIcon(R.drawable.account_alert)
                .notifyAutomaticType()
        }
    }

    override fun execute(context: Context?) {
        // No class name means nothing to sign in to, so the action does nothing.
        serviceClassName?: return
        // Class.forName can throw for a missing class, which is printed here; failures from the
        // sign-in stream itself go to the error callback, which shows a message.
        try {
            RxGoogleAuth
                .handleSignInIfNeededFromActivity(Class.forName(serviceClassName))
                .subscribe({
                    // The notification is removed only after sign-in succeeds, so it stays while
                    // sign-in fails.
                    NotificationInfo.cancelNotification(context, NOTIFICATION_ID)
                }, {
                    Util.showMessage(AppContextHolder.getApp(), "Action Sign In: ${it.message}")
                })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
