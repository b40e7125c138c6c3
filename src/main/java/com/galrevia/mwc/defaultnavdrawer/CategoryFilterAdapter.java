/*
 * Shows categories as a checkable filter list. Each row shows the Arabic name, an icon fetched
 * from the server, and a check mark when the category id is in the shared SearchFilter.brandIds
 * set. Tapping a row toggles that id in the set and rebinds the rows. The selection therefore
 * lives in SearchFilter, not in the adapter, and other code reading SearchFilter sees it.
 */
package com.galrevia.mwc.defaultnavdrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrevia.mwc.defaultnavdrawer.model.Category;
import com.galrevia.mwc.defaultnavdrawer.network.ItemCache;
import com.galrevia.mwc.defaultnavdrawer.network.SearchFilter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class CategoryFilterAdapter extends RecyclerView.Adapter<CategoryFilterAdapter.ViewHolder> {
    /**
     * Static, so each new adapter replaces the list used by every instance and by all of their
     * view holders.
     */
    private static ArrayList<Category> items;

    public CategoryFilterAdapter(ArrayList<Category> items) {
        CategoryFilterAdapter.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.nameView.setText(items.get(position).getNameAr());

        // Both branches set the visibility, so a recycled row never keeps the check mark from the
        // item it showed before.
        if (SearchFilter.brandIds.contains(items.get(position).getId())) {
            viewHolder.checkedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedView.setVisibility(View.GONE);
        }

        // The icon URL is the ServerAddress.url result with the category id appended, and it is
        // sent with ItemCache.headers. DiskCacheStrategy.ALL keeps both the original and the
        // resized image on disk.
        RequestBuilder requestBuilder = Glide.with(viewHolder.iconView.getContext())
                .load(new com.bumptech.glide.load.model.GlideUrl(ServerAddress.url("https://shop.example:8084/store/api/ItemCategory/getCategoryIcon/") + items.get(position).getId(), ItemCache.headers)).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);


        requestBuilder.thumbnail(0.1f);
        requestBuilder.into(viewHolder.iconView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.category_filter_row, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView;
        public ImageView iconView;
        public ImageView checkedView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The holder itself handles taps on the whole row.
            itemView.setOnClickListener(this);

            nameView = itemView.findViewById(R.id.category_name);
            iconView = itemView.findViewById(R.id.category_icon);
            checkedView = itemView.findViewById(R.id.checked);

        }

        @Override
        public void onClick(View view) {
            Category clickedCategory = items.get(getAdapterPosition());

            // Ids are kept as strings, so the numeric id goes through String.valueOf before the
            // set is checked, added to or removed from.
            if (!SearchFilter.brandIds.contains(String.valueOf(clickedCategory.getId()))) {
                SearchFilter.brandIds.add(String.valueOf(clickedCategory.getId()));
            } else {
                SearchFilter.brandIds.remove(String.valueOf(clickedCategory.getId()));
            }

            // Rebinds from the clicked row onward, so that row's check mark reflects the updated
            // set.
            CategoryFilterAdapter.this.notifyItemRangeChanged(getAdapterPosition(), items.size());
        }
    }
}
