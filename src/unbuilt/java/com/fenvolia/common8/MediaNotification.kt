/*
 * Builds a media-style notification and sends music-player style broadcasts from an
 * ArgsNotificationInfoMedia. buildNotification leads to buildMediaStyle, which fills the shared
 * media session with track metadata and playback state and routes its transport callbacks to the
 * args' sendCommand. handle leads to sendBroadcasts. Inside buildMediaStyle the callback is
 * attached first, then metadata and state are set, and only then is the session made active. The
 * builder's MediaStyle is then tied to that session's token.
 */
package com.fenvolia.common8

import android.app.Notification
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import com.fenvolia.common.R
import com.fenvolia.common.web.ImageManager
import io.reactivex.Single
import threads.ThreadUtil
import java.util.Random

class MediaNotification(notificationInfo: NotificationInfo) : BaseNotificationStyle(notificationInfo) {
    override fun getType(): Int {
        return 21
    }

    override fun buildNotification(builder: Notification.Builder, args: ExtendableNotificationInfo): NotificationResult {
        return buildMediaStyle(builder, args as ArgsNotificationInfoMedia)
    }

    override fun handle(args: ExtendableNotificationInfo) {
        sendBroadcasts(args as ArgsNotificationInfoMedia)
    }


    /**
     * Each getter returns a constant action string. sendBroadcasts picks between them by play
     * state.
     */
    val playStateChangedAction get() = "com.android.music.playstatechanged"
    val playbackCompleteAction get() = "com.android.music.playbackcomplete"

    val metaChangedAction get() = "com.android.music.metachanged"

    protected fun buildMediaStyle(builder: Notification.Builder, args: ArgsNotificationInfoMedia): NotificationResult {

        // When notificationInfo does not opt into media style, this returns a failed result and
        // leaves the builder untouched.
        if (!notificationInfo.willUseMediaStyle()) return NotificationResult(false)
        val actions= notificationInfo.actionsToShowInMediaNotification
        // One bitmap fills both the ART and ALBUM_ART keys. The artist name likewise fills both
        // ARTIST and ALBUM_ARTIST.
        val image = ImageManager.getImage(context, args.iconUrl)
        val metadata= MediaMetadata.Builder()
            .putText(MediaMetadata.METADATA_KEY_TITLE, args.trackName)
            .putText(MediaMetadata.METADATA_KEY_ALBUM, args.albumName)
            .putText(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, args.artistName)
            .putText(MediaMetadata.METADATA_KEY_ARTIST, args.artistName)
            .putBitmap(MediaMetadata.METADATA_KEY_ART, image)
            .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, image)
            .apply {
                // The duration is written only when it is non-null. It is converted to Long
                // because the metadata duration key holds a long.
                args.playbackDuration?.let {durationNullable->
                    putLong(MediaMetadata.METADATA_KEY_DURATION, durationNullable.toLong())
                }
            }
        // This value goes straight into setState as the state int, so it must be one of the
        // PlaybackState.STATE_* constants.
        val playbackState= args.playbackState
        val playbackPosition= args.playbackPosition
        // setState gets the args' position and speed 1.0f.
        val playBackState= PlaybackState.Builder()
            .setActions(PlaybackState.ACTION_STOP or
                    PlaybackState.ACTION_PLAY or
                    PlaybackState.ACTION_PAUSE or
                    PlaybackState.ACTION_PLAY_PAUSE or
                    PlaybackState.ACTION_SKIP_TO_NEXT or
                    PlaybackState.ACTION_SKIP_TO_PREVIOUS
                    )
            .setState(playbackState, playbackPosition, 1.0f)
            .addCustomAction(PlaybackState.CustomAction.Builder("blblal", "Blal", R.drawable._1_check).build())
        // blockingGet makes this method wait on the Single from ThreadUtil.getSingle. That puts
        // the callback in place before metadata is set and the session goes active.
        val mediaSession= getMediaSessionHolder().session.apply {
            ThreadUtil.getSingle {
                attachCallback(args)
            }.blockingGet()
            this.setMetadata(metadata.build())
            this.setPlaybackState(playBackState.build())
            // Media buttons and transport controls only reach the session while it is active,
            // which is why these flags are set on an active session.
            this.isActive=true
            this.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        }
        // The actions array holds indices into the builder's actions, and the compact view shows
        // those actions.
        builder.setStyle(Notification.MediaStyle()
            .setShowActionsInCompactView(*actions)
            .setMediaSession(mediaSession.sessionToken))
        // From here on, dismissing the notification is bound to a GenericActionStopMediaSession
        // action.
        notificationInfo.actionDelete= GenericActionStopMediaSession()
        return NotificationResult(true)
    }

    /**
     * Each callback forwards a command string to media.sendCommand. Pause, play and skip send the
     * matching command field from the args. A custom action sends its own action id. setCallback
     * replaces any callback already on the session. The returned Single always holds an empty
     * string.
     */
    private fun MediaSession.attachCallback(media: ArgsNotificationInfoMedia): Single<String> {
        setCallback(object: MediaSession.Callback() {
            override fun onCustomAction(action: String, extras: Bundle?) {
                media.sendCommand.run(action)
            }

            override fun onPause() {
                media.sendCommand.run(media.pauseCommand)
            }


            override fun onPlay() {
                media.sendCommand.run(media.playCommand)
            }

            override fun onSkipToNext() {
                media.sendCommand.run(media.nextCommand)

            }

            override fun onSkipToPrevious() {
                media.sendCommand.run(media.previousCommand)
            }

        }, Handler())
        return Single.just("")
    }

    /**
     * Puts track name, artist, album, play state and duration into an intent for the given action,
     * then sends it as a broadcast. The "id" extra is a fresh random int on every call.
     */
    private fun ArgsNotificationInfoMedia.sendMediaBroadcast(action: String) {
        val intent = Intent(action)
        intent.putExtra("id", Random().nextInt())
        intent.putExtra("artist", artistName)
        intent.putExtra("album", albumName)
        intent.putExtra("track", trackName)
        intent.putExtra("playing", isPlaying)
        intent.putExtra("ListSize", 1)
        intent.putExtra("duration", playbackDuration)
        intent.putExtra("position", 1)
        context.sendBroadcast(intent)
    }

    /**
     * Always sends two broadcasts: playstatechanged first, then metachanged while playing or
     * playbackcomplete when not.
     */
    fun sendBroadcasts(args: ArgsNotificationInfoMedia) {
        args.sendMediaBroadcast( playStateChangedAction)
        args.sendMediaBroadcast(if (args.isPlaying) metaChangedAction else playbackCompleteAction)
    }

}
