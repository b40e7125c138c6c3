/*
 * Lets a signed-in user edit a profile. It fetches the saved profile and the list of states with
 * their cities in two parallel requests, fills the name and address fields, and preselects the
 * profile's state and city once both answers are in. The state spinner drives the city spinner:
 * picking a state swaps in that state's city list and saves the chosen position in a private
 * preferences file. Pressing update, at most once per second, checks that the names and the
 * address are filled, then posts the form with state and city ids taken from the spinners.
 */
package com.galrevia.mwc.defaultnavdrawer.Activities;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrevia.mwc.defaultnavdrawer.Data.data.ApiClient;
import com.galrevia.mwc.defaultnavdrawer.Data.data.UserServices;
import com.galrevia.mwc.defaultnavdrawer.Data.data.dto.UserProfileDataRequest;
import com.galrevia.mwc.defaultnavdrawer.R;
import com.galrevia.mwc.defaultnavdrawer.service.UserServiceProvider;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserProfile extends AppCompatActivity {
    private EditText
            firstNameInput,
            lastNameInput,
            addressInput;

    private Spinner citySpinner, stateSpinner;
    private Button updateButton;

    /**
     * Passed to each ApiClient.getUserService call in this class.
     */
    private UserServiceProvider authSession;

    /**
     * Starts empty, so onProfileLoaded does nothing until the state list arrives. It is then
     * replaced wholesale by the response's list, whose objects the spinners go on to hold.
     */
    private ArrayList<UserServices.stateResponse> states = new ArrayList<>();
    /**
     * Time of the last accepted update press, in elapsedRealtime milliseconds; starting at 0 lets
     * the first press through.
     */
    private long lastClickTime = 0;
    /**
     * Read only in restoreSpinnerSelection; at its starting value of 0 the check there passes.
     */
    private int spinnerRestoreFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_profile);
        // On API 19 and later the window may extend past the screen bounds and under the system
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Views must be bound before loadProfile, which attaches a listener to stateSpinner and
        // whose callbacks write to the inputs.
        bindViews();
        loadProfile();
        updateButton.setOnClickListener(v -> {
            // A press within 1000 ms of the last accepted one is dropped. For example, presses at
            // 5000 and 5600 ms send one request. A dropped press doesn't move lastClickTime, but a
            // press that fails validation does.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // Fields are checked in order and only the first empty one is reported. Emptiness is
            // tested on untrimmed text, so a field of only spaces passes here and is sent trimmed
            // to empty.
            if (TextUtils.isEmpty(firstNameInput.getText().toString())) {
                Toast.makeText(UpdateUserProfile.this, R.string.pleaseEnterFirstName, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(lastNameInput.getText().toString())) {
                Toast.makeText(UpdateUserProfile.this, R.string.pleaseEnterLastName, Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(addressInput.getText().toString())) {
                Toast.makeText(UpdateUserProfile.this, R.string.please_add_address, Toast.LENGTH_SHORT).show();
            } else
                saveProfile();
        });

        // Runs before either request can answer, because Retrofit delivers enqueued callbacks
        // later on the main thread, so the state spinner may still have no adapter here.
        restoreSpinnerSelection();

    }

    //    user profile data
    private void loadProfile() {
        // Both requests are enqueued at once and may answer in either order. Each success handler
        // ends with onProfileLoaded, which acts only once profile is set and states is non-empty,
        // so whichever answers second does the preselection.
        ApiClient.getUserService(this, authSession).getUserProfile().enqueue(new Callback<UserServices.getUserProfileResponseData>() {
            @Override
            public void onFailure(Call<UserServices.getUserProfileResponseData> call, Throwable t) {
                Toast.makeText(UpdateUserProfile.this, R.string.LoadingError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<UserServices.getUserProfileResponseData> call, Response<UserServices.getUserProfileResponseData> response) {
                // A missing body or a nonzero code is ignored without any message; only a failed
                // call reaches onFailure's toast.
                if (response.body() != null) {
                    if (response.body().code == 0) {
                        Log.d("UpdateUserProfile", "data" + response.body().data);
                        firstNameInput.setText(response.body().data.getAsJsonObject().get("firstName").getAsString());
                        lastNameInput.setText(response.body().data.getAsJsonObject().get("lastName").getAsString());
                        // toString() gives the JSON text of the value, so a JSON null reads as
                        // "null" and the number 0 as "0", and both count as no address. A string
                        // value would come back quoted, so the field is filled from getAsString()
                        // instead.
                        address = response.body().data.getAsJsonObject().get("address").toString();
                        if (address.equals("0") || address.equals("null")) {
                            Toast.makeText(UpdateUserProfile.this, R.string.please_add_address, Toast.LENGTH_SHORT).show();
                        } else
                            addressInput.setText(response.body().data.getAsJsonObject().get("address").getAsString());
                        // Setting profile marks it as loaded for onProfileLoaded and
                        // selectProfileCity.
                        profile = response.body().data.getAsJsonObject();
                        onProfileLoaded();
                    }
                }
            }
        });

        ApiClient.getUserService(this, authSession).getUserCity().enqueue(new Callback<UserServices.Responses>() {
            @Override
            public void onFailure(Call<UserServices.Responses> call, Throwable t) {
                Toast.makeText(UpdateUserProfile.this, R.string.LoadingError, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<UserServices.Responses> call, Response<UserServices.Responses> response) {
                if (response.body() != null) {
                    if (response.body().code == 0) {
                        Log.d("UpdateUserProfile", "data" + response.body().data);
                        // The adapter below shows these very objects, which selectProfileCity
                        // relies on when it compares by identity.
                        states = response.body().data;
                        ArrayAdapter<UserServices.stateResponse> adapter = new ArrayAdapter<>(UpdateUserProfile.this, android.R.layout.simple_spinner_item, states);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        stateSpinner.setAdapter(adapter);
                        // restore the previously chosen state
                        int savedPosition = getSharedPreferences("FileName", MODE_PRIVATE).getInt("userChoiceSpinner", -1);
                        // -1 is the default when nothing was saved, and it leaves the spinner's
                        // own initial selection alone.
                        if (savedPosition != -1) {
                            stateSpinner.setSelection(savedPosition);
                        }
                        // Called after the saved position is applied, so when the profile is
                        // already here its state overrides that position.
                        onProfileLoaded();
                    }
                }
            }
        });

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The type check lets the cast below go through for state entries only.
                if (parent.getSelectedItem() instanceof UserServices.stateResponse) {
                    // remember the chosen state position
                    int currentItem = stateSpinner.getSelectedItemPosition();
                    // commit() writes synchronously, so the position is stored before the handler
                    // goes on.
                    SharedPreferences.Editor editor = getSharedPreferences("FileName", MODE_PRIVATE).edit();
                    editor.putInt("userChoiceSpinner", currentItem);
                    editor.commit();
                    UserServices.stateResponse state = (UserServices.stateResponse) parent.getSelectedItem();
                    // Each selection builds a fresh city adapter over the chosen state's own city
                    // list.
                    ArrayAdapter<UserServices.cityResponse> adapter = new ArrayAdapter<>(UpdateUserProfile.this, android.R.layout.simple_spinner_item, state.getCities());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setSelection(position);
                    citySpinner.setAdapter(adapter);
                    // With the new adapter in place, the identity check in selectProfileCity can
                    // pass, so this is where the profile's city actually gets chosen after
                    // onProfileLoaded picks the state.
                    selectProfileCity(state);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    // shows the profile's state once both the profile and the states have answered, in either order
    private void onProfileLoaded() {
        // Matches by id, not by position. If the profile's state id is 7 and states holds ids 3,
        // 5, 7, index 2 is selected. setSelection fires onItemSelected later, which installs that
        // state's cities and calls selectProfileCity again; the call made here succeeds only if
        // those cities are already in the city spinner.
        for (int i = 0; profile != null && i < states.size(); i++)
            if (states.get(i).id == profile.getAsJsonObject("state").get("id").getAsInt()) {
                stateSpinner.setSelection(i);
                selectProfileCity(states.get(i));
            }
    }

    // chooses the profile's city when the city spinner holds the cities of the profile's state
    private void selectProfileCity(UserServices.stateResponse state) {
        // A city is chosen only when four conditions hold: the state is the profile's, the city at
        // i has the profile's city id, the spinner has an item i, and that item is the same object
        // as in this state's list, which proves the adapter was built from this state. For
        // example, state 7 with cities 20, 21, 22 and profile city 22 selects index 2, once state
        // 7's adapter is in.
        for (int i = 0; profile != null && i < state.getCities().size(); i++)
            if (state.id == profile.getAsJsonObject("state").get("id").getAsInt()
                    && state.getCities().get(i).id == profile.getAsJsonObject("city").get("id").getAsInt()
                    && citySpinner.getCount() > i && citySpinner.getItemAtPosition(i) == state.getCities().get(i))
                citySpinner.setSelection(i);
    }
    private void restoreSpinnerSelection () {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Reads from the default preferences under a different key than the "FileName" entry the
        // state listener writes. When the key is absent, the default -1 goes to setSelection.
        int savedPosition = sharedPref.getInt("spnCalorieRange",-1);
        if (spinnerRestoreFlag > -1)
            stateSpinner.setSelection(savedPosition);
    }
//   save user profile data
    private void saveProfile() {
        // Both ids start at 0 and keep that value when a spinner has no state or city selected,
        // for example when the state list never loaded.
        UserProfileDataRequest userProfileDataRequest = new UserProfileDataRequest();
        userProfileDataRequest.firstname = firstNameInput.getText().toString().trim();
        userProfileDataRequest.lastname = lastNameInput.getText().toString().trim();
        userProfileDataRequest.address = addressInput.getText().toString().trim();
        userProfileDataRequest.cityId = 0;
        userProfileDataRequest.stateId = 0;
        if (stateSpinner.getSelectedItem() instanceof UserServices.stateResponse) {
            userProfileDataRequest.stateId = ((UserServices.stateResponse) stateSpinner.getSelectedItem()).id;
        }
        if (citySpinner.getSelectedItem() instanceof UserServices.cityResponse) {
            userProfileDataRequest.cityId = ((UserServices.cityResponse) citySpinner.getSelectedItem()).id;

        }
        // A failed call and an answer without a body or with a nonzero code end in the same toast
        // text.
        ApiClient.getUserService(this, authSession).saveUserProfileData(userProfileDataRequest).enqueue(new Callback<UserServices.userProfileDataResponseU>() {
            @Override
            public void onFailure(Call<UserServices.userProfileDataResponseU> call, Throwable t) {
                Log.e("UpdateUserProfile", "err" + t.getLocalizedMessage());
                Toast.makeText(UpdateUserProfile.this, "خطأ الرجاء المحاولة مرة أخرى", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<UserServices.userProfileDataResponseU> call, Response<UserServices.userProfileDataResponseU> response) {
                if (response.body() != null) {
                    if (response.body().code == 0) {
                        Log.d("UpdateUserProfile", "success " + response);
                        Toast.makeText(UpdateUserProfile.this, "تم حفظ التعديلات", Toast.LENGTH_SHORT).show();
                    }
                }
                // This test is the exact negation of the success branch above, so every answer
                // shows exactly one toast.
                if (response.body() == null || response.body().code != 0)
                    Toast.makeText(UpdateUserProfile.this, "خطأ الرجاء المحاولة مرة أخرى", Toast.LENGTH_SHORT).show();
            }
        });

    }
    private void bindViews() {
        firstNameInput = findViewById(R.id.first_nameUpdate);
        lastNameInput = findViewById(R.id.last_nameUpdate);
        stateSpinner = findViewById(R.id.states_spinner_update);
        citySpinner = findViewById(R.id.cities_spinner_update);
        updateButton = findViewById(R.id.updateUserDataButton);
        addressInput = findViewById(R.id.update_user_address);
    }
    /**
     * Raw JSON text of the address from the last profile load; only the load callback reads it.
     */
    String address;
    /**
     * Null until the profile request succeeds; both selection helpers treat that null as not yet
     * loaded.
     */
    JsonObject profile;
}
