/*
 * Blocking notice that shows a tip chosen by a reason code and offers exit and restart buttons,
 * each forwarding to its own callback interface. The constructor stores the code. onCreateView
 * inflates the layout, blocks outside touches and the back key, sets the tip text and wires the
 * buttons. A button dismisses the dialog only after its callback has run, so both callbacks need
 * to be set before the user acts.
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
public class TimeOutDialog extends DialogFragment implements DialogInterface.OnKeyListener {
    private View rootView;
    private TextView exitButton;
    private TextView restartButton;
    private int reason;//0:timeout,1:attack
    private TimeOutExitCallback exitCallback;
    private TimeOutRestartCallback restartCallback;

    public TimeOutDialog(int reason) {
        this.reason = reason;
    }

    private void bindClickListeners() {
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setExitCallback(exitCallback);
                // When no exit callback is set, the click does nothing and the dialog stays open.
                if (exitCallback != null) {
                    exitCallback.onExit();
                    dismiss();
                }
            }
        });

        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRestartCallback(restartCallback);
                // When no restart callback is set, the click does nothing and the dialog stays
                // open.
                if (restartCallback != null) {
                    restartCallback.onRestart();
                    dismiss();
                }

            }
        });
    }

    public void setExitCallback(TimeOutExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void setRestartCallback(TimeOutRestartCallback restartCallback) {
        this.restartCallback = restartCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        rootView = inflater.inflate(R.layout.essc_dialog_time_out,container);
        exitButton = rootView.findViewById(R.id.tv_exit);
        restartButton = rootView.findViewById(R.id.tv_re_start);
        TextView textView =  rootView.findViewById(R.id.tv_tip);
        // Reason 1 and reason 0 each select a fixed tip text. Any other value keeps whatever text
        // the layout gives tv_tip.
        if(reason == 1){textView.setText("非法攻击");}
        else if(reason == 0){textView.setText("操作超时");}
        bindClickListeners();

        return rootView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      // Consumes every back event, so the back key cannot close this dialog.
      return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public interface TimeOutExitCallback {
        void onExit();
    }

    public interface TimeOutRestartCallback {
        void onRestart();
    }

}
