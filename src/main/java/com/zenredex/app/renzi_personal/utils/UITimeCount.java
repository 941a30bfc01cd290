/*
 * Countdown for a send-verification-code button. While running, it makes the TextView unclickable
 * and shows the seconds left; on finish, it makes it clickable again with a retry label. The flag
 * picks the styling: "login" and "register" swap backgrounds, "reset" uses white text while
 * ticking, and anything else uses the navigation select colour. Counting begins only when the
 * inherited start() is called.
 */
package com.zenredex.app.renzi_personal.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenredex.app.renzi_personal.R;

/**
 * 显示倒计时的timeDown
 */

public class UITimeCount extends CountDownTimer {

    TextView sendCode;
    Context context;
    String flag;

    public UITimeCount(long millisInFuture, long countDownInterval, TextView TVSendCode, Context context, String flag) {
        super(millisInFuture, countDownInterval);
        sendCode = TVSendCode;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendCode.setClickable(false);
        // Integer division floors the seconds, e.g. 59,400 ms left shows 59.
        sendCode.setText("重新获取/" + millisUntilFinished / 1000 + "秒");
        if ("login".equals(flag) || "register".equals(flag)) {
            sendCode.setTextColor(context.getResources().getColor(R.color.black02));
            sendCode.setBackground(context.getResources().getDrawable(R.drawable.yzm_enabled_false_bg));
        } else if ("reset".equals(flag)) {
            sendCode.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            sendCode.setTextColor(context.getResources().getColor(R.color.navigation_text_select_color));
        }
    }

    @Override
    public void onFinish() {
        sendCode.setClickable(true);
        sendCode.setText("重新获取");
        if ("login".equals(flag) || "register".equals(flag)) {
            sendCode.setTextColor(context.getResources().getColor(R.color.white));
            sendCode.setBackground(context.getResources().getDrawable(R.drawable.send_bt_bg));
        } else {
            sendCode.setTextColor(context.getResources().getColor(R.color.navigation_text_select_color));
        }
    }
}
