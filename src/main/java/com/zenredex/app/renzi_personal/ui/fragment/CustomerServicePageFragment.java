/*
 * Customer service page with a list of four hard-coded sample messages that alternate between the
 * other party and the user. Below the list, a WebView loads a hosted live-chat page, and a loading
 * dialog stays up until the page reports full progress. Instances come from newstance, which
 * stores a flag in the arguments; initViews reads it and hides the title bar when the flag is
 * "CustomerServiceActivity". Pull-to-refresh is turned off in both directions, and its callbacks
 * are empty.
 */
package com.zenredex.app.renzi_personal.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenredex.app.customview.PullToRefreshView;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.CustomerServiceListAdapter;
import com.zenredex.app.renzi_personal.base.BaseFragment;
import com.zenredex.app.renzi_personal.bean.ServiceListItemBean;
import com.zenredex.app.renzi_personal.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerServicePageFragment extends BaseFragment implements PullToRefreshView.OnRefreshListener {

    ListView listView;
    PullToRefreshView refreshView;
    LinearLayout titleLayout;
    CustomerServiceListAdapter adapter;
    List<ServiceListItemBean> itemBeanList;
    /**
     * Exactly four entries, read by index 0 to 3 in setListViewData; Arrays.asList gives a
     * fixed-size list.
     */
    List<String> contentList = Arrays.asList("您需要什么帮助？", "我想咨询一下这个工作需要什么资格证么？", "需要这个教室资格证哦",
            "好的，了解了。");
    String flag;
    private static final String FLAG = "flag";
    private LoadingDialog loadingDialog;

    /**
     * Putting the flag in the arguments lets it survive when the system recreates the fragment.
     */
    public static CustomerServicePageFragment newstance(String flag) {
        CustomerServicePageFragment fragment = new CustomerServicePageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FLAG, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_service;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(View view) {
        // getArguments is non-null only for instances made by newstance; otherwise this line
        // throws a NullPointerException.
        flag = getArguments().getString(FLAG);
        refreshView = view.findViewById(R.id.pull_to_refresh_view);
        refreshView.setOnRefreshListener(this);
        refreshView.setPullDown(false);
        refreshView.setPullUp(false);
        listView = view.findViewById(R.id.pull_listview);
        titleLayout = view.findViewById(R.id.fragment_title);
        // A missing flag is null, and equals on it throws; any value other than this exact string
        // leaves the title visible.
        if (flag.equals("CustomerServiceActivity")) {
            titleLayout.setVisibility(View.GONE);
        }
        setListViewData();

        WebView webview = view.findViewById(R.id.wv_service);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // A transparent background lets the fragment background show through.
        webview.setBackgroundColor(Color.TRANSPARENT);

        webview.loadUrl("https://chat56.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&s=1");
        loadingDialog = new LoadingDialog(getActivity());
        // The dialog goes up before progress callbacks arrive, so the page never shows without it
        // at the start.
        loadingDialog.show("");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 calls show() again and 100 dismisses. A page that starts
                // another load after finishing can therefore bring the dialog back.
                if (newProgress == 100) {
                    loadingDialog.dismiss();
                } else {
                    loadingDialog.show();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh(PullToRefreshView view) {
    }

    @Override
    public void onLoadMore(PullToRefreshView view) {
    }

    /**
     * Even indexes are the other party at 7:20 AM and odd indexes are the user at 7:30 AM. For
     * example, i = 0 is the other party asking "您需要什么帮助？". The adapter is created once; later
     * calls pass the rebuilt list to refreshData.
     */
    private void setListViewData() {
        itemBeanList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ServiceListItemBean itemBean = new ServiceListItemBean();
            if (i % 2 == 0) {
                itemBean.setOtherParty(true);
                itemBean.setTime("7:20 AM");
            } else {
                itemBean.setOtherParty(false);
                itemBean.setTime("7:30 AM");
            }
            itemBean.setContent(contentList.get(i));
            itemBeanList.add(itemBean);
        }

        if (adapter == null) {
            adapter = new CustomerServiceListAdapter(getContext(), itemBeanList, R.layout.item_customer_service);
            listView.setAdapter(adapter);
        } else {
            adapter.refreshData(itemBeanList);
        }


    }

    @Override
    public void onDestroyView() {
        // The loading dialog goes with the page, even when the chat page never finished loading.
        loadingDialog.dismiss();
        // loadingDialog is assigned in initViews, which must have run before the view can be
        // destroyed.
        super.onDestroyView();
    }
}
