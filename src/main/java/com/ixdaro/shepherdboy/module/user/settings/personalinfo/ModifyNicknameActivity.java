/*
 * Edits the user's nickname and hands the new value back to the activity that started this one.
 * The current name arrives as an intent extra, fills the input, and is kept so that an unchanged
 * name can be rejected. The input filters emoji as the user types and toggles a clear icon. Saving
 * is done from the title bar's right text: it validates the trimmed input and sends an update
 * through NetClient. Only a successful response sets RESULT_OK with the new name and finishes, and
 * every failure path just shows a toast.
 */
package com.ixdaro.shepherdboy.module.user.settings.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.StringUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.baselibrary.wrapper.FilterEmojiTextWatcher;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.zchu.rxcache.data.CacheResult;

/**
 * 描述:修改用户名
 */
public class ModifyNicknameActivity extends BaseActivity implements NetCallback {

    /**
     * Used both by startForResult to store the name and by getIntentData to read it back.
     */
    private static final String KEY_INTENT_NICKNAME = "nickname";
    private static final int REQUEST_UPDATE_USER_INFO = 1;
    /**
     * On success the caller receives RESULT_OK with the new name under the extra
     * "key_intent_result_nickname".
     */
    public static void startForResult(Activity context, int requestCode, String nickname) {
        Intent intent = new Intent(context, ModifyNicknameActivity.class);
        intent.putExtra(KEY_INTENT_NICKNAME, nickname);
        context.startActivityForResult(intent, requestCode);
    }

    private NetClient mNetClient;
    private EditText et_username;
    private ImageView iv_delete;
    /**
     * The name the screen was opened with, used by doSaveClick to refuse saving an unchanged name.
     */
    private String mNickname;

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if(titleBar instanceof DefaultTitleBar){
            DefaultTitleBar defaultTitleBar = (DefaultTitleBar) titleBar;
            defaultTitleBar.setTitleText("修改用户名");
            defaultTitleBar.setRightText("保存");
            // Saving is triggered here, not in processClick, which only handles the clear icon.
            defaultTitleBar.setOnRightClickListener(v -> {
                doSaveClick();
            });
        }
    }

    @Override
    protected void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }


    @Override
    protected void initEventAndData() {
        // getIntentData writes into et_username, so it needs initView to have run first, and it
        // runs before initEvent attaches the text watcher.
        getIntentData();
        initEvent();
        mNetClient = new NetClient(mActivity, this);
    }

    private void getIntentData() {
        String nickname = getIntent().getStringExtra(KEY_INTENT_NICKNAME);
        this.mNickname = nickname;
        // Because the watcher is attached later in initEvent, this prefill neither runs the emoji
        // filter nor updates iv_delete.
        et_username.setText(nickname);
    }

    private void initEvent() {
        iv_delete.setOnClickListener(this);
        et_username.addTextChangedListener(new FilterEmojiTextWatcher(mActivity) {
            @Override
            public void afterTextChanged(Editable editable) {
                // The superclass call lets FilterEmojiTextWatcher filter the text first, and the
                // icon is then set from the filtered text.
                super.afterTextChanged(editable);
                String username = editable.toString().trim();
                // Whitespace-only text trims to empty, so the clear icon is hidden for it as well.
                if (StringUtils.isEmpty(username)) {
                    iv_delete.setVisibility(View.INVISIBLE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                // Clearing the text fires the watcher, which hides iv_delete.
                et_username.setText("");
                break;
            default:
                break;
        }
    }

    private void doSaveClick() {
        String username = et_username.getText().toString().trim();
        if(TextUtils.isEmpty(username)){
            ToastUtils.show(mActivity,"请输入用户名");
            return;
        }
        // The trimmed input is compared to the name exactly as it was received, for example "Tom"
        // typed as " Tom " is rejected as unchanged.
        if(username.equals(mNickname)){
            ToastUtils.show(mActivity,"与当前用户名相同");
            return;
        }
        // Only the second argument carries the nickname, and every other argument is passed as an
        // empty string.
        mNetClient.requestUpdateUserInfo(REQUEST_UPDATE_USER_INFO,"",username,"","","","","","","");
    }

    @Override
    public void onNetworkFail(int requestCode, int sourceType) {
        ToastUtils.showNetFail(mActivity);

    }

    @Override
    public void onConnectFail(int requestCode, int sourceType, ApiException rxException) {
        ToastUtils.show(mActivity,rxException.msg);

    }

    @Override
    public void onLoadComplete(int requestCode, int sourceType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int sourceType, CacheResult<NetResult> cacheResult) {
        // The request code is ignored because this screen sends only one kind of request, and the
        // returned name is read again from the input, trimmed.
        Intent intent=new Intent();
        intent.putExtra("key_intent_result_nickname",et_username.getText().toString().trim());
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public void onLoadFail(int requestCode, int sourceType, ApiException rxException) {
        ToastUtils.show(mActivity,rxException.msg);

    }

    @Override
    public void onLoadStart(int requestCode, int sourceType) {

    }

    @Override
    public void onServerFail(int requestCode, int sourceType, ApiException rxException) {
        ToastUtils.showServerFail(mActivity);

    }

    @Override
    public void onUnknownError(int requestCode, int sourceType, ApiException rxException) {
        // Both the message and the numeric code are shown, joined by a colon.
        ToastUtils.show(mActivity,rxException.msg+":"+rxException.code);

    }



}
