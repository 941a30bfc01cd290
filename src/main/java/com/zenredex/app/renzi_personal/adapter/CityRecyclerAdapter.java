/*
 * Turns a list of City into rows that show each name. A click reports the name with an empty code.
 * getPositionForSection gives the row to jump to for an index letter.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.bean.City;

import java.util.List;

/**
 * 省份列表，每行一个名称；列表需已按 nameIndex 首字母排好序。
 */
public class CityRecyclerAdapter extends RecyclerView.Adapter<CityRecyclerAdapter.CityViewHolder> {
    private Context context;
    private List<City> cityList;
    private OnCityClickListener onCityClickListener;

    public CityRecyclerAdapter(Context context, List<City> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    public void setOnCityClickListener(OnCityClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    /**
     * 该字母首次出现的位置（不区分大小写），没有则返回 -1
     */
    public int getPositionForSection(String letter) {
        // Linear scan that returns the first match; because the list is sorted, that is the start
        // of the letter's block, e.g. "b" matches a nameIndex starting with "B".
        for (int i = 0; i < cityList.size(); i++) {
            // nameIndex must be non-empty, since substring(0, 1) throws on an empty string.
            if (cityList.get(i).getNameIndex().substring(0, 1).equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public CityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_city_item, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CityViewHolder holder, int position) {
        // The name is captured for this row, while the listener field is read at click time, so a
        // listener set after binding still receives clicks.
        final String name = cityList.get(position).getName();
        holder.tvName.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    // 省份没有编码，和热门城市一样返回空字符串
                    onCityClickListener.onCityClick(name, "");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return cityList == null ? 0 : cityList.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        CityViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_adapter_city_name);
        }
    }

    public interface OnCityClickListener {
        /**
         * From this adapter, woeid is always the empty string.
         */
        void onCityClick(String name, String woeid);

        void onLocateClick();
    }
}
