/*
 * Shows the screen where a received verification code is typed, with the mobile number passed in
 * the "mobileNumber" extra. Pressing sign in trims the entry and rejects anything under six
 * characters by flagging the field.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.R;

public class VerifyMobileNumber extends AppCompatActivity {

    private EditText codeInput; // edittext for codeinput
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_number);
        codeInput = findViewById(R.id.editTextCode);

        Button button = findViewById(R.id.buttonSignIn);
        TextView txt = findViewById(R.id.successMsg);
        // Null if the starting intent has no such extra.
        String phone = getIntent().getStringExtra("mobileNumber");

        findViewById(R.id.buttonSignIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read the entered verification code
                String code = codeInput.getText().toString().trim();

                // Length is counted after trimming, so "12345" or " 12345 " is rejected, while
                // "123456" or anything longer passes.
                if (code.isEmpty() || code.length() < 6){
                    // show an error if it is empty or shorter than 6
                    codeInput.setError("Enter valid code");
                    // Focusing the field shows its error and puts the cursor there; the return
                    // ends handling of this press.
                    codeInput.requestFocus();
                    return;
                }


            }

        });
    }
}
