/*
 * Bottom sheet offering gallery, camera or cancel for a pending web file upload. It holds the
 * single-Uri and Uri-array callbacks handed over by the chrome client and passes them to
 * UploadActions for whichever button is pressed. The chosen flag is set by any of the three
 * buttons and tells onDismiss whether the page still needs a cancel answer. Window placement
 * follows the map sheet: bottom gravity in onCreateView, then full width and a transparent
 * background in onStart.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.TextView;

import app.network.api.Logger;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.util.UploadActions;

@SuppressLint("ValidFragment")
public class UpLoadPicSelectDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView photoButton;
    private TextView cameraButton;
    private TextView cancelButton;
    private ValueCallback<Uri> legacyCallback;
    private ValueCallback<Uri[]> uploadCallback;
    /**
     * Stays false until a button has handled the request. If the sheet closes by an outside tap or
     * back, onDismiss sees false and cancels the upload, so the page's callback still gets an
     * answer.
     */
    private boolean chosen = false;

    @SuppressLint("ValidFragment")
    public UpLoadPicSelectDialog(ValueCallback<Uri> legacyCallback, ValueCallback<Uri[]> uploadCallback) {
        this.legacyCallback = legacyCallback;
        this.uploadCallback = uploadCallback;
    }

    private void bindViews(View rootView) {
        photoButton = rootView.findViewById(R.id.tv_ulp_photo);
        photoButton.setOnClickListener(this);
        cameraButton = rootView.findViewById(R.id.tv_ulp_takephoto);
        cameraButton.setOnClickListener(this);
        // The cancel button uses the id tv_map_cancle, and onClick matches on that same id.
        cancelButton = rootView.findViewById(R.id.tv_map_cancle);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ulp_photo) {
            Logger.print("xiangce");
            UploadActions.openGallery(getActivity(), getActivity(), legacyCallback, uploadCallback);
        } else if (view.getId() == R.id.tv_ulp_takephoto) {
            Logger.print("zhaoxiang");
            UploadActions.openCamera(getActivity(), getActivity(), legacyCallback, uploadCallback);
        } else if (view.getId() == R.id.tv_map_cancle) {
            // Cancel answers the callbacks here and then sets chosen below, so onDismiss does not
            // cancel a second time.
            UploadActions.cancelUpload(legacyCallback, uploadCallback);
        } else {
            return;
        }
        chosen = true;
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(true);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        rootView = inflater.inflate(R.layout.essc_dialog_uploadpic, container);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Logger.print("==============dissmiss===============");
        // Example: tapping outside dismisses the sheet with chosen still false, so cancelUpload
        // runs exactly once here. After a gallery tap, chosen is true and this branch is skipped.
        if (!chosen) {
            Logger.print("==============dissmisscancle===============");
            UploadActions.cancelUpload(legacyCallback, uploadCallback);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        }
    }
}
