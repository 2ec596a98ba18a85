/*
 * Lists the orders stored on the device, as returned by CurrentUserManager.getNativeOrders. A tap
 * opens an order in OrderActivity, and a long press deletes one after a confirm dialog. getView
 * keeps the inflater and marks the view as created, and findView then builds the list and an
 * adapter that reads the orders field on every call. Because of that, refresh only has to reload
 * the field and notify. When OrderActivity returns a finished result, this list is refreshed, and
 * for an upload the table fragment held by MainActivity is refreshed too.
 */
package com.norlarex.diancaibao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fan.framework.base.FFBaseFragment;
import com.fan.framework.base.FFBaseFragmentActivity;
import com.fan.framework.base.FFContext;
import com.fan.framework.base.MyProgressDialog;
import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.acitivitys.MainActivity;
import com.norlarex.diancaibao.acitivitys.OrderActivity;
import com.norlarex.diancaibao.bean.NativeOrder;
import com.norlarex.diancaibao.utils.CurrentUserManager;

import java.util.List;

public class DianCaiFragment extends FFBaseFragment {
	private LayoutInflater inflater;
	private ListView listView;
	private List<NativeOrder> orders;
	/**
	 * Computed once when the fragment is built: the display height minus four fixed heights
	 * converted by FFUtils.getPx, one pixel and the status bar height.
	 */
	int contentHight = FFUtils.getDisHight()
			- (FFUtils.getPx(48) + FFUtils.getPx(48) + FFUtils.getPx(16)
					+ FFUtils.getPx(58) + 1 + FFUtils.getStatusbarHight(activity));
	/**
	 * Set in getView; refresh does nothing until it is true.
	 */
	private boolean viewCreated = false;

	public DianCaiFragment(FFBaseFragmentActivity activity) {
		super(activity);
	}

	@Override
	public FFContext context() {
		return activity;
	}

	@Override
	public MyProgressDialog getProgressDialog(int resId) {
		return activity.getProgressDialog(resId);
	}

	@Override
	public void findView() {
		listView = getView(R.id.listView1);
		// The adapter reads this field on each call, so replacing it in refresh is enough to show
		// new data.
		orders = CurrentUserManager.getNativeOrders();
		setListViewHight();
	listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position goes out as "index", and request code 0 is the case
				// onActivityResult handles.
				startActivityForResult(
						new Intent(activity, OrderActivity.class).putExtra(
								"index", position), 0);
			}
		});
	listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("删除菜单");
				builder.setMessage("确认删除此菜单？");
				builder.setPositiveButton("确定", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The entry is removed by position and the whole list is written back, so
						// the stored orders match the screen; refresh then re-reads them.
						orders.remove(position);
						CurrentUserManager.setNativeOrders(orders);
						refresh();
					}
				});
				builder.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return true;
			}
		});
		listView.setAdapter(new BaseAdapter() {

			@Override
			public void notifyDataSetChanged() {
				// The list height is recalculated before every redraw, including the one triggered
				// by refresh.
				setListViewHight();
				super.notifyDataSetChanged();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder holder;
				// A new row is inflated only when no recycled view is given. Its four TextViews
				// are looked up once and kept in the tag, and later reuse only reads the tag.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_diancai,
							parent, false);
					holder = new Holder();
					convertView.setTag(holder);

					holder.tv_dish_num = (TextView) convertView
							.findViewById(R.id.tv_dish_num);
					holder.tv_number = (TextView) convertView
							.findViewById(R.id.tv_number);
					holder.tv_people = (TextView) convertView
							.findViewById(R.id.tv_people);
					holder.tv_table = (TextView) convertView
							.findViewById(R.id.tv_table);
				} else {
					holder = (Holder) convertView.getTag();
				}
				NativeOrder order = getItem(position);
				holder.tv_dish_num.setText(order.dish_num + "道菜");
				holder.tv_people.setText(order.people + "人");
				holder.tv_number.setText("NO." + order.number);
				holder.tv_table.setText(order.table);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public NativeOrder getItem(int position) {
				return orders.get(position);
			}

			@Override
			public int getCount() {
				return orders.size();
			}

			class Holder {
				TextView tv_number, tv_people, tv_table, tv_dish_num;

			}
		});
	}

	protected void setListViewHight() {
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		viewCreated = true;
		return inflater.inflate(R.layout.fragment_diancai, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, and then data is read without a null check. A missing
		// "finish" extra counts as false here, so nothing is refreshed.
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 0:
				if (data.getBooleanExtra("finish", false)) {
					switch (data.getIntExtra("type", -1)) {
					// There is no break: UPLOAD refreshes the table fragment and then falls
					// through to refresh this list too. SAVE and DEL refresh only this list.
					case OrderActivity.UPLOAD:
						((MainActivity) activity).zhuoweiFragment.refresh();
					case OrderActivity.SAVE:
					case OrderActivity.DEL:
						refresh();
						break;
					default:
						break;
					}
				}
				break;

			default:
				break;
			}
	}

	/**
	 * Re-reads the stored orders, because OrderActivity or the table fragment may have changed
	 * them, and then notifies the adapter.
	 */
	public void refresh() {
		if (viewCreated) {
			orders = CurrentUserManager.getNativeOrders();
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}
}
