/*
 * A non-cancelable prompt with a title, a message and two buttons. Tapping either button closes it
 * and then calls affirm or cancel on the listener. The texts and the listener are fixed in the
 * constructor, which also builds the view.
 */
package com.zenredex.app.renzi_personal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;

public class PermissionsPromptDialog extends Dialog implements View.OnClickListener {
    DialogListener listener;
    Button btSure;
    Button btCancle;
    TextView tvTitle;
    TextView tvContent;
    private Context context;

    private String titleString;
    private String contentString;
    private String btText;

    public PermissionsPromptDialog(Context context, DialogListener listener, String title, String content, String btName) {
        super(context, R.style.myTransparentDialog);
        this.listener = listener;
        this.titleString = title;
        this.contentString = content;
        this.btText = btName;
        // initView runs inside the constructor after the fields are set, so the three strings must
        // be assigned before it.
        initView();
    }


    public void initView() {
        setContentView(R.layout.dialog_simple_single_button);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvTitle = findViewById(R.id.title);
        tvContent = findViewById(R.id.content);
        tvTitle.setText(titleString);
        tvContent.setText(contentString);
        btSure = findViewById(R.id.sure_button);
        // Only the confirm button's label comes from the caller; the cancel button keeps its
        // layout text.
        btSure.setText(btText);
        btSure.setOnClickListener(this);
        btCancle = findViewById(R.id.cancle_button);
        btCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the switch means the dialog is already gone when the listener runs.
        // listener is called without a null check.
        dismiss();
        switch (v.getId()) {
            case R.id.sure_button:
                listener.affirm();
                break;
            case R.id.cancle_button:
                listener.cancel();
                break;
        }
    }

    public interface DialogListener {
        void affirm();
        void cancel();
    }
}
