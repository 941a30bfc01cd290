package com.zenredex.app.renzi_personal.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * Wrappers around PictureSelector. Each call opens a screen from the given activity and delivers
 * the picked or captured media to that activity's onActivityResult under request_code, so the
 * caller must check for the same code there. All gallery pickers show four thumbnails per row.
 */
public class ImageSelectiongUtils {
    /*打开照相机*/
    public static void openCamera(Activity activity, int request_code) {
        // Plain capture with no cropping. Unlike openCameraCrop, no image format is forced here
        // and compression is on, so the two camera entry points can return files of different
        // format and size.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .minimumCompressSize(300)// 小于300K的图片不压缩
                .forResult(request_code);//结果回调onActivityResult code
    }

    /**
     * Capture followed by a draggable crop frame. isCircleCrop only makes the dimmed overlay
     * circular and the grid flag is separate, so pass false for the grid when cropping in a
     * circle. Output is forced to .png and no compression is requested.
     */
    public static void openCameraCrop(Activity activity, boolean isCircleCrop, boolean isShowGrid, int request_code) {
        //照相机模式，默认无Gallery图片选择入口
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .enableCrop(true)// 是否裁剪 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(isCircleCrop)
                .showCropGrid(isShowGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .imageFormat(".png")
                .forResult(request_code);
    }

    //图片选择界面，剪切
    public static void openGallerySingleCrop(Activity activity, boolean isCircleCrop, boolean isShowGrid, int
            request_code) {
        //图片选择界面，剪切
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(false)// 是否显示拍照按钮 ture or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(isCircleCrop)
                .showCropGrid(isShowGrid)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(request_code);
    }

    //图片选择界面
    public static void openGallerySingle(Activity activity, int request_code, boolean isCamera) {
        //图片选择界面
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(isCamera)// 是否显示拍照按钮 ture or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .forResult(request_code);
    }

    //图片选择界面，多选模式
    public static void openGalleryMultiple(Activity activity, int request_code, boolean isCamera, int maxSelectNum) {
        //图片选择界面，多选模式
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .isCamera(isCamera)// 是否显示拍照按钮 ture or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .forResult(request_code);
    }

    //拍摄小视频
    public static void recordVideo(Activity activity, int maxRecordSecond, int request_code) {
        //照相机模式，默认无Gallery视频选择入口
        PictureSelector
                .create(activity)
                .openCamera(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .videoQuality(0)// 视频质量 [0|1]
                .recordVideoSecond(maxRecordSecond)// 单位秒
                .forResult(request_code);
    }

    //视频选择界面，单选模式
    public static void videoSelection(Activity activity, int request_code) {
        //视频选择界面，单选模式
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(false)// 是否显示拍照按钮 ture or false
                .forResult(request_code);
    }
}
