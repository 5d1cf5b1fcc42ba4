/*
 * Shows a self-rendered native ad on a button press. A press hides the four pattern containers,
 * clears earlier results and requests ads through QbManager.loadNative. On success, the ads are
 * appended to dataList and the first one becomes the current ad. drawView then picks a container
 * from getAdPatternType, fills in its title, description and images, and passes the ad to
 * showNative, which registers it through QbManager.showNative. onResume resumes the current ad,
 * and onDestroyView destroys all native ads.
 */
package com.ixdaro.shepherdboy.ad.qb.test;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.ad.qb.ChannelNumManage;
import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.mirinor.mob.QbManager;
import com.mirinor.mob.bean.NativeShowRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染广告
 */
public class Fragment04 extends Fragment implements View.OnClickListener{

    /**
     * Holds the ads from loads; each button press clears it, so index 0 is the first ad of the
     * latest load.
     */
    private List<NativeUnifiedADData> dataList = new ArrayList<>();
    private NativeAdContainer nativeContainer;
    /**
     * The ad on screen now; it stays null until the first successful load and is what onResume
     * resumes.
     */
    private NativeUnifiedADData data;
    private View downloadLayout;
    /**
     * The inflated root is kept so that drawView can look up each container's children by ID after
     * onCreateView has returned.
     */
    private View view;
    /**
     * One container per ad pattern; drawView makes at most one of them visible for each ad.
     */
    private View container_native_2IMAGE_2TEXT;
    private View container_native_3IMAGE;
    private View container_native_1IMAGE_2TEXT;
    private View container_native_VIDEO;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment04,container,false);

        // button
        View button = view.findViewById(R.id.btn_native);
        button.setOnClickListener(this);

        // 容器
        nativeContainer = view.findViewById(R.id.container);
        downloadLayout = view.findViewById(R.id.container_button);
        // INVISIBLE keeps the download area's space in the layout until an ad arrives.
        downloadLayout.setVisibility(View.INVISIBLE);

        container_native_2IMAGE_2TEXT = view.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT);
        container_native_3IMAGE = view.findViewById(R.id.container_NATIVE_3IMAGE);
        container_native_1IMAGE_2TEXT = view.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT);
        container_native_VIDEO = view.findViewById(R.id.container_NATIVE_VIDEO);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("Fragment04","onResume01");

        // Skipped until an ad has loaded, since data is null before then.
        if(data!=null){
            Log.d("Fragment04","onResume02");
            data.resume();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ad views lived in this fragment's view hierarchy, so native ads are released when
        // that hierarchy is torn down.
        QbManager.destroyNativeAll();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_native){
            // 清空上次数据
            dataList.clear();
            container_native_2IMAGE_2TEXT.setVisibility(View.GONE);
            container_native_3IMAGE.setVisibility(View.GONE);
            container_native_1IMAGE_2TEXT.setVisibility(View.GONE);
            container_native_VIDEO.setVisibility(View.GONE);
            // 再加载数据
            loadNative();
        }

    }

    private void loadNative(){

      // The callbacks write to the fragment's fields; getActivity() supplies the context for the
      // request.
      QbManager.loadNative("YOUR_NATIVE_AD_ID", ChannelNumManage.channelNum, ChannelNumManage.channelVersion, 3, getActivity(), new QbManager.NativeLoadListener() {
          // The parameter dataList shadows the field, which is why the field is reached through
          // Fragment04.this.
          @Override
          public void onLoad(List<NativeUnifiedADData> dataList, NativeShowRequest nativeShowRequest) {
              // 加载成功后 在 onLoad 回调中 进行样式渲染和开始展示

              // 显示底部下载布局
              downloadLayout.setVisibility(View.VISIBLE);

              // 加入到全局列表中
              Fragment04.this.dataList.addAll(dataList);

              // 取第一条
              data = Fragment04.this.dataList.get(0);

              // 自渲染
              drawView(data, nativeShowRequest);

          }

          // On failure nothing changes, so the containers stay hidden from the button press.
          @Override
          public void onFail(String msg) {

          }
      });

    }

    /**
     * mediaView is non-null only for the video pattern; the ad is registered with nativeContainer
     * and downloadLayout.
     */
    private void showNative(NativeUnifiedADData data, NativeShowRequest request, MediaView mediaView) {

        QbManager.showNative(getActivity(), data, request, nativeContainer, downloadLayout, mediaView, true, new QbManager.NativeShowListener() {

            // 可在这些方法中开启自己的点击逻辑
            @Override
            public void onClicked() {
                // Each override only forwards to super, so the listener's default behaviour
                // applies until custom logic is added here.
                super.onClicked();
            }

            @Override
            public void onExposure() {
                super.onExposure();
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                super.onVideoLoaded(videoDuration);
            }

            @Override
            public void onVideoStart() {
                super.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                super.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                super.onVideoResume();
            }

            @Override
            public void onVideoCompleted() {
                super.onVideoCompleted();
            }

        });
    }

    private void drawView(NativeUnifiedADData data, NativeShowRequest nativeShowRequest){

        // 获取 标题和描述
        String title = data.getTitle();
        String desc = data.getDesc();

        // The pattern chooses the container: 1 gives two images and text, 2 gives video, 3 gives
        // three images, and 4 gives one image. Any other value shows no container, but the ad is
        // still passed to showNative.
        int adPatternType = data.getAdPatternType();

        // Stays null unless the pattern is 2 (video).
        MediaView mediaView = null;

        // 1: 双图双文
        if(1 == adPatternType){
            // 显示布局
            container_native_2IMAGE_2TEXT.setVisibility(View.VISIBLE);
            // Each container's children have their own IDs, so looking them up from the root view
            // cannot hit another container's views.
            TextView tvTitle = view.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_title);
            TextView tvDesc = view.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_desc);

            // 赋值给标题和描述
            tvTitle.setText(title);
            tvDesc.setText(desc);

            // 显示图片
            ImageView imgLeft = view.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_iconUrl);
            ImageView imgRight = view.findViewById(R.id.container_NATIVE_2IMAGE_2TEXT_imgUrl);

            // 从后台数据获取到的图片URL
            String iconUrl = data.getIconUrl();
            String imgUrl = data.getImgUrl();

            // 给图片赋值
            Glide.with(this).load(iconUrl).into(imgLeft);
            Glide.with(this).load(imgUrl).into(imgRight);

        // 3: 三小图
        }else if(3 == adPatternType){
            // 显示布局
            container_native_3IMAGE.setVisibility(View.VISIBLE);
            // 标题
            TextView tvTitle = view.findViewById(R.id.container_NATIVE_3IMAGE_title);
            // 描述信息
            TextView tvDesc = view.findViewById(R.id.container_NATIVE_3IMAGE_desc);
            // 赋值给标题和描述
            tvTitle.setText(title);
            tvDesc.setText(desc);
            // 加载图片
            ImageView img01 = view.findViewById(R.id.container_NATIVE_3IMAGE_imgList1);
            ImageView img02 = view.findViewById(R.id.container_NATIVE_3IMAGE_imgList2);
            ImageView img03 = view.findViewById(R.id.container_NATIVE_3IMAGE_imgList3);
            // 图片集合
            List<String> imgList = data.getImgList();
            // 给图片赋值
            for (int i = 0; i < imgList.size(); i++) {
                if(i==0){
                    Glide.with(this).load(imgList.get(i)).into(img01);
                }
                if(i==1){
                    Glide.with(this).load(imgList.get(i)).into(img02);
                }
                if(i==2){
                    Glide.with(this).load(imgList.get(i)).into(img03);
                }
            }

        // 4: 单图双文
        }else if(4 == adPatternType){
            // 显示布局
            container_native_1IMAGE_2TEXT.setVisibility(View.VISIBLE);
            // 标题
            TextView tvTitle = view.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT_title);
            // 描述信息
            TextView tvDesc = view.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT_desc);

            // 赋值给标题和描述
            tvTitle.setText(title);
            tvDesc.setText(desc);

            // 加载图片
            ImageView img = view.findViewById(R.id.container_NATIVE_1IMAGE_2TEXT_imgUrl);

            // 从后台数据获取到的图片URL
            String imgUrl = data.getImgUrl();

            // 给图片赋值
            Glide.with(this).load(imgUrl).into(img);

        // 2: 视频
        }else if(2 == adPatternType){
            // 显示布局
            container_native_VIDEO.setVisibility(View.VISIBLE);
            // 标题
            TextView tvTitle = view.findViewById(R.id.container_NATIVE_VIDEO_title);
            // 描述信息
            TextView tvDesc = view.findViewById(R.id.container_NATIVE_VIDEO_desc);
            // mediaView
            mediaView = view.findViewById(R.id.container_NATIVE_VIDEO_MediaView);

            // 赋值给标题和描述
            tvTitle.setText(title);
            tvDesc.setText(desc);
        }

        // 显示
        showNative(data,nativeShowRequest,mediaView);
    }


}
