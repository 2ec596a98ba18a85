/*
 * Picker for the number of diners, shown as a list of five rows with three counts each, 1 to 15.
 * The table name and id received in the starting intent are passed on with the chosen count to
 * DianCaiActivity. When that screen returns OK with finish set, the same result is handed to this
 * screen's caller and this screen closes.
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

public class SelectPeopleNumActivity extends BaseActivity  implements View.OnClickListener{
	private ListView listView;

	@Override
	protected int getContentViewId() {
		return R.layout.activity_select_people_num;
	}

	@Override
	protected void findViews() {
		listView = getView(R.id.listView1);
	}

	@Override
	protected void initViews() {
		final LayoutInflater inflater = getLayoutInflater();
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Views are inflated only when nothing is recycled; a recycled row brings its
				// Holder in its tag.
				Holder holder = null;
				if(convertView == null){
					holder = new Holder();
					convertView = inflater.inflate(R.layout.item_tablerow, parent,false);
					convertView.setTag(holder);
					holder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
					holder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
					holder.tv3 = (TextView) convertView.findViewById(R.id.textView3);
					// Every cell shares the activity as its listener, which tells cells apart only
					// by their tag.
					holder.tv1.setOnClickListener(SelectPeopleNumActivity.this);
					holder.tv2.setOnClickListener(SelectPeopleNumActivity.this);
					holder.tv3.setOnClickListener(SelectPeopleNumActivity.this);
				}else{
					holder = (Holder) convertView.getTag();
				}
				// Row p shows 3p+1 to 3p+3; row 4 shows 13, 14 and 15. The tag holds the same text
				// that onClick sends as peopleNum.
				holder.tv1.setText(String.valueOf(position * 3 + 1));
				holder.tv2.setText(String.valueOf(position * 3 + 2));
				holder.tv3.setText(String.valueOf(position * 3 + 3));
				holder.tv1.setTag(String.valueOf(position * 3 + 1));
				holder.tv2.setTag(String.valueOf(position * 3 + 2));
				holder.tv3.setTag(String.valueOf(position * 3 + 3));
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// Five rows of three give the counts 1 to 15.
				return 5;
			}
			
			class Holder{
				TextView tv1;
				TextView tv2;
				TextView tv3;
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Table name and id pass through unchanged from this screen's intent; request code 0 is
		// the one onActivityResult handles.
		startActivityForResult(new Intent(this, DianCaiActivity.class).putExtra("tableName", getIntent().getStringExtra("tableName"))
				.putExtra("tableId", getIntent().getStringExtra("tableId"))
				.putExtra("peopleNum", (String) v.getTag()), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				// Only a result with finish true closes this screen; passing the same intent up
				// lets SelectTableActivity close in turn.
				if(data.getBooleanExtra("finish", false)){
					setResult(RESULT_OK,data);
					finish();
				}
				break;

			default:
				break;
			}
		}
	}
	
}
