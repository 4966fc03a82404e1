/*
 * Lists the sub-channels passed in by the intent, showing one name per row under a title taken
 * from the passed sub-channel item. Tapping a row opens SpecialAreaNewsActivity with that
 * sub-channel's id and name and the flag "area" set to true.
 */
package com.dorrolor.zgsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dts.zgsc.R;
import com.dorrolor.zgsc.bean.SubChannelEntity;
import com.dorrolor.zgsc.bean.SubChannelItem;

import java.util.ArrayList;
import java.util.List;

public class SpecialAreaActivity extends BaseActivity {
    private SubChannelItem subChannelItem;
    /**
     * The empty list is replaced in onCreate by the list inside the "object" extra.
     */
    private List<SubChannelItem> subChannelList = new ArrayList<SubChannelItem>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present: a missing "object" makes getList fail, and a missing
        // "subChannelItem" fails when the title is set.
        subChannelList = ((SubChannelEntity.SubChannelObject)
                getIntent().getSerializableExtra("object")).getList();
        subChannelItem = (SubChannelItem) getIntent().getSerializableExtra("subChannelItem");
        initViews();
    }

    private void initViews() {
        // The layout is set here, so it is in place before any findViewById call below.
        setContentView(R.layout.activity_special_area);
        findViewById(R.id.titlebar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.titlebar_title)).setText(subChannelItem.getName());
        listView = (ListView) findViewById(R.id.asa_listView);
        listView.setAdapter(new AreaAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map straight to subChannelList indexes because this plain ListView has no
                // header rows.
                Intent intent = new Intent(SpecialAreaActivity.this, SpecialAreaNewsActivity.class);
                intent.putExtra("id",subChannelList.get(position).getId());
                intent.putExtra("title",subChannelList.get(position).getName());
                intent.putExtra("area",true);
                startActivity(intent);
            }
        });
    }

    /**
     * getItem and getItemId return placeholders, so the click handler and getView read
     * subChannelList by position directly.
     */
    private class AreaAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return subChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaViewHolder holder = null;
            SubChannelItem item = subChannelList.get(position);
            // A new row is inflated only when no recycled view is given; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(SpecialAreaActivity.this).inflate(R.layout.item_asa_lv, null);
                holder = new AreaViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.asa_lv_tv);
                convertView.setTag(holder);
            } else {
                holder = (AreaViewHolder) convertView.getTag();
            }
            holder.titleView.setText(item.getName());
            return convertView;
        }

        private class AreaViewHolder{
            TextView titleView;
        }
    }
}
