/*
 * Lets the user attach two ID-card photos, one per slot, through a chooser dialog that offers the
 * gallery or the camera, each with cropping. The tapped slot's request code (100 or 101) is
 * captured by the dialog listener and handed to the picker. It comes back in onActivityResult,
 * which picks the slot to fill. There it stores the chosen path, loads it into the slot's
 * ImageView with Glide and hides that slot's "add" label. One dialog instance is created lazily
 * and reused, but its listener is replaced on every tap.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.ui.dialog.ImageSelectionDiaog;
import com.zenredex.app.renzi_personal.utils.ImageSelectiongUtils;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

//实名认证
public class CertificationActivity extends BaseActivity {
    private final static String TAG="CertificationActivity";

    ImageView ivBack;
    private TextView tvTopTitle;
    private TextView tvAddIDCard1;
    private TextView tvAddIDCard2;
    RelativeLayout addIDCardLayout1;
    RelativeLayout addIDCardLayout2;
    ImageView idCardImage1;
    ImageView idCardImage2;
    ImageSelectionDiaog selectionDiaog;

    /**
     * Path of the image shown in each slot, taken from the picker result; null until a pick for
     * that slot succeeds.
     */
    private String idCardImagePath1;
    private String idCardImagePath2;
    /**
     * Request codes that tell the two slots apart; they travel through showCamera to the picker
     * and are matched in onActivityResult, so they must stay distinct.
     */
    private static final int idCard1=100;
    private static final int idCard2=101;


    @Override
    protected int getContentView() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initView() {
        ivBack= findView(R.id.iv_top_back);
        ivBack.setOnClickListener(this);

        tvTopTitle= findView(R.id.tv_top_title);
        tvTopTitle.setText("实名认证");

        tvAddIDCard1= findView(R.id.tv_add_id_card_image1);
        tvAddIDCard2= findView(R.id.tv_add_id_card_image2);
        idCardImage1= findView(R.id.iv_id_card1);
        idCardImage2= findView(R.id.iv_id_card2);

        addIDCardLayout1= findView(R.id.add_id_card_layout1);
        addIDCardLayout1.setOnClickListener(this);

        addIDCardLayout2= findView(R.id.add_id_card_layout2);
        addIDCardLayout2.setOnClickListener(this);

    }

    @Override
    protected void initTitle() {

    }

    @Override
    public void threadTask() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_id_card_layout1:
                showCamera(idCard1);
                break;
            case  R.id.add_id_card_layout2:
                showCamera(idCard2);
                break;
            case R.id.iv_top_back:
                currentActivityFinish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are handled; a cancelled picker leaves the slots and the open
        // dialog unchanged.
        if (resultCode==RESULT_OK){
            // Closes the chooser dialog once the picker reports success (a recreated activity has none).
            if (selectionDiaog != null) {
                selectionDiaog.dialogCancel();
            }
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> images = new ArrayList<String>();
            String photoPath;
            // Each result gets one path: the compressed path wins over the cropped one, and the
            // cropped over the original, so a media item both cropped and compressed yields its
            // compressed path.
            for (LocalMedia media:selectList){
                if (media.isCompressed()) {
                    LogUtil.iPrint(TAG,"图片压缩后的路径---"+media.getCompressPath());
                    photoPath=media.getCompressPath();
                } else if (media.isCut()){
                    LogUtil.iPrint(TAG,"图片裁剪后的路径---"+media.getCutPath());
                    photoPath=media.getCutPath();
                } else {
                    LogUtil.iPrint(TAG,"原图片路径---"+media.getPath());
                    photoPath=media.getPath();
                }
                images.add(photoPath);
            }
            // The request code picks the slot and only the first collected path is used; any other
            // request code changes nothing.
            switch (requestCode) {
                case idCard1:
                    idCardImagePath1=images.get(0);
                    Glide.with(CertificationActivity.this).load(images.get(0)).into(idCardImage1);
                    tvAddIDCard1.setVisibility(View.GONE);
                    break;
                case idCard2:
                    idCardImagePath2=images.get(0);
                    Glide.with(CertificationActivity.this).load(images.get(0)).into(idCardImage2);
                    tvAddIDCard2.setVisibility(View.GONE);
                    break;
            }
        }

    }
    
    //显示图片选择框
    private void showCamera(final int flag ){
        // Built once and kept, so later taps reuse the same dialog.
        if (selectionDiaog == null) {
            selectionDiaog = new ImageSelectionDiaog(CertificationActivity.this,"picture");
        }
        // A new listener is set on every call so that the captured flag matches the slot just
        // tapped; without this the reused dialog would keep sending the first slot's code.
        selectionDiaog.setItemClickListener(new ImageSelectionDiaog.ItemClickListener() {
            @Override
            public void imageSelection() {
                // The flag becomes the request code that onActivityResult later switches on.
                ImageSelectiongUtils.openGallerySingleCrop(CertificationActivity.this,false,true,flag);
            }

            @Override
            public void onpenCamera() {
                ImageSelectiongUtils.openCameraCrop(CertificationActivity.this,false,true,flag);
            }

            // The video entries do nothing on this screen.
            @Override
            public void onpenVideo() {

            }

            @Override
            public void videoSelection() {

            }
        });
        selectionDiaog.showDialog();
    }
}
