/*
 * Shows each path in a list of local file paths as a square, center-cropped thumbnail.
 * onCreateViewHolder builds a bare ImageView with a fixed square size and margins.
 * onBindViewHolder reads that size back and has Picasso load the file downsized to it. The list is
 * held by reference, so edits to it show only after the caller notifies the adapter.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 投诉编辑
 * 已选图片列表: thumbnails of the picked local image files, in a horizontal row.
 */
public class ImagePathAdapter extends RecyclerView.Adapter<ImagePathAdapter.ImageHolder> {

    private Context context;
    /**
     * Local file paths, one thumbnail each; null counts as an empty list.
     */
    private List<String> paths;

    public ImagePathAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The side is eight times dp10 and each margin half of dp10, so if dp10 is 30 px the tile
        // is 240 px square with 15 px all round.
        int size = context.getResources().getDimensionPixelSize(R.dimen.dp10) * 8;
        int margin = context.getResources().getDimensionPixelSize(R.dimen.dp10) / 2;
        ImageView imageView = new ImageView(context);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Reads back the size fixed at creation, so each file is decoded only as large as its
        // tile.
        int size = holder.imageView.getLayoutParams().width;
        Picasso.with(context).load(new File(paths.get(position))).resize(size, size).centerCrop()
                .into(holder.imageView);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes the ImageView itself as the item
            // view.
            imageView = (ImageView) itemView;
        }
    }
}
