package com.dravatia.romanreignswallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravatia.romanreignswallpaper.R;
import com.dravatia.romanreignswallpaper.model.Wallpaper;

import java.util.List;

/**
 * Full-screen cards for the swipe viewer, one per wallpaper in list order, so the viewer's current
 * item indexes the same list.
 */
public class SwipeCardAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final List<Wallpaper> wallpaperList;

    public SwipeCardAdapter2(Context context, List<Wallpaper> wallpaperList, Boolean isPremium) {
        this.mContext = context;
        this.wallpaperList = wallpaperList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WallpaperAdapter.WallpaperViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_swipe_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(mContext).load(wallpaperList.get(position).getUrl()).into(((WallpaperAdapter.WallpaperViewHolder) holder).ivWallpaper);
    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    /**
     * The holder type of a full-screen native ad card; the viewer hides its actions on it.
     */
    public static class AdMobNativeFullScreenAdViewHolder extends RecyclerView.ViewHolder {

        public AdMobNativeFullScreenAdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
