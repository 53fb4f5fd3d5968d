/*
 * Copies a music player's state broadcast into plain fields at construction, so later reads don't
 * need the Intent. Artist, album, track and playing are exposed as plug-in variables.
 */
package com.fenvolia.autoshare;

import android.content.Intent;

import com.fenvolia.common.tasker.TaskerVariable;

/**
 * A music player's state broadcast (com.android.music.playstatechanged, metachanged,
 * playbackcomplete) with the extras those broadcasts carry.
 */
public class MediaEvent {
    private String artist;
    private String album;
    private String track;
    private boolean playing;

    public MediaEvent(Intent intent) {
        // A missing string extra stays null, and a missing playing flag counts as not playing.
        artist = intent.getStringExtra("artist");
        album = intent.getStringExtra("album");
        track = intent.getStringExtra("track");
        playing = intent.getBooleanExtra("playing", false);
    }

    @TaskerVariable(Label = "Artist", Name = "artist")
    public String getArtist() {
        return artist;
    }

    @TaskerVariable(Label = "Album", Name = "album")
    public String getAlbum() {
        return album;
    }

    @TaskerVariable(Label = "Track", Name = "track")
    public String getTrack() {
        return track;
    }

    @TaskerVariable(Label = "Playing", Name = "playing")
    public String getPlaying() {
        return String.valueOf(playing);
    }

    @Override
    public String toString() {
        // Prints, for example, "Artist - Track (Album), playing: true"; null fields show as
        // "null".
        return String.format("%s - %s (%s), playing: %s", artist, track, album, playing);
    }
}
