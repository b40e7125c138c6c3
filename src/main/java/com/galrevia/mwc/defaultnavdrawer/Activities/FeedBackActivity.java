/*
 * Collects a name, email, subject and message and posts them to the server as a
 * FeedBackBodyRequest through the user service, then reports the outcome in a toast. The send
 * button checks the three text fields first, and only when all pass does sendFeedback build the
 * request from the trimmed texts and the spinner position and enqueue it.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.FeedBackBodyRequest;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.FeedbackSubject;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedBackActivity extends AppCompatActivity {
    private EditText nameInput, emailInput, messageInput;
    private Spinner subjectSpinner;
    private UserServiceProvider authSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        nameInput = findViewById(R.id.feedback_name);
        emailInput = findViewById(R.id.feedback_email);
        subjectSpinner = findViewById(R.id.feedback_subject_spinner);
        messageInput = findViewById(R.id.feedback_message);
        Button sendButton = findViewById(R.id.feedback_send_button);
        // Checks run in the order name, email, message, and only the first blank field is
        // reported; a field of only spaces counts as blank because of the trim.
        sendButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                Toast.makeText(this, R.string.feedback_enter_name, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                Toast.makeText(this, R.string.feedback_enter_email, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(messageInput.getText().toString().trim())) {
                Toast.makeText(this, R.string.feedback_enter_message, Toast.LENGTH_SHORT).show();
            } else
                sendFeedback();
        });
    }

    private void sendFeedback() {
        FeedBackBodyRequest request = new FeedBackBodyRequest();
        request.feedbackUserName = nameInput.getText().toString().trim();
        request.feedbackEmail = emailInput.getText().toString().trim();
        request.feedbackMessage = messageInput.getText().toString().trim();
        request.feedbackSubject = new FeedbackSubject();
        // subjects are numbered from 1 in the order of the list
        request.feedbackSubject.subjectId = subjectSpinner.getSelectedItemPosition() + 1;
        // Retrofit runs the call off the main thread and delivers both callbacks on the Android
        // main thread, which is why they can show toasts directly.
        ApiClient.getUserService(this, authSession).sendCustomerFeedBack(request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Reached for transport problems such as no connection or a body that cannot be
                // read; HTTP error statuses go to onResponse instead.
                Toast.makeText(FeedBackActivity.this, R.string.connectionErrorTryAgainLater, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs a body whose "code" member is 0; an HTTP error status gives a null
                // body and so the problem toast.
                if (response.body() != null && response.body().get("code").getAsInt() == 0)
                    Toast.makeText(FeedBackActivity.this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(FeedBackActivity.this, R.string.problem, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
