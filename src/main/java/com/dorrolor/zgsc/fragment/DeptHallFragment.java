/*
 * Shows a menu screen whose tiles each open another activity. onCreateView inflates the layout
 * once into rootView2, detaches it from any earlier parent and binds this fragment as click
 * listener on seven tiles. onClick then picks the target screen by view id. Two tiles reuse
 * DeptHallActivity with different type and title extras, and the other tiles start their own
 * activities with fixed extras.
 */
package com.dorrolor.zgsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.activity.BusinessEntityActivity;
import com.dorrolor.zgsc.activity.DeptHallActivity;
import com.dorrolor.zgsc.activity.InterActDataHallActivity;
import com.dorrolor.zgsc.activity.PolicySituationActivity;
import com.dorrolor.zgsc.activity.PublicInfoActivity;
import com.dorrolor.zgsc.activity.TextNewsActivity;

public class DeptHallFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Kept apart from BaseFragment.rootView and reused across onCreateView calls.
     */
    private View rootView2;
    /**
     * Passed as a long extra to TextNewsActivity by the guoWuYuan tile.
     */
    private long sectionId = 609;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView2 == null) {
            // Inflating against container with attachToRoot false applies the container's layout
            // params without adding the view to it.
            rootView2 = inflater.inflate(R.layout.fragment_depthall, container, false);

        }
        // This check runs on every call; for a freshly inflated view the parent is null, so
        // nothing is removed.
        ViewGroup parent = (ViewGroup) rootView2.getParent();
        if (parent != null) {
            parent.removeView(rootView2);
        }
        // This runs again for a reused view, and setting the same listener again only replaces it.
        bindClickListeners();
        return rootView2;
    }

    private void bindClickListeners() {

        rootView2.findViewById(R.id.fdh_dhall).setOnClickListener(this);
        rootView2.findViewById(R.id.with_hall).setOnClickListener(this);
        rootView2.findViewById(R.id.area_affairs).setOnClickListener(this);
        rootView2.findViewById(R.id.sichuan_data).setOnClickListener(this);
        rootView2.findViewById(R.id.public_info).setOnClickListener(this);
        rootView2.findViewById(R.id.guoWuYuan).setOnClickListener(this);
        rootView2.findViewById(R.id.ScGv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Created on every click, but only the fdh_dhall and area_affairs cases start it, with
        // type "3" or "2" and their own titles.
        Intent intent = new Intent(context, DeptHallActivity.class);
        switch (v.getId()) {
            case R.id.fdh_dhall:
                intent.putExtra("type", "3");
                intent.putExtra("title", "部门");
                startActivity(intent);
                break;
            case R.id.with_hall:
                // The default branch sends this same dataType of -1.
                Intent intent2 = new Intent(context, InterActDataHallActivity.class);
                intent2.putExtra("dataType", -1);
                startActivity(intent2);
                break;
            case R.id.area_affairs:
                intent.putExtra("type", "2");
                intent.putExtra("title", "市州");
                startActivity(intent);
                break;
            case R.id.sichuan_data:
                Intent intent1 = new Intent(context, BusinessEntityActivity.class);
                intent1.putExtra("dataType",-2);
                startActivity(intent1);
                break;
            case R.id.public_info:

                Intent intent3 = new Intent(context,PublicInfoActivity.class);
                startActivity(intent3);
                break;
            case R.id.guoWuYuan:
                Intent intent4 = new Intent(context,TextNewsActivity.class);
                intent4.putExtra("sectionId",sectionId);
                intent4.putExtra("title","国务院");
                startActivity(intent4);
                break;
            case R.id.ScGv:
                Intent intent5=new Intent(context,PolicySituationActivity.class);
                startActivity(intent5);
                break;
            // Any other id opens the same screen with the same extra as with_hall.
            default:
                Intent intent0 = new Intent(context, InterActDataHallActivity.class);
                intent0.putExtra("dataType", -1);
                startActivity(intent0);

                break;
        }

    }


}
