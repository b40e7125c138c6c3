/*
 * Supplies the pages of a ViewPager, one per Region, each showing that region's image. Each page
 * inflates custom_layout, loads the URL through Glide with an Authorization header and a cache
 * signature, and opens ImageFullscreenActivity when tapped. instantiateItem adds the page view to
 * the container and returns that same view as the page key, which isViewFromObject and destroyItem
 * then rely on.
 */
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
import androidx.viewpager.widget.PagerAdapter;

import com.galrevia.mwc.defaultnavdrawer.Activities.ImageFullscreenActivity;
import com.galrevia.mwc.defaultnavdrawer.model.Region;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Region> images;
    /**
     * Passed to Glide as the signature, so cached images are keyed by URL plus this key. A
     * different key makes Glide fetch the image again instead of reusing the cached copy.
     */
    private String cacheKey;

    public ImagePagerAdapter(List<Region> images, Context context, String key) {
        this.images = images;
        this.context = context;
        cacheKey = key;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity is enough because instantiateItem returns the page view itself as
        // its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater =  (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the layout attributes of the XML root are not applied; the
        // ViewPager supplies its own.
        View viewLayout = inflater.inflate(R.layout.custom_layout, null);

        Region current = images.get(position);

        ImageView imgDisplay = viewLayout.findViewById(R.id.imageView);
        // set margins to all sides
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so the gap is 10 px on each side whatever the screen density.
        paramsImage.setMargins(10, 10, 10, 10);
        paramsImage.gravity = Gravity.CENTER;
        imgDisplay.setLayoutParams(paramsImage);
        imgDisplay.setAdjustViewBounds(true);
        com.bumptech.glide.load.model.LazyHeaders.Builder builder = new com.bumptech.glide.load.model.LazyHeaders.Builder();
        // Each image request carries an Authorization header built by ItemCache.BasicAuth from the
        // API user and password.
        builder.addHeader("Authorization", new ItemCache.BasicAuth(ServerAddress.apiUser(), ServerAddress.apiPassword()));
        com.bumptech.glide.load.model.LazyHeaders customHeaders = builder.build();

        System.out.println("GLIDE: "+current.getUrl());
        RequestBuilder requestBuilder = com.bumptech.glide.Glide.with(context)
                .load(new com.bumptech.glide.load.model.GlideUrl(current.getUrl(), customHeaders)).signature(new ObjectKey(cacheKey));

        requestBuilder.thumbnail(0.1f);
        ((RequestBuilder) ((RequestBuilder) requestBuilder.placeholder(R.drawable.image_placeholder)).error(android.R.drawable.ic_dialog_alert)).into(imgDisplay);
        // work on onClick Listener to view fullscreen of current image
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //launch new activity.
                Intent intent = new Intent(context, ImageFullscreenActivity.class);
                // Only the URL is passed, so the fullscreen screen loads the image itself.
                intent.putExtra("imageURL", current.getUrl());
                context.startActivity(intent);
            }
        });

        ((ViewPager) container).addView(viewLayout,0);
        // This view is the key object that ViewPager later hands to isViewFromObject and
        // destroyItem.
        return viewLayout;
    }

    /**
     * Removes the same view that instantiateItem added, so pages scrolled out of range leave the
     * container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
