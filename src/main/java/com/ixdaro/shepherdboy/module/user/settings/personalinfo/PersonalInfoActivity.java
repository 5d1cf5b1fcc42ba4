/*
 * Shows and edits the signed-in user's avatar, nickname, sex and birthday. On start it builds the
 * sex picker, creates the NetClient and requests the profile. Each row click then opens one
 * editor: the gallery picker for the avatar, ModifyNicknameActivity for the nickname, the options
 * picker for sex, or the date picker for the birthday. Edits update the screen at once and are
 * sent with requestUpdateUserInfo. Every network result comes back through the NetCallback methods
 * and is routed by its request code. The avatar takes two calls: a file upload, then a profile
 * update with the returned URL.
 */
package com.ixdaro.shepherdboy.module.user.settings.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.imageloader.GlideEngine;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.frame.net.upload.UploadProgressWatcher;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.TimeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.frame.net.UploadFileBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.zchu.rxcache.data.CacheResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

public class PersonalInfoActivity extends BaseActivity implements NetCallback {


    /**
     * Network request codes. NetClient hands them back as requestCode in the NetCallback methods,
     * where onLoadSuccess switches on them. They are a separate channel from the activity result
     * codes 1 and 188 used with onActivityResult, so the shared value 1 does not clash.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_UPDATE_USER_SEX = 2;
    /**
     * Tags the avatar file upload. Its results arrive through the UploadProgressWatcher in
     * uploadUserAvatar, not through onLoadSuccess.
     */
    private static final int REQUEST_UPLOAD_USER_AVATAR = 3;
    private static final int REQUEST_UPDATE_USER_AVATAR = 4;
    /** 更新出生日期 */
    private static final int REQUEST_UPDATE_USER_BIRTHDAY = 5;
    /** 头像容器 */
    private RelativeLayout rl_container_user_avatar;
    /** 用户头像 */
    private ImageView iv_user_avatar;
    /** 用户昵称容器布局 */
    private RelativeLayout rl_container_username;
    /** 用户昵称 */
    private TextView tv_username;
    /** 性别 */
    private RelativeLayout rl_container_user_sex;
    /** 性别 */
    private TextView tv_user_sex;
    /** 出生日期容器 */
    private RelativeLayout rl_container_user_birthday;
    /** 用户出生日期 */
    private TextView tv_user_birthday;

