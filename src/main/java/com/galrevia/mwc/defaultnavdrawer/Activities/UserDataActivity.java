/*
 * Collects a first name, last name, address, state and city from the user and sends them to the
 * server. It requests the list of states, each carrying its cities, fills the state spinner, and
 * refills the city spinner whenever a state is picked. The save button checks that the three text
 * fields are filled before saveUserData posts the form. On a successful answer it records that the
 * profile is complete, opens LandingActivity and closes this screen.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.AppPreferences;
import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.UserServices;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.UserProfileDataRequest;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * UserDataActivity to add firstname,lastname,state and city of user
 */
public class UserDataActivity extends AppCompatActivity {

    EditText firstNameInput, lastNameInput, addressInput;
    Spinner citySpinner, stateSpinner;
    Button saveButton;
    private ProgressBar progressBar;
    /**
     * Passed to each ApiClient.getUserService call here.
     */
    private UserServiceProvider authSession;
    /**
     * Empty until the state request succeeds, then replaced by the server's list, whose objects
     * the state spinner holds.
     */
    ArrayList<UserServices.stateResponse> states = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        // From API 19 the window may draw beyond the screen bounds and under the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        firstNameInput = findViewById(R.id.first_name);
        lastNameInput = findViewById(R.id.last_name);
        stateSpinner = findViewById(R.id.states_spinner);
        citySpinner = findViewById(R.id.cities_spinner);
        progressBar = findViewById(R.id.progressBar3);
        addressInput = findViewById(R.id.address_name);

        //getting the state and the city name from user side using retrofit
        ApiClient.getUserService(this, authSession).getUserCity().enqueue(new Callback<UserServices.Responses>() {
            @Override
            public void onFailure(Call<UserServices.Responses> call, Throwable t) {
                Toast.makeText(UserDataActivity.this, R.string.LoadingError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<UserServices.Responses> call, Response<UserServices.Responses> response) {
                // A missing body or a nonzero code leaves the state spinner empty without any
                // message; only a failed call shows the loading error.
                if (response.body() != null) {
                    if (response.body().code == 0) {
                        states = response.body().data;
                        ArrayAdapter<UserServices.stateResponse> adapter = new ArrayAdapter<>(UserDataActivity.this, android.R.layout.simple_spinner_item, states);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Once the adapter is installed, the spinner selects its first state,
                        // which fires the listener below and fills the city spinner.
                        stateSpinner.setAdapter(adapter);

                    }
                }
            }
        });

        //whenever selecting a specific state the specific city is displayed
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getSelectedItem();
                // The type check lets the cast below go through for state entries only.
                if (item instanceof UserServices.stateResponse) {
                    UserServices.stateResponse state = (UserServices.stateResponse) item;
                    // A fresh adapter over the state's own city list replaces the old one on each
                    // selection, so the city spinner shows only the current state's cities.
                    ArrayAdapter<UserServices.cityResponse> adapter = new ArrayAdapter<>(UserDataActivity.this, android.R.layout.simple_spinner_item, state.getCities());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(adapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        saveButton = findViewById(R.id.saveUserDataButton);
        saveButton.setOnClickListener(v -> {
            // Checks run in order and stop at the first empty field. The test uses untrimmed text,
            // so spaces alone pass and are sent trimmed to empty.
            if (TextUtils.isEmpty(firstNameInput.getText().toString())) {
               Toast.makeText(UserDataActivity.this,"الرجاء ادخال الاسم الأول",Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(lastNameInput.getText().toString())) {
                Toast.makeText(UserDataActivity.this,"الرجاء ادخال الاسم الثاني",Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(addressInput.getText().toString())) {
                Toast.makeText(UserDataActivity.this,"الرجاء ادخال العنوان ",Toast.LENGTH_SHORT).show();
            } else
                saveUserData();
        });

    }

    private void saveUserData() {
        // Hiding the button while the request is out prevents a second submission; both callbacks
        // bring it back and hide the progress bar.
        progressBar.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        UserProfileDataRequest userProfileDataRequest = new UserProfileDataRequest();
        userProfileDataRequest.firstname = firstNameInput.getText().toString().trim();
        userProfileDataRequest.lastname = lastNameInput.getText().toString().trim();
        userProfileDataRequest.address = addressInput.getText().toString().trim();

        // If a spinner has no selection of the expected type, that id keeps whatever value
        // UserProfileDataRequest starts with.
        if (stateSpinner.getSelectedItem() instanceof UserServices.stateResponse) {
            userProfileDataRequest.stateId = ((UserServices.stateResponse) stateSpinner.getSelectedItem()).id;
        }
        if (citySpinner.getSelectedItem() instanceof UserServices.cityResponse) {
            userProfileDataRequest.cityId = ((UserServices.cityResponse) citySpinner.getSelectedItem()).id;
        }
        ApiClient.getUserService(this, authSession).saveUserData(userProfileDataRequest).enqueue(new Callback<UserServices.userProfileDataResponseU>() {
            //saving the data to the the server through the retrofit
            @Override
            public void onFailure(Call<UserServices.userProfileDataResponseU> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                t.printStackTrace();
                Log.d("UserDataActivity", "onFailure: user data activity" + t.getMessage());
                Toast.makeText(UserDataActivity.this, R.string.wrongTryAgainLater, Toast.LENGTH_SHORT).show();
            }
            //on successfully saving
            @Override
            public void onResponse(Call<UserServices.userProfileDataResponseU> call, Response<UserServices.userProfileDataResponseU> response) {
                progressBar.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                AppPreferences appPreferences = new AppPreferences(UserDataActivity.this);
                if (response.body() != null) {
                    if (response.body().code == 0) {
                        //upon completing the profile it will be not be shown again
                        appPreferences.setProfileData(true);
                        // The completion flag is stored first, then LandingActivity starts and
                        // finish() removes this screen from the back stack, so Back doesn't return
                        // to it.
                        startActivity(new Intent(UserDataActivity.this, LandingActivity.class));
                        Toast.makeText(UserDataActivity.this, R.string.user_data_save_message, Toast.LENGTH_SHORT).show();
                        Log.d("UserDataActivity", "onResponse: success" + response.body());
                        finish();
                    }
                }
                // Runs exactly when the success branch did not, so every answer shows one toast.
                if (response.body() == null || response.body().code != 0)
                    Toast.makeText(UserDataActivity.this, R.string.wrongTryAgainLater, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
