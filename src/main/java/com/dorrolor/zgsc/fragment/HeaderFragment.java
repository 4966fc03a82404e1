/*
 * Shows one news item's picture in a frame sized to the screen width at a 16:9 ratio, and opens
 * that item's detail screen when tapped. newInstance stores the item serialized in the arguments,
 * onCreate reads it back, and onCreateView inflates the layout and binds the picture and the click
 * handler.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.NewsEntity;

import app.helper.ImageLoader;
import app.helper.IntentUtil;
import app.common.util.ScreenUtil;

public class HeaderFragment extends BaseFragment {
    /**
     * Argument key used by both newInstance and onCreate.
     */
    private static final String ARG_ITEM="com.dorrolor.item";
    private NewsEntity newsEntity;
    private ImageView imageView;

    private void bindView(View view){
        imageView=(ImageView)view.findViewById(R.id.iv_newsPic);
        // The cast requires the image's parent in header_layout to be a FrameLayout; any other
        // parent type throws ClassCastException.
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)imageView.getLayoutParams();
        // Integer math with the multiplication first, so a 1080-pixel width gives 1080*9/16 = 607.
        // Dividing by 16 first would lose more precision.
        layoutParams.height= ScreenUtil.getScreenWidth(context)*9/16;
        imageView.setLayoutParams(layoutParams);
        ImageLoader.display(newsEntity.getPicurl(),imageView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives both the id and the newstype as strings.
                IntentUtil.startNewsDetail(context,
                        String.valueOf(newsEntity.getId()),
                        String.valueOf(newsEntity.getNewstype()));
            }
        });

    }

    public static HeaderFragment newInstance(NewsEntity newsEntity){
        HeaderFragment fragment=new HeaderFragment();
        Bundle args=new Bundle();
        args.putSerializable(ARG_ITEM,newsEntity);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsEntity getNewsEntity() {
        return newsEntity;
    }

    public void setNewsEntity(NewsEntity newsEntity) {
        this.newsEntity = newsEntity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; a fragment created without them fails here.
        newsEntity = (NewsEntity) getArguments().getSerializable(ARG_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach the view to, so no view is built.
        if(container==null){
            return null;
        }
        rootView= LayoutInflater.from(context).inflate(R.layout.header_layout,container,false);
        bindView(rootView);
        ViewGroup parent=(ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }
}
