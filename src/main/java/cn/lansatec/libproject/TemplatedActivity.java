/*
 * Base page for the other screens. setContentView, given either a layout id or a view, wraps the
 * page's view under a 48 dp title bar unless hasActionBar returns false. The bar's title view and
 * right icon are created with it, so setRightBtnIcon only takes effect after content is set, and a
 * title set earlier is copied in when the bar is built. Bar clicks go to onLeftClick and
 * onRightClick for subclasses to override. The class also provides a non-cancelable progress
 * dialog, a start-failure dialog and helpers to pick or shoot a photo.
 */
package cn.lansatec.libproject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 页面模板：a title bar (back on the left, title, an optional icon on the right) above the page's
 * own content, a progress dialog, and the photo/camera intents the pages use.
 */
public class TemplatedActivity extends Activity {

    /** 加载框 */
    protected ProcessDialog processDialog;

    private TextView titleView;
    private ImageView rightButton;

    /**
     * Whether the page gets the title bar; read once, when the content is set.
     */
    protected boolean hasActionBar() {
        // Return false to have the view set directly with no bar; titleView and rightButton then
        // stay null.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so subclasses can use processDialog once super.onCreate has
        // returned.
        processDialog = new ProcessDialog(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so the overload below can wrap it. The root's layout_
        // attributes from the XML are therefore not applied.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        if (!hasActionBar()) {
            super.setContentView(view);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buildTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        // A height of 0 with weight 1 gives the page's view all the height left under the bar.
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    private View buildTitleBar() {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(Color.parseColor("#2B6CB0"));

        TextView left = new TextView(this);
        left.setText("返回");
        left.setTextColor(Color.WHITE);
        left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        left.setGravity(Gravity.CENTER);
        left.setPadding(dp(16), 0, dp(16), 0);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick(v);
            }
        });
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(left, leftLp);

        titleView = new TextView(this);
        // Copies any title set before the bar existed; later setTitle calls update it directly.
        titleView.setText(getTitle());
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, titleLp);

        rightButton = new ImageView(this);
        rightButton.setScaleType(ImageView.ScaleType.CENTER);
        // Hidden until setRightBtnIcon is called, and clicking it does nothing unless onRightClick
        // is overridden.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightClick(v);
            }
        });
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(dp(48), dp(48));
        rightLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(rightButton, rightLp);
        return bar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before content is set, or on a page without a bar, only the window title changes.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Shows the right-hand icon of the title bar.
     */
    protected void setRightBtnIcon(int resId) {
        // Does nothing before setContentView has built the bar.
        if (rightButton != null) {
            rightButton.setImageResource(resId);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /** 标题栏左侧按钮 */
    public void onLeftClick(View view) {
        // By default the back button just closes the page.
        finish();
    }

    /** 标题栏右侧按钮 */
    public void onRightClick(View view) {
    }

    /**
     * Tells the user the engine could not start (a refused licence) and closes the page when the
     * dialog is confirmed.
     */
    protected void showInitFailDialog(String message) {
        // Not cancelable, so the only way out is the button, which also finishes the page.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    public void makeToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 从相册选择图片; the result comes back to onActivityResult with the picked Uri.
     */
    protected void IntentPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照; the photo is written to the returned file (the result intent carries no data).
     */
    public File intentCamera(int requestCode, Activity activity) {
        // Uses the app's external pictures folder, or internal files when external storage is
        // unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // Makes sure the folder exists before the camera app writes into it.
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own file name.
        File photo = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
        // getUriForFile throws unless the manifest declares a FileProvider with authority
        // packageName.fileprovider whose paths cover this folder.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app store the photo behind the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // The caller must keep this File, because it is where the photo is found when the camera
        // result comes back.
        return photo;
    }

    protected int dp(int value) {
        // Rounds to the nearest pixel. For example, dp(15) at density 1.5 is 22.5 + 0.5 = 23.0,
        // giving 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 加载框 with a changeable label.
     */
    public static class ProcessDialog extends ProgressDialog {

        public ProcessDialog(Context context) {
            super(context);
            // Back and outside touches do not close it, so the page must dismiss it itself.
            setCancelable(false);
        }

        /**
         * Returns itself so setting the label and showing the dialog can be chained.
         */
        public ProcessDialog setLabel(String label) {
            setMessage(label);
            return this;
        }
    }
}
