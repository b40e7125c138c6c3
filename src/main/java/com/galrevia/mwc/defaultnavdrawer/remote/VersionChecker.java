/*
 * Runs at splash time: asks the server for a version number and marketing texts, then either
 * blocks the app with a forced-update dialog or moves on to the marketing screen or the login
 * screen. The constructor stores the view, its context and the activity and sends the single
 * request at once. The response listener picks the next screen; parse errors and request errors
 * both fall back to login.
 */
package com.galrevia.mwc.defaultnavdrawer.remote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.galrevia.mwc.defaultnavdrawer.Activities.MarketingMesssageActivityNew;
import com.galrevia.mwc.defaultnavdrawer.Activities.SplashActivity;
import com.galrevia.mwc.defaultnavdrawer.Data.ui.login.LoginActivity;
import com.galrevia.mwc.defaultnavdrawer.NetworkUtils;
import com.galrevia.mwc.defaultnavdrawer.RequestQueueManager;
import com.galrevia.mwc.defaultnavdrawer.dialog.ForceUpdateDialogFragment;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {

    private StringRequest versionRequest;
    private Context context;
    private int versionNumber;
    private SplashActivity activity;
    private View view;
    RequestQueue requestQueue;
    /**
     * Set only when a forced update is shown.
     */
    private ForceUpdateDialogFragment dialog;

    public VersionChecker(View view, SplashActivity activity) {
        this.view = view;
        this.context = view.getContext();
        this.activity = activity;
        boolean internetAvailable = NetworkUtils.isInternetAvailable(view.getContext());
        checkVersion();
    }

    private void checkVersion() {
        // GET with Basic auth and default string parsing; the body must be a JSON object.
        versionRequest = new StringRequest (Request.Method.GET, ServerAddress.url("https://shop.example:8084/store/api/MarketingMessage/getVersionNumberMarketingMessage"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("onResponse" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            // optString turns a JSON null into the text "null" and a missing key
                            // into "", which the check below relies on.
                            String sectionOne = jsonObject.optString("sectionOne");
                            String sectionTwo = jsonObject.optString("sectionTwo");
                            String sectionThree = jsonObject.optString("sectionThree");

                            // getJSONObject throws if forceUpdate is missing or not an object,
                            // sending the user to login through the catch; a missing versionNumber
                            // inside it becomes 0.
                            JSONObject forceUpdateObject = jsonObject.getJSONObject("forceUpdate");
                            versionNumber = forceUpdateObject.optInt("versionNumber");

                            // True only when all three sections are JSON null; a missing or empty
                            // section gives "" and counts as content, so the marketing screen
                            // opens with it.
                            boolean multiSectionEmpty = sectionOne.equals("null") && sectionTwo.equals("null") && sectionThree.equals("null");

                            // A server version above 37 shows the update dialog and starts no
                            // activity, e.g. 38 shows the dialog while 37 or 0 continues.
                            if (37 < versionNumber) {
                                showForceUpdateDialog();
                            } else {
                                Intent intent;
                                if (multiSectionEmpty) {
                                    // Go to login page if no marketing text
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                } else {
                                    intent = new Intent(context, MarketingMesssageActivityNew.class);
                                    // The three texts reach the marketing screen as extras
                                    // SECTION1 to SECTION3.
                                    intent.putExtra("SECTION1", sectionOne);
                                    intent.putExtra("SECTION2", sectionTwo);
                                    intent.putExtra("SECTION3", sectionThree);
                                    context.startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any parse failure falls back to login, so the splash screen still
                            // moves on.
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ItemCache.showError(error, context);
                // Network or server errors are reported and then also lead to login.
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() {
                // Add Authentication
                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", auth);
                return headers;
            }
        };

        requestQueue = RequestQueueManager.getInstance(view.getContext().
                getApplicationContext()).getRequestQueue();
        requestQueue.add(versionRequest);
    }

    private void showForceUpdateDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("title", "تنبيه!");

        dialog = new ForceUpdateDialogFragment();
        dialog.setArguments(bundle);
        // Not cancelable, so back presses and outside taps do not dismiss it; the title is the
        // only argument passed.
        dialog.setCancelable(false);
        // Shown through the splash activity's support fragment manager under the tag
        // action_bar_frag.
        dialog.show(activity.getSupportFragmentManager(), "action_bar_frag");
    }
}