    /**
     * Built on the first birthday click and reused after that, so the wheels reopen where they
     * were last left.
     */
    private TimePickerView mTimePickerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }


    /**
     * Created in initEventAndData. It must exist before any picker callback or upload runs, since
     * they all call it.
     */
    private NetClient mNetClient;

    /**
     * Built once by initOptionPicker and shown by a click on the sex row.
     */
    private OptionsPickerView pvOptions;

    private List<SexBean> options1Items = new ArrayList<>();

    /**
     * Parallel arrays read by index i, giving the numeric code, the display label and the value
     * sent to the server. For example, index 1 gives 1, "男" and "M". All three arrays must keep
     * the same length and order.
     */
    private int[] mSexs = {0, 1, 2};
    private String[] mSexStrs = {"未知", "男", "女"};
    private String[] mySexStrs = {"", "M", "F"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initCommonTitleBar(View rootView) {
        super.initCommonTitleBar(rootView);
        // The title text is set only when the passed view really is a DefaultTitleBar; any other
        // view gets only the base setup.
        if (rootView instanceof DefaultTitleBar) {
            DefaultTitleBar defaultTitleBar = (DefaultTitleBar) rootView;
            defaultTitleBar.setTitleText("个人信息");
        }
    }

    @Override
    protected void initView() {
        rl_container_user_avatar = findViewById(R.id.rl_container_user_avatar);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        rl_container_username = findViewById(R.id.rl_container_username);
        tv_username = findViewById(R.id.tv_username);
        rl_container_user_sex = findViewById(R.id.rl_container_user_sex);
        tv_user_sex = findViewById(R.id.tv_user_sex);
        rl_container_user_birthday = findViewById(R.id.rl_container_user_birthday);
        tv_user_birthday = findViewById(R.id.tv_user_birthday);
    }

    @Override
    protected void initEventAndData() {
        // Order matters here. The listeners and pvOptions are set up before the profile request,
        // and mNetClient is created before requestUserInfo uses it.
        initEvent();
        /** 初始化性别选择器 */
        initOptionPicker();

        mNetClient = new NetClient(mActivity, this);

        /** 请求用户信息 */
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 1);
    }

    private void initEvent() {
        // The activity itself is the listener for all four rows. processClick tells the rows apart
        // by view id.
        rl_container_user_avatar.setOnClickListener(this);
        rl_container_username.setOnClickListener(this);
        rl_container_user_sex.setOnClickListener(this);
        rl_container_user_birthday.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Opens a single-choice image gallery with the camera allowed. Compression is on, with
            // 100 as the minimum compress size. The result comes back to onActivityResult under
            // code 188.
            case R.id.rl_container_user_avatar://头像
                //图片选择
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .imageEngine(GlideEngine.createGlideEngine())//外部传入图片加载引擎，必传项
                        .isCamera(true)
                        .selectionMode(1)//单选
                        .isCompress(true)// 是否压缩true or false
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(188);
                break;
            case R.id.rl_container_username:
                // Passes the current nickname along. The result returns under activity request
                // code 1 and is handled in case 1 of onActivityResult.
                ModifyNicknameActivity.startForResult(mActivity,1, tv_username.getText().toString());
                break;
            case R.id.rl_container_user_sex:
                pvOptions.show();
                break;
            case R.id.rl_container_user_birthday:
                showTimePicker();
                break;
        }
    }


    /**
     * Uploads the chosen file. On success it parses the response and starts the second call, which
     * stores the returned URL as the avatar.
     */
    private void uploadUserAvatar(int requestCode, final String filePath) {
        File file = new File(filePath);

        mNetClient.uploadFile(requestCode,file,new UploadProgressWatcher<ResponseBody>(){

            @Override
            public void onNoNetwork(int requestCode) {
                Log.d("upload", "=========没有网络========>");
                ToastUtils.show(mActivity, "没有网络，上传图片失败");
            }

            @Override
            public void onUploadStart(int requestCode) {
                Log.d("upload", "=========上传开始========>");
            }

            @Override
            public void onUploadSuccess(int requestCode, ResponseBody result) {
                try {
                    // Reading the body can throw IOException, which the catch below turns into an
                    // upload-failed toast.
                    String string = result.string();
                    UploadFileBean uploadFileBean = new Gson().fromJson(string, UploadFileBean.class);
                    // A null bean (for example from an empty body) or missing data counts as a
                    // server failure. A present payload with a code other than 200 shows the
                    // server's message instead.
                    if (uploadFileBean != null && uploadFileBean.data != null) {
                        if (uploadFileBean.code == 200) {
                            Log.d("upload", "=========上传成功========>");
                            //再调用更新用户头像
                            mNetClient.requestUpdateUserInfo(REQUEST_UPDATE_USER_AVATAR,uploadFileBean.data.url,"","","","","","","","");
                        } else {
                            ToastUtils.show(mActivity, uploadFileBean.msg);
                        }
                    } else {
                        ToastUtils.showServerFail(mActivity);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(mActivity, "上传图片失败");
                }
            }

            @Override
            public void onUploadFail(int requestCode, Throwable error) {
                Log.d("upload", "=========上传出错======>" + error);
                ToastUtils.show(mActivity, "上传图片失败");
            }

            @Override
            public void onProgress(int requestCode, int progress, long total) {
                Log.d("upload", filePath + "=====进度=======>" + progress);
            }

            @Override
            public void onUploadComplete(int requestCode) {
                Log.d("upload", "=========上传完成========>");
            }
        });
    }

    /**
     * 显示生日选择器
     */
    private void showTimePicker() {
        // Builds the picker only once. The Calendar values below are fixed at that first build.
        if (mTimePickerView == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar selectDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // Calendar months are zero-based, so the range runs from 1 January 2013 (2013, 0, 1)
            // to 31 December 2020 (2020, 11, 31).
            startDate.set(2013, 0, 1);
            endDate.set(2020, 11, 31);
            mTimePickerView = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // Formats only the date part. For example, 7 March 2015 becomes "2015-03-07".
                    String timeStr = TimeUtils.date2String(date,"yyyy-MM-dd");
                    // The label changes before the server replies. A failed update leaves the new
                    // date on screen and only shows an error toast.
                    tv_user_birthday.setText(timeStr);

                    //调用服务器接口
                    mNetClient.requestUpdateUserInfo(REQUEST_UPDATE_USER_BIRTHDAY,"","","","","","","","",timeStr);

                }
            })
                    .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setTitleSize(18)//标题文字大小
                    .setTitleText("选择日期")//标题文字
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(false)//是否循环滚动
                    .setTitleColor(Color.parseColor("#5A78FF"))//标题文字颜色
                    .setSubmitColor(Color.parseColor("#5A78FF"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                    .setTitleBgColor(Color.WHITE)//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setDate(selectDate)// 默认选中当前系统时间
                    .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .isDialog(false)//是否显示为对话框样式
                    .build();
        }
        mTimePickerView.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early on null data, so a result without an Intent is ignored for both request
        // codes.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Activity result code 1 from ModifyNicknameActivity. Its reply carries the new
                // nickname under this extra key.
                case 1:
                    //修改昵称返回
                    String nickname = data.getStringExtra("key_intent_result_nickname");
                    tv_username.setText(nickname);
                    break;
                // Only the first item of the selection is used. The compressed path is preferred
                // when the library reports that compression happened, otherwise the original path
                // is used.
                case 188://图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        String filePath = localMedia.getPath();
                        if(localMedia.isCompressed()){
                            filePath = localMedia.getCompressPath();
                        }

                        Log.d("LocalMedia",localMedia.isCompressed()+"原图path"+localMedia.getPath());
                        Log.d("LocalMedia","压缩后path"+localMedia.getCompressPath());
                        // Shows the local file right away as a preview, before the upload
                        // finishes.
                        ImageLoaderManager.getInstance().loadImage(mActivity,new File(filePath),iv_user_avatar);
                        uploadUserAvatar(REQUEST_UPLOAD_USER_AVATAR,filePath);
                    }
                    break;
            }
        }
    }

    /**
     * Left empty, so no loading indicator is shown for any request.
     */
    @Override
    public void onLoadStart(int requestCode, int errorCode) {

    }

    @Override
    public void onLoadComplete(int requestCode, int errorCode) {

    }

    @Override
    public void onNetworkFail(int requestCode, int errorCode) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int errorCode, ApiException apiException) {
        ToastUtils.show(mActivity, apiException.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int errorCode, CacheResult<NetResult> response) {
        // REQUEST_UPLOAD_USER_AVATAR has no case here, because upload results are delivered to the
        // watcher in uploadUserAvatar.
        switch (requestCode) {
            case REQUEST_USER_INFO:
                // The response payload is cast to UserBean. This holds only for REQUEST_USER_INFO;
                // the other cases below never read the payload.
                UserBean userBean = (UserBean) response.getData();
                UserBean.DataBean dataBean = userBean.data;
                if (dataBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                //显示用户头像
                ImageLoaderManager.getInstance().loadCircleImage(mActivity, dataBean.userAvatar, iv_user_avatar);
                //显示用户昵称
                tv_username.setText(dataBean.userNickName);
                String userGender = dataBean.userGender;
                String sexStr = "未知";
                // A null gender is mapped to "" so the string switch does not fail. Any value
                // other than "M" or "F" keeps the default "未知".
                switch (userGender == null ? "" : userGender) {
                    case "M":
                        sexStr = "男";
                        break;
                    case "F":
                        sexStr = "女";
                        break;
                    case "":
                        sexStr = "未知";
                        break;
                }
                tv_user_sex.setText(sexStr);
                // Shows the server's birthday string unchanged. The picker writes the same field
                // as yyyy-MM-dd.
                tv_user_birthday.setText(dataBean.birthday);
                break;
            case REQUEST_UPDATE_USER_SEX:
                ToastUtils.show(mActivity, "修改性别成功");
                break;
            case REQUEST_UPDATE_USER_AVATAR:
                ToastUtils.show(mActivity, "修改图像成功");
                break;
            case REQUEST_UPDATE_USER_BIRTHDAY:
                ToastUtils.show(mActivity, "修改出生日期成功");
                break;
        }
    }

    @Override
    public void onLoadFail(int requestCode, int errorCode, ApiException apiException) {
        ToastUtils.show(mActivity, apiException.msg);
    }

    @Override
    public void onServerFail(int requestCode, int errorCode, ApiException apiException) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int errorCode, ApiException apiException) {
        // Appends the exception code to the message, for example "msg:500".
        ToastUtils.show(mActivity, apiException.msg + ":" + apiException.code);
    }

    /**
     * 初始化性别选择器
     */
    private void initOptionPicker() {
        // Fills options1Items with three SexBeans, one for each index of the parallel arrays.
        for (int i = 0; i < mSexs.length; i++) {
            SexBean sexBean = new SexBean(mSexs[i], mSexStrs[i], mySexStrs[i]);
            options1Items.add(sexBean);
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String sexText = options1Items.get(options1).getPickerViewText();

                tv_user_sex.setText(sexText);
                // Sends sexVal as the fourth of nine arguments. For example, index 2 sends "F" and
                // index 0 sends "".
                mNetClient.requestUpdateUserInfo(REQUEST_UPDATE_USER_SEX,"","","","" + options1Items.get(options1).sexVal,"","","","","");

            }
        }).setTitleText("性别选择")
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .setTitleSize(16)
                .setTitleColor(Color.parseColor("#333333"))
                .setSubCalSize(16)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(ColorUtils.getColor(R.color.colorAppTheme))
                .setContentTextSize(16)
                .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                .setTextColorOut(Color.parseColor("#999999"))
                .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0x9A000000)//设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                    }
                })
                .build();
        // Sets a single list, so the picker shows one wheel of the three labels.
        pvOptions.setPicker(options1Items);

    }
}
