// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): player events, to override as needed.
// objects: the video title and the player.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {
    /** The video is loaded and starts playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The player left fullscreen. */
    public void onQuitFullscreen(String url, Object... objects) {
    }

    /** The video played to its end. */
    public void onAutoComplete(String url, Object... objects) {
    }
}
