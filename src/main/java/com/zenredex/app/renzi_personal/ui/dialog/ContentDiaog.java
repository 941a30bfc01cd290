/*
 * Shows a centered dialog with a title and an editable text field pre-filled by the caller, and
 * hands the edited text back through SureListener when the confirm view is tapped. The dialog and
 * its views are built once in the constructor, so one instance can be shown again and again with a
 * new title, content and flag. The flag given to showDilog is stored and returned unchanged with
 * the text, so one listener can tell several editing targets apart.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;

public class ContentDiaog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private EditText etContent;
    private TextView tvTitle,tvSure;
    private LayoutInflater inflater;

    public void setSureListener(SureListener sureListener) {
        this.sureListener = sureListener;
    }

    public SureListener sureListener;

    /**
     * Tag from the latest showDilog call, sent back to sureListener with the text.
     */
    String flag;

    public ContentDiaog(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        setDialog();
    }

    /**
     * The window size comes from the screen: on a 1080 x 1920 display it becomes 864 wide and 1152
     * tall. The context must be an Activity, because it is cast to one to reach its WindowManager.
     */
    public void setDialog() {
        dialog = new Dialog(context,R.style.BottomDialog);
        View contentView = inflater.inflate(R.layout.dialog_edit_text, null);
        dialog.setContentView(contentView);
        etContent=contentView.findViewById(R.id.et_content);
        tvTitle=contentView.findViewById(R.id.tv_dialog_title);
        tvSure=contentView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);

        Window dialogWindow = dialog.getWindow();
        WindowManager manager = ((Activity) context).getWindowManager();
        Display display = manager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = (int) (size.x * 0.8);
        params.height = (int) (size.y * 0.6);
        dialogWindow.setAttributes(params);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.showdialog_bottom_to_top);
    }

    public void showDilog(String titleText,String content,String flag){
        tvTitle.setText(titleText);
        etContent.setText(content);
        // Puts the cursor after the last character, so content must not be null.
        etContent.setSelection(content.length());
        this.flag=flag;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sure) {
            // With no listener set, the text is dropped but the dialog still closes.
            if (sureListener!=null)
                sureListener.setContent(etContent.getText().toString(),flag);
            dialog.dismiss();
        }
    }

    public void dialogCancel(){
        if (dialog!=null&&dialog.isShowing())
            dialog.dismiss();
    }

    public interface  SureListener{
        void setContent(String content,String tag);
    }
}
