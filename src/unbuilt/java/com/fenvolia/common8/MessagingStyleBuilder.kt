/*
 * Sets a MessagingStyle on a notification builder from info.argsMessaging. Nothing happens below
 * API N, or when the messaging args or their message list are missing or empty. On P and later the
 * local user is a Person with a fixed key and an optional icon, and the group-conversation flag is
 * set; earlier versions get only a name.
 */
package com.fenvolia.common8

import android.app.Notification
import android.app.Person
import android.os.Build
import com.fenvolia.common.AppUtil
import com.fenvolia.common.web.toIcon

class MessagingStyleBuilder(private val info: NotificationInfo) {
    fun applyMessagingStyle(builder: Notification.Builder) {
        if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.N)) return
        val messages = info.argsMessaging ?: return
        val allMessages = messages.messages?.takeIf { it.isNotEmpty() } ?: return
        // A null or empty myName falls back to defaultName. The formatted result falls back again
        // if getFormatted returns null.
        val myName = messages.myName.takeIf { !it.isNullOrEmpty() } ?: defaultName
        val person = getFormatted(myName, info.isUseHtml) ?: defaultName
        val messagingStyle =
            if (AndroidVersions.isAtLeast(Build.VERSION_CODES.P)) Notification.MessagingStyle(Person.Builder().setName(person).setImportant(true).setBot(false).setKey("ownuserandnooneelse").apply {
                // When an icon is given, it is scaled to a sizeLimit-by-sizeLimit icon.
                messages.myIcon?.let { setIcon(it.toIcon(sizeLimit, sizeLimit)) }
            }.build())
            else
                Notification.MessagingStyle(person)
        messagingStyle.setConversationTitle(getFormatted(info.title, info.isUseHtml))
        for (message in allMessages) {
            // Messages are added in list order.
            messagingStyle.addMessage(message.message)
        }
        if(AndroidVersions.isAtLeast(Build.VERSION_CODES.P)) {
            // A conversation counts as a group when the args say so or when the notification's
            // iconUrl is a URL.
            messagingStyle.setGroupConversation(messages.isGroupConversation || AppUtil.isUrl(info.iconUrl))
        }
        builder.setStyle(messagingStyle)
    }
}
