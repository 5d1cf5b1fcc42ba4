/*
 * Lets the user create a delivery address, or edit or delete an existing one, in a screen opened
 * through start with a mode flag and an optional AddressBean. initEventAndData reads the intent
 * and wires the listeners and title bar. In edit mode it fills the form and turns the stored
 * province, city and area codes into names using the bundled address.json. Tapping the region row
 * parses that JSON on a worker thread, driven by mHandler messages, then shows a three-level
 * picker that writes the chosen codes into mProvinceCode, mCityCode and mAreaCode. doSaveClick
 * checks the fields and sends an add or modify request through NetClient, and the request results
 * come back through the NetCallback methods.
 */
package com.ixdaro.shepherdboy.module.user.address.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.KeyboardUtils;
import com.ixdaro.baselibrary.utils.RegexUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.baselibrary.widget.SwitchButton;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.address.bean.AddressBean;
import com.ixdaro.shepherdboy.module.user.address.bean.JsonBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zchu.rxcache.data.CacheResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 作用: 新增/编辑收货地址
 */
public class AddAddressActivity extends BaseActivity implements NetCallback {

    /**
     * Mode values sent under "key_intent_func_type". initTitleBar and doSaveClick test only for
     * FUNC_TYPE_ADD, so they treat any other value as edit, while the form prefill in
     * initEventAndData runs only for FUNC_TYPE_EDIT.
     */
    public static final int FUNC_TYPE_ADD = 0;//新增收货地址
    public static final int FUNC_TYPE_EDIT = 1;//编辑收货地址

    /**
     * Request action ids given to NetClient and passed back as requestAction in the callbacks, so
     * onLoadSuccess can show the toast that matches the finished request.
     */
    private static final int REQUEST_ADD_ADDRESS = 1;//新增收货地址
    private static final int REQUEST_MODIFY_ADDRESS = 2;//编辑收货地址
    private static final int REQUEST_DELETE_ADDRESS = 3;//删除收货地址

    private LinearLayout ll_container;
    private DefaultTitleBar defaultTitleBar;
    private EditText et_receiver;//收货人
    private EditText et_receiver_mobile;//收货人手机
    private RelativeLayout rl_container_select_address;//收货人所在区域
    private TextView tv_select_address;//收货人地址
    private EditText et_detail_address;//收货人详细地址
    private SwitchButton sb_default_address;//是否默认收货地址
    private TextView tv_solid;//保存


    /**
     * Region codes sent on save, where an empty string means not chosen. doSaveClick requires only
     * the province code, so city and area may still be empty, and the picker clears the area code
     * for a city without areas.
     */
    private String mProvinceCode = "";
    private String mCityCode = "";
    private String mAreaCode = "";

    private int mFuncType;//类型
    private AddressBean mAddressBean;
    private NetClient mNetClient;
    /**
     * Tag string passed along with every add and modify request.
     */
    private String mTag = "tag";
    /**
     * Default-address flag, set from the switch listener or from the bean in edit mode, and sent
     * to the server as 1 or 0.
     */
    private boolean mIsDefaultAddress;


