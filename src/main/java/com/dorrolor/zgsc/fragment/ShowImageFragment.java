/*
 * Shows one image from a URL in a zoomable PhotoView, with a progress bar while it loads.
 * newInstance stores the URL under image_url and onCreateView reads it back; the root view is
 * built and the Picasso load started only on the first onCreateView, and later calls just detach
 * and return the same view. The progress bar is hidden only on success; on failure Picasso shows
 * the default error drawable and a toast reports the failure while the bar stays visible.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dts.zgsc.R;
import com.dorrolor.view.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ShowImageFragment extends BaseFragment {
    private PhotoView photoView;
    private ProgressBar progressBar;

    public static ShowImageFragment newInstance(String imageUrl) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image_url", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse keeps the already loaded image instead of fetching it again.
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_show_image_layout, container, false);
            this.photoView = ((PhotoView) this.rootView.findViewById(R.id.image));
            this.progressBar = ((ProgressBar) this.rootView.findViewById(R.id.pb_load_local));
            this.progressBar.setVisibility(View.VISIBLE);
            this.photoView.enable();
            String imageUrl = getArguments().getString("image_url");
            // The load is asynchronous; the callback below runs after onCreateView has returned.
            Picasso.with(getContext().getApplicationContext())
                    .load(imageUrl)
                    .error(R.drawable.moren)
                    .into(this.photoView, new Callback() {
                        @Override
                        public void onError() {
                            Toast.makeText(ShowImageFragment.this.context, "图片下载失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess() {
                            ShowImageFragment.this.progressBar.setVisibility(View.GONE);
                        }
                    });
        } else {
            // A reused view may still sit in its old container, and Android allows a view only one
            // parent, so it is detached first.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }
}
