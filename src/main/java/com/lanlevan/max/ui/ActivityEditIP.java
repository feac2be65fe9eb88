/*
 * Lets the user type a camera address and a stream id and then opens ActivityMain. Each field's
 * watcher copies the full current text into a field on every edit. The OK button passes both
 * values to SocketManager and F8Application before starting ActivityMain.
 */
package com.lanlevan.max.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlevan.f8sdk.connection.SocketManager;
import com.lanlevan.max.R;
import com.lanlevan.max.application.F8Application;

public class ActivityEditIP extends Activity {
    private EditText editText, etStream;
    private Button btnOK;
    /**
     * Holds the latest full text of et_ip. It stays null until that field's text first changes,
     * and the OK button hands on whatever it holds at that moment.
     */
    private String ip;
    private String stream;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_ip);

        editText = (EditText) findViewById(R.id.et_ip);
        etStream = (EditText) findViewById(R.id.et_stream);
        btnOK = (Button) findViewById(R.id.btn_ok);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged receives the whole new text, not just the change, so ip always
                // matches the field after each edit, including an empty string once the field is
                // cleared.
                ip = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etStream.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same pattern as ip, so stream tracks et_stream after each edit.
                stream = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are stored before ActivityMain starts. This activity is not
                // finished, so it stays on the back stack behind ActivityMain.
                SocketManager.setPathCamera(ip);
                F8Application.setStreamId(stream);
                startActivity(new Intent(ActivityEditIP.this, ActivityMain.class));
            }
        });
    }
}
