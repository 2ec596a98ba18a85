/*
 * Shows every table as a grid of three cells per row, grouped into two titled sections by
 * Table.getType, and colours each cell by the order the server reports for it. findView sorts the
 * tables from CurrentUserManager into the static tables list, installs a two-type adapter,
 * registers a broadcast receiver and fetches orders. getData then attaches each order to its table
 * by id and redraws the grid. Tapping a free table opens SelectPeopleNumActivity, and tapping a
 * table being served opens OrderActivity. Those results, and refresh calls from DianCaiFragment,
 * lead back to getData or to the order list fragment.
 */
package com.norlarex.diancaibao.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fan.framework.base.FFBaseFragment;
import com.fan.framework.base.FFBaseFragmentActivity;
import com.fan.framework.base.FFContext;
import com.fan.framework.base.MyProgressDialog;
import com.fan.framework.http.FFExtraParams;
import com.fan.framework.http.FFNetWorkCallBack;
import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.acitivitys.MainActivity;
import com.norlarex.diancaibao.acitivitys.OrderActivity;
import com.norlarex.diancaibao.acitivitys.SelectPeopleNumActivity;
import com.norlarex.diancaibao.bean.ListOrder;
import com.norlarex.diancaibao.bean.LoginResult.Table;
import com.norlarex.diancaibao.bean.OrderListResult;
import com.norlarex.diancaibao.utils.CurrentUserManager;

import java.util.ArrayList;
import java.util.List;

public class ZhuoWeiFragment extends FFBaseFragment implements OnClickListener {
	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * This is static, reset by each constructor and refilled by findView. It is a flat list
	 * mixing String section titles and TableRow items, and the adapter tells them apart by type.
	 */
	public static ArrayList<Object> tables;
	/**
	 * Set in getView; refresh skips fetching until it is true.
	 */
	private boolean viewCreated;
	/**
	 * This must equal the number of distinct values getItemViewType returns, which is 0 or 1.
	 */
	private int typeCount;

