/*
 * Demo Activity that builds a scrollable column of test buttons in code and drives the
 * certification API from them. onCreate stores itself in a static field, sets a fixed user id,
 * builds the UI and only then initializes certification. The buttons start guest anti-addiction,
 * show a delayed tips dialog, run a payment check of 50 and open the quick-register screen.
 */
package com.obtalor.certification.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obtalor.certification.api.CertifiactionAPI;
import com.obtalor.certification.dialog.CertificationToastDialog;
import com.obtalor.certification.listener.CertificationLTListener;
import com.obtalor.certification.listener.CertificationTipsListener;
import com.obtalor.certification.log.Clog;

public class MainActivity extends Activity {

    /**
     * Static so that the anonymous listeners and addButton can reach the Activity; onCreate sets
     * it before init reads it.
     */
    private static Activity mContext = null;
    private ScrollView root = null;
    private LinearLayout content;
    /**
     * Every button added through addButton shares this one LayoutParams instance.
     */
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Log.e("Unity","main onCreate");
        CertifiactionAPI.setUserId("1111");
        init();
        CertifiactionAPI.initCertification(mContext);
    }

    private Handler mHandler = null;

    private void init() {
        LinearLayout viewRoot = new LinearLayout(mContext);
        viewRoot.setOrientation(LinearLayout.VERTICAL);

        root = new ScrollView(mContext);
        LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A weight of 1 lets the scroll view fill the space left in the vertical root.
        rootParam.weight = 1f;
        root.setLayoutParams(rootParam);
        FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setLayoutParams(contentParam);

        addButton("防沉迷-未实名制-guest", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts anti-addiction with an empty id and a true flag, the guest case the
                // button names.
                CertifiactionAPI.initPreventAddiction(mContext,"",true,0);
            }
        });
        addButton("未实名提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is posted through the main-looper handler with a 1 ms delay instead
                // of being shown inside the click callback.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new CertificationToastDialog(mContext, 1,"", new CertificationLTListener() {
                            @Override
                            public void OnSuccess(Object obj) {

                            }

                            @Override
                            public void onFail(Object obj) {

                            }
                        }).show();
                    }
                },1);

            }
        });



        addButton("计费提示测试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener only logs; the result code is not inspected.
                CertifiactionAPI.doBillingPayment(50.0f, new CertificationTipsListener() {
                    @Override
                    public void onResult(int result) {
                        Clog.i("计费结果出现这里");
                    }
                });
            }
        });

        addButton("快速注册界面跳转", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,quickregister.class));
            }
        });

        // Content goes into the scroll view and the scroll view into the root, before the root
        // becomes the content view.
        root.addView(content);
        viewRoot.addView(root);
        setContentView(viewRoot);
    }


    /**
     * Creates the main-looper Handler on first use and reuses it after that.
     */
    private Handler getHandler(){
        if (mHandler == null){
            mHandler = new Handler(Looper.getMainLooper()){
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    switch (msg.what){
                        default:
                            return;
                    }
                }
            };
        }
        return mHandler;
    }

    private void addButton(String text,View.OnClickListener listener){
        Button button = new Button(mContext);
        button.setText(text);
        button.setLayoutParams(param);
        button.setOnClickListener(listener);
        content.addView(button);
    }


    @Override
    protected void onDestroy() {
        System.exit(0);
        super.onDestroy();
    }
}
