/*
 * Shows a full-width bottom dialog with three choices: record a video, pick an existing video, or
 * cancel. The class itself is the click listener for all three views; it forwards the first two to
 * an ItemClickListener and handles cancel by dismissing. Neither forwarded choice closes the
 * dialog, so the caller closes it with dialogCancel.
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

public class VideoSelectionDiaog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LayoutInflater inflater;
    /**
     * Optional; while it is null, the two video choices do nothing.
     */
    private ItemClickListener itemClickListener;

    public VideoSelectionDiaog(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A new Dialog is made on every call; dialog keeps only the newest one.
     */
    public void showDialog() {
        dialog = new Dialog(context, R.style.BottomDialog);
        View view = inflater.inflate(R.layout.dialog_video_selection_layout, null);

        LinearLayout captureLayout = view.findViewById(R.id.dialog_video_capture_layout);
        captureLayout.setOnClickListener(this);

        TextView tvVideoSelect = view.findViewById(R.id.tv_dialog_video_select);
        tvVideoSelect.setOnClickListener(this);

        TextView tvCancel = view.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(this);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Only the width is forced; the height comes from the inflated layout.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.showdialog_bottom_to_top);
        dialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_video_capture_layout:
                if (itemClickListener != null) itemClickListener.onpenVideo();
                break;
            case R.id.tv_dialog_video_select:
                if (itemClickListener != null) itemClickListener.videoSelection();
                break;
            case R.id.tv_dialog_cancel:
                // dialog is non-null here because the click can only come from a view inside the
                // shown dialog.
                dialog.dismiss();
                break;
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onpenVideo();//打开视频

        void videoSelection();//选择视频
    }

    /**
     * The null and showing checks make this a no-op before showDialog or after the dialog is
     * closed.
     */
    public void dialogCancel(){
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }

}
