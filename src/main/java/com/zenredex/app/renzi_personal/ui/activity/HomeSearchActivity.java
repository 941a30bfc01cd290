/*
 * Lets the user type a search, keeps a history of past terms and shows it as tappable tags. The
 * history is read from the cache at start-up and held in historyContentList. It is written back to
 * the cache after each search and removed by the clear button. flowAddView redraws the tags from
 * the list after every change. A search or a tag tap opens SearchResultActivity with the term.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.HRManageApplication;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.Datas;
import com.zenredex.app.renzi_personal.ui.customView.FlowLayout;
import com.zenredex.app.renzi_personal.utils.DipToPix;
import com.zenredex.app.renzi_personal.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends BaseActivity {
    TextView topTitle;
    EditText etContent;
    TextView tvSearch;

    ImageView closeImage, clearImage;
    FlowLayout searchLayout;
    List<String> historyContentList;

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);
        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("搜索");
        tvSearch = findView(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        clearImage = findView(R.id.iv_clear);
        clearImage.setOnClickListener(this);
        etContent = findView(R.id.et_search_content);
        searchLayout = findView(R.id.fl_search_history);
        // The stored history is read back as a JSON string list; with none stored the list starts
        // empty and no tags are drawn.
        String searchHistory = HRManageApplication.cacheUtils.getAsString(Datas.SEARCH_HISTORY);
        if (!TextUtils.isEmpty(searchHistory)) {
            historyContentList = GsonUtil.jsonToList(searchHistory, String.class);
            flowAddView();
        } else {
            historyContentList = new ArrayList<>();
        }
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
            case R.id.tv_search:
                // Blank or space-only input is rejected with a toast, and nothing is stored or
                // opened.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入搜索关键字");
                    return;
                }
                // Removes an earlier copy of the term and appends it again, so each term appears
                // once and the newest is last; for example, [a, b] searched with a becomes [b, a].
                int contentNum = -1;
                for (int i = 0; i < historyContentList.size(); i++) {
                    if (historyContentList.get(i).equals(content)) {
                        contentNum = i;
                        break;
                    }
                }
                if (contentNum != -1) {
                    historyContentList.remove(contentNum);
                }
                historyContentList.add(content);
                flowAddView();
                // The whole list is written back after each search, so the history outlasts this
                // screen.
                HRManageApplication.cacheUtils.put(Datas.SEARCH_HISTORY,
                        historyContentList);
                SearchResultActivity.newstance(this, content);
                break;
            // 清除搜索历史
            case R.id.iv_clear:
                // Clears the cache entry, the list and the tags together so the three stay in
                // step; with an empty history the tap does nothing.
                if (historyContentList != null && historyContentList.size() > 0) {
                    HRManageApplication.cacheUtils.remove(Datas.SEARCH_HISTORY);
                    historyContentList.clear();
                    searchLayout.removeAllViews();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every tag from scratch and walks the list backwards, so the most recent term is
     * drawn first.
     */
    public void flowAddView() {
        searchLayout.removeAllViews();
        int padding = DipToPix.dipToPix(15, this);
        int padding2 = DipToPix.dipToPix(5, this);
        // All tags share one LayoutParam object, with no left or top margin and 15 dp right and
        // bottom; their padding is 15 dp at the sides and 5 dp at top and bottom.
        FlowLayout.LayoutParam param = new FlowLayout.LayoutParam(FlowLayout.LayoutParam.WRAP_CONTENT, FlowLayout.LayoutParam.WRAP_CONTENT);
        param.setMargins(0, 0, padding, padding);
        for (int i = historyContentList.size() - 1; i >= 0; i--) {
            TextView tv = new TextView(this);
            tv.setPadding(padding, padding2, padding, padding2);
            tv.setTextSize(14);
            tv.setBackgroundResource(R.drawable.gray_bg_radius_5);
            tv.setText(historyContentList.get(i));
            tv.setTextColor(getResources().getColor(R.color.black5f5f5f));
            tv.setLayoutParams(param);
            // The listener keeps the index and reads the list only when tapped; this stays correct
            // because every change to the list is followed by a redraw. Tapping a tag does not
            // reorder the history.
            int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchResultActivity.newstance(HomeSearchActivity.this, historyContentList.get(finalI));
                }
            });
            searchLayout.addView(tv);
        }
    }


}
