/*
 * Phone-number login screen that checks the typed number locally, posts it as a LoginRequest
 * through ApiClient's user service and routes on the numeric code in the reply. Codes 0 and 1 both
 * open OTPActivity with the number and close this screen, and they differ in the registered flag
 * stored in AppPreferences. Other codes either show a message or store a refresh token. If
 * AppPreferences already holds a token and profile data on start, the screen hands over to
 * LandingActivity.
 */
package com.galrevia.mwc.defaultnavdrawer.Data.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.Activities.LandingActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.PreferenceHelper;
import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginResponse;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.otp.OTPActivity;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private UserServiceProvider userStore;

    private ProgressDialog progressDialog;

    /**
     * Shown in place of the login button while a request is in flight.
     */
    private ProgressBar progressBar;

    public EditText phoneEditText;

    Button loginButton;

    /**
     * Returns true only when the whole string is an optional leading 0 followed by exactly nine
     * digits. find() takes the first match and the matched group must equal the input. For
     * "1234567890" the match is "123456789", so the result is false, while "0123456789" and
     * "123456789" both pass.
     */
    private static boolean isValidPhone(String phone) {
        String expression = "(0)?[0-9]{9}";
        CharSequence inputStr = phone;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.find() && matcher.group().equals(phone)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Builds the request from the text field, hides the button behind the progress bar and sends
     * the request asynchronously, and the callbacks below handle the outcome.
     */
    private void requestLogin() {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPhone(phoneEditText.getText().toString());
        loginRequest.setPlatformType("Android");
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Progressing");
            progressDialog.setMessage("Please waite");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.INVISIBLE);
            ApiClient.getUserService(this, userStore).userLogin(loginRequest)
                    .enqueue(new Callback<LoginResponse>() {
                        @Override
                        public void onFailure(Call<LoginResponse> call, Throwable t) {
                            // On a transport failure the button comes back and a connection error
                            // is shown, and no preference is changed.
                            progressBar.setVisibility(View.INVISIBLE);
                            loginButton.setVisibility(View.VISIBLE);
                            Toast.makeText(LoginActivity.this, R.string.connectionErrorTryAgainLater, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                            // The button is restored before any branching, so every reply allows
                            // another attempt.
                            progressBar.setVisibility(View.INVISIBLE);
                            loginButton.setVisibility(View.VISIBLE);
                            AppPreferences prefs = new AppPreferences(LoginActivity.this);
                            // A null body, which Retrofit returns for non-2xx replies, falls
                            // through every branch to the wrong-number message.
                            if (response.body() != null && response.body().getCode() == 0) {
                                // Code 0 marks the user as not registered, saves the phone under
                                // PREF_PHONE and clears any stored OTP before opening the OTP
                                // screen.
                                prefs.setRegistered(false);
                                final Intent loginOTPIntent = new Intent(LoginActivity.this, OTPActivity.class);
                                loginOTPIntent.putExtra("PHONE_NUMBER", loginRequest.getPhone());
                                PreferenceHelper.putPreference("PREF_PHONE", loginRequest.getPhone());
                                PreferenceHelper.removePreference("OTP");
                                startActivity(loginOTPIntent);
                                finish();
                            } else if (response.body() != null && response.body().code == 1) {
                                prefs.setRegistered(true);
                                final Intent loginOTPIntent = new Intent(LoginActivity.this, OTPActivity.class);
                                loginOTPIntent.putExtra("PHONE_NUMBER", loginRequest.getPhone());
                                startActivity(loginOTPIntent);
                                finish();
                            } else if (response.body() != null && response.body().code == -4) {
                                Toast.makeText(LoginActivity.this, R.string.userIsBlocked, Toast.LENGTH_SHORT).show();
                            } else if (response.body() != null && response.body().code == -8) {
                                Toast.makeText(LoginActivity.this, R.string.userIsDisabled, Toast.LENGTH_SHORT).show();
                            } else if (response.body() != null && (response.body().code == 403 || response.body().code == 401)) {
                                prefs.saveRefreshToken(response.body().getRefreshToken());
                            }else {
                                Toast.makeText(LoginActivity.this, R.string.wrongPhoneNumber, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
    }

    @Override
    public void onBackPressed() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The full-screen and resize flags are applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        loginButton = findViewById(R.id.login_button);
        phoneEditText = findViewById(R.id.phonenumber_edittext);
        progressBar = findViewById(R.id.progressBar);
        LoginViewModel loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Progressing");
            progressDialog.setMessage("Please waite");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
        // This "login" preferences file receives the logged flag in the click handler.
        final SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        AppPreferences pref = new AppPreferences(this);
        // finish() does not return from onCreate, so the click listener below is still attached.
        if (pref.getToken() != null && (pref.hasProfileData())) {
            Intent loginIntent = new Intent(this, LandingActivity.class);
            startActivity(loginIntent);
            finish();
        }
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: the strict local pattern, then empty input, then
                // Android's general phone pattern. An empty field therefore gets its own message,
                // and a number that passes Patterns.PHONE but fails the local rule gets the
                // wrong-number message.
                if (isValidPhone(phoneEditText.getText().toString())) {
                    requestLogin();
                    // Written as soon as the request is sent and before any reply, so it is set
                    // even when login later fails.
                    sharedPreferences.edit().putBoolean("logged", true).apply();
                } else if (TextUtils.isEmpty(phoneEditText.getText().toString())) {

                    Toast.makeText(LoginActivity.this, R.string.emptyPhoneNumber, Toast.LENGTH_SHORT).show();
                } else if (!Patterns.PHONE.matcher(phoneEditText.getText().toString()).matches()) {
                    Toast.makeText(LoginActivity.this, R.string.enterRightPhoneNumber, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginActivity.this, R.string.wrongPhoneNumber, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
