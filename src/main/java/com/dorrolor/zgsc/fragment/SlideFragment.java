/*
 * Provides a side menu: a three-row list (collection, settings, about) and three link buttons,
 * each opening a web activity with a fixed address. onResume installs a login callback in a static
 * field of the auth SDK config. When it succeeds, the callback stores the parsed user, marks the
 * app as logged in and uploads the user through UserSync, passing loginHandler. Any message that
 * reaches loginHandler opens the collection screen. The inflated menu view is kept across
 * onCreateView calls and detached from any previous parent before it is returned.
 */
package com.dorrolor.zgsc.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.dts.zgsc.R;
import com.google.gson.Gson;
import com.dorrolor.zgsc.activity.AboutActivity;
import com.dorrolor.zgsc.activity.MyCollectActivity;
import com.dorrolor.zgsc.activity.SettingActivity;
import com.dorrolor.zgsc.activity.WebAppActivity;
import com.dorrolor.zgsc.appliation.AppPreferences;
import com.dorrolor.zgsc.bean.Application;
import com.dorrolor.zgsc.bean.AuthUser;

import app.helper.IntentUtil;
import app.helper.UserSync;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideFragment extends BaseFragment implements View.OnClickListener {
	private View menuView;
	private MenuAdapter menuAdapter;
	private LayoutInflater layoutInflater;
	/**
	 * UserSync.upload receives this handler, and every message it gets opens the collection screen
	 * regardless of the message contents.
	 */
	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IntentUtil.startActivity(context, MyCollectActivity.class);
		}
	};;

	/**
	 * Runs on every onCreateView, so a cached menuView gets a fresh adapter and fresh listeners
	 * each time the view is recreated.
	 */
	private void initMenu() {
		ListView lv = menuView.findViewById(R.id.fsm_listView);
		lv.setAdapter(menuAdapter = new MenuAdapter());
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions match the row order in MenuAdapter.getView. A logged-out user tapping
				// row 0 is sent to login instead, and after a successful login loginHandler opens
				// the collection screen.
				if (position == 0) {
					if (!AppPreferences.isLoggedIn(context)) {
						IntentUtil.startActivity(context, LoginActivity.class);
					} else {
						IntentUtil.startActivity(context, MyCollectActivity.class);
					}
				} else if (position == 1) {
					IntentUtil.startActivity(context, SettingActivity.class);
				} else if (position == 2) {
					IntentUtil.startActivity(context, AboutActivity.class);
				}
			}
		});
		// All three buttons share this fragment's onClick, which tells them apart by view id.
		menuView.findViewById(R.id.menu_website).setOnClickListener(this);
		menuView.findViewById(R.id.menu_sina_weibo).setOnClickListener(this);
		menuView.findViewById(R.id.menu_wchat).setOnClickListener(this);

	}
	
	@Override
	public void onClick(View view) {
		// A new Application with an empty name is built for each click. An id outside the three
		// cases leaves the link unset, but the activity still starts.
		Application app = new Application();
		app.setName("");
		switch (view.getId()) {
		case R.id.menu_website:
			app.setLinkurl("https://www.portal.example");
			break;
		case R.id.menu_sina_weibo:
			app.setLinkurl("https://weibo.com/example_account");
			break;
		case R.id.menu_wchat:
			app.setLinkurl("https://qr.example/wxQR.html");
			break;
		}
		// The Application is passed under "app_key", the same key WebFragment uses for its
		// argument.
		IntentUtil.startActivityWithData(context, WebAppActivity.class, app, "app_key");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		// Inflating only once keeps the menu's state. On recreation the old view may still hang
		// under its previous parent, so it is removed there, because a view that has a parent
		// cannot be attached to another.
		if (menuView == null) {
			menuView = inflater.inflate(R.layout.fragment_slide_menu, container, false);
		}
		initMenu();
		ViewGroup p = (ViewGroup) menuView.getParent();
		if (p != null) {
			p.removeView(menuView);
		}
		return menuView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The callback is reassigned on every resume, so the most recently resumed fragment's
		// callback is the one the SDK calls. The SDK copy is built from a JSONObject; a parse
		// error is only printed, and the same result is still parsed by Gson into AuthUser.
		SccaAuthConfig.loginCallBack = new LoginCallBack(){
			@Override
			public void success(String result) {
				try {
					JSONObject jsonObject=new JSONObject(result);
					SccaAuthSdkUtils.addLoginInfo(getContext(),jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AuthUser authUser = new Gson().fromJson(result, AuthUser.class);
				AppPreferences.saveAuthUser(context, authUser);
				AppPreferences.setLoggedIn(context, true);
				ActivityManager.getInstance().logout();
				UserSync.upload(context,authUser,loginHandler);
				UserSync.saveUuid(context, authUser.getTGTTokenUuid());
			}
		};
	}


	/**
	 * The row count is fixed at 3. getItem returns null, so rows carry no data object, and the
	 * item id equals the position that onItemClick receives.
	 */
	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Holder pattern: a recycled row reuses the label and icon references stored in its
			// tag instead of looking them up again.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.item_fsm_lv, null);
				holder = new ViewHolder();
				holder.label = convertView.findViewById(R.id.fsm_lv_tv);
				holder.icon = convertView.findViewById(R.id.fsm_lv_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getCount returns 3, so only positions 0 to 2 arrive here, and each one sets both its
			// icon and its label.
			switch (position) {
			case 0:
				holder.icon.setImageResource(R.drawable.menu_collection);
				holder.label.setText("我的收藏");
				break;
			case 1:
				holder.icon.setImageResource(R.drawable.setting);
				holder.label.setText("设置");
				break;
			case 2:
				holder.icon.setImageResource(R.drawable.about_us);
				holder.label.setText("关于我们");
				break;
			}
			return convertView;
		}

		private class ViewHolder {
			public TextView label;
			public ImageView icon;
		}
	}

}
