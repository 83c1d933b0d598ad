/*
 * Supplies rows for a list of recharge redemptions. Each row view is inflated from
 * redeem_history_row once, then filled from a RedeemHistoryItem into five text fields. The adapter
 * keeps the caller's list itself, so later changes to it show only after notifyDataSetChanged.
 */
package com.Lorrator.Lorrator.rechargehistory;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Lorrator.Lorrator.MainActivity;
import com.Lorrator.Lorrator.R;

import java.util.ArrayList;

public class RedeemHistoryAdapter extends BaseAdapter {

	private MainActivity mainActivity;
	private ArrayList<RedeemHistoryItem> historyList;

	public RedeemHistoryAdapter(MainActivity mainActivity,
			ArrayList<RedeemHistoryItem> historyList) {
		this.mainActivity = mainActivity;
		this.historyList = historyList;
	}

	@Override
	public int getCount() {
		return historyList.size();
	}

	@Override
	public RedeemHistoryItem getItem(int position) {
		return historyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; every field is rewritten below, so no text from its
		// previous item stays. No holder is kept, so findViewById runs five times per row.
		if (convertView == null) {
			convertView = mainActivity.getLayoutInflater().inflate(
					R.layout.redeem_history_row, parent, false);
		}
		RedeemHistoryItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.txtOperatorName))
				.setText(item.getOperatorName());
		((TextView) convertView.findViewById(R.id.txtAmount))
				.setText(item.getAmount());
		((TextView) convertView.findViewById(R.id.txtMobileNo))
				.setText(item.getMobileNo());
		((TextView) convertView.findViewById(R.id.txtDate))
				.setText(item.getDate());
		((TextView) convertView.findViewById(R.id.txtRemark))
				.setText(item.getRemark());
		return convertView;
	}
}
