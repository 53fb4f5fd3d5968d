/*
 * Carries the data for a media notification (track text, icon URL, command strings and playback
 * state) and hands a NotificationInfo to a MediaNotification through getExtender.
 */
package com.fenvolia.common8

import android.media.session.PlaybackState
import com.fenvolia.common.AppContextHolder
import com.fenvolia.common.tasker.Command

/**
 * sendCommand is transient, so serialization skips it; by default it passes the command to
 * Command.sendCommandToAutoApps. playbackState starts as STATE_PLAYING, so isPlaying is true until
 * it is changed.
 */
class ArgsNotificationInfoMedia @JvmOverloads constructor(
    var trackName: String? = null,
    var albumName: String? = null,
    var artistName: String? = null,
    var iconUrl: String? = null,
    var playCommand: String? = null,
    var pauseCommand: String? = null,
    var previousCommand: String? = null,
    var nextCommand: String? = null,
    @Transient
    var sendCommand: (String) -> Unit = {
        Command.sendCommandToAutoApps(
            AppContextHolder.getApp(),
            it
        )
    },
    var playbackState: Int = PlaybackState.STATE_PLAYING,
    var playbackPosition: Long = 0,
    var playbackDuration: Long? = null,
) : ExtendableNotificationInfo() {

    // Only STATE_PLAYING counts; paused, buffering and other states are false.
    val isPlaying get() = playbackState == PlaybackState.STATE_PLAYING

    // Each call builds a new MediaNotification for the given info.
    override fun getExtender(
        notificationInfo: NotificationInfo,
    ): MediaNotification = MediaNotification(notificationInfo)


}
