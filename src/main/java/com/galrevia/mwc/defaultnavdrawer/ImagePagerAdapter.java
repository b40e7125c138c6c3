package com.galrevia.mwc.defaultnavdrawer;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.a;

import com.galrevia.mwc.defaultnavdrawer.Activities.ImageFullscreenActivity;
import com.galrevia.mwc.defaultnavdrawer.model.Region;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;

import f.b.a.i_2;
import f.b.a.r.c;

import java.util.List;

public class ImagePagerAdapter extends a {

    private Context context;
    private LayoutInflater inflater;
    private List<Region> images;
    private String cacheKey;

    public ImagePagerAdapter(List<Region> images, Context context, String key) {
        this.images = images;
        this.context = context;
        cacheKey = key;
    }

    @Override
    public int e() {
        return images.size();
    }

    @Override
    public boolean j(View view, Object object) {
        return view == object;
    }

    @Override
    public Object i(ViewGroup container, int position) {

        inflater =  (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View viewLayout = inflater.inflate(R.layout.custom_layout, null);

        Region current = images.get(position);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imageView);
        // set margins to all sides
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramsImage.setMargins(10, 10, 10, 10);
        paramsImage.gravity = Gravity.CENTER;
        imgDisplay.setLayoutParams(paramsImage);
        imgDisplay.setAdjustViewBounds(true);
        com.bumptech.glide.load.o.j_2.a builder = new com.bumptech.glide.load.o.j_2.a();
        builder.a("Authorization", new ItemCache.BasicAuth("API_USER", "API_PASSWORD"));
        com.bumptech.glide.load.o.j_2 customHeaders = builder.c();

        System.out.println("GLIDE: "+current.getName());
        i_2 requestBuilder = (i_2) f.b.a.c.t(context)
                .t(new com.bumptech.glide.load.o.g_2(current.getName(), customHeaders)).c0(new c(cacheKey));

        requestBuilder.B0(0.1f);
        ((i_2) ((i_2) requestBuilder.W(R.drawable.image_placeholder)).l(android.R.drawable.ic_dialog_alert)).v0(imgDisplay);
        // work on onClick Listener to view fullscreen of current image
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //launch new activity.
                Intent intent = new Intent(context, ImageFullscreenActivity.class);
                intent.putExtra("imageURL", current.getName());
                context.startActivity(intent);
            }
        });

        ((ViewPager) container).addView(viewLayout,0);
        return viewLayout;
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
