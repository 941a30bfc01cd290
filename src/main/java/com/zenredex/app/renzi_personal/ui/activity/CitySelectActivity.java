/*
 * Offers a grid of fixed "hot" city names and a list of provinces from R.array.provinces, sorted
 * by the first letter of their spelled index. A side letter bar scrolls that list to the first
 * entry for the touched letter. A tap on either the grid or the list goes through selectCity,
 * which returns the name and code as the activity result and closes the screen. initView finds the
 * views and creates the layout manager before filling both lists, because the side-bar callback
 * uses the layout manager and the list adapter.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.adapter.CityGridViewAdapter;
import com.zenredex.app.renzi_personal.adapter.CityRecyclerAdapter;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.bean.City;
import com.zenredex.app.renzi_personal.ui.customView.SideBar;
import com.zenredex.app.renzi_personal.utils.ChineseToFirstCharUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//选择城市
public class CitySelectActivity extends BaseActivity {

    ImageView closeImage;
    TextView topTitle;
    TextView tvHotCity;

    RecyclerView allRecyclerView;
    SideBar contactSidebar;
    TextView contactDialog;

    GridView gridViewHotCity;
    List<City> hotCityList;
    List<City> allCityList;
    CityGridViewAdapter cityGridViewAdapter;
    CityRecyclerAdapter cityRecyclerAdapter;
    /**
     * Grid order follows this list; these cities carry no code.
     */
    List<String> cityNameList=Arrays.asList("乌鲁木齐","北京","杭州","上海","天津","成都","呼和浩特","南京","西双版纳");

    @Override
    protected int getContentView() {
        return R.layout.activity_city_select;
    }

    @Override
    protected void initView() {
        closeImage = findView(R.id.iv_top_back);
        closeImage.setOnClickListener(this);

        topTitle = findView(R.id.tv_top_title);
        topTitle.setText("地址");
        tvHotCity = findView(R.id.tv_location_city);
        gridViewHotCity = findView(R.id.grid_view_hot_city);
        gridViewHotCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot cities come from fixed names only, so an empty code is returned for them.
                selectCity(hotCityList.get(position).getName(), "");
            }
        });
        allRecyclerView = findView(R.id.recycler_all_city);
        // Kept in a field because the side-bar callback scrolls through it.
        linearLayoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        allRecyclerView.setLayoutManager(linearLayoutManager);

        contactDialog = findView(R.id.contact_dialog);
        contactSidebar = findView(R.id.contact_sidebar);
        contactSidebar.setTextView(contactDialog);
        contactSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = cityRecyclerAdapter.getPositionForSection(s);
                // -1 means no entry starts with that letter, so the list stays where it is.
                if (position != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(position,0);
                }
            }
        });



        // Both run after the views are found; setRecyclerViewData creates cityRecyclerAdapter,
        // which the side-bar callback reads.
        setGridView();
        setRecyclerViewData();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_top_back){
            currentActivityFinish();
        }
    }

    //热门城市
    private void setGridView() {
        // Each hot City gets only a name; there is no name index or code.
        hotCityList = new ArrayList<>();
        for (int n=0;n<cityNameList.size();n++){
            City city=new City();
            city.setName(cityNameList.get(n));
            hotCityList.add(city);
        }

        cityGridViewAdapter = new CityGridViewAdapter(this, hotCityList, R.layout.item_grid_view_hot_city);
        gridViewHotCity.setAdapter(cityGridViewAdapter);
    }

    private LinearLayoutManager linearLayoutManager;

    //设置省份列表
    private void setRecyclerViewData() {
        allCityList = new ArrayList<>();
        final List<String> provinceNames=Arrays.asList(getResources().getStringArray(R.array.provinces));
        for (int i=0;i<provinceNames.size();i++){
            City city=new City();
            city.setName(provinceNames.get(i));
            // The spelled index is what CityComparator sorts on.
            city.setNameIndex(ChineseToFirstCharUtil.getFirstSpell
                    (provinceNames.get(i)));
            allCityList.add(city);
        }
        // Collections.sort is stable, so provinces sharing a first letter keep their order from
        // the resource array.
        Collections.sort(allCityList, new CityComparator());
        cityRecyclerAdapter = new CityRecyclerAdapter(this, allCityList);
        cityRecyclerAdapter.setOnCityClickListener(new CityRecyclerAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name, String woeid) {
                selectCity(name, woeid);
            }

            @Override
            public void onLocateClick() {

            }
        });
        allRecyclerView.setAdapter(cityRecyclerAdapter);
    }

    //选择城市后返回上个页面
    public void selectCity(String cityName, String cityCode) {
        // The result carries the extras "cityName" and "cityCode"; a caller must read these exact
        // keys.
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        intent.putExtra("cityCode", cityCode);
        setResult(RESULT_OK, intent);
        currentActivityFinish();
    }

    /**
     * Orders cities by the first character of their name index only. For example, "bj" against
     * "sh" compares 'b' with 's' and is negative, while two indexes starting with 's' compare
     * equal.
     */
    private class CityComparator implements Comparator<City> {

        @Override
        public int compare(City lhs, City rhs) {
            String lhsIndex = lhs.getNameIndex();
            String rhsIndex = rhs.getNameIndex();
            String lhsLetter = lhsIndex.substring(0, 1);
            String rhsLetter = rhsIndex.substring(0, 1);
            return lhsLetter.compareTo(rhsLetter);
        }

    }
}
