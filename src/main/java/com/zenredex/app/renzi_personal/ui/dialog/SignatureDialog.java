/*
 * Shows a bottom-anchored dialog that holds a SignatureView with reset, close and confirm
 * controls. Confirm writes the drawn signature to the path given at construction and then calls
 * the registered listener. showSignatureDialog builds a new Dialog on every call and stores it in
 * the field used by the close button and dialogCancel, so only the latest dialog is reachable from
 * them. The context must be an Activity, because the dialog height is read from its window
 * manager.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenredex.app.renzi_personal.R;
import com.zenredex.app.renzi_personal.ui.customView.SignatureView;

import java.io.IOException;

public class SignatureDialog {
    private String imagePath;//图片保存地址
    private Context context;
    private Dialog dialog;
    private SignatureView signatureView;
    private LayoutInflater inflater;

    private SignatureListener signatureListener;

    /**
     * @param context
     * @param imagePath 签名图片保存地址
     */
    public SignatureDialog(Context context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Each call inflates a fresh layout and replaces both dialog and signatureView, so earlier
     * strokes are not carried over.
     */
    public void showSignatureDialog() {
        dialog = new Dialog(context, R.style.BottomDialog);

        View view = inflater.inflate(R.layout.dialog_sigature_layout, null);
        signatureView = view.findViewById(R.id.signature_view);
        TextView tvReste = view.findViewById(R.id.tv_signature_reset);
        tvReste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset only clears the drawing and leaves the dialog open.
                signatureView.clear();
            }
        });

        ImageView ivClose = view.findViewById(R.id.iv_dialog_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        TextView tvSure = view.findViewById(R.id.tv_signature_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //保存签名图片
                if (signatureView.getTouched()) {
                    // Nothing is saved and the listener is not called unless the view was touched.
                    // On IOException the listener is skipped and a toast says the signature was not saved.
                    // This handler never dismisses the dialog.
                    try {
                        signatureView.save(imagePath, true, 10);
                        if (signatureListener != null) {
                            signatureListener.completed();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "签名保存失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "您没有签名~", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The cast throws ClassCastException if the dialog was built with a non-Activity context
        // such as the application context.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The height is 70% of the display height, truncated by the int cast; for example, a 2000
        // px tall display gives 1400 px.
        lp.height = (int) (outSize.y * 0.7);
        // With full width and bottom gravity, the dialog spans the screen edge to edge and rises
        // from the bottom.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.showdialog_bottom_to_top);
        dialog.show();
    }


    public void setSignatureListener(SignatureListener signatureListener) {
        this.signatureListener = signatureListener;
    }

    /**
     * cancel, unlike the close button's dismiss, also fires any cancel listener on the Dialog. The
     * null and showing checks make this a no-op before the first show or after closing.
     */
    public void dialogCancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

    }

    /**
     * completed() runs only after save returns without an IOException.
     */
    public interface SignatureListener {
        void completed();
    }

}
