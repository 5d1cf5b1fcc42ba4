/*
 * Scanner screen that reads QR codes and barcodes from the camera preview or from one picture
 * picked from the gallery, and sends each decoded text to doScanResult. The camera runs between
 * onStart and onStop. Gallery images are decoded on a background task and fed to the same handler.
 * Accepted texts have a part before '?' that ends in /q, which opens in a web view, or in /a,
 * whose d parameter is DES-decrypted and checked.
 */
package com.ixdaro.shepherdboy.module.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.imageloader.GlideEngine;
import com.ixdaro.baselibrary.utils.EncryptUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：扫一扫
 */

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Launches the scanner with a plain intent that carries no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ScanActivity.class));
    }

    private static final String TAG = ScanActivity.class.getSimpleName();

    private ZXingView mZXingView;
    private View status_bar_bg;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_flash_lamp;
    private ImageView iv_album;
    /**
     * 是否打开闪光灯
     */
    private boolean mIsOpenFlashLight;

    private int mFuncType;//功能类型

    @Override
    protected void initView() {
        mZXingView = findViewById(R.id.zxingview);

        status_bar_bg = findViewById(R.id.status_bar_bg);
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_flash_lamp = findViewById(R.id.iv_flash_lamp);
        iv_album = findViewById(R.id.iv_album);
    }

    @Override
    protected void initEventAndData() {
        getIntentData();
        initTitleBar();
        initEvent();

        // Registering this activity lets the view call the three QRCodeView.Delegate methods
        // below, and ALL with no hint map lets it recognize every format it supports.
        mZXingView.setDelegate(this);
        mZXingView.setType(BarcodeType.ALL, null);
    }

    private void getIntentData() {
        Intent intent = getIntent();
    }

    private void initTitleBar() {
        ImmersionBar.setStatusBarView(mActivity, status_bar_bg);
        tv_title.setText("二维码/条码");
        tv_title.getPaint().setFakeBoldText(true);
    }

    private void initEvent() {
        // The activity itself is the click listener for all three buttons, and processClick tells
        // them apart by view id.
        iv_back.setOnClickListener(this);
        iv_flash_lamp.setOnClickListener(this);
        iv_album.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_flash_lamp:
                // The flag is the only record of the lamp state, so it flips after each open or
                // close call. It starts false, so the first tap opens the lamp.
                if (mIsOpenFlashLight) {
                    mZXingView.closeFlashlight();
                } else {
                    mZXingView.openFlashlight();
                }
                mIsOpenFlashLight = !mIsOpenFlashLight;
                break;
            case R.id.iv_album:
                // 单选图片，结果在onActivityResult中以请求码188返回
                PictureSelector.create(mActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isCamera(true)
                        .selectionMode(1)
                        .isCompress(true)
                        .minimumCompressSize(100)
                        .forResult(188);
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        // A short vibration confirms the hit, and doScanResult then finishes the activity, so one
        // scan ends the session.
        vibrate();
        doScanResult(result);
    }

    private void doScanResult(String result) {
        // Finishing comes before any check, so the screen closes whatever the outcome, including
        // each numbered error toast below.
        finish();
        if (TextUtils.isEmpty(result)) {
            ToastUtils.show(mActivity, "二维码识别错误，请联系提供方--0");
            return;
        }
        // split takes a regex, so the question mark is escaped. For "abc/a?d=1&s=2", strs is
        // ["abc/a", "d=1&s=2"]. Text without '?' yields one element, and text starting with '?'
        // gives an empty first part, which leads to error 1.
        String[] strs = result.split("\\?");
        String beforeStr = strs[0];
        if (TextUtils.isEmpty(beforeStr)) {
            ToastUtils.show(mActivity, "二维码识别错误，请联系提供方--1");
            return;
        }
        boolean endsWithA = beforeStr.endsWith("/a");
        boolean endsWithQ = beforeStr.endsWith("/q");

        if (!endsWithA && !endsWithQ) {
            ToastUtils.show(mActivity, "二维码识别错误，请联系提供方--2");
            return;
        }

        // A /q path opens the whole scanned text, query included, and skips all parameter checks.
        if (endsWithQ) {//跳转web显示
            WebViewActivity.start(mActivity, result);
            return;
        }

        String secondStr = "";
        // With no query part, the map stays empty and the check below fails with error 3.
        if (strs.length > 1) {
            secondStr = strs[1];
        }
        Map<String, String> map = getParamMap(secondStr);
        String d = map.get("d");
        String s = map.get("s");
        // Both d and s must be present and non-empty. A key written without '=' maps to an empty
        // string and also fails here.
        if (TextUtils.isEmpty(d) || TextUtils.isEmpty(s)) {
            ToastUtils.show(mActivity, "二维码识别错误，请联系提供方--3");
            return;
        }

        // d is a hex string decrypted with DES in ECB mode and PKCS5 padding under a fixed key.
        // ECB takes no IV, hence the null.
        byte[] decryptHexStringDes = EncryptUtils.decryptHexStringDES(d
                , "!7p3VRoQ".getBytes(), "DES/ECB/PKCS5Padding", null);

        // Decoded with the platform default charset.
        String dData = new String(decryptHexStringDes);
        String f = map.get("f");
        boolean hasF = !TextUtils.isEmpty(f);
        // Used only when f is absent. The plaintext must parse as a base-36 long, for example "zz"
        // gives 35*36+35 = 1295. Any other character, or a value beyond the long range, shows
        // error 3 again.
        if (!hasF) {
            long dLong;
            try {
                dLong = Long.valueOf(dData, 36);
            } catch (NumberFormatException e) {
                ToastUtils.show(mActivity, "二维码识别错误，请联系提供方--3");
                return;
            }
            // The parsed number and the MD5 of the plaintext are only logged, and the user sees
            // just a success toast.
            String md5 = EncryptUtils.encryptMD5ToString(dData);
            Log.d("qrcode", "dData=" + dLong);
            Log.d("qrcode", "md5=" + md5);
            ToastUtils.show(mActivity, "二维码识别成功");
        }
    }

    /**
     * 将uri查询参数分析为Map
     */
    private static Map<String, String> getParamMap(String uri) {
        Map<String, String> postMap = new HashMap<>();
        // Empty or null input gives an empty map, never null.
        if (TextUtils.isEmpty(uri)) {
            return postMap;
        }
        // Pairs split on '&' and then on '=', so "d=ab&s=1&f" gives d=ab, s=1 and f="". For
        // "a=1=2" only "1" is kept, a repeated key keeps its last value, and values are not
        // URL-decoded.
        String[] fields = uri.split("&");
        for (int i = 0; i < fields.length; i++) {
            String[] kv = fields[i].split("=");
            if (kv.length >= 2) {
                postMap.put(kv[0], kv[1]);
            } else {
                postMap.put(kv[0], "");
            }
        }
        return postMap;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态
        String tipText = mZXingView.getScanBoxView().getTipText();
        // The tip is appended only once and cut off from its first occurrence, so dark and bright
        // changes restore the earlier tip text.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scanning starts here and the preview stops in onStop, so the camera is stopped whenever
        // the screen is hidden, for example while the gallery is open.
        mZXingView.startCamera(); // 打开摄像头开始预览
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds, which needs the VIBRATE permission.
        vibrator.vibrate(200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Spotting restarts on every return, whatever the request or result code.
        mZXingView.startSpotAndShowRect();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 188 matches the request code that the album button passes to forResult.
                case 188://图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.size() == 0) {
                        return;
                    }
                    // Uses the compressed copy when its path is non-empty and falls back to the
                    // original otherwise.
                    final String picturePath = TextUtils.isEmpty(selectList.get(0).getCompressPath())
                            ? selectList.get(0).getPath() : selectList.get(0).getCompressPath();
                    // File decoding runs in doInBackground off the main thread. onPostExecute runs
                    // on the main thread and passes any text to doScanResult, which finishes the
                    // screen just as a camera scan does.
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... params) {
                            return QRCodeDecoder.syncDecodeQRCode(picturePath);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            if (TextUtils.isEmpty(result)) {
                                ToastUtils.show(mActivity, "未发现二维码/条码");
                            } else {
                                doScanResult(result);
                            }
                        }
                    }.execute();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        // The layout supplies its own title bar, so the base one is turned off.
        return false;
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan;
    }
}
