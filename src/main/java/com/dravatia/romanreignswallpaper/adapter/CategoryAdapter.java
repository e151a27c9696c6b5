/*
 * Binds a list of Category objects to RecyclerView rows, each a TextView showing the name. A
 * selected category is drawn bold on the accent colour, and any other is drawn plain with a
 * transparent background. A click passes the category and its current adapter position to the
 * ChooseCategory callback. The adapter never changes any selected flag itself, so whoever owns the
 * callback must update the flags and notify the adapter before the look changes.
 */
package com.dravatia.romanreignswallpaper.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.model.Category;

import java.util.ArrayList;

/**
 * A chip per category; the selected one is shown bold on the accent colour.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private final Context mContext;
    /**
     * Held by reference, as the constructor assigns it, so changes the owner makes to this list
     * show once the adapter is notified.
     */
    private final ArrayList<Category> categoryList;
    private final ChooseCategory chooseCategory;

    public interface ChooseCategory {
        void getSelectedCategory(Category category, int position);
    }

    public CategoryAdapter(Context context, ArrayList<Category> categoryList, ChooseCategory chooseCategory) {
        this.mContext = context;
        this.categoryList = categoryList;
        this.chooseCategory = chooseCategory;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = categoryList.get(position);
        holder.tvCategory.setText(category.getName());
        holder.tvCategory.setTypeface(null, category.getIsSelected() ? Typeface.BOLD : Typeface.NORMAL);
        // Colour 0 is fully transparent, which clears the accent a recycled row may still carry
        // from a previously selected category.
        holder.tvCategory.setBackgroundColor(category.getIsSelected() ? ContextCompat.getColor(mContext, R.color.colorAccent) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays right after items move. During a removal animation it can be
                // RecyclerView.NO_POSITION (-1).
                int clicked = holder.getAdapterPosition();
                chooseCategory.getSelectedCategory(categoryList.get(clicked), clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory;

        CategoryViewHolder(View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
        }
    }
}
