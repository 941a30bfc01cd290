/*
 * RecyclerView adapter for browsed job postings. Each bound row shows a posting's title, monthly
 * wage, address, company name and a row of benefit tags. The apply button is styled by the
 * posting's filled and delivered flags. Taps on the button reach an optional listener, with the
 * adapter position, only while the delivered flag is "0".
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.RecyclerViewBaseAdapter;
import com.zenredex.app.renzi_personal.bean.BrowsingRecordsItemBean;

import java.util.List;

public class BrowsingRecordsListAdapter extends RecyclerViewBaseAdapter {

    public BrowsingRecordsListAdapter(List dataList, Context context, int itemViewRes) {
        super(dataList, context, itemViewRes);
    }

    /**
     * Clears the container first, because a recycled row still holds the tags from an earlier
     * binding, then inflates one tag view per comma-separated value. A null or empty value falls
     * back to a fixed two-tag default. The last tag's divider is hidden, so "a,b,c" gives three
     * tags with dividers after the first two only.
     */
    private void addView(final LinearLayout linearLayout, final String value){
        linearLayout.removeAllViews();
        String viewValue;
        if(TextUtils.isEmpty(value)){
            viewValue = "五险,双休";
        } else {
            viewValue = value;
        }
        // split drops trailing empty strings, so "a,b," gives two tags.
        String stringArray[] = viewValue.split(",");
        for (int i = 0;i < stringArray.length;i++){
            View view = LayoutInflater.from(context).inflate(R.layout.item_social_benefits,null);
            TextView textView = view.findViewById(R.id.tv_item_social_benefits_name);
            textView.setText(stringArray[i]);
            TextView tvLine = view.findViewById(R.id.tv_item_social_benefits_line);
            if (i == stringArray.length-1){
                tvLine.setVisibility(View.GONE);
            }
            linearLayout.addView(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BrowsingRecordsItemBean itemBean = (BrowsingRecordsItemBean) dataList.get(position);
        RelativeLayout rootLayout = holder.itemView.findViewById(R.id.root_recruit_layout);
        TextView tvPositionName = holder.itemView.findViewById(R.id.tv_item_home_post);
        TextView tvWages = holder.itemView.findViewById(R.id.tv_item_home_wages);
        TextView tvAddress = holder.itemView.findViewById(R.id.tv_item_home_address);
        TextView tvCompanyName = holder.itemView.findViewById(R.id.tv_item_home_corporate_name);
        TextView tvFull = holder.itemView.findViewById(R.id.tv_full);
        TextView sendResume = holder.itemView.findViewById(R.id.tv_item_send_resume);
        tvPositionName.setText(itemBean.getRecruitmentInformation().getPositionName());
        tvWages.setText(itemBean.getRecruitmentInformation().getMonthlyWage()+"/月");
        tvAddress.setText(itemBean.getRecruitmentInformation().getWorkAddress()) ;
        // Missing enterprise data shows an empty name; the text is cleared explicitly so a
        // recycled row does not keep an old company.
        if (itemBean.getRecruitmentInformation().getEnterpriseInformation() != null) {
            tvCompanyName.setText(itemBean.getRecruitmentInformation().getEnterpriseInformation().companyName);
        } else {
            tvCompanyName.setText("");
        }
        LinearLayout fringeBenefitsLayout = holder.itemView.findViewById(R.id.fringe_benefits_layout);
        addView(fringeBenefitsLayout,itemBean.getRecruitmentInformation().getSocialBenefits());

        // A new listener is attached on every bind and captures this binding's item and position,
        // so a reused view never reports a stale row.
        sendResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //0表示未投递;1表示已投递
                if (itemBean.getIsDeliver().equals("0")) {
                    if(sendResumeLisenter != null){
                        sendResumeLisenter.sendResume(position);
                    }
                }
            }
        });

        //0表示未招满;1表示已招满
        if(itemBean.getIsHasBeenFilled().equals("1")){
            // A filled posting overrides the delivered styling: grey row, grey button and the full
            // label shown.
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.gray_dedede));
            sendResume.setBackgroundResource(R.drawable.gray979797_bg_radius_5);
            tvFull.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            tvFull.setVisibility(View.GONE);
            //0表示未投递;1表示已投递
            if (itemBean.getIsDeliver().equals("1")) {
                // Both the text and the background are set in each branch because the holder may
                // be recycled.
                sendResume.setText("已投递");
                sendResume.setBackgroundResource(R.drawable.resume_submitted_bg_radius);
            } else {
                sendResume.setText("投递简历");
                sendResume.setBackgroundResource(R.drawable.violet_bg_radius);
            }
        }
    }

    public void setSendResumeLisenter(SendResumeLisenter sendResumeLisenter) {
        this.sendResumeLisenter = sendResumeLisenter;
    }

    /**
     * Null until setSendResumeLisenter is called; clicks are ignored while it is null.
     */
    private SendResumeLisenter sendResumeLisenter;

    public interface SendResumeLisenter{
        void sendResume(int position);
    }
}
