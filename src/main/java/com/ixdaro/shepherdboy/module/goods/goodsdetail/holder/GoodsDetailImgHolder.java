/*
 * Shows the goods image carousel with a page counter and, when the goods have a video, a button
 * that reveals and starts an embedded GSY video player. RefreshHolderView builds the banner
 * adapter and the counter listener, and for a non-empty video URL it sets up the player options in
 * initVideoX. The owning screen forwards its lifecycle through onPause, onResume, onDestroy,
 * onConfigurationChanged and onBackPressed. These use detailPlayer, so initHolderView must have
 * run first. isPlay and isPause, set by the player callbacks and by onPause/onResume, decide
 * whether release and rotation handling run.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.holder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.List;

/**
 * 商品详情图片Holder
 */
public class GoodsDetailImgHolder extends BaseHolder<GoodsDetailBean.DataBean> {
    private Banner banner;
    private TextView tv_look_video;
    private TextView tv_banner_indicator;
    StandardGSYVideoPlayer detailPlayer;
    /**
     * Set once the video is prepared; only after that does onDestroy release the player and
     * onConfigurationChanged forward rotation.
     */
    private boolean isPlay;
    /**
     * Tracks whether the owner paused the page, so configuration changes are ignored while it is
     * paused.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;

    public GoodsDetailImgHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.holder_goods_detail_img, null);
        banner = contentView.findViewById(R.id.banner);
        tv_look_video = contentView.findViewById(R.id.tv_look_video);//看视频
        tv_banner_indicator = contentView.findViewById(R.id.tv_banner_indicator);//指示器
        detailPlayer = contentView.findViewById(R.id.detail_player);
        // Tapping makes the player visible and starts it; onAutoComplete hides it again when the
        // video ends.
        tv_look_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示视频播放
                detailPlayer.setVisibility(View.VISIBLE);
                detailPlayer.startPlayLogic();
            }
        });
        return contentView;
    }

    @Override
    public void RefreshHolderView(GoodsDetailBean.DataBean data) {
        if (data == null)
            return;
        //商品详情轮播图
        List<String> banner = data.banner;
        // A missing or empty image list returns before the video part as well, so tv_look_video
        // keeps whatever visibility it had before.
        if (banner == null || banner.size() == 0)
            return;
        // The casts require the context to be a lifecycle-aware activity; the banner then follows
        // that lifecycle.
        this.banner
                .setAdapter(new BannerImageAdapter<String>(banner) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        ImageLoaderManager.getInstance().loadImage(mContext, data, holder.imageView);
                    }
                })
                .addBannerLifecycleObserver((LifecycleOwner) mContext)//添加生命周期观察者
                .setIndicatorNormalColor(Color.parseColor("#999999"))
                .setIndicatorSelectedColor(Color.parseColor("#FFFFFF"));
        tv_banner_indicator.setText("1/" + banner.size());
        this.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: with 5 images, selecting position 2 shows 3/5.
                tv_banner_indicator.setText((position + 1) + "/" + banner.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        //根据视频url判断是否需要显示视频
        if (TextUtils.isEmpty(data.video)) {//如果为空，隐藏视频标识
            tv_look_video.setVisibility(View.GONE);
        } else {
            tv_look_video.setVisibility(View.VISIBLE);
            //初始化视频
            initVideoX(data.video);
        }
    }

    /**
     * 初始化视频
     * @param videoUrl 视频地址
     */
    private void initVideoX(String videoUrl) {
        //创建封面图片
        ImageView iv_video_thumb = new ImageView(mContext);
        // A new cover image view is built on each call and handed to the player as its thumbnail.
        iv_video_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv_video_thumb.setImageResource(R.drawable.bg_lyf);
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
        //设置旋转
        orientationUtils = new OrientationUtils((Activity) mContext, detailPlayer);
        //先关闭旋转
        orientationUtils.setEnable(false);
        // Orientation stays disabled until onPrepared enables it. Auto-rotate, landscape lock and
        // automatic full screen are all turned off, and the video streams without a play cache.
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(iv_video_thumb)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle("测试视频")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // On prepare, orientation is enabled only if the player rotates with the
                        // system setting, and isPlay is set so that teardown later releases the
                        // player.
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(detailPlayer.isRotateWithSystem());
                        isPlay = true;
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Leaving full screen returns the screen to portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        detailPlayer.setVisibility(View.GONE);
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the screen disables orientation changes and unlocking re-enables them,
                // which onConfigurationChanged then acts on.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);
        //全屏按键
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two flags ask the player to hide the action bar and the status bar while in
                // full screen.
                detailPlayer.startWindowFullscreen(mContext, true, true);
            }
        });
    }

    /**
     * Restores portrait first, then lets GSYVideoManager leave window full screen.
     */
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(mContext)) {

        }
    }

    public void onPause() {
        // getCurrentPlayer returns the full-screen player when one is showing, so pause and resume
        // act on whichever view is playing.
        detailPlayer.getCurrentPlayer().onVideoPause();
        isPause = true;
    }

    public void onResume() {
        detailPlayer.getCurrentPlayer().onVideoResume(false);
        isPause = false;
    }

    public void onDestroy() {
        // The player is released only after a prepare, while the orientation listener is released
        // whenever initVideoX created it.
        if (isPlay) {
            detailPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation is handed to the player only after a video has started and while the page is
        // not paused.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged((Activity) mContext, newConfig, orientationUtils, true, true);
        }
    }
}
