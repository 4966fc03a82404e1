/*
 * Lists an array of picture addresses, each in a full-width ImageView whose height follows the
 * picture. onBindViewHolder hands each entry and its view to ImageLoader.display. The array is
 * held by reference.
 */
package com.dorrolor.zgsc.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.helper.ImageLoader;

/**
 * 直播详情
 * 图文消息中的图片列表, one full-width picture per row.
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureHolder> {

    private Context context;
    /**
     * May be null, which getItemCount treats as no pictures.
     */
    private String[] pictures;

    public PictureAdapter(Context context, String[] pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    /**
     * Callers must notify the adapter after swapping the pictures.
     */
    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.length;
    }

    @Override
    public PictureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // The width fills the list while the height wraps; adjustViewBounds below lets that height
        // follow the image's aspect ratio.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new PictureHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PictureHolder holder, int position) {
        ImageLoader.display(pictures[position], holder.imageView);
    }

    static class PictureHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        PictureHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder passes the ImageView itself as the item
            // view.
            imageView = (ImageView) itemView;
        }
    }
}