	public ZhuoWeiFragment(FFBaseFragmentActivity activity) {
		super(activity);
		tables = new ArrayList<Object>();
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
		// Any "norlarex.waiter.refresh_order" broadcast triggers a re-fetch of the order list.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				getData();
			}
		};
		// It is registered on each findView and unregistered in onDestroyView, so each view has
		// exactly one receiver.
		activity.registerReceiver(receiver, new IntentFilter(
				"norlarex.waiter.refresh_order"));
		// The list is emptied before rebuilding, so a repeated findView does not duplicate
		// sections.
		tables.clear();
		List<Table> allTables = CurrentUserManager.getTableList();
		int i;
		ArrayList<Table> baoxiangTables = new ArrayList<Table>(), datingTables = new ArrayList<Table>();
		for (Table table : allTables) {
			// Type 0 goes to the second section and any other type goes to the first.
			if (table.getType() == 0) {
				datingTables.add(table);
			} else {
				baoxiangTables.add(table);
			}
		}
		// each section is a title followed by rows of up to three tables
		if (baoxiangTables.size() != 0) {
			tables.add("包厢");
			i = 0;
			// row is never used while null, because i starts at 0 and a row is created before the
			// first table is placed.
			TableRow row = null;
			for (Table table : baoxiangTables) {
				if (i == 0) {
					row = new TableRow();
					tables.add(row);
				}
				switch (i) {
				case 0:
					row.t1 = table;
					break;
				case 1:
					row.t2 = table;
					break;
				case 2:
					row.t3 = table;
					break;
				default:
					break;
				}
				// i cycles 0, 1, 2. With 7 tables the rows hold 3, 3 and 1 tables, and the last
				// row keeps t2 and t3 null, which refreshCell shows as invisible cells.
				i++;
				i %= 3;
			}
		}
		if (datingTables.size() != 0) {
			tables.add("大厅");
			i = 0;
			TableRow row = null;
			for (Table table : datingTables) {
				if (i == 0) {
					row = new TableRow();
					tables.add(row);
				}
				switch (i) {
				case 0:
					row.t1 = table;
					break;
				case 1:
					row.t2 = table;
					break;
				case 2:
					row.t3 = table;
					break;
				default:
					break;
				}
				i++;
				i %= 3;
			}
		}

		typeCount = 2;
		listView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// ListView only passes a convertView of the same view type, so a title row's tag
				// is always a TextView and a table row's tag is always the holder list.
				if (getItemViewType(position) == 0) {
					TextView tv;
					if (convertView == null) {
						convertView = inflater.inflate(
								R.layout.item_select_table_title, parent,
								false);
						tv = (TextView) convertView
								.findViewById(R.id.textView1);
						convertView.setTag(tv);
					} else
						tv = (TextView) convertView.getTag();
					tv.setText((String) getItem(position));
				} else {
					ArrayList<Holder> holder;
					if (convertView == null) {
						holder = new ArrayList<Holder>();
						convertView = inflater.inflate(
								R.layout.item_tablerow_tablelist, parent, false);
						convertView.setTag(holder);
						View cell1 = convertView.findViewById(R.id.cell1);
						// The call order makes holder.get(0), get(1) and get(2) match cell1, cell2
						// and cell3, which refreshCell pairs with t1, t2 and t3.
						initHolder(cell1, holder);
						View cell2 = convertView.findViewById(R.id.cell2);
						initHolder(cell2, holder);
						View cell3 = convertView.findViewById(R.id.cell3);
						initHolder(cell3, holder);
					} else {
						holder = (ArrayList<Holder>) convertView.getTag();
					}
					TableRow row = (TableRow) getItem(position);
					refreshCell(holder.get(0), row.t1);
					refreshCell(holder.get(1), row.t2);
					refreshCell(holder.get(2), row.t3);
				}
				return convertView;
			}

			private void refreshCell(Holder holder, Table t) {
				// The tag is cleared first so a recycled cell cannot keep an earlier table. Only
				// free tables and tables whose order has is_waiter other than 0 get a tag, so only
				// those respond to onClick.
				holder.cell.setTag(null);
				if (t != null) {
					holder.tv_name.setText(t.getName());
					if (t.getOrder() == null) {
						holder.cell.setTag(t);
						holder.cell.setBackgroundResource(R.drawable.bg_table_none);
						holder.tv_status.setText("空桌");
					} else if (t.getOrder().getIs_waiter() == 0) {
						holder.tv_status.setText("线上");
						holder.cell
								.setBackgroundResource(R.drawable.bg_table_on_line);
					} else {
						holder.cell.setTag(t);
						holder.tv_status.setText("就餐中");
						holder.cell
								.setBackgroundResource(R.drawable.bg_table_waiter);
					}
					holder.cell.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the empty cell's space, so the remaining cells stay in their
					// columns.
					holder.cell.setVisibility(View.INVISIBLE);
				}
			}

			private void initHolder(View v, List<Holder> holders) {
				Holder holder = new Holder();
				holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
				holder.tv_status = (TextView) v.findViewById(R.id.tv_status);
				holder.cell = v;
				// All cells share the fragment as their click listener, and onClick finds the
				// table through the cell's tag.
				v.setOnClickListener(ZhuoWeiFragment.this);
				holders.add(holder);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return tables.get(position);
			}

			@Override
			public int getCount() {
				return tables.size();
			}

			@Override
			public int getViewTypeCount() {
				return typeCount;
			}

			@Override
			public int getItemViewType(int position) {
				// String entries are section titles (type 0); every TableRow is type 1.
				return getItem(position) instanceof String ? 0 : 1;
			}

			class Holder {
				View cell;
				TextView tv_name, tv_status;
			}
		});
		// The fetch runs after the adapter is set, so the first response has rows to fill and
		// redraw.
		getData();
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		viewCreated = true;
		return inflater.inflate(R.layout.fragment_diancai, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This balances the registration in findView.
		activity.unregisterReceiver(receiver);
		receiver = null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
			switch (requestCode) {
			case 0:
			case 1:
				// A missing "finish" counts as true here. Request 0 comes from seating and request
				// 1 from an order. SAVE and DEL refresh the order list fragment; UPLOAD refreshes
				// this grid.
				if (data.getBooleanExtra("finish", true)) {
					switch (data.getIntExtra("type", -1)) {
					case OrderActivity.SAVE:
					case OrderActivity.DEL:
						((MainActivity) activity).diancaiFragment.refresh();
						break;
					case OrderActivity.UPLOAD:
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

	@Override
	public void onClick(View v) {
		// A null tag means an empty slot or an online order, so the tap is ignored.
		if (v.getTag() != null) {
			Table t = (Table) v.getTag();
			if (t.getOrder() == null) {
				// Request 0 sends the section title joined to the table name, plus the table id.
				startActivityForResult(new Intent(activity,
						SelectPeopleNumActivity.class).putExtra("tableName",
						(t.getType() == 0 ? "大厅" : "包厢") + t.getName()).putExtra(
						"tableId", t.getId()), 0);
			} else {
				// Request 1 sends the table's order id as "oid".
				startActivityForResult(new Intent(activity,
						OrderActivity.class).putExtra("oid", t.getOrder()
						.getId()), 1);
			}
		}
	}

	public void refresh() {
		if (viewCreated) {
			getData();
		}
	}

	/**
	 * Posts the token and, on success, walks every slot of every TableRow, giving each table its
	 * matching order or null. It then redraws the grid. onFail returns false and changes nothing.
	 */
	private void getData() {
		post("http://waiter.restaurant.example/100/index.php//otoken/orderlist",
				"正在刷新订单。。。",
				null,
				OrderListResult.class,
				new FFNetWorkCallBack<OrderListResult>() {

					@Override
					public void onSuccess(OrderListResult response,
							FFExtraParams extra) {
						for (Object t : tables) {
							if (t instanceof TableRow) {
								TableRow tr = (TableRow) t;
								askTable(tr.t1, response);
								askTable(tr.t2, response);
								askTable(tr.t3, response);
							}
						}
						((BaseAdapter) listView.getAdapter())
								.notifyDataSetChanged();
					}

					private void askTable(Table table, OrderListResult response) {
						if (table != null) {
							// The order is reset first so a table whose order is no longer in the
							// response shows as free.
							table.setOrder(null);
							for (ListOrder order : response.getData()) {
								// The loop does not stop at the first match, so when several
								// orders share a table id the last one wins.
								if (order.getT_id().equals(table.getId())) {
									table.setOrder(order);
								}
							}
						}
					}

					@Override
					public boolean onFail(FFExtraParams extra) {
						return false;
					}
				}, "otoken", CurrentUserManager.getOtoken());
	}

	public BroadcastReceiver receiver;

	/**
	 * One grid row of up to three tables; slots past the last table stay null.
	 */
	public static class TableRow {
		public Table t1, t2, t3;
	}
}
