/*
 * Posts the device's latitude, longitude and region to the store API as a JSON body. The
 * constructor stores the values, builds the payload and sends it at once through the shared Volley
 * queue, so creating an instance is the whole operation. buildPayload must run first because
 * sendLocation hands the payload to the request.
 */
package com.galrevia.mwc.defaultnavdrawer.remote;

import android.util.Base64;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galrevia.mwc.defaultnavdrawer.RequestQueueManager;
import com.galrevia.mwc.defaultnavdrawer.ServerAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationSender {

    View view;
    double latitude, longitude;
    String region;
    JSONObject payload;
    JsonObjectRequest request;
    RequestQueue requestQueue;

    public LocationSender(View view, double latitude, double longitude, String region) {
        this.view = view;
        this.latitude = latitude;
        this.longitude = longitude;
        this.region = region;
        buildPayload();
        sendLocation();
    }

    private void sendLocation() {
        String url = ServerAddress.url("https://shop.example:8084/store/api/CustomerLocation/sendCustomerLocation");
        // JsonObjectRequest serializes payload as the POST body and expects a JSON object in
        // reply.
        request = new JsonObjectRequest (
                Request.Method.POST, url, payload,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {}
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {

                // JSON content and accept headers, plus the same Basic auth header as the other
                // requests.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");

                // Add authentication
                String credentials = ServerAddress.apiUser() + ":" + ServerAddress.apiPassword();
                String auth = "Basic "
                        + Base64.encodeToString(credentials.getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }
        };

        // The queue comes from the application context, after the request is fully built.
        requestQueue = RequestQueueManager.getInstance(view.getContext().
                getApplicationContext()).getRequestQueue();
        requestQueue.add(request);
    }

    private void buildPayload() {
        // Build JSON object
        payload = new JSONObject();
        try {
            // org.json rejects NaN or infinite doubles with JSONException; the catch then leaves
            // the payload holding only the fields put before the failing one, and it is still
            // sent.
            payload.put("customerLatitude", latitude);
            payload.put("customerLongitude", longitude);
            // A null region removes the key, so the body then carries only the coordinates.
            payload.put("customerRegion", region);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
