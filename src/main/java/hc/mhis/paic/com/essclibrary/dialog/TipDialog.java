/*
 * Modal tip with a single close image. The click goes to an optional TipCloseCallback, and the
 * dialog closes only after that callback has run. onCreateView blocks outside touches and the back
 * key, so the close image is the only way to close it.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import hc.mhis.paic.com.essclibrary.R;

public class TipDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {


    private ImageView closeButton;
    private TipCloseCallback callback;

    private void bindCloseButton() {
        closeButton.setOnClickListener(this);
    }

    public void setCallback(TipCloseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {

        setCallback(callback);
        // With no callback set, the tap is ignored and the tip stays on screen.
        if (callback != null) {
            callback.onClose();
            dismiss();
        }
    }

    public interface TipCloseCallback {
        void onClose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        View rootView = inflater.inflate(R.layout.essc_dialog_tip, container);
        closeButton = rootView.findViewById(R.id.iv_x);
        bindCloseButton();
        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for back consumes the event; all other keys are left to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


}
