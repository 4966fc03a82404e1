/*
 * Builds one scrolling text block from two static JSON results, with a section per side and each
 * key and its value on an indented line.
 */
package cn.lansatec.libproject;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 身份证识别结果：lists the fields of the front and back results the ID-card screen left in
 * frontJb and backJb.
 */
public class OcrResultActivity extends TemplatedActivity {

    /**
     * Static, so another page sets these before starting this one, and the values outlive the
     * page.
     */
    public static JSONObject frontJb;
    public static JSONObject backJb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(dp(16), dp(16), dp(16), dp(16));
        text.setTextSize(16);
        StringBuilder content = new StringBuilder();
        append(content, "人像面", frontJb);
        append(content, "国徽面", backJb);
        text.setText(content);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        setTitle("识别结果");
    }

    private static void append(StringBuilder content, String title, JSONObject json) {
        content.append(title).append('\n');
        if (json == null) {
            content.append("  未识别\n\n");
            return;
        }
        // Keys appear in the JSONObject's own iteration order, and each value is shown as text
        // through optString.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            content.append("  ").append(key).append("：").append(json.optString(key)).append('\n');
        }
        content.append('\n');
    }
}
