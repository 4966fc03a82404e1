/*
 * Bottom sheet that lets the user open an address in one of two map apps through MapAppsFinder.
 * The map list and address travel in the fragment arguments, so they survive re-creation.
 * onCreateView reads them back, positions the window, inflates the layout and calls bindViews,
 * which shows or hides the map buttons by the list. onStart then stretches the window to full
 * width on a transparent background. Clicks on the three buttons dismiss the dialog, and a map
 * button first launches its map when an address is present.
 */
package hc.mhis.paic.com.essclibrary.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.network.api.Logger;

import hc.mhis.paic.com.essclibrary.R;
import hc.mhis.paic.com.essclibrary.util.MapAppsFinder;

import java.util.ArrayList;

public class MapSelectDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView gaodeButton;
    private TextView baiduButton;
    private TextView cancelButton;
    /**
     * Holds codes such as "gd" and "bd". It is filled from the arguments in onCreateView, not in
     * the constructor.
     */
    private ArrayList<String> availableMaps;
    private String address;

    /**
     * Used by the framework when it re-creates the dialog; the maps and address come back from the
     * arguments.
     */
    public MapSelectDialog() {
    }

    /**
     * Stores both values only in the arguments Bundle, so they reach onCreateView the same way
     * after the framework re-creates the fragment.
     */
    public MapSelectDialog(ArrayList<String> availableMaps, String address) {
        Bundle args = new Bundle();
        args.putStringArrayList("availableMaps", availableMaps);
        args.putString("address", address);
        setArguments(args);
    }

    private void bindViews(View rootView) {
        gaodeButton = rootView.findViewById(R.id.tv_map_gaode);
        gaodeButton.setOnClickListener(this);
        baiduButton = rootView.findViewById(R.id.tv_map_baidu);
        baiduButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.tv_map_cancle);
        cancelButton.setOnClickListener(this);
        // A null or empty list changes nothing, so both buttons keep the layout's visibility. With
        // ["bd"], gaodeButton is hidden and baiduButton is shown.
        if (availableMaps != null && availableMaps.size() > 0) {
            if (availableMaps.contains("gd")) {
                gaodeButton.setVisibility(View.VISIBLE);
            } else {
                gaodeButton.setVisibility(View.GONE);
            }
            if (availableMaps.contains("bd")) {
                baiduButton.setVisibility(View.VISIBLE);
            } else {
                baiduButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.tv_map_gaode){
            Logger.print("gaode");
            // With a null or empty address the tap only dismisses the dialog and launches nothing.
            if(!TextUtils.isEmpty(address)) {
                MapAppsFinder.openGaodeMap(address, getActivity());
            }
        }else if(view.getId() == R.id.tv_map_baidu){
            Logger.print("baidu");
            if(!TextUtils.isEmpty(address)) {
                MapAppsFinder.openBaiduMap(address, getActivity());
            }
        }else if(view.getId() == R.id.tv_map_cancle){

        }else {
            // Clicks from any other view return early and leave the dialog open.
            return;
        }
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Unlike the blocking dialogs, a tap outside closes this sheet.
            getDialog().setCanceledOnTouchOutside(true);

            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        availableMaps = getArguments().getStringArrayList("availableMaps");
        address = getArguments().getString("address");
        rootView = inflater.inflate(R.layout.essc_dialog_mapselect, container);
        bindViews(rootView);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Applied once the dialog window exists, so the sheet spans the screen width and wraps
            // its content height. The transparent background leaves only the layout's own drawing
            // visible.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), android.R.color.transparent));
        }
    }
}