    /**
     * The bean travels as a Serializable extra and is read back in getIntentData. Add mode may
     * pass null.
     */
    public static void start(Context context, int type, AddressBean addressBean) {
        Intent starter = new Intent(context, AddAddressActivity.class);
        starter.putExtra("key_intent_func_type", type);
        starter.putExtra("key_intent_address_bean", addressBean);
        context.startActivity(starter);
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        // Only a DefaultTitleBar is kept for initTitleBar and given the back handler, which hides
        // the soft keyboard before closing the screen.
        if (titleBar instanceof DefaultTitleBar) {
            defaultTitleBar = (DefaultTitleBar) titleBar;
            ((DefaultTitleBar) titleBar).setOnBackClickListener(new DefaultTitleBar.OnBackClickListener() {
                @Override
                public void onBackClick(final ImageView imageView) {
                    KeyboardUtils.hideSoftInput(mActivity);
                    finish();
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        ll_container = (LinearLayout) findViewById(R.id.ll_container);

        et_receiver = (EditText) findViewById(R.id.et_receiver);
        et_receiver_mobile = (EditText) findViewById(R.id.et_receiver_mobile);
        rl_container_select_address = (RelativeLayout) findViewById(R.id.rl_container_select_address);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        sb_default_address = (SwitchButton) findViewById(R.id.sb_default_address);
        tv_solid = (TextView) findViewById(R.id.tv_solid);
        tv_solid.setText("保存");
    }

    @Override
    protected void initEventAndData() {
        // The intent must be read first, because initTitleBar and the prefill below both branch on
        // mFuncType and mAddressBean.
        getIntentData();
        initEvent();
        initTitleBar();

        if (mFuncType == FUNC_TYPE_EDIT && mAddressBean != null) {
            et_receiver.setText(mAddressBean.name);
            et_receiver_mobile.setText(mAddressBean.phone);
            if (mAddressBean.provinceId != null) {
                mProvinceCode = mAddressBean.provinceId;
            }
            if (mAddressBean.cityId != null) {
                mCityCode = mAddressBean.cityId;
            }

            if (mAddressBean.areaId != null) {
                mAreaCode = mAddressBean.areaId;
            }

            // This parses the whole asset JSON on the calling thread. Codes that are not found add
            // nothing, so with only the province code matched the label is just the province name,
            // and with no match it is empty and the hint "请选择地区" is shown.
            String names = getJsonAreaName(mProvinceCode, mCityCode, mAreaCode);
            tv_select_address.setText(TextUtils.isEmpty(names) ? "请选择地区" : names);

            et_detail_address.setText(mAddressBean.address);

            // Only isDefault == 1 counts as default. Any other value leaves the switch off.
            mIsDefaultAddress = mAddressBean.isDefault == 1;
            sb_default_address.setChecked(mAddressBean.isDefault == 1);
        }

        // The client is created with this activity as its NetCallback, so every result below comes
        // back through these methods.
        mNetClient = new NetClient(mActivity, this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing mode extra falls back to add mode.
        mFuncType = intent.getIntExtra("key_intent_func_type", FUNC_TYPE_ADD);
        mAddressBean = (AddressBean) intent.getSerializableExtra("key_intent_address_bean");
    }

    private void initTitleBar() {
        if (mFuncType == FUNC_TYPE_ADD) {
            defaultTitleBar.setTitleText("新建收货地址");
        } else {
            // In edit mode the right title text "删除" gets a 16dp delete icon to its left with 5dp
            // padding.
            TextView rightView = defaultTitleBar.getTvRright();
            Drawable drawable = getResources().getDrawable(R.drawable.icon_search_history_delete_gray_54x54);
            drawable.setBounds(0, 0, SizeUtils.dp2px(16), SizeUtils.dp2px(16));
            rightView.setCompoundDrawables(drawable, null, null, null);
            rightView.setCompoundDrawablePadding(SizeUtils.dp2px(5));
            defaultTitleBar.setTitleText("编辑收货地址")
                    .setRightText("删除")
                    .setOnRightClickListener(new DefaultTitleBar.OnRightClickListener() {
                        @Override
                        public void onRightClick(TextView rightTextView) {
                            // Without a bean there is no id to delete, so the server-failure toast
                            // is shown instead of the dialog.
                            if (mAddressBean == null) {
                                ToastUtils.showServerFail(mActivity);
                                return;
                            }

                            showDeleteOrderDialog();
                        }
                    });
        }
    }

    private void initEvent() {
        rl_container_select_address.setOnClickListener(this);
        sb_default_address.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // Keeps mIsDefaultAddress in step with the switch, so doSaveClick reads the
                // current state without querying the view.
                mIsDefaultAddress = isChecked;
            }
        });

        tv_solid.setOnClickListener(this);
        // Adds scale and alpha feedback when the save button is pressed.
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.rl_container_select_address:
                //选择地址
                if (isLoaded) {
                    ShowPickerView();
                } else {
                    mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                }
                break;
            case R.id.tv_solid:
                doSaveClick();
                break;
        }
    }

    private OptionsPickerView pvOptions;

    private void ShowPickerView() {// 弹出选择器
        // The picker is built once and reused. Its three option lists are bound only here, at
        // build time.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(mActivity, new OnOptionsSelectListener() {//地址选择框
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是选择地址信息的索引

                    //选择地址信息的文本
                    String txt = options1Items.get(options1).getPickerViewText()
                            + options2Items.get(options1).get(option2)
                            + options3Items.get(options1).get(option2).get(options3);

                    // For indices (0, 1, 2) the label joins province 0's name, that province's
                    // city 1 and that city's area 2. A city with no areas holds a single "" entry,
                    // so the label ends at the city name.
                    tv_select_address.setText(txt);
                    // Switches the label from hint color to normal text color once a real region
                    // is chosen.
                    tv_select_address.setTextColor(ColorUtils.string2Int("#333333"));

                    // Codes are read from the JsonBean tree with the same indices as the display
                    // lists, which works only because initJsonData builds both in the same order.
                    mProvinceCode = options1Items.get(options1).getCode();
                    mCityCode = options1Items.get(options1).getCity().get(option2).getCityCode();
                    // The area code is taken only when the chosen city has a non-empty area list;
                    // otherwise mAreaCode is cleared.
                    if (options1Items.get(options1).getCity().get(option2).getArea() != null
                            && !options1Items.get(options1).getCity().get(option2).getArea().isEmpty()) {
                        mAreaCode = options1Items.get(options1).getCity().get(option2).getArea().get(options3).getAreaCode();
                    } else {
                        mAreaCode = "";
                    }

                }
            })
                    .setTitleText("地址选择")
                    .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                    .setSelectOptions(0)//默认选中项
                    .setBgColor(Color.WHITE)
                    .setTitleSize(16)
                    .setTitleColor(Color.parseColor("#333333"))
                    .setSubCalSize(16)//确定和取消文字大小
                    .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                    .setSubmitColor(ColorUtils.getColor(R.color.colorAppTheme))//确定按钮文字颜色
                    .setContentTextSize(16)
                    .setTextColorCenter(Color.parseColor("#333333"))//设置选中项文字颜色
                    .setTextColorOut(Color.parseColor("#999999"))//设置没选中项文字的颜色
                    .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setLabels("", "", "")//设置选择的三级单位
                    .setOutSideColor(0x9A000000)//设置外部遮罩颜色
                    .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                        @Override
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        }
                    })
                    .build();
            // The three lists must line up by index: options2Items[i] holds the cities of province
            // i, and options3Items[i][c] holds the areas of city c.
            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }
        // The soft keyboard is hidden so it does not cover the picker.
        pvOptions.show();
        KeyboardUtils.hideSoftInput(mActivity);
    }

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * Worker thread for the JSON parse. It is created only while null, so repeated MSG_LOAD_DATA
     * messages start no second parse.
     */
    private Thread thread;

    private boolean isLoaded = false;
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so messages
     * sent from the worker are handled on the UI thread, where the picker and toasts may be used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了

                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 写子线程中的操作,解析省市区数据
                                initJsonData();
                                // Posting back to the handler lets the picker open on the UI
                                // thread after parsing ends.
                                mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);

                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // Marks the data as loaded so later taps skip the loading step.
                    isLoaded = true;
                    ShowPickerView();
                    break;

                case MSG_LOAD_FAILED:
                    // Shown when initJsonData hits an IOException or parseDataByGson hits a
                    // JsonSyntaxException.
                    ToastUtils.show(mActivity, "读取省市数据失败！");
                    break;
            }
        }
    };

    /**
     * Picker data filled by initJsonData: provinces as beans, then city names per province, then
     * area names per city per province.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<JsonBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Flat lookup from code to name across all three levels, so getJsonAreaName can resolve a code
     * without knowing its level. If the same code appears at two levels, the later put wins.
     */
    private HashMap mapArea = new HashMap();

    /**
     * Returns the province, city and area names joined with no separator, skipping any code that
     * is missing from mapArea.
     */
    public String getJsonAreaName(String sheng, String diqu, String xian) {
        // 解析省市区数据
        initJsonData();

        // 未找到的编码不拼接，全部未找到时返回空串
        String areaName = "";
        areaName += mapArea.get(sheng) != null ? mapArea.get(sheng) : "";
        areaName += mapArea.get(diqu) != null ? mapArea.get(diqu) : "";
        areaName += mapArea.get(xian) != null ? mapArea.get(xian) : "";
        // Debug output of the three input codes and the resulting name to standard out.
        System.out.println("========mapArea.get======getJsonAreaName=========>>>options1Items(1)：：："+ sheng + diqu + xian);
        System.out.println(areaName);
        return areaName;
    }

    private void initJsonData() {//解析数据
        /**
         * 读取 assets 目录下的省市区 Json 文件
         * 关键逻辑在于循环体
         *
         * */
        //  获取json数据
        StringBuilder stringBuilder = new StringBuilder();
        // Reads address.json from assets line by line. Lines are joined without separators, which
        // is harmless for JSON.
        AssetManager assetManager = mActivity.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("address.json")))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a read failure, parsing still goes on with whatever text was read.
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        ArrayList<JsonBean> jsonBean = parseDataByGson(stringBuilder.toString()); //用Gson 转成实体
        // The parsed list replaces the province list used by the picker and by onOptionsSelect.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            // Province, city and area codes all go into mapArea alongside the display lists.
            mapArea.put(jsonBean.get(i).getCode(), jsonBean.get(i).getName());
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                mapArea.put(jsonBean.get(i).getCityList().get(c).getCityCode(), jsonBean.get(i).getCityList().get(c).getName());

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A placeholder "" keeps the third column non-empty at every city index, so
                    // the picker still has an item to show there.
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {
                        mapArea.put(jsonBean.get(i).getCityList().get(c).getArea().get(d).getAreaCode(), jsonBean.get(i).getCityList().get(c).getArea().get(d).getAreaName());
                        City_AreaList.add(jsonBean.get(i).getCityList().get(c).getArea().get(d).getAreaName());
                    }
                }
                Province_AreaList.add(City_AreaList);
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Converts the JSON text into a list of JsonBean with Gson. On a syntax error it posts
     * MSG_LOAD_FAILED and returns the empty list created here.
     */
    public ArrayList<JsonBean> parseDataByGson(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        Gson gson = new Gson();
        try {
            detail = gson.fromJson(result, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    /**
     * Checks run in a fixed order: name, mobile present, mobile format through
     * RegexUtils.isMobileSimple, province chosen, detail address. The first failure shows a toast
     * and stops the save.
     */
    private void doSaveClick() {
        String name = et_receiver.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mActivity, "请填写收货人姓名");
            return;
        }

        String mobile = et_receiver_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(mActivity, "请填写收货人手机号码");
            return;
        }

        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.show(mActivity, "请输入正确格式的手机号");
            return;
        }


        // Only the province code is required. City and area codes are sent even when empty.
        if (TextUtils.isEmpty(mProvinceCode)) {
            ToastUtils.show(mActivity, "请选择地区");
            return;
        }

        String address = et_detail_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(mActivity, "请填写详细地址");
            return;
        }

        // Add mode creates a new address. Edit mode updates the existing one by mAddressBean.id,
        // and is refused when no bean was passed in.
        if (mFuncType == FUNC_TYPE_ADD) {
            mNetClient.requestAddAddress(REQUEST_ADD_ADDRESS, name, mobile, mProvinceCode, mCityCode,
                    mAreaCode, address, mTag, mIsDefaultAddress ? 1 : 0);
        } else {
            if (mAddressBean == null) {
                ToastUtils.showServerFail(mActivity);
                return;
            }
            mNetClient.requestSaveAddress(REQUEST_MODIFY_ADDRESS, mAddressBean.id, name, mobile, mProvinceCode, mCityCode,
                    mAreaCode, address, mTag, mIsDefaultAddress ? 1 : 0);
        }
    }

    @Override
    public void onNetworkFail(int requestAction, int requestType) {
        // Network failure for any request shows the generic network toast, and the screen stays
        // open.
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onLoadStart(int requestAction, int requestType) {

    }

    /**
     * Any successful add, modify or delete closes the screen and posts REFRESH_ADDRESS_ACTIVITY so
     * listeners can reload. An action outside the three cases still closes without a toast.
     */
    @Override
    public void onLoadSuccess(int requestAction, int requestType, CacheResult<NetResult> result) {
        switch (requestAction) {
            case REQUEST_ADD_ADDRESS:
                ToastUtils.show(mActivity, "新建收货地址成功");
                break;
            case REQUEST_MODIFY_ADDRESS:
                ToastUtils.show(mActivity, "编辑收货地址成功");
                break;
            case REQUEST_DELETE_ADDRESS:
                ToastUtils.show(mActivity, "删除收货地址成功");
                break;
        }
        KeyboardUtils.hideSoftInput(mActivity);
        finish();

        EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_ADDRESS_ACTIVITY));
    }

    @Override
    public void onLoadFail(int requestAction, int requestType, ApiException exception) {
        // Load failures show the server's message text.
        ToastUtils.show(mActivity, exception.msg);
    }


    @Override
    public void onConnectFail(int requestAction, int requestType, ApiException exception) {
        ToastUtils.show(mActivity, exception.msg);
    }

    @Override
    public void onServerFail(int requestAction, int requestType, ApiException exception) {
        // Server failures show the generic server toast, not the exception text.
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestAction, int requestType, ApiException exception) {
        // Unknown errors show the message followed by its code, for example "msg:500".
        ToastUtils.show(mActivity, exception.msg + ":" + exception.code);
    }

    @Override
    public void onLoadComplete(int requestAction, int requestType) {

    }


    private CommonConfirmDialog mDeleteAddressDialog;

    /**
     * The dialog is created once, but its confirm listener is set again on each call, so
     * confirming deletes the address with the current mAddressBean.id. The title and content are
     * set after show().
     */
    private void showDeleteOrderDialog() {
        if (mDeleteAddressDialog == null) {
            mDeleteAddressDialog = new CommonConfirmDialog(mActivity);

        }

        mDeleteAddressDialog.setOnConfirmClickListener(view -> mNetClient.requestDeleteAddress(REQUEST_DELETE_ADDRESS, mAddressBean.id));

        mDeleteAddressDialog.show();
        mDeleteAddressDialog.setTitle("提示信息");
        mDeleteAddressDialog.setContent("您确定删除此地址吗？");
    }


}
