/*
 * A progress dialog that replaces the stock content with progress_dialog and plays a frame
 * animation in it. Its views exist only once onCreate has run, which happens on the first show().
 * The message passed to the constructor is applied at that point.
 */
package com.dorrolor.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dts.zgsc.R;

public class LoadingHelper extends ProgressDialog
{

    private Context context;
    private int progress = 0;
    //动画
    private AnimationDrawable frameAnimation;
    private ImageView loadingImage;
    private TextView loadingText;
    private String hint;
    String message;

    public LoadingHelper(Context context)
    {
        super(context);
        this.context=context;
        setCanceledOnTouchOutside(true);
    }

    public LoadingHelper(Context context, String message)
    {
        super(context);
        this.context=context;
        this.message = message;
        setCanceledOnTouchOutside(true);
    }

    private void startFrameAnimation()
    {
        loadingImage.setBackgroundResource(R.drawable.progress_anim);
        frameAnimation = (AnimationDrawable) loadingImage.getBackground();
        // Starting the animation is posted to the image view's queue, so the AnimationDrawable
        // starts after the view is attached rather than inside onCreate.
        loadingImage.post(new Runnable()
        {
            @Override
            public void run()
            {
                frameAnimation.start();
            }
        });
    }

    private void initViews(){
        setContentView(R.layout.progress_dialog);
        loadingText =(TextView)findViewById(R.id.loadingTv);
        loadingImage =(ImageView)findViewById(R.id.loadingIv);

        if(message != null)
            loadingText.setText(message);
    }

    public void setLoadingText(String str)
    {
        // loadingText is null until onCreate has run, so this must only be called after the dialog
        // has been shown.
        loadingText.setText(str);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
        startFrameAnimation();
        // This overrides the true value set by the constructors, so once the dialog is created,
        // touches outside it no longer cancel it.
        setCanceledOnTouchOutside(false);
    }
}
