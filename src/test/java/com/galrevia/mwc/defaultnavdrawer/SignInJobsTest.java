package com.galrevia.mwc.defaultnavdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galrevia.mwc.defaultnavdrawer.Activities.LandingActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.NotificationDetailsActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.UserDataActivity;
import com.galrevia.mwc.defaultnavdrawer.Activities.VerifyMobileNumber;
import com.galrevia.mwc.defaultnavdrawer.Data.Service.AuthenticatorService;
import com.galrevia.mwc.defaultnavdrawer.Data.data.RetrofitClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.LoginRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.MyApi;
import com.galrevia.mwc.defaultnavdrawer.Data.Service.LoginAccountAuthenticator;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.otp.OTPActivity;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.aabhasjindal.otptextview.OtpTextView;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    private static final String PHONE = "0912345678";
    private Object server;
    /**
     * Gives scripted single answers, alongside the full server that the whole flows use.
     */
    private final MockWebServer mock = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        AppHost.init();
        server = AppHost.startServer();
    }

    @After
    public void stopServer() throws Exception {
        AppHost.call(server, "stop");
        mock.shutdown();
    }

    /** Points the app at a server answering each request with the next of these bodies. */
    private void answer(String... bodies) throws Exception {
        for (String body : bodies)
            mock.enqueue(new MockResponse().setBody(body));
        // Answers are served in queue order. This starts the mock, so it is called once per test
        // and later answers are enqueued directly.
        mock.start();
        System.setProperty("shop.server", "http://127.0.0.1:" + mock.getPort());
    }

    private static Intent next(Activity activity) throws Exception {
        // Peeking waits without taking the intent, which is then taken so that a later check sees
        // the next one.
        AppHost.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String toastAfter(Runnable action) throws Exception {
        // Counting toasts tells a new toast apart from an older one with the same text.
        int shown = ShadowToast.shownToastCount();
        action.run();
        AppHost.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent login(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.phonenumber_edittext)).setText(phone);
        login.findViewById(R.id.login_button).performClick();
        return next(login);
    }

    private static OTPActivity otp() {
        return Robolectric.buildActivity(OTPActivity.class, new Intent().putExtra("PHONE_NUMBER", PHONE)).setup().get();
    }

    private static String verify(OTPActivity otp, String code) throws Exception {
        return toastAfter(() -> {
            ((OtpTextView) otp.findViewById(R.id.otp_view)).setOTP(code);
            otp.findViewById(R.id.verify_button).performClick();
        });
    }

    @Test
    public void loginSendsPhoneToOtp() throws Exception {
        Intent next = login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE);
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("PHONE_NUMBER"));
        assertNotNull(AppHost.call(server, "lastCode", PHONE));
    }

    @Test
    public void loginRejectsBadPhonesAndHandlesAnswers() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phonenumber_edittext);
        // An empty number, and then a five-digit one, are refused at once.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.emptyPhoneNumber), ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.wrongPhoneNumber), ShadowToast.getTextOfLatestToast());

        // -4, -8 and -2 give blocked, disabled and wrong number. The 401 answer shows no toast but
        // stores its refresh token.
        answer("{\"code\":-4}", "{\"code\":-8}", "{\"code\":-2}", "{\"code\":401,\"refreshToken\":\"r1\"}");
        phone.setText(PHONE);
        for (int text : new int[]{R.string.userIsBlocked, R.string.userIsDisabled, R.string.wrongPhoneNumber})
            assertEquals(login.getString(text), toastAfter(() -> login.findViewById(R.id.login_button).performClick()));
        login.findViewById(R.id.login_button).performClick();
        AppHost.waitFor(() -> "r1".equals(new AppPreferences(login).getRefreshToken()));
        // A 403 with no body is taken as a wrong number and leaves the stored refresh token as it
        // was. No answer here ever opens the next screen.
        mock.enqueue(new MockResponse().setResponseCode(403));
        assertEquals(login.getString(R.string.wrongPhoneNumber), toastAfter(() -> login.findViewById(R.id.login_button).performClick()));
        assertEquals("r1", new AppPreferences(login).getRefreshToken());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void retrofitClientSendsSignInRequests() throws Exception {
        // There is one answer for each request below, and the profile call only needs an empty
        // object.
        answer("{\"code\":0}", "{\"code\":0}", "{\"code\":0}", "{}");
        MyApi api = RetrofitClient.getInstance().getRequestEndPoint();
        LoginRequest request = new LoginRequest();
        request.phone = PHONE;
        api.userLogin(request).execute();
        // Login sends the phone in the body. verifyOTP puts the code and then the phone in the
        // path, and verifyUserOTP sends both as form fields.
        assertTrue(mock.takeRequest().getBody().readUtf8().contains(PHONE));
        api.verifyOTP("123456", PHONE).execute();
        assertEquals("/store/api/verify/123456/" + PHONE, mock.takeRequest().getPath());
        api.verifyUserOTP(PHONE, "123456").execute();
        assertEquals("phoneNumber=" + PHONE + "&otp=123456", mock.takeRequest().getBody().readUtf8());

        // The auth client takes the token stored on the app's account under this token type and
        // sends it as a Bearer header.
        Account account = new Account(PHONE, "com.galrevia.mwc.defaultnavdrawer");
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        accounts.addAccountExplicitly(account, null, null);
        accounts.setAuthToken(account, "com.galrevia.mwc.defaultnavdrawer.Data.Retrofit.dto.VerifyResponse", "t1");
        RetrofitClient.getInstanceWithAuth().getUserService().getuserProfileData().execute();
        assertEquals("Bearer t1", mock.takeRequest().getHeader("Authorization"));
    }

    @Test
    public void savedTokenWithProfileSkipsLogin() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // A saved token together with profile data sends LoginActivity straight on to
        // LandingActivity.
        preferences.saveToken("token");
        preferences.setProfileData(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(LandingActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otpVerifiesNewUserToProfileForm() throws Exception {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE);
        OTPActivity otp = otp();
        // lastCode is the code the server made for the phone. The right code for a new user leads
        // to the profile form and stores a token.
        assertEquals(otp.getString(R.string.verifiedSuccessfully), verify(otp, (String) AppHost.call(server, "lastCode", PHONE)));
        assertEquals(UserDataActivity.class.getName(), next(otp).getComponent().getClassName());
        assertNotNull(new AppPreferences(otp).getToken());
    }

    @Test
    public void otpHandlesEachAnswer() throws Exception {
        // Each of the first seven answers produces the matching text below, in order.
        answer("{\"code\":-3}", "{\"code\":-11}", "{\"code\":-4}", "{\"code\":-8}", "{\"code\":-5}", "{\"code\":-1}", "{\"code\":7}", "{\"code\":7}",
                "{\"code\":401,\"data\":{\"refreshtoken\":\"r2\"}}",
                "{\"code\":0,\"data\":{\"token\":\"t2\",\"refreshtoken\":\"r3\",\"userProfile\":{\"firstName\":\"أحمد\"}}}");
        OTPActivity otp = otp();
        int[] texts = {R.string.wrongTryAgainLater, R.string.otpIsInvalid, R.string.userIsBlocked, R.string.userIsDisabled,
                R.string.wrongOTP, R.string.otpisEmpty, R.string.connectionErrorTryAgainLater};
        for (int text : texts)
            assertEquals(otp.getString(text), verify(otp, "123456"));
        // The disabled answer also writes its text into the description, and later answers leave
        // it there.
        assertEquals(otp.getString(R.string.userIsDisabled), ((TextView) otp.findViewById(R.id.desc_textView)).getText().toString());
        // A three-digit code is refused for its length.
        assertEquals(otp.getString(R.string.otpIsSixDigits), verify(otp, "123"));
        ((OtpTextView) otp.findViewById(R.id.otp_view)).setOTP("123456");
        otp.findViewById(R.id.verify_button).performClick();
        // A 401 with a refresh token stores that token and shows no toast to wait on.
        AppHost.waitFor(() -> "r2".equals(new AppPreferences(otp).getRefreshToken()));

        // Once registered, a successful answer goes to LandingActivity instead of the profile form
        // and saves its token.
        new AppPreferences(otp).setRegistered(true);
        verify(otp, "123456");
        assertEquals(LandingActivity.class.getName(), next(otp).getComponent().getClassName());
        assertEquals("t2", new AppPreferences(otp).getToken());
    }

    @Test
    public void otpResendsAndEditsPhone() throws Exception {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE);
        OTPActivity otp = otp();
        ((OtpTextView) otp.findViewById(R.id.otp_view)).setOTP("111");
        // Resending also clears the partly typed code.
        assertEquals(otp.getString(R.string.otpIsResent), toastAfter(() -> otp.findViewById(R.id.resend_otp).performClick()));
        assertEquals("", ((OtpTextView) otp.findViewById(R.id.otp_view)).getOTP());
        otp.findViewById(R.id.edit_phone).performClick();
        // Editing the number goes back to LoginActivity and closes this screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        assertTrue(otp.isFinishing());
    }

    @Test
    public void smsFillsCodeAndVerifies() throws Exception {
        login(Robolectric.buildActivity(LoginActivity.class).setup().get(), PHONE);
        OTPActivity otp = otp();
        String code = (String) AppHost.call(server, "lastCode", PHONE);
        // The code is taken from the retrieved SMS text, filled in and verified without a click.
        otp.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> رمز التحقق: " + code + "\nFA+9qCX9VSu"));
        assertEquals(UserDataActivity.class.getName(), next(otp).getComponent().getClassName());
        assertEquals(code, ((OtpTextView) otp.findViewById(R.id.otp_view)).getOTP());
    }

    @Test
    public void notificationVerificationAndAuthenticatorScreens() {
        Intent text = new Intent().putExtra("text", "وصل طلبك");
        NotificationDetailsActivity details = Robolectric.buildActivity(NotificationDetailsActivity.class, text).setup().get();
        assertEquals("وصل طلبك", ((TextView) details.findViewById(R.id.notificationDetailsTextView)).getText().toString());

        VerifyMobileNumber verify = Robolectric.buildActivity(VerifyMobileNumber.class).setup().get();
        EditText code = verify.findViewById(R.id.editTextCode);
        // Five digits are refused with an error on the field.
        code.setText("12345");
        verify.findViewById(R.id.buttonSignIn).performClick();
        assertEquals("Enter valid code", code.getError().toString());

        AuthenticatorService service = Robolectric.setupService(AuthenticatorService.class);
        // When bound with the account authenticator action, the service returns a binder.
        assertNotNull(service.onBind(new Intent("android.accounts.AccountAuthenticator")));
        // addAccount needs no response or options and answers with an intent to LoginActivity.
        Bundle answer = new LoginAccountAuthenticator(service).addAccount(null, "type", null, null, null);
        Intent intent = answer.getParcelable(AccountManager.KEY_INTENT);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
