/*
 * Hosts the app's screens in one content frame. On first creation it publishes itself and the
 * device id through static CommonUtilities fields, checks device registration, and shows the
 * reward screen. The one options-menu entry stacks the notification screen on top.
 */
package com.Lorrator.Lorrator;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;

import com.Lorrator.Lorrator.Notification.NotificationFragment;
import com.Lorrator.Lorrator.home.RewardFragment;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		CommonUtilities.mContext = this;
		// AppConstant.setDeviceInfo sends this static value as mobile_imei, so requests built with
		// it depend on this line having run first.
		CommonUtilities.IMEI_No = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
				.getDeviceId();
		CommonUtilities.isDeviceRegister(this);
		// Only on a fresh start: after recreation the fragment manager restores the reward
		// fragment itself, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.nav_contentframe, new RewardFragment()).commit();
		}
	}

	public void setActionbarTitle(String title) {
		setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, NotificationFragment.TAG);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			// add keeps the reward fragment underneath, and the back-stack entry lets Back pop the
			// notification fragment off again.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.nav_contentframe, new NotificationFragment())
					.addToBackStack(NotificationFragment.TAG).commit();
			setActionbarTitle(NotificationFragment.TAG);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
