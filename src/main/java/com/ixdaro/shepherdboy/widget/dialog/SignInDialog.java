/*
 * Runs a daily sign-in dialog that shows the sign-in reward and streak, plus a table of day
 * rewards. When it opens, initEventAndData sends the sign-list request and then the sign-in
 * request through a NetClient whose callback is this dialog. Every result and failure comes back
 * through the NetCallback methods below, and onLoadSuccess tells the two requests apart by their
 * request codes. The sign-list data is kept in listBean and drawn by refreshUI. The sign-in data
 * fills the reward and streak labels and, through refreshStepUI, the progress image. The play
 * button shows a toast, tells the optional listener and closes the dialog.
 */
package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.bean.SignListBean;
import com.ixdaro.shepherdboy.module.user.bean.SigninBean;
import com.zchu.rxcache.data.CacheResult;

public class SignInDialog extends BaseDialog implements NetCallback {
    /**
     * NetClient passes these codes back in every callback, and onLoadSuccess branches on them, so
     * the two values must stay different.
     */
    private static final int REQUEST_USER_SIGN_IN = 1;
    private static final int REQUEST_SIGN_INFO = 2;

    private TextView tv_sign_coin, tv_sign_day,tv_play;
    private ImageView iv_close, iv_step;
    private OnWriteSuccessListener mOnWriteSuccessListener;

    private NetClient mNetClient;
    /**
     * Stays null until the sign-list response arrives; onLoadSuccess stores it before refreshUI
     * reads it.
     */
    private  SignListBean.DataBean listBean;

