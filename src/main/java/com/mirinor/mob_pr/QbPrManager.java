/*
 * Turns QbManager's per-load listeners into calls on a QbBaseActivity, tagging each event with its
 * PosType. A splash gets a full-screen FrameLayout laid over the activity's content, which is
 * removed when the splash fails or is dismissed. Interstitials and reward videos need no
 * container. Interstitial exposure reports the position id as adId and reward exposure reports the
 * order number. Each close becomes onDismiss.
 */
package com.mirinor.mob_pr;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.QbData;

/**
 * Simplified front over QbManager for a QbBaseActivity: no containers or listeners to manage, the events come
 * to the activity's callbacks.
 */
public class QbPrManager {

    /** Shows the splash over the whole screen and takes it away when it ends or fails. */
    public static void showSplash(final QbBaseActivity activity, String posId, String channelNum, String channelVersion) {
        // addContentView lays the container over the existing content rather than replacing it, so
        // the splash covers the screen while the activity's own views stay in place.
        final FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        QbManager.loadSplash(posId, channelNum, channelVersion, activity, container, new QbManager.SplashLoadListener() {
            @Override
            public void onFail(String error) {
                // The container is removed before the activity hears the outcome, so its callback
                // already sees its own views uncovered.
                remove(container);
                activity.onFail(PosType.SPLASH, error);
            }

            @Override
            public void onDismiss() {
                remove(container);
                activity.onDismiss(PosType.SPLASH);
            }
        });
    }

    public static void showInteraction(final QbBaseActivity activity, final String posId, String channelNum, String channelVersion) {
        QbManager.loadInteraction(posId, channelNum, channelVersion, 0, activity, new QbManager.IInteractionLoadListener() {
            @Override
            public void onFail(String error) {
                activity.onFail(PosType.INTERACTION, error);
            }

            @Override
            public void onExposure() {
                activity.onExposure(PosType.INTERACTION, posId);
            }

            @Override
            public void onClose() {
                activity.onDismiss(PosType.INTERACTION);
            }
        });
    }

    /** Loads a reward video and plays it as soon as it is cached; closing it arrives as onDismiss. */
    public static void loadPlayRewardVideo(final QbBaseActivity activity, String posId, String channelNum, String channelVersion,
                                           String userId, String mediaExtra, QbManager.Orientation orientation) {
        QbManager.loadPlayRewardVideo(posId, channelNum, channelVersion, userId, mediaExtra, orientation, activity, new QbManager.RewardVideoLoadListener() {
            @Override
            public void onRewardVideoCached(QbData qbData) {
                // The QbData is not passed on because QbManager.loadPlayRewardVideo already plays
                // it after this call; the activity only learns that the video is cached.
                activity.onRewardVideoCached(PosType.REWARD_VIDEO);
            }

            @Override
            public void onExposure(String orderNo) {
                activity.onExposure(PosType.REWARD_VIDEO, orderNo);
            }

            @Override
            public void onRewardVerify() {
                activity.onRewardVerify(PosType.REWARD_VIDEO);
            }

            @Override
            public void onClose() {
                activity.onDismiss(PosType.REWARD_VIDEO);
            }

            @Override
            public void onFail(String error) {
                activity.onFail(PosType.REWARD_VIDEO, error);
            }
        });
    }

    private static void remove(FrameLayout container) {
        // The parent check turns a second removal into a no-op, as it does when the view has
        // already been detached by other means.
        if (container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
    }
}
