/*
 * Shows a title-less modal with two text buttons, each reporting to an optional FaceExitCallback
 * and then closing the dialog. onCreateView inflates the layout, blocks outside touches and the
 * back key, and wires the buttons. setCallback may be called before or after the dialog is shown,
 * because the listeners read the field only at click time.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import hc.mhis.paic.com.essclibrary.R;

@SuppressLint("ValidFragment")
public class FaceExitDialog extends DialogFragment implements DialogInterface.OnKeyListener {


    private View rootView;
    private TextView exitButton;
    private TextView resetButton;
    private FaceExitCallback callback;

    /**
     * Both handlers dismiss even when no callback is set, so pressing either button always closes
     * the dialog.
     */
    private void bindClickListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onExit();
                }
                dismiss();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onReset();
                }
                dismiss();
            }
        });
    }

    public void setCallback(FaceExitCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches are ignored here and onKey swallows back, so the user has to pick one of
        // the two buttons.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        rootView = inflater.inflate(R.layout.essc_dialog_face_exit,container);
        exitButton = rootView.findViewById(R.id.tv_fed_out);
        resetButton = rootView.findViewById(R.id.tv_fed_reset);

        bindClickListeners();

        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Returning true consumes every back event, both down and up, so back never closes the
      // dialog; other keys fall through to default handling.
      return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public interface FaceExitCallback {
        void onExit();

        void onReset();
    }


}
