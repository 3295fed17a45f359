/*
 * Demo Activity that only shows the ltpay_layout_login layout; no behaviour is attached in code.
 */
package com.obtalor.certification.demo;

import android.app.Activity;
import android.os.Bundle;

import com.obtalor.tets.R;

public class login extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ltpay_layout_login);
    }
}
