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

import f.b.a.c;
import f.b.a.i_2;

import java.util.ArrayList;

public class CategoryFilterAdapter extends RecyclerView.g_2<CategoryFilterAdapter.ViewHolder> {
    private static ArrayList<Category> items;

    public CategoryFilterAdapter(ArrayList<Category> items) {
        CategoryFilterAdapter.items = items;
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public void n(ViewHolder viewHolder, int i) {
        viewHolder.nameView.setText(items.get(i).getNameAr());

        if (SearchFilter.brandIds.contains(items.get(i).getId())) {
            viewHolder.checkedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkedView.setVisibility(View.GONE);
        }

        i_2 requestBuilder = (i_2) c.t(viewHolder.iconView.getContext())
                .t(new com.bumptech.glide.load.o.g_2("https://shop.example:8084/store/api/ItemCategory/getCategoryIcon/" + items.get(i).getId(), ItemCache.headers)).h(com.bumptech.glide.load.n.j_2.a_4);


        requestBuilder.B0(0.1f);
        requestBuilder.v0(viewHolder.iconView);
    }

    @Override
    public ViewHolder p(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.category_filter_row, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.d0 implements View.OnClickListener {

        public TextView nameView;
        public ImageView iconView;
        public ImageView checkedView;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameView = (TextView) itemView.findViewById(R.id.category_name);
            iconView = (ImageView) itemView.findViewById(R.id.category_icon);
            checkedView = itemView.findViewById(R.id.checked);

        }

        @Override
        public void onClick(View view) {
            Category clickedCategory = items.get(j());

            if (!SearchFilter.brandIds.contains(String.valueOf(clickedCategory.getId()))) {
                SearchFilter.brandIds.add(String.valueOf(clickedCategory.getId()));
            } else {
                SearchFilter.brandIds.remove(String.valueOf(clickedCategory.getId()));
            }

            CategoryFilterAdapter.this.i(j(), items.size());
        }
    }
}
