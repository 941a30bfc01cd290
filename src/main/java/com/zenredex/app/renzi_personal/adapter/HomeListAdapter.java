/*
 * Renders recruitment list rows: position name, monthly wage with a per-month suffix, work
 * address, company name, a row of benefit tags and a send-resume button. The optional flag chosen
 * at construction decides how the button looks. On the home page it shows whether the resume was
 * already delivered, on the company info page it is hidden, and with no flag it keeps the layout's
 * defaults. Taps on the button go to a SendResumeLisenter set through the setter.
 */
package com.zenredex.app.renzi_personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.ListBaseAdapter;
import com.zenredex.app.renzi_personal.base.ViewHodler;
import com.zenredex.app.renzi_personal.bean.RecruitItemBean;

import java.util.List;

public class HomeListAdapter extends ListBaseAdapter {

    public HomeListAdapter(Context mContext, List listData, int itemLayoutId) {
        super(mContext, listData, itemLayoutId);
    }

    public HomeListAdapter(Context mContext, List listData, int itemLayoutId, String flag) {
        super(mContext, listData, itemLayoutId);
        this.flag = flag;
    }

    /**
     * Fixed for the adapter's life. Only the values homepage and companyInfo change the button;
     * any other value behaves like null.
     */
    String flag;
    private SendResumeLisenter sendResumeLisenter;

    @Override
    public void convert(ViewHodler hodler, final int position, Object itemData) {
        RecruitItemBean itemBean = (RecruitItemBean) itemData;
        RelativeLayout root = hodler.getView(R.id.root_recruit_layout);
        hodler.setString(R.id.tv_item_home_post, itemBean.getPositionName());
        hodler.setString(R.id.tv_item_home_wages, itemBean.getMonthlyWage() + "/月");
        hodler.setString(R.id.tv_item_home_address, itemBean.getWorkAddress());
        if (itemBean.getEnterpriseInformation() != null) {
            hodler.setString(R.id.tv_item_home_corporate_name, itemBean.getEnterpriseInformation().companyName);
        }
        LinearLayout fringeBenefitsLayout = hodler.getView(R.id.fringe_benefits_layout);
        addView(fringeBenefitsLayout, itemBean.getSocialBenefits());
        TextView full = hodler.getView(R.id.tv_full);
        final TextView sendResume = hodler.getView(R.id.tv_item_send_resume);
        // The listener is looked up when the button is tapped, not when the row is bound, so one
        // set after the list is shown still receives clicks. The position passed is the one
        // captured at bind time.
        sendResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sendResumeLisenter != null) {
                    sendResumeLisenter.sendResume(position, sendResume);
                }
            }
        });
        if (!TextUtils.isEmpty(flag) && flag.equals("companyInfo")) {
            hodler.getView(R.id.tv_item_send_resume).setVisibility(View.GONE);
        }

        // flag stays null when the adapter is built without one
        if (flag != null) {
            switch (flag) {
                case "homepage":

                    // Only the exact string "1" counts as delivered. Null, empty or any other
                    // value shows the send label with the violet background.
                    if (!TextUtils.isEmpty(itemBean.getIsDeliver()) && itemBean.getIsDeliver().equals("1")) {
                        sendResume.setText("已投递");
                        sendResume.setBackgroundResource(R.drawable.resume_submitted_bg_radius);
                    } else {
                        sendResume.setText("投递简历");
                        sendResume.setBackgroundResource(R.drawable.violet_bg_radius);
                    }
                    break;
                case "companyInfo":
                    sendResume.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Rebuilds the benefit tags from scratch on every bind; clearing first keeps reused rows from
     * piling up old tags. A null or empty value falls back to a built-in two-item default. Each
     * comma-separated part becomes one inflated tag, and the separator line is hidden on the last
     * one: for "A,B,C" three tags are added and only C's line is hidden.
     */
    private void addView(LinearLayout fringeBenefitsLayout, String socialBenefits) {
        fringeBenefitsLayout.removeAllViews();
        socialBenefits = TextUtils.isEmpty(socialBenefits) ? "五险,双休" : socialBenefits;
        String[] benefits = socialBenefits.split(",");
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < benefits.length; i++) {
            View benefitsView = inflater.inflate(R.layout.item_social_benefits, null);
            TextView name = benefitsView.findViewById(R.id.tv_item_social_benefits_name);
            name.setText(benefits[i]);
            TextView line = benefitsView.findViewById(R.id.tv_item_social_benefits_line);
            if (i == benefits.length - 1) {
                line.setVisibility(View.GONE);
            }
            fringeBenefitsLayout.addView(benefitsView);
        }
    }

    public interface SendResumeLisenter {
        void sendResume(int position, TextView sendResume);
    }

    public void setSendResumeLisenter(SendResumeLisenter sendResumeLisenter) {
        this.sendResumeLisenter = sendResumeLisenter;
    }
}
