// Stand-in for the YouTube Android Player API's YouTubePlayerView: a plain empty view; initialize
// reports success (on the main thread, after the call returns) with its player, which plays
// nothing and keeps the id of the video it is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    public static class Player implements YouTubePlayer {
        private String videoId;

        @Override
        public void loadVideo(String videoId) { this.videoId = videoId; }

        public String getVideoId() { return videoId; }
    }
}
