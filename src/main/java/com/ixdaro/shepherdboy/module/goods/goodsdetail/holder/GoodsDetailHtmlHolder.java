/*
 * Shows the goods' rich-text detail in a com.tencent.smtt WebView. initHolderView inflates the
 * layout and configures the WebView. RefreshHolderView passes data.info to setWebViewData, which
 * rewrites every img tag through getNewContent so images fit the width, then loads the markup as
 * an HTML string. setWebViewData can also be called directly to swap in another goods' content.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

//使用WebView加载图文详情
public class GoodsDetailHtmlHolder extends BaseHolder<GoodsDetailBean.DataBean> {
    private WebView webView;
    public TextView tv_scroll_flag_detail;
    private String html = "<p>" +
            "<img src='http://img.shop.example/images/000/000/048/202003/5e6b783f5796a.png' _src='http://img.shop.example/images/000/000/048/202003/5e6b783f5796a.png'/>" +
            "<img src='http://img.shop.example/images/000/000/048/202003/5e5f83a8b1a19.png' _src='http://img.shop.example/images/000/000/048/202003/5e5f83a8b1a19.png'/>" +
            "<img src='http://img.shop.example/images/000/000/048/202003/5e5f83af99768.png' _src='http://img.shop.example/images/000/000/048/202003/5e5f83af99768.png'/>" +
            "<img src='http://img.shop.example/images/000/000/048/202003/5e5f83b029612.png' _src='http://img.shop.example/images/000/000/048/202003/5e5f83b029612.png'/>" +
            "<img src='http://img.shop.example/images/000/000/048/202003/5e60d48644f61.png' _src='http://img.shop.example/images/000/000/048/202003/5e60d48644f61.png'/>" +
            "<img src='http://img.shop.example/images/000/000/048/202003/5e5f83b9aff45.jpg' _src='http://img.shop.example/images/000/000/048/202003/5e5f83b9aff45.jpg'/>" +
            "</p>";
    public GoodsDetailHtmlHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.holder_goods_detail_html, null);
        tv_scroll_flag_detail = contentView.findViewById(R.id.tv_scroll_flag_detail);
        webView = contentView.findViewById(R.id.webView);
        initWebView();
        return contentView;
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //支持js
        webSettings.setJavaScriptEnabled(true);
        //禁止缩放
        webSettings.setSupportZoom(false);
        //单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        // Returning true cancels every navigation the page itself starts, so tapping a link in the
        // detail does not leave the loaded content.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return true;
            }
        });
    }

    @Override
    public void RefreshHolderView(GoodsDetailBean.DataBean data) {
        // A null DataBean keeps the previous content, while a null info field goes on to
        // setWebViewData and shows placeholder text.
        if (data == null)
            return;
        //设置图文
        setWebViewData(data.info);
    }

    //更新或切换商品的webView数据
    public void setWebViewData(String html) {
        //无内容时显示默认文字
        if(html == null)
            html = "暂无内容";
        //设置webView内图片宽度100%自适应
        String newContent = getNewContent(html);
        // The null check lets setWebViewData be called before initHolderView without failing; the
        // content is then simply not loaded. With a null base URL, the markup is loaded as a
        // standalone string.
        if (webView != null)
            webView.loadDataWithBaseURL(null, newContent, "text/html", "utf-8", null);
    }

    /**
     * 保证图片自适应
     */
    public static String getNewContent(String html) {
        try {
            // Jsoup wraps a fragment in a full html/head/body document, so the result is a whole
            // page; e.g. <img src="a"> comes back inside body as <img src="a" width="100%"
            // height="auto">. Any exception returns the input unchanged.
            Document doc = Jsoup.parse(html);
            Elements elements = doc.getElementsByTag("img");
            for (Element element : elements) {
                element.attr("width", "100%").attr("height", "auto");
            }
            return doc.toString();
        } catch (Exception e) {
            return html;
        }
    }
}
