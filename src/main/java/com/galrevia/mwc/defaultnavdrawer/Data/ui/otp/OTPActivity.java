/*
 * Runs the phone verification screen. It shows the number passed in the launching intent and takes
 * a six-digit code, either typed or read from an incoming SMS. It sends the code and phone to the
 * user service. onCreate binds the views, starts the SMS retriever and builds the receiver.
 * onResume and onPause then register and unregister that receiver, so it only listens while the
 * screen is in front. Both a verify tap and an automatically read code end in verifyOtp, whose
 * response either stores tokens and moves on to another screen, or shows a message.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.ui.otp;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.credentials.Credential;
import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.Activities.LandingActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.PreferenceHelper;
import com.galrevia.mwc.defaultnavdrawer.Activities.SmsBroadcastReceiver;
import com.galrevia.mwc.defaultnavdrawer.Activities.UserDataActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.UserServices;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;
import com.galrevia.mwc.defaultnavdrawer.util.NetworkChecker;

import com.google.gson.JsonObject;

import in.aabhasjindal.otptextview.OtpTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTPActivity extends AppCompatActivity {

    TextView descTextView;
    Button verifyButton;
    OtpTextView otpView;
    TextView editPhoneView;
    TextView resendOtpView;
    String phoneNumber;
    private ProgressBar progressBar;
    private UserServiceProvider sessionStore;
    IntentFilter smsIntentFilter;
    SmsBroadcastReceiver smsReceiver;

    /**
     * Builds the filter for the SMS retriever broadcast and a receiver whose listener fills the
     * code box and verifies at once. Nothing is registered here; onResume does that, so this must
     * run before the first onResume.
     */
    private void registerSmsReceiver() {
        smsIntentFilter = new IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        smsReceiver = new SmsBroadcastReceiver();
        smsReceiver.setListener(new SmsBroadcastReceiver.SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                Log.d("OTPActivity", "nemo onOTPReceived");
                // If the message holds no six-digit run, extractOtp returns an empty string, and
                // that empty value is still set and sent for verification.
                String otp = extractOtp(code);
                otpView.setOTP(otp);
                verifyOtp();
            }

            @Override
            public void onError(String message) {

                showToast("هنالك خطأ ما الرجاء إعادة المحاولة");
            }

            @Override
            public void onTimeout() {
                showToast("الرجاء المحاولة مرة أخرى");
            }
        });
    }

    /**
     * Returns the last six-digit run found. The leading group can match empty, so any six
     * consecutive digits match. find resumes after each match, so "code 123456 ref 654321" yields
     * "654321", while "12345678" yields only "123456" because the remaining "78" is too short.
     * With no match the result is an empty string.
     */
    private String extractOtp(String message) {
        Pattern pattern = Pattern.compile("(|^)\\d{6}");
        Matcher matcher = pattern.matcher(message);
        String otp = "";
        while (matcher.find())
            otp = matcher.group(0);
        return otp;
    }

    private void bindViews() {
        descTextView = findViewById(R.id.desc_textView);
        verifyButton = findViewById(R.id.verify_button);
        otpView = findViewById(R.id.otp_view);
        editPhoneView = findViewById(R.id.edit_phone);
        resendOtpView = findViewById(R.id.resend_otp);
        progressBar = findViewById(R.id.progressBar4);
    }

    private void initDependencies() {
        // Start the SMS retriever so the verification code can be read automatically
        com.google.android.gms.auth.api.phone.SmsRetriever.getClient(this).startSmsRetriever();
    }

    /**
     * Hides the verify button behind the progress bar, then sends the current box content with the
     * phone taken from the intent. Both callbacks restore the button, so the user can retry after
     * any outcome. The request runs asynchronously and its result is handled only in the callbacks
     * below.
     */
    private void verifyOtp() {

        verifyButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.otp = otpView.getOTP();
        loginRequest.phone = phoneNumber;

        ApiClient.getUserService(this, sessionStore)
                .verifyUserOTP(loginRequest)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        verifyButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        t.printStackTrace();
                        Toast.makeText(OTPActivity.this, R.string.connectionErrorTryAgainLater, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        verifyButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        AppPreferences appPreferences = new AppPreferences(OTPActivity.this);


                        // Codes 0 and 2 both take the success path. On success the body must also
                        // hold a "data" object with "token", "refreshtoken" and "userProfile"
                        // members. Gson's get returns null for a missing member, so a chained call
                        // on it would throw.
                        if (response.body() != null && (response.body().get("code").getAsInt() == 0 || response.body().get("code").getAsInt() == 2)) {

                            Toast.makeText(OTPActivity.this, R.string.verifiedSuccessfully, Toast.LENGTH_SHORT).show();
                            // Clears the stored "OTP" preference once the code is accepted.
                            PreferenceHelper.putPreference("OTP", "");

                            appPreferences.saveToken(response.body().get("data").getAsJsonObject().get("token").getAsString());
                            appPreferences.saveRefreshToken(response.body().get("data").getAsJsonObject().get("refreshtoken").getAsString());

                            // The landing screen opens only when local preferences already mark
                            // the user as registered and the server sent a non-null profile.
                            // Otherwise the profile flag is set false and the user goes to the
                            // data entry screen. Both paths finish this activity, so back does not
                            // return here.
                            if (appPreferences.isRegistered() && !response.body().get("data").getAsJsonObject().get("userProfile").isJsonNull()) {
                                appPreferences.setProfileData(true);
                                startActivity(new Intent(OTPActivity.this, LandingActivity.class));
                                finish();

                            } else {
                                appPreferences.setProfileData(false);
                                startActivity(new Intent(OTPActivity.this, UserDataActivity.class));
                                finish();
                            }

                        } else {

                            // Failure codes are matched one at a time, and each known code shows
                            // its own message. -4 and -8 also replace the description text, so
                            // that state stays visible after the toast fades.
                            if (response.body() != null && response.body().get("code").getAsInt() == -3) {
                                Toast.makeText(OTPActivity.this, R.string.wrongTryAgainLater, Toast.LENGTH_SHORT).show();

                            } else if (response.body() != null && response.body().get("code").getAsInt() == -11) {

                                Toast.makeText(OTPActivity.this, R.string.otpIsInvalid, Toast.LENGTH_SHORT).show();

                            } else if (response.body() != null && response.body().get("code").getAsInt() == -4) {

                                descTextView.setText(R.string.userIsBlocked);
                                Toast.makeText(OTPActivity.this, R.string.userIsBlocked, Toast.LENGTH_SHORT).show();

                            } else if (response.body() != null && response.body().get("code").getAsInt() == -8) {

                                descTextView.setText(R.string.userIsDisabled);
                                Toast.makeText(OTPActivity.this, R.string.userIsDisabled, Toast.LENGTH_SHORT).show();

                            } else if (response.body() != null && response.body().get("code").getAsInt() == -5) {

                                Toast.makeText(OTPActivity.this, R.string.wrongOTP, Toast.LENGTH_SHORT).show();

                            } else if (response.body() != null && response.body().get("code").getAsInt() == -1) {

                                Toast.makeText(OTPActivity.this, R.string.otpisEmpty, Toast.LENGTH_SHORT).show();

                            } else if (otpView.getOTP().length() < 6) {
                                Toast.makeText(OTPActivity.this, R.string.otpIsSixDigits, Toast.LENGTH_SHORT).show();

                            } else if (response.body() != null && (response.body().get("code").getAsInt() == 403 || response.body().get("code").getAsInt() == 401)) {

                                // For 401 or 403 it stores only the refresh token from the body's
                                // data object. No message is shown and the user stays on this
                                // screen.
                                appPreferences.saveRefreshToken(response.body().get("data").getAsJsonObject().get("refreshtoken").getAsString());
                            } else {
                                Toast.makeText(OTPActivity.this, R.string.connectionErrorTryAgainLater, Toast.LENGTH_SHORT).show();

                            }
                        }


                    }
                });

    }

    /**
     * Used by the SMS listener callbacks, which pass literal text instead of string resources.
     */
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a NetworkChecker from the application context on every call.
     */
    public boolean hasInternetConnection() {
        return new NetworkChecker(getApplicationContext()).isConnected();
    }

    /**
     * Acts only on request code 1002 with an OK result and non-null data. It reads a credential
     * and the SMS message extra and only logs whether each is present, without touching the code
     * box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            Log.d("OTPActivity", "nemo otps onActivityResult: success onResult work");
            Credential credential = data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            String message = data.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
            if (message != null) {
                Log.d("OTPActivity", "nemo onActivityResult: not nullll");
            }
            if (credential != null) {
                Log.d("OTPActivity", "nemo onActivityResult: credinal not null" + credential);
            }
        }
    }

    /**
     * Back sends the user to the home screen and finishes every activity in this task's affinity,
     * instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {

        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finishAffinity();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the window to fullscreen on API 19 and above, before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_otp);
        bindViews();
        // The progress bar starts hidden and is shown only while a verification request is in
        // flight.
        progressBar.setVisibility(View.INVISIBLE);
        // Read once here. The same value is shown in the description and sent with every
        // verification and resend request.
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        // Starts the SMS retriever before the receiver is built. The receiver is registered later,
        // in onResume.
        initDependencies();
        registerSmsReceiver();

        editPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OTPActivity.this, LoginActivity.class));
                finish();
            }
        });

        resendOtpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the code box before asking for a new code.
                otpView.setOTP("");
                LoginRequest loginRequest = new LoginRequest();
                loginRequest.phone = phoneNumber;

                ApiClient.getUserService(OTPActivity.this, sessionStore)
                        .resentToken(loginRequest)
                        .enqueue(new Callback<UserServices.resentToken>() {
                            @Override
                            public void onFailure(Call<UserServices.resentToken> call, Throwable t) {
                                Toast.makeText(OTPActivity.this, R.string.connectionErrorTryAgainLater, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Call<UserServices.resentToken> call, Response<UserServices.resentToken> response) {

                                // Only code 0 confirms the resend. -4 and -8 update the
                                // description as in verification, and anything else, including a
                                // null body, shows the generic retry message.
                                if (response.body() != null && response.body().code == 0) {
                                    Toast.makeText(OTPActivity.this, R.string.otpIsResent, Toast.LENGTH_SHORT).show();

                                } else if (response.body() != null && response.body().code == -4) {
                                    descTextView.setText(R.string.userIsBlocked);
                                    Toast.makeText(OTPActivity.this, R.string.userIsBlocked, Toast.LENGTH_SHORT).show();

                                } else if (response.body() != null && response.body().code == -8) {
                                    descTextView.setText(R.string.userIsDisabled);
                                    Toast.makeText(OTPActivity.this, R.string.userIsDisabled, Toast.LENGTH_SHORT).show();

                                } else {

                                    Toast.makeText(OTPActivity.this, R.string.wrongTryAgainLater, Toast.LENGTH_SHORT).show();

                                }


                            }
                        });
            }
        });
        // Fills the description from a format resource, with the phone number as its argument.
        descTextView.setText(getString(R.string.text_descrp, phoneNumber));
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks connectivity first. With no connection it shows a fixed English message
                // and makes no request.
                if (!hasInternetConnection()) {
                    Toast.makeText(OTPActivity.this, "no internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (hasInternetConnection()) {
                    verifyOtp();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume. Both use the receiver and filter built once in
        // onCreate.
        unregisterReceiver(smsReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(smsReceiver, smsIntentFilter);

    }
}
