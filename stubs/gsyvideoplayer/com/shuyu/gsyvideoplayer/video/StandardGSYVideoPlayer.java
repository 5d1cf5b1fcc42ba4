// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): a player view that plays the URL through
// android.widget.VideoView, with a cover image, title bar, play/pause button, a fullscreen button and
// a fullscreen copy of itself laid over the Activity's content.
package com.shuyu.gsyvideoplayer.video;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * setUp, normally reached through GSYVideoOptionBuilder.build, stores the URL, title, cover and
 * callbacks, and startAt loads the URL into the VideoView, seeks and plays. startWindowFullscreen
 * pauses this player, hides the bars it was asked to hide, and lays a new instance with
 * FULLSCREEN_ID over android.R.id.content. The two players point at each other through mFullPlayer
 * and mSmallPlayer, so clearFullscreenLayout called on either one removes the copy and shows the
 * bars again. If the copy had been started, this player then reloads the URL at the copy's
 * position and play state. onVideoPause records whether the video was playing, so onVideoResume
 * restarts only a video that the pause stopped. Unlike the library's player, it shows no progress
 * bar or play time.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    /** Id of the fullscreen player laid over an Activity's content. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private final VideoView mVideoView;
    private final FrameLayout mThumbContainer;
    private final LinearLayout mTopBar;
    private final ImageView mBackButton;
    private final TextView mTitleTextView;
    private final ImageView mStartButton;
    private final ImageView mFullscreenButton;
    private final ImageView mLockButton;

    private String mUrl;
    private String mTitle;
    private GSYSampleCallBack mCallBack;
    private LockClickListener mLockClickListener;
    private boolean mLockLand;
    private boolean mNeedLockFull;
    private boolean mStarted;
    private boolean mLocked;
    /** Set by onVideoPause on a playing video, so that onVideoResume plays it on. */
    private boolean mPausedWhilePlaying;
    private int mPausedPosition;
    /** On the small player: its fullscreen copy while shown. On the copy: the small player. */
    private StandardGSYVideoPlayer mFullPlayer;
    private StandardGSYVideoPlayer mSmallPlayer;
    /** On the fullscreen copy: the bars it hid, to show again when it closes. */
    private boolean mHidStatusBar;
    private ActionBar mHiddenActionBar;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mThumbContainer = new FrameLayout(context);
        addView(mThumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTopBar = new LinearLayout(context);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTopBar.addView(mBackButton);
        mTopBar.addView(mTitleTextView);
        addView(mTopBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mStartButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(mFullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        mLockButton = new ImageView(context);
        mLockButton.setImageResource(android.R.drawable.ic_lock_idle_lock);
        mLockButton.setVisibility(GONE);
        addView(mLockButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mStartButton.setOnClickListener(v -> {
            if (!mStarted) {
                startPlayLogic();
            } else if (mVideoView.isPlaying()) {
                mVideoView.pause();
                mStartButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                mVideoView.start();
                mStartButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        });
        mLockButton.setOnClickListener(v -> {
            mLocked = !mLocked;
            int controls = mLocked ? GONE : VISIBLE;
            mTopBar.setVisibility(controls);
            mStartButton.setVisibility(controls);
            mFullscreenButton.setVisibility(controls);
            mLockButton.setImageResource(mLocked ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_lock_idle_lock);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLocked);
            }
        });
        mVideoView.setOnPreparedListener(mp -> {
            mThumbContainer.setVisibility(GONE);
            if (mCallBack != null) {
                mCallBack.onPrepared(mUrl, mTitle, this);
            }
        });
        mVideoView.setOnCompletionListener(mp -> {
            mStarted = false;
            mStartButton.setImageResource(android.R.drawable.ic_media_play);
            mThumbContainer.setVisibility(VISIBLE);
            if (mSmallPlayer != null) {
                mSmallPlayer.clearFullscreenLayout();
            }
            if (mCallBack != null) {
                mCallBack.onAutoComplete(mUrl, mTitle, this);
            }
        });
    }

    /** Applies the settings of GSYVideoOptionBuilder.build. */
    public void setUp(String url, String title, View thumb, GSYSampleCallBack callBack,
                      LockClickListener lockClickListener, boolean lockLand, boolean needLockFull) {
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        mCallBack = callBack;
        mLockClickListener = lockClickListener;
        mLockLand = lockLand;
        mNeedLockFull = needLockFull;
        mThumbContainer.removeAllViews();
        if (thumb != null) {
            if (thumb.getParent() != null) {
                ((ViewGroup) thumb.getParent()).removeView(thumb);
            }
            mThumbContainer.addView(thumb, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** Plays the URL from the start. */
    public void startPlayLogic() {
        startAt(0, true);
    }

    private void startAt(int position, boolean play) {
        mStarted = true;
        mVideoView.setVideoURI(Uri.parse(mUrl));
        if (position > 0) {
            mVideoView.seekTo(position);
        }
        if (play) {
            mVideoView.start();
        }
        mStartButton.setImageResource(play ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** The player on screen: the fullscreen copy while it is shown, else this one. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    public void onVideoPause() {
        mPausedWhilePlaying = mVideoView.isPlaying();
        mPausedPosition = mVideoView.getCurrentPosition();
        if (mPausedWhilePlaying) {
            mVideoView.pause();
            mStartButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    /** Plays on after onVideoPause; seek: go back to the position it was paused at. */
    public void onVideoResume(boolean seek) {
        if (!mPausedWhilePlaying) {
            return;
        }
        mPausedWhilePlaying = false;
        if (seek) {
            mVideoView.seekTo(mPausedPosition);
        }
        mVideoView.start();
        mStartButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void release() {
        mVideoView.stopPlayback();
        mStarted = false;
        mThumbContainer.setVisibility(VISIBLE);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** Turning the device to landscape opens fullscreen, back to portrait closes it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean actionBar, boolean statusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mFullPlayer == null) {
                startWindowFullscreen(activity, actionBar, statusBar);
            }
        } else if (mFullPlayer != null) {
            clearFullscreenLayout();
        }
    }

    /** Shows a fullscreen copy of this player over the Activity's content, going on from the same position. */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (mFullPlayer != null || activity == null) {
            return mFullPlayer;
        }
        boolean playing = mVideoView.isPlaying();
        int position = mVideoView.getCurrentPosition();
        mVideoView.pause();
        StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(activity);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        ActionBar bar = activity.getActionBar();
        if (actionBar && bar != null && bar.isShowing()) {
            bar.hide();
            full.mHiddenActionBar = bar;
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        full.setId(FULLSCREEN_ID);
        full.setUp(mUrl, mTitle, null, mCallBack, mLockClickListener, mLockLand, mNeedLockFull);
        full.mSmallPlayer = this;
        full.mLockButton.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        full.mBackButton.setOnClickListener(v -> clearFullscreenLayout());
        full.mFullscreenButton.setOnClickListener(v -> clearFullscreenLayout());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(full,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullPlayer = full;
        if (mStarted) {
            full.startAt(position, playing);
        }
        return full;
    }

    /** Closes this player's fullscreen copy (called on either of the two), going on here from its position. */
    public void clearFullscreenLayout() {
        if (mSmallPlayer != null) {
            mSmallPlayer.clearFullscreenLayout();
            return;
        }
        StandardGSYVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        mFullPlayer = null;
        boolean playing = full.mVideoView.isPlaying();
        int position = full.mVideoView.getCurrentPosition();
        full.mVideoView.stopPlayback();
        ((ViewGroup) full.getParent()).removeView(full);
        if (full.mHidStatusBar) {
            activityOf(full.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (full.mHiddenActionBar != null) {
            full.mHiddenActionBar.show();
        }
        if (full.mStarted) {
            startAt(position, playing);
        }
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    /** Follows the system's auto-rotate setting. */
    public boolean isRotateWithSystem() {
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
