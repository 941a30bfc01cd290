/*
 * Runs a bottom bar of four text buttons that switches pages. Each click re-enables the button
 * chosen before, disables the clicked one to mark it as chosen, and passes its position (0 to 3)
 * to the host activity through Callbacks. The activity is taken as the callback in onAttach, and a
 * do-nothing callback is put back in onDetach, so clicks only reach an attached activity.
 */
package com.zenredex.app.renzi_personal.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenredex.app.renzi_personal.R;

public class MainBotoomFragment extends Fragment implements View.OnClickListener {
    private TextView firstPageTv, secondPageTv, thirdPageTv, fourthPageTv;
    /**
     * Holds the do-nothing callback until onAttach replaces it with the activity.
     */
    private Callbacks callbacks = defaultCallbacks; //默认没有回调
    TextView beforeTv, currentTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_bottom_layout, container, false);
        firstPageTv = rootView.findViewById(R.id.first_tv); // 第一个按钮
        firstPageTv.setOnClickListener(this);
        secondPageTv = rootView.findViewById(R.id.second_tv); // 第二个按钮
        secondPageTv.setOnClickListener(this);
        thirdPageTv = rootView.findViewById(R.id.third_tv); // 第三个按钮
        thirdPageTv.setOnClickListener(this);
        fourthPageTv = rootView.findViewById(R.id.fourth_tv); // 第四个按钮
        fourthPageTv.setOnClickListener(this);
        // Both trackers start at the first button, so the first click re-enables it before moving
        // on.
        beforeTv = currentTv = firstPageTv;
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            第一个按钮
            case R.id.first_tv:
                // The old button must be re-enabled before beforeTv is moved, or it would stay
                // disabled after the next page is picked.
                beforeTv.setEnabled(true);
                beforeTv = firstPageTv;
                currentTv = firstPageTv;
                callbacks.onButtonClick(0);
                break;
//            第二个按钮
            case R.id.second_tv:
                beforeTv.setEnabled(true);
                beforeTv = secondPageTv;
                currentTv = secondPageTv;
                callbacks.onButtonClick(1);
                break;
//            第三个按钮
            case R.id.third_tv:
                beforeTv.setEnabled(true);
                beforeTv = thirdPageTv;
                currentTv = thirdPageTv;
                callbacks.onButtonClick(2);
                break;
//            第四个按钮
            case R.id.fourth_tv:
                beforeTv.setEnabled(true);
                beforeTv = fourthPageTv;
                currentTv = fourthPageTv;
                callbacks.onButtonClick(3);
                break;
        }
        // Runs after every branch; for an id that matches no case, currentTv is unchanged and the
        // same button is just disabled again.
        currentTv.setEnabled(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //让Activity实现这个接口,以便在有点击事件的时候把事件传递给Activity去处理.
        if (!(activity instanceof Callbacks)) {
            // Attaching to an activity that lacks Callbacks fails at once instead of failing later
            // on a click.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference here means clicks after detach call the empty callback,
        // not the old activity.
        callbacks = defaultCallbacks;
    }

    public interface Callbacks {
        void onButtonClick(int position);
    }


    /**
     * Shared by every instance, and its method ignores the position it is given.
     */
    private static Callbacks defaultCallbacks = new Callbacks() {
        @Override
        public void onButtonClick(int position) {
        }
    };
}