    public SignInDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_signin;
    }

    @Override
    protected void initView() {
        tv_sign_coin = findViewById(R.id.tv_sign_coin);
        tv_sign_day = findViewById(R.id.tv_sign_day);
        tv_play = findViewById(R.id.tv_play);
        iv_close = findViewById(R.id.iv_close);
    }

    @Override
    protected void initEventAndData() {
        tv_play.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Built with this dialog as the callback, so each request below ends in one of the
        // NetCallback methods of this class.
        mNetClient = new NetClient(mActivity, this);

        // Both requests are sent one after the other without waiting. Each response is handled on
        // its own by its code, and the two handlers write to different views, so the order in
        // which they arrive does not change what is displayed.
        mNetClient.requestSignList(REQUEST_SIGN_INFO,1,"");

        mNetClient.requestUserSignin(REQUEST_USER_SIGN_IN,1,"");


    }


    @Override
    protected int getMinusWidth() {
        // 52dp converted to pixels and handed to BaseDialog; WriteInviteCodeDialog returns the
        // same value.
        return SizeUtils.dp2px(52);
    }



    @Override
    public void onClick(View v) {
        // Only the close icon and the play text register this listener, in initEventAndData.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_play:
                doConfirmClick();
                break;
            default:
                break;
        }
    }

    /**
     * Copies each entry's name and coin amount into a fixed pair of labels. Indexes 0 to 6 fill
     * the day 1 to 7 slots, index 7 fills the 14 slot, 8 fills the 21 slot and 9 fills the 30
     * slot. The requsetType argument is not read. With a shorter list, the remaining labels keep
     * their layout text. Entries past index 9 match no case and are skipped.
     */
    private void refreshUI(int requsetType){

        for (int i = 0; i < listBean.lists.size(); i++) {
            System.out.println("============listBean.lists==========??>>>>");
             System.out.println(listBean.lists.get(i).name);
             String signname = listBean.lists.get(i).name;
             String signcoin = listBean.lists.get(i).coinNumber;
                switch (i){
                    case 0:
                        TextView tv_day_txt1 = findViewById(R.id.tv_day_txt1);
                        TextView tv_day_coin1 = findViewById(R.id.tv_day_coin1);

                             tv_day_txt1.setText(signname);
                             tv_day_coin1.setText(signcoin);
                        break;
                    case 1:
                        TextView tv_day_txt2 = findViewById(R.id.tv_day_txt2);
                        TextView tv_day_coin2 = findViewById(R.id.tv_day_coin2);


                             tv_day_txt2.setText(signname);
                             tv_day_coin2.setText(signcoin);
                        break;
                    case 2:
                        TextView tv_day_txt3 = findViewById(R.id.tv_day_txt3);
                        TextView tv_day_coin3 = findViewById(R.id.tv_day_coin3);

                             tv_day_txt3.setText(signname);
                             tv_day_coin3.setText(signcoin);
                        break;
                    case 3:
                        TextView tv_day_txt4 = findViewById(R.id.tv_day_txt4);
                        TextView tv_day_coin4 = findViewById(R.id.tv_day_coin4);

                             tv_day_txt4.setText(signname);
                             tv_day_coin4.setText(signcoin);
                        break;
                    case 4:
                        TextView tv_day_txt5 = findViewById(R.id.tv_day_txt5);
                        TextView tv_day_coin5 = findViewById(R.id.tv_day_coin5);

                             tv_day_txt5.setText(signname);
                             tv_day_coin5.setText(signcoin);
                        break;
                    case 5:
                        TextView tv_day_txt6 = findViewById(R.id.tv_day_txt6);
                        TextView tv_day_coin6 = findViewById(R.id.tv_day_coin6);

                             tv_day_txt6.setText(signname);
                             tv_day_coin6.setText(signcoin);
                        break;
                    case 6:
                        TextView tv_day_txt7 = findViewById(R.id.tv_day_txt7);
                        TextView tv_day_coin7 = findViewById(R.id.tv_day_coin7);

                             tv_day_txt7.setText(signname);
                             tv_day_coin7.setText(signcoin);
                        break;
                    case 7:
                        TextView tv_day_txt14 = findViewById(R.id.tv_day_txt14);
                        TextView tv_day_coin14 = findViewById(R.id.tv_day_coin14);

                             tv_day_txt14.setText(signname);
                             tv_day_coin14.setText(signcoin);
                        break;
                    case 8:
                        TextView tv_day_txt21 = findViewById(R.id.tv_day_txt21);
                        TextView tv_day_coin21 = findViewById(R.id.tv_day_coin21);

                             tv_day_txt21.setText(signname);
                             tv_day_coin21.setText(signcoin);
                        break;
                    case 9:
                        TextView tv_day_txt30 = findViewById(R.id.tv_day_txt30);
                        TextView tv_day_coin30 = findViewById(R.id.tv_day_coin30);

                             tv_day_txt30.setText(signname);
                             tv_day_coin30.setText(signcoin);
                        break;
                }
        }
    }

    /**
     * Picks the progress image from the streak length. Days 1 to 7 each have their own image; 11
     * to 20 show step_day14, 21 to 29 show step_day21, and 30 or 31 show step_day30. For 8 to 10,
     * zero or less, and 32 or more, no branch sets an image, so the current one stays. For
     * example, 15 fails days < 11 and passes days < 21, which gives step_day14.
     */
    private void refreshStepUI(int days){


       // The step image view is looked up on each call here, not in initView.
       iv_step = findViewById(R.id.iv_step);

        if (days < 11){
            switch (days){
                case 1:
                    iv_step.setImageResource(R.drawable.step_day1);
                    break;
                case 2:
                    iv_step.setImageResource(R.drawable.step_day2);
                    break;
                case 3:
                    iv_step.setImageResource(R.drawable.step_day3);
                    break;
                case 4:
                    iv_step.setImageResource(R.drawable.step_day4);
                    break;
                case 5:
                    iv_step.setImageResource(R.drawable.step_day5);
                    break;
                case 6:
                    iv_step.setImageResource(R.drawable.step_day6);
                    break;
                case 7:
                    iv_step.setImageResource(R.drawable.step_day7);
                    break;
            }
        }else if (days < 21){
            iv_step.setImageResource(R.drawable.step_day14);

        }else if (days < 30){
            iv_step.setImageResource(R.drawable.step_day21);


        }else if (days < 32){
            iv_step.setImageResource(R.drawable.step_day30);


        }


    }

    /**
     * The listener is called before dismiss, so it runs while the dialog is still showing.
     */
    private void doConfirmClick() {
        ToastUtils.show(mActivity, "成功");
        if (mOnWriteSuccessListener != null) {
            mOnWriteSuccessListener.onWriteSuccess();
        }
        dismiss();
    }

    @Override
    public void onLoadStart(int requestCode, int requestIndex) {

    }

    @Override
    public void onLoadComplete(int requestCode, int requestIndex) {

    }

    @Override
    public void onNetworkFail(int requestCode, int requestIndex) {
        // Every failure callback only shows a toast; the dialog stays open and nothing is resent.
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int requestIndex, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int requestIndex, CacheResult<NetResult> cacheResult) {
        // For this request the response object is a SigninBean, whose data carries the coin amount
        // and the streak length.
        if (requestCode == REQUEST_USER_SIGN_IN) {
            NetResult netResult = cacheResult.getData();
            System.out.println("========HOOOOOOOO==========netResult::");
            System.out.println(netResult.msg);

            // The server message is shown only for code 200, but the fields below are read for any
            // code.
            if (netResult.code == 200) {
                ToastUtils.show(mActivity, netResult.msg);
            }

                SigninBean.DataBean dataBean =   ((SigninBean) cacheResult.getData()).data;
                // A coinNumber of 5 shows 签到成功 +5积分; zero or less shows just 签到成功.
                if (dataBean.coinNumber > 0){
                    tv_sign_coin.setText("签到成功"+" +"+dataBean.coinNumber+"积分");
                }else {
                    tv_sign_coin.setText("签到成功");
                }

                tv_sign_day.setText("已经连续签到"+dataBean.continuousSignDays+"天");
                // The same count picks the progress image; for example, 3 days selects step_day3.
                refreshStepUI(dataBean.continuousSignDays);

        } else       if (requestCode ==REQUEST_SIGN_INFO){

            // The sign-list response is stored for refreshUI, which reads listBean.lists and so
            // needs a non-null listBean; hence the check below.
            listBean =  ((SignListBean) cacheResult.getData()).data;
            ToastUtils.show(mActivity, "获取信息成功");
            if (listBean != null) {

                refreshUI(requestCode);
            }

        }


    }

    @Override
    public void onLoadFail(int requestCode, int requestIndex, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int requestIndex, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int requestIndex, ApiException e) {
        // Appends the error code after a colon, so a message "x" with code 500 is shown as
        // "x:500".
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    /**
     * Optional hook that runs when the play button is pressed. It is set through
     * setOnWriteSuccessListener, and leaving it null means no one is told.
     */
    public interface OnWriteSuccessListener {
        void onWriteSuccess();
    }

    public void setOnWriteSuccessListener(OnWriteSuccessListener listener) {
        mOnWriteSuccessListener = listener;
    }
}
