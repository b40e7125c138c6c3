package com.galrevia.mwc.defaultnavdrawer;

import android.content.Context;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.galrevia.mwc.defaultnavdrawer.model.Store;

import f.a.a.p;
import f.a.a.u;
import f.a.a.w.n;
import f.e.c.x.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentRepository {

    private static ContentRepository instance;
    private f.a.a.o requestQueue;
    private s<ArrayList<Store>> storesLiveData = new s<>();
    private s<ArrayList<String>> bannersLiveData = new s<>();

    private ContentRepository(Context context) {
        requestQueue = RequestQueueManager.getInstance(context).getRequestQueue();

    }

    public static synchronized ContentRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ContentRepository(context);
        }
        return instance;
    }

    public LiveData<ArrayList<String>> getBanners(){
        Type type = new a<List<String>>() {
        }.e();

        n bannersRequest = new n(0, "https://shop.example:8084/store/api/BannerImages/all", new p.b<String>() {
            @Override
            public void a(String response) {
                bannersLiveData.m(new f.e.c.e_2().i(response, type));
            }
        }, new p.a() {
            @Override
            public void a(u error) {
                // do nothing
            }
        }) {
            @Override
            public Map<String, String> m() {
                String str = "API_USER:API_PASSWORD";
                String base64 = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Basic " + base64);
                return params;
            }
        };

        requestQueue.a(bannersRequest);

        return bannersLiveData;
    }

    public LiveData<ArrayList<Store>> getStores() {
        Type type = new a<List<Store>>() {
        }.e();

        n request = new n(0, "https://shop.example:8084/store/api/Store/getAllStores//null", new p.b<String>() {
            @Override
            public void a(String response) {
                storesLiveData.m(new f.e.c.e_2().i(response, type));
            }
        }, new p.a() {
            @Override
            public void a(u error) {
                // do nothing
            }
        }) {
            @Override
            public Map<String, String> m() {
                String str = "API_USER:API_PASSWORD";
                String base64 = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);

                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Basic " + base64);
                return params;
            }
        };

        requestQueue.a(request);

        return storesLiveData;
    }
}
