/*
 * Reads the privacy.txt asset in one go and shows it under a fixed title; if the read fails, the
 * text view keeps what the layout gives it.
 */
package com.fenvator.alanwalkermusicvideo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the privacy policy from assets/privacy.txt, opened from the video list's menu.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policyfirst);

        TextView title = findViewById(R.id.title);
        TextView textPrivacy = findViewById(R.id.textPrivacy);
        title.setText("Privacy Policy");
        try {
            InputStream is = getAssets().open("privacy.txt");
            // The buffer is sized by available() and decoded with the platform default charset,
            // UTF-8 on Android, matching the policy test, which reads the file as UTF-8.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            textPrivacy.setText(new String(buffer));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
