/*
 * Shows a head image on a black status bar and lets the user replace it with a photo from the
 * camera or the gallery. The top-right button opens an image chooser dialog, created on first use
 * and reused after that. Its camera and gallery callbacks start a cropping picker, both under the
 * CAMERA request code. onActivityResult then closes the dialog, picks one path for each returned
 * image and loads the first into the head view. The chosen image is only displayed here; this code
 * neither saves nor sends it.
 */
package com.zenredex.app.renzi_personal.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.base.BaseActivity;
import com.zenredex.app.renzi_personal.ui.dialog.ImageSelectionDiaog;
import com.zenredex.app.renzi_personal.utils.ImageSelectiongUtils;
import com.zenredex.app.renzi_personal.utils.LogUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人头像展示界面
 */
public class HeadImageActivity extends BaseActivity {
    /**
     * Log tag for the picker result paths written in onActivityResult.
     */
    private static final String TAG = "CertificationActivity";
    private TextView tvTopTitle;

    ImageView ivBack, ivRight, ivHeadImage;

    ImageSelectionDiaog selectionDiaog;
    /**
     * Request code shared by the camera and the gallery picker, so onActivityResult handles their
     * results the same way.
     */
    private static final int CAMERA = 100;

    @Override
    protected int getContentView() {
        return R.layout.activity_head_image;
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_top_back);
        // White back icon and title text, set to stand out on the black status bar from initTitle.
        ivBack.setImageResource(R.drawable.white_back_image);
        ivBack.setOnClickListener(this);
        tvTopTitle = findView(R.id.tv_top_title);
        tvTopTitle.setTextColor(getResources().getColor(R.color.white));
        tvTopTitle.setText("个人头像");
        ivRight = findView(R.id.iv_top_right);
        ivRight.setImageResource(R.drawable.more_image);
        ivRight.setOnClickListener(this);
        ivRight.setVisibility(View.VISIBLE);

        ivHeadImage = findView(R.id.iv_head);
    }

    @Override
    protected void initTitle() {
        ImmersionBar.with(this).statusBarColor(R.color.black).init();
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
            case R.id.iv_top_right:
                // The dialog and its listener are built once; later taps reuse the same instance.
                if (selectionDiaog == null) {
                    selectionDiaog = new ImageSelectionDiaog(this, "picture");
                    selectionDiaog.setItemClickListener(new ImageSelectionDiaog.ItemClickListener() {
                        @Override
                        public void onpenCamera() {
                            ImageSelectiongUtils.openCameraCrop(HeadImageActivity.this, true, false, CAMERA);
                        }

                        @Override
                        public void imageSelection() {
                            ImageSelectiongUtils.openGallerySingleCrop(HeadImageActivity.this, true, false, CAMERA);
                        }

                        // The two video choices do nothing on this screen.
                        @Override
                        public void onpenVideo() {

                        }

                        @Override
                        public void videoSelection() {

                        }
                    });

                }
                selectionDiaog.showDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the head image unchanged.
        if (requestCode == CAMERA) {
            if (resultCode == RESULT_OK) {
                // A recreated activity has no chooser to close.
                if (selectionDiaog != null) {
                    selectionDiaog.dialogCancel();
                }
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                List<String> images = new ArrayList<>();
                // Picks one path per image in a set order: the compressed file first, then the
                // cropped one, then the original; for example, an image that is both cropped and
                // compressed uses its compressed path.
                for (LocalMedia media : selectList) {
                    String imagePath;
                    if (media.isCompressed()) {
                        LogUtil.iPrint(TAG, "图片压缩后的路径---" + media.getCompressPath());
                        imagePath = media.getCompressPath();
                    } else if (media.isCut()) {
                        LogUtil.iPrint(TAG, "图片裁剪后的路径---" + media.getCutPath());
                        imagePath = media.getCutPath();
                    } else {
                        LogUtil.iPrint(TAG, "原图片路径---" + media.getPath());
                        imagePath = media.getPath();
                    }
                    images.add(imagePath);
                }
                // Only the first path is shown; any further returned images are ignored.
                Glide.with(this).load(images.get(0)).into(ivHeadImage);
            }
        }
    }
}
