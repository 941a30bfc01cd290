/*
 * Shows a full-width bottom sheet with either photo actions or video actions and forwards the
 * tapped action to ItemClickListener. The flag chosen at construction decides which row group is
 * visible. "picture", the default, shows the picture row and hides the video row; any other value
 * does the reverse. Each showDialog call inflates a fresh dialog, and only the cancel entry
 * dismisses it.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;

public class ImageSelectionDiaog implements View.OnClickListener  {

    private Context context;
    private Dialog dialog;
    private LayoutInflater inflater;
    /**
     * Compared with equals in showDialog; only the exact string "picture" selects the picture
     * options.
     */
    private String flag="picture";

    public ImageSelectionDiaog(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    public ImageSelectionDiaog(Context context,String flag) {
        this.context=context;
        this.flag = flag;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Building the dialog here, not in the constructor, makes visibility follow flag on every
     * call; the dialog field always holds the latest one, which is the one dialogCancel closes.
     */
    public void showDialog() {
        dialog = new Dialog(context,R.style.BottomDialog);
        View contentView = inflater.inflate(R.layout.dialog_image_selection_layout, null);
        LinearLayout llVideo=contentView.findViewById(R.id.ll_video);
        LinearLayout llPicture=contentView.findViewById(R.id.ll_picture);
        TextView tvOpenVideo=contentView.findViewById(R.id.tv_open_video);
        tvOpenVideo.setOnClickListener(this);
        TextView tvOpenCamera=contentView.findViewById(R.id.tv_open_camera);
        tvOpenCamera.setOnClickListener(this);
        TextView tvImageSlection=contentView.findViewById(R.id.tv_local_image);
        tvImageSlection.setOnClickListener(this);
        TextView tvVideoSlection=contentView.findViewById(R.id.tv_local_video);
        tvVideoSlection.setOnClickListener(this);
        TextView tvCancel=contentView.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(this);
        dialog.setContentView(contentView);
        if ("picture".equals(flag)){
            llVideo.setVisibility(View.GONE);
            llPicture.setVisibility(View.VISIBLE);
        }else {
            llVideo.setVisibility(View.VISIBLE);
            llPicture.setVisibility(View.GONE);
        }

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // MATCH_PARENT width together with BOTTOM gravity stretches the window across the bottom
        // edge of the screen.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.showdialog_bottom_to_top);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The four action entries do not dismiss the dialog; the listener or dialogCancel has to
        // close it. Only the cancel entry dismisses here.
        switch (v.getId()){
            case R.id.tv_open_video:
                // With no listener set, action taps do nothing.
                if (itemClickListener!=null)
                    itemClickListener.onpenVideo();
                break;
            case R.id.tv_open_camera:
                if (itemClickListener!=null)
                    itemClickListener.onpenCamera();
                break;
            case R.id.tv_local_image:
                if (itemClickListener!=null)
                    itemClickListener.imageSelection();
                break;
            case R.id.tv_local_video:
                if (itemClickListener!=null)
                    itemClickListener.videoSelection();
                break;
            case R.id.tv_dialog_cancel:
                dialog.dismiss();
                break;
        }
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void dialogCancel(){
        if (dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    public interface  ItemClickListener{

        void onpenVideo();
        void onpenCamera();
        void imageSelection();
        void videoSelection();
    }
}
