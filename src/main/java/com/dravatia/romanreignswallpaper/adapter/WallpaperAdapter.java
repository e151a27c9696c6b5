/*
 * Fills a RecyclerView with image tiles, one per Wallpaper, and Glide loads each URL into the
 * tile's ImageView. A click reports the wallpaper and its live adapter position to the
 * onItemClickListener given at construction.
 */
package com.dravatia.romanreignswallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.model.Wallpaper;

import java.util.List;

/**
 * Grid tiles, one per wallpaper in list order. The position passed to the click listener indexes
 * the same list, which WallpaperSwipeActivity2 reads.
 */
public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    private final Context mContext;
    private final List<Wallpaper> wallpaperList;
    private final onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(Wallpaper wallpaper, int position);
    }

    public WallpaperAdapter(Context context, List<Wallpaper> wallpaperList, boolean isPremium, onItemClickListener listener) {
        this.mContext = context;
        this.wallpaperList = wallpaperList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wallpaper, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
        // Glide loads asynchronously and cancels any earlier request on the same view, so a
        // recycled tile does not end up showing its previous item's image.
        Glide.with(mContext).load(wallpaperList.get(position).getUrl()).into(holder.ivWallpaper);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so the index matches the list even after items shift. It can
                // be NO_POSITION (-1) while the row is being removed.
                int clicked = holder.getAdapterPosition();
                listener.onItemClick(wallpaperList.get(clicked), clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    /**
     * SwipeCardAdapter2 also uses this holder for its full-screen cards, so item_swipe_card must
     * contain a view with id ivWallpaper just as item_wallpaper does.
     */
    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        ImageView ivWallpaper;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            ivWallpaper = itemView.findViewById(R.id.ivWallpaper);
        }
    }
}
