/*
 * Drives the search screen. The user types a keyword or accepts the hot-word hint, and the screen
 * opens the result screen and records the keyword in a history kept in shared preferences as one
 * comma-joined string, newest first. initEventAndData wires the listeners, loads the history into
 * mSearchKeywordList and its flow layout, then asks NetClient for platform hot words.
 * onLoadSuccess fills the hot-word layout and puts the first hot word into the input hint.
 * saveSearchHistoryKeyword and the delete button change the list and the stored string together,
 * and every change rebuilds the history adapter.
 */
package com.ixdaro.shepherdboy.module.goods.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.KeyboardUtils;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.AutoFlowLayout;
import com.ixdaro.baselibrary.widget.ClearEditText;
import com.ixdaro.baselibrary.widget.FlowAdapter;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.bean.StringArrBean;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements NetCallback {

    private AutoFlowLayout alf_search_history;//搜索历史数据的标签流式布局

    private AutoFlowLayout alf_hot_search;//热门搜索的标签流式布局
    private List<String> mSearchKeywordList;  //存储搜索历史数据
    private ClearEditText et_search;
    private TextView tv_search;
    private RelativeLayout rl_container_search_history;//搜索历史数据的容器
    private RelativeLayout rl_container_hot_search; //热门搜索的容器
    private ImageView iv_search_history_delete;
    private ImageView iv_back;
    /**
     * Upper bound on history entries; saveSearchHistoryKeyword compares the stored entry count,
     * not the list size, against it.
     */
    private int mMaxKeywordNum = 10;//搜索历史最大存储数据

    private List<String> mHotWords;
    private NetClient mNetClient;

    /**
     * Request code handed to NetClient and matched in onLoadSuccess to recognise the hot-word
     * reply.
     */
    private static final int REQUEST_PLATFORM_HOT_WORD = 1;

    //********************************对外开放的实例化方法******************************************************

    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    //********************************生命周期方法******************************************************

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        rl_container_search_history = (RelativeLayout) findViewById(R.id.rl_container_search_history);
        iv_search_history_delete = (ImageView) findViewById(R.id.iv_search_history_delete);
        alf_search_history = (AutoFlowLayout) findViewById(R.id.alf_search_history);
        rl_container_hot_search = (RelativeLayout) findViewById(R.id.rl_container_hot_search);
        alf_hot_search = (AutoFlowLayout) findViewById(R.id.alf_hot_search);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        // This call creates mSearchKeywordList, which every later save and the delete button use,
        // so it must run before any search can happen.
        initHistorySearchAutoFlowLayout();
        initHotSearchAutoFlowLayout();
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestPlatformHotWord(REQUEST_PLATFORM_HOT_WORD);

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search, 0);
            }
        }, 400);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    private void initEvent() {
        tv_search.setOnClickListener(this);
        iv_search_history_delete.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int

                    actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; every path returns false, so the
                // editor's default action handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String inputText = v.getText().toString().trim();
                    String hintText = v.getHint().toString().trim();
                    // The placeholder hint, set when the first hot word is empty, counts as no
                    // hint. With an empty field and that placeholder the user gets the prompt
                    // toast instead of a search for the placeholder text.
                    if ("输入商品名称".equals(hintText)) hintText = "";
                    if (TextUtils.isEmpty(inputText)&&TextUtils.isEmpty(hintText)){
                        ToastUtils.show(mActivity,"请输入关键词");
                        return false;
                    }

                    // Typed text wins, and the hint is searched only when the field is empty.
                    // Example: with hint "milk", an empty field searches "milk", while typing
                    // "tea" searches "tea".
                    if (TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(hintText)) {  //直接搜索热搜数据
                        //跳转至搜索结果的activity
                        SearchResultActivity.start(mActivity,0,hintText);
                        //存储搜索历史
                        saveSearchHistoryKeyword(hintText);
                    }else {
                        //跳转至搜索结果的activity
                        SearchResultActivity.start(mActivity,0,inputText);
                        //存储搜索历史
                        saveSearchHistoryKeyword(inputText);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:   //搜索
                // Same rules as the keyboard search action: typed text first, then a real hint,
                // otherwise a toast and no search.
                String inputText = et_search.getText().toString().trim();
                String hintText = et_search.getHint().toString().trim();
                if ("输入商品名称".equals(hintText)) hintText = "";
                if (TextUtils.isEmpty(inputText)&&TextUtils.isEmpty(hintText)){
                    ToastUtils.show(mActivity,"请输入关键词");
                    return ;
                }
                if (TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(hintText)) {  //直接搜索热搜数据
                    //跳转至搜索结果的activity
                    SearchResultActivity.start(mActivity,0,hintText);
                    //存储搜索历史
                    saveSearchHistoryKeyword(hintText);
                }else{
                    //跳转至搜索结果的activity
                    SearchResultActivity.start(mActivity,0,inputText);
                    //存储搜索历史
                    saveSearchHistoryKeyword(inputText);
                }
                break;
            case R.id.iv_search_history_delete:  //删除搜索的历史数据
                // The list, the stored string and the adapter are cleared together so memory,
                // preferences and screen agree; the container stays hidden until the next save
                // shows it again.
                mSearchKeywordList.clear();
                SPUtils.getInstance(SearchActivity.this).remove(Constant.SP.KEY_HISTORY_SEARCH_KEYWORDS).commit();
                setAutoRlowLayoutAdapter();
                rl_container_search_history.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                KeyboardUtils.hideSoftInput(mActivity);
                finish();
                break;
        }
    }

    /**
     * 初始化 搜索历史
     */
    private void initHistorySearchAutoFlowLayout() {
        //获取搜索所有的历史
        getSearchHistoryKeywords();
        //设置历史adapter
        setAutoRlowLayoutAdapter();
        //设置历史监听
        alf_search_history.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Tapping a history chip opens results and copies the keyword into the field with
                // the cursor at its end; the history order is left as it is.
                if (mSearchKeywordList != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEYWORD", mSearchKeywordList.get(position));
                    //跳转至搜索结果的activity
                    SearchResultActivity.start(mActivity,0,mSearchKeywordList.get(position));
                    et_search.setText(mSearchKeywordList.get(position));
                    et_search.setSelection(mSearchKeywordList.get(position).length());
                }
            }
        });
    }

    /**
     * 初始化 热搜
     */
    private void initHotSearchAutoFlowLayout() {
        alf_hot_search.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Unlike history taps, hot-word taps also save the keyword, so it goes to the
                // front of history unless it is already stored.
                String content = mHotWords.get(position);
                //跳转至搜索结果的activity
                SearchResultActivity.start(mActivity,0,content);
                et_search.setText(content);
                et_search.setSelection(content.length());
                saveSearchHistoryKeyword(content.trim());//存储搜索历史
            }
        });
    }


    /**
     * 设置适配器
     */
    private void setAutoRlowLayoutAdapter() {
        // Old chip views are removed before a new adapter over the same list is set; this runs
        // after each change to mSearchKeywordList.
        alf_search_history.clearViews();
        alf_search_history.setAdapter(new FlowAdapter(mSearchKeywordList) {
            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_hot_search_autoflow, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_content);
                String content = mSearchKeywordList.get(position);
                textView.setText(content);
                return view;
            }
        });
    }

    /**
     * 获取搜索所有的历史
     */
    private void getSearchHistoryKeywords() {
        // The list is rebuilt from the stored string; a missing or empty value leaves it empty and
        // hides the history container.
        mSearchKeywordList = new ArrayList<>();
        String searchHistoryKeywords = SPUtils.getInstance(SearchActivity.this).getString(Constant.SP.KEY_HISTORY_SEARCH_KEYWORDS, "");
        if (!TextUtils.isEmpty(searchHistoryKeywords)) {
            // The split follows the stored order, so "c,b,a" gives [c, b, a], newest first,
            // matching how saves prepend. A keyword that itself contains a comma comes back as
            // separate entries.
            String[] split = searchHistoryKeywords.split(",");
            for (int i = 0; i < split.length; i++) {
                mSearchKeywordList.add(split[i]);
            }
        } else {   //没有历史搜索数据
            rl_container_search_history.setVisibility(View.GONE);
        }
    }


    /**
     * 存储搜索历史
     */
    private void saveSearchHistoryKeyword(String keyword) {
        // The container is shown before any early return, so a duplicate keyword still leaves the
        // history visible.
        rl_container_search_history.setVisibility(View.VISIBLE);
        String searchHistoryKeywords = SPUtils.getInstance(SearchActivity.this).getString(Constant.SP.KEY_HISTORY_SEARCH_KEYWORDS, "");
        // Duplicate detection and the size check both read the stored string, not the in-memory
        // list.
        if (!TextUtils.isEmpty(searchHistoryKeywords)) {
            String[] split = searchHistoryKeywords.split(",");
            // An already stored keyword keeps its place and is not moved to the front. Matching is
            // exact, so a keyword differing only in case counts as new.
            if (isContainKeyword(split, keyword)) {//若包含，则不存储历史
                return;
            } else {
                // The limit uses the stored count. At 10 or more stored entries the oldest is dropped
                // from the list before the new one is prepended, so the count does not grow.
                if (split.length >= mMaxKeywordNum) {// 若数量达到限制
                    mSearchKeywordList.remove(mSearchKeywordList.size() - 1);//移除集合中最后一个元素
                    mSearchKeywordList.add(0, keyword);//在该集合第一位置添加此搜索词
                    setAutoRlowLayoutAdapter();
                    SPUtils.getInstance(SearchActivity.this).putString(Constant.SP.KEY_HISTORY_SEARCH_KEYWORDS, getStringFromList(mSearchKeywordList)).commit();
                } else {
                    // Below the limit the keyword is prepended straight onto the stored string,
                    // for example "b,a" plus "c" becomes "c,b,a", and the list gets the same front
                    // insert.
                    SPUtils.getInstance(SearchActivity.this).putString(Constant.SP.KEY_HISTORY_SEARCH_KEYWORDS, keyword + "," + searchHistoryKeywords).commit();
                    mSearchKeywordList.add(0, keyword);//在该集合第一位置添加此搜索词
                    setAutoRlowLayoutAdapter();
                }
            }
        } else {
            // First entry: the stored value is just the keyword, with no comma.
            SPUtils.getInstance(SearchActivity.this).putString(Constant.SP.KEY_HISTORY_SEARCH_KEYWORDS, keyword).commit();
            mSearchKeywordList.add(0, keyword);//在该集合第一位置添加此搜索词
            setAutoRlowLayoutAdapter();
        }
    }

    /**
     * 判断数组中是否包含某个字符串
     */
    private boolean isContainKeyword(String[] arr, String key) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将集合拼接为以逗号分隔的字符串
     */
    private String getStringFromList(List<String> list) {
        // Joins with commas and no trailing separator: [c, b, a] gives "c,b,a", and an empty list
        // gives an empty string.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            String content = list.get(i);
            if (i != list.size() - 1) {
                buffer.append(content + ",");
            } else {
                buffer.append(content);
            }
        }
        return buffer.toString();
    }


    //********************************网络相关******************************************************

    @Override
    public void onLoadStart(int reqeustType, int extra) {
        
    }

    @Override
    public void onLoadComplete(int reqeustType, int extra) {

    }

    @Override
    public void onLoadSuccess(int reqeustType, int extra, CacheResult<NetResult> cachedResult) {
        // Only the hot-word request is handled; any other request code has no effect.
        if (reqeustType == REQUEST_PLATFORM_HOT_WORD) {
            StringArrBean stringArrBean = (StringArrBean) cachedResult.getData();
            StringArrBean.DataBean dataBean = stringArrBean.data;
            // A missing or empty word list hides the hot-search block and leaves mHotWords and the
            // hint as they were.
            if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                rl_container_hot_search.setVisibility(View.GONE);
                return;
            }
            rl_container_hot_search.setVisibility(View.VISIBLE);
            mHotWords = dataBean.lists;
            // The first hot word becomes the input hint, which the search handlers use when the
            // field is empty. An empty first word falls back to the placeholder, which those
            // handlers treat as no hint.
            String hot_word = mHotWords.get(0);
            if (TextUtils.isEmpty(hot_word)) {
                et_search.setHint("输入商品名称");
            }else{
                et_search.setHint(hot_word);
            }
            // Chips read mHotWords by position, the same list the hot-word click listener indexes.
            alf_hot_search.setAdapter(new FlowAdapter(mHotWords) {
                @Override
                public View getView(int position) {
                    View view = LayoutInflater.from(mActivity).inflate(R.layout.item_hot_search_autoflow, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_content);
                    String content = mHotWords.get(position);
                    textView.setText(content);
                    return view;
                }
            });
        }
    }

    /**
     * Failure callbacks do nothing, so no hot-word adapter is set and the hint keeps its layout
     * value.
     */
    @Override
    public void onLoadFail(int reqeustType, int extra, ApiException e) {

    }

    @Override
    public void onNetworkFail(int reqeustType, int extra) {

    }

    @Override
    public void onServerFail(int reqeustType, int extra, ApiException e) {

    }

    @Override
    public void onUnknownError(int reqeustType, int extra, ApiException e) {

    }

    @Override
    public void onConnectFail(int reqeustType, int extra, ApiException e) {

    }
}
