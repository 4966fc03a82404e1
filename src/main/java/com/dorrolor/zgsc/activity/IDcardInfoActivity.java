/*
 * Shows identity-card details as a grid of label and value rows, and leads on to the card upload
 * screen. onCreate inflates the layout, finds the grid and the next button, then calls
 * addInfoRows, which pairs each label from infoLabels with the value at the same index from
 * getSampleValues. getSampleValues returns fixed strings rather than data read from elsewhere.
 */
package com.dorrolor.zgsc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dts.zgsc.R;

import app.helper.DateUtil;
import app.helper.IntentUtil;

public class IDcardInfoActivity extends BaseTitleBarActivity {

    /**
     * The array order sets the row order, and index i here is matched with index i of the values
     * array, so the two arrays must stay aligned.
     */
    private static String[] infoLabels = {"真实姓名", "身份证号", "性别", "民族",
            "出生日期", "住址", "签发机关", "有效日期",};
    private GridLayout infoGrid;
    private View nextButton;

    @Override
    protected String getTitleText() {
        return "身份认证";
    }

    /**
     * Adds three children per label: label, value, then divider. Eight labels give 24 views. Grid
     * placement follows the order of addView calls, so reordering these calls would shift labels
     * into value cells.
     */
    private void addInfoRows() {
        String[] infos = getSampleValues();
        for (int i = 0; i < infoLabels.length; i++) {
            infoGrid.addView(createLabelView(infoLabels[i]));
            String value = "";
            // Guards against a values array shorter than the labels: a missing entry shows as an
            // empty value instead of throwing. Values beyond the last label are never shown.
            if (i < infos.length) {
                value = infos[i];
            }
            infoGrid.addView(createValueView(value));
            infoGrid.addView(createDivider());
        }
    }

    private View createDivider() {
        View divider = new View(this);
        divider.setBackgroundColor(getResources().getColor(R.color.bgColor_divier));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Spans columns 0 and 1, so the one-pixel line covers a whole row and the next label
        // starts a fresh row.
        params.columnSpec = GridLayout.spec(0, 2);
        params.height = 1;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        divider.setLayoutParams(params);
        return divider;
    }

    private TextView createValueView(String item) {
        TextView valueText = new TextView(this);
        valueText.setTextColor(Color.parseColor("#999999"));
        valueText.setTextSize(13);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.setGravity(Gravity.CENTER_VERTICAL);
        valueText.setLayoutParams(params);
        valueText.setText(item);
        return valueText;
    }

    private TextView createLabelView(String title) {
        TextView labelText = new TextView(this);
        labelText.setTextColor(getResources().getColor(R.color.black));
        labelText.setTextSize(13);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // A 20dp margin on all four sides, converted by DateUtil.dip2px, sets the row height and
        // the gap between label and value.
        params.leftMargin = DateUtil.dip2px(this, 20);
        params.rightMargin = DateUtil.dip2px(this, 20);
        params.bottomMargin = DateUtil.dip2px(this, 20);
        params.topMargin = DateUtil.dip2px(this, 20);
        labelText.setLayoutParams(params);
        labelText.setText(title);
        return labelText;
    }

    private String[] getSampleValues() {
        return new String[]{"张三", "123456789", "男", "汉", "1995",
                "成都", "公安局", "2012-2020"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_info);
        infoGrid = (GridLayout) findViewById(R.id.idcard_info_gl);
        nextButton = findViewById(R.id.idcard_info_tv_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.startActivity(context,IDcardUploadActivity.class);
            }
        });
        addInfoRows();
    }
}
