/*
 * Table picker listing ZhuoWeiFragment.tables, whose items are either String titles or TableRow
 * objects holding up to three tables. Titles and rows use separate view types. Tables with no
 * order get an outlined background, and tables with an order a gray one. A tap on a free table
 * returns its name and id when started from OrderActivity, and otherwise opens the diner-count
 * picker. A finish result from there is passed back up.
 */
package com.norlarex.diancaibao.acitivitys;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.base.BaseActivity;
import com.norlarex.diancaibao.bean.LoginResult;
import com.norlarex.diancaibao.fragment.ZhuoWeiFragment;

public class SelectTableActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * View type for String items; rows use type 1, and typeCount 2 must cover both.
	 */
	public static final int TITLE = 0;
	private ListView listView;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_select_table;
	}

	@Override
	protected void findViews() {
		listView = getView(R.id.listView1);
	}

	/****
	 * 表类型数目
	 * ***/
	private int typeCount = 2;

	@Override
	protected void initViews() {
		final LayoutInflater inflater = getLayoutInflater();
		listView.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Because the two view types are kept apart, a recycled convertView here carries a
				// TextView tag, and in the row branch a Holder tag.
				if (getItemViewType(position) == TITLE) {
					TextView tv;
					if (convertView == null) {
						convertView = inflater.inflate(R.layout.item_select_table_title, parent, false);
						tv = (TextView) convertView.findViewById(R.id.textView1);
						convertView.setTag(tv);
					} else {
						tv = (TextView) convertView.getTag();
					}
					tv.setText((String) getItem(position));
				} else {
					Holder holder = null;
					if (convertView == null) {
						holder = new Holder();
						convertView = inflater.inflate(R.layout.item_tablerow, parent, false);
						convertView.setTag(holder);
						holder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
						holder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
						holder.tv3 = (TextView) convertView.findViewById(R.id.textView3);
						holder.tv1.setOnClickListener(SelectTableActivity.this);
						holder.tv2.setOnClickListener(SelectTableActivity.this);
						holder.tv3.setOnClickListener(SelectTableActivity.this);
					} else {
						holder = (Holder) convertView.getTag();
					}
					ZhuoWeiFragment.TableRow row = (ZhuoWeiFragment.TableRow) getItem(position);
					holder.tv1.setText(row.t1.getName());
					// A table with no order is free and gets the outlined background; one with an
					// order is drawn gray.
					if (row.t1.getOrder() == null) {
						holder.tv1.setBackgroundResource(R.drawable.shape_rectangle_graydark_stork_nocorner);
					} else {
						holder.tv1.setBackgroundColor(0xFFDDDDDD);
					}
					// t2 and t3 may be null in a row; INVISIBLE keeps the cell's space so the
					// columns stay aligned.
					if (row.t2 != null) {
						holder.tv2.setText(row.t2.getName());
						holder.tv2.setVisibility(View.VISIBLE);
						if (row.t2.getOrder() == null) {
							holder.tv2.setBackgroundResource(R.drawable.shape_rectangle_graydark_stork_nocorner);
						} else {
							holder.tv2.setBackgroundColor(0xFFDDDDDD);
						}
					} else {
						holder.tv2.setVisibility(View.INVISIBLE);
					}
					if (row.t3 != null) {
						holder.tv3.setText(row.t3.getName());
						holder.tv3.setVisibility(View.VISIBLE);
						if (row.t3.getOrder() == null) {
							holder.tv3.setBackgroundResource(R.drawable.shape_rectangle_graydark_stork_nocorner);
						} else {
							holder.tv3.setBackgroundColor(0xFFDDDDDD);
						}
					} else {
						holder.tv3.setVisibility(View.INVISIBLE);
					}
					// The tag carries the Table that onClick reads; a missing table sets a null
					// tag, which onClick ignores.
					holder.tv1.setTag(row.t1);
					holder.tv2.setTag(row.t2);
					holder.tv3.setTag(row.t3);
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				// The static list is read on every call, so the adapter always shows its current
				// content.
				return ZhuoWeiFragment.tables.get(position);
			}

			@Override
			public int getCount() {
				return ZhuoWeiFragment.tables.size();
			}

			@Override
			public int getViewTypeCount() {
				return typeCount;
			}

			@Override
			public int getItemViewType(int position) {
				return getItem(position) instanceof String ? TITLE : 1;
			}

			class Holder {
				TextView tv1;
				TextView tv2;
				TextView tv3;

			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			return;
		}
		LoginResult.Table table = (LoginResult.Table) v.getTag();
		// Tables with an order do nothing when tapped.
		if (table.getOrder() == null) {
			// The name is prefixed by type: 0 gives "大厅", any other value "包厢". For example, type
			// 1 and name "3" give "包厢3".
			if (isFrom(OrderActivity.class)) {
				setResult(RESULT_OK, new Intent()
						.putExtra("tableName", (table.getType() == 0 ? "大厅" : "包厢") + table.getName())
						.putExtra("tableId", table.getId()));
				finish();
			} else {
				// Request code 0 matches the case handled in onActivityResult.
				startActivityForResult(new Intent(this, SelectPeopleNumActivity.class).putExtra("tableName",
						(table.getType() == 0 ? "大厅" : "包厢") + table.getName()).putExtra("tableId", table.getId()), 0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Only a finish result is passed up with the same intent, closing this screen
				// after the diner-count and ordering screens.
				if (data.getBooleanExtra("finish", false)) {
					setResult(RESULT_OK, data);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}

}
