/*
 * Lets the user browse and filter the dish list from CurrentUserManager, tap dishes to pick them,
 * and pass the picks on to OrderActivity. Tapping a plain dish adds one to its count on the shared
 * Dish object. Tapping a special dish opens SpecialDishActivity through a static field, and the
 * totals refresh when it returns OK. The title bar either returns the picks to the OrderActivity
 * that started this screen, or starts OrderActivity with the table data and the picks. Pressing
 * back after SelectPeopleNumActivity saves a new local order when anything was picked.
 */
package com.norlarex.diancaibao.acitivitys;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fan.framework.base.FFApplication;
import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.base.BaseActivity;
import com.norlarex.diancaibao.bean.Dish;
import com.norlarex.diancaibao.bean.NativeOrder;
import com.norlarex.diancaibao.bean.SpecialDishJSONBean;
import com.norlarex.diancaibao.fragment.DianCaiFragment;
import com.norlarex.diancaibao.utils.CurrentUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DianCaiActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_key;
	private ListView listView1;
	private View ll_title;
	private TextView tv_sum;
	private TextView tv_price;
	private TextView tv_num;

	/**
	 * The full menu. Counts and option entries are written straight onto these Dish objects, so
	 * totals and orders read them from here.
	 */
	private final List<Dish> dishs = CurrentUserManager.getDishList();
	/**
	 * The list the adapter shows. It starts as the full list and is replaced by a filtered copy on
	 * each text change, never edited in place.
	 */
	private List<Dish> temp = dishs;
	private BaseAdapter adapter;
	
	/**
	 * A single Toast shared by all instances, so rapid taps replace its text instead of stacking
	 * new toasts. It sits at the top, offset by FFUtils.getPx(80).
	 */
	private static final Toast toast = Toast.makeText(FFApplication.app, null, Toast.LENGTH_SHORT);
	
	static{
		toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, FFUtils.getPx(80));
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_dian_cai;
	}

	@Override
	protected void findViews() {
		et_key = getView(R.id.et_key);
		listView1 = getView(R.id.listView1);
		ll_title = getView(R.id.ll_title);
		tv_sum = getView(R.id.tv_sum);
		tv_price = getView(R.id.tv_price);
		tv_num = getView(R.id.tv_num);
	}

	@Override
	protected void initViews() {
		// Saved picks are restored only when started by OrderActivity; otherwise counts stay as
		// they are in the list.
		if (isFrom(OrderActivity.class))  //如果从点餐界面跳过来
			initDishsByIntent(getIntent());  //赋予原来的订单数据
		
		ll_title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isFrom(OrderActivity.class)) { //如果是从点餐界面跳过来的，不用到我点餐界面去
					ArrayList<Dish> temp = new ArrayList<Dish>();
					// A dish counts as picked when its count is above zero or it has at least one
					// option entry. Both branches use the same test.
					for (Dish dish : dishs)
						if (dish.num > 0 || !FFUtils.isListEmpty(dish.getSpecialDishs())) //只取点了菜的菜品
							temp.add(dish);
					
					setResult(RESULT_OK,  //跳回点餐界面,带回更新过的菜品列表
							new Intent().putExtra("dishs", temp));
					finish();
					// Returning here stops the start-OrderActivity branch below from also running.
					return;
				}
				
				ArrayList<Dish> temp = new ArrayList<Dish>();
				for (Dish dish : dishs)  //从点菜界面点餐
					if (dish.num > 0 || !FFUtils.isListEmpty(dish.getSpecialDishs()))
						temp.add(dish);
				
				// Request code 1 sends the result to onActivityResult, which either finishes with
				// the data or restores the counts from it.
				startActivityForResult(new Intent(DianCaiActivity.this, //跳过去点餐界面，传过去已经取得的所有数据
						OrderActivity.class)
					.putExtra("tableName", getIntent().getStringExtra("tableName"))
					.putExtra("tableId", getIntent().getStringExtra("tableId"))
					.putExtra("peopleNum", getIntent().getStringExtra("peopleNum"))
					.putExtra("dishs", temp), 1);
			}
		});

		final LayoutInflater inflater = getLayoutInflater();
		adapter = new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Holder holder;
				// A new row is inflated, its views are cached in a Holder via setTag, and the
				// activity becomes its click listener. A recycled row reuses its Holder.
				if (convertView == null) {
					holder = new Holder();
					convertView = inflater.inflate(
							R.layout.item_add_dish, parent,false);
					convertView.setTag(holder);

					holder.iv_arrow = (ImageView) convertView
							.findViewById(R.id.iv_arrow);
					holder.tv_class = (TextView) convertView
							.findViewById(R.id.tv_class);
					holder.tv_name = (TextView) convertView
							.findViewById(R.id.tv_name);
					holder.tv_price = (TextView) convertView
							.findViewById(R.id.tv_price);
					
					convertView.setOnClickListener(DianCaiActivity.this);
				} else {
					holder = (Holder) convertView.getTag();
				}

				Dish dish = getItem(position);
				if (dish.special()) {   //如果是特殊菜，箭头显示
					holder.iv_arrow.setVisibility(View.VISIBLE);
					// The row tags carry the special flag and the dish for onClick. They are
					// rewritten on every bind because a recycled row may have shown another dish.
					convertView.setTag(R.id.tag_special, true);
				} else {                 //如果不是特殊菜，箭头不显示
					holder.iv_arrow.setVisibility(View.INVISIBLE);
					convertView.setTag(R.id.tag_special, false);
				}

				convertView.setTag(R.id.tag_dish, dish);
				holder.tv_class.setText(dish.getD_c_name());
				holder.tv_name.setText(dish.getName());
				holder.tv_price.setText(FFUtils
						.getSubFloat(dish.getSell_price()));
				
				return convertView;
			}

			class Holder {
				ImageView iv_arrow;
				TextView tv_class;
				TextView tv_name;
				TextView tv_price;
			}

			@Override
			public long getItemId(int position) {
				// Every id is 0; rows are identified only by position.
				return 0;
			}

			@Override
			public Dish getItem(int position) {
				// Reads temp at call time, so after a filter swap, notifyDataSetChanged shows the
				// new list.
				return temp.get(position);
			}

			@Override
			public int getCount() {
				return temp.size();
			}
		};

		listView1.setAdapter(adapter);

		et_key.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit filters the full list again, so deleting characters widens the
				// results. An empty query keeps every dish, because contains("") is true for any
				// string.
				temp = getNewData(s.toString());
				adapter.notifyDataSetChanged();
			}

			private ArrayList<Dish> getNewData(String input_info) {
				// The input is lower-cased, so "AB" becomes "ab", and is then matched by substring
				// against each dish's keyWord.
				String s = input_info.toLowerCase(Locale.CHINA);
				ArrayList<Dish> temp = new ArrayList<Dish>();
				for (Dish dish : dishs)
					if (dish.keyWord.contains(s))
						temp.add(dish);
				return temp;
			}

		});
	}
	
	/**
	 * All counts and option entries are cleared first, so dishes missing from the passed list drop
	 * to 0 with no option entries. Dishes are matched by id. A missing extra leaves them unchanged.
	 */
	private void initDishsByIntent(Intent intent) {
		ArrayList<Dish> dishs = (ArrayList<Dish>) intent
				.getSerializableExtra("dishs");  //拿到数据
		if (dishs != null) {
			for (Dish dish : this.dishs) { //从总数据里恢复menu总餐点数据
				dish.num = 0;
				dish.setSpecialDishs(null);
			}
			// Every passed dish is compared with every menu dish by id. A passed dish with no
			// match is ignored, and if an id appears twice, the later entry wins.
			for (Dish dish : dishs)
				for (Dish d : this.dishs)  //全局列表中找到点了菜的对应菜，更新数据
					if (dish.getId().equals(d.getId())) {
						d.num = dish.num;
						d.setSpecialDishs(dish.getSpecialDishs());
					}
			refreshDishInfo();
		}
	}

	@Override
	public void onClick(View v) {
		// The tags read here are set in getView on every bind.
		boolean special = (Boolean) v.getTag(R.id.tag_special);
		if (special) {  //特殊菜
			// The dish goes to SpecialDishActivity through a static field, not the intent. Request
			// code 0 makes onActivityResult refresh the totals and clear SpecialDishActivity.bean.
			SpecialDishActivity.dish = (Dish) v.getTag(R.id.tag_dish);
			startActivityForResult(new Intent(this, SpecialDishActivity.class), 0);
		} else {
			((Dish) v.getTag(R.id.tag_dish)).num++; //数据加一，同一种菜肴，订单列表只能有一个菜
			toast.setText(((Dish) v.getTag(R.id.tag_dish)).getName() + "已添加成功");
			toast.show();
			refreshDishInfo();
		}
	}
	
	private void refreshDishInfo() {
		float price = 0;
		int sum = 0;
		for (Dish dish : dishs) {
			// A dish with option entries adds one dish and that entry's price per entry, ignoring
			// num. Other dishes add num and num × sell price. Example: two of a 12.5 dish plus a
			// special with entries of 8 and 10 give sum 4 and price 43.
			if (!FFUtils.isListEmpty(dish.getSpecialDishs())) {   //如果是特殊菜，查看里面的小菜列表数量
				for(SpecialDishJSONBean bean : dish.getSpecialDishs()){
					price += bean.getPrice();  //加到菜品价格里
					sum += 1;
				}
			} else {  //普通菜直接加，有多个同样的菜，所以加上菜的数量
				sum += dish.num;
				price += dish.num * dish.getSell_price();
			}
		}

		tv_sum.setText(sum + "道菜");
		// A zero total clears the badge instead of showing 0.
		if (sum == 0)   //如果没点菜，不显示菜的数量
			tv_num.setText("");
		else 
			tv_num.setText("  " + sum + "  ");
		tv_price.setText("￥" + FFUtils.getSubFloat(price));
	}

	@Override
	public void onBackPressed() {
		// Back saves an order only when started from SelectPeopleNumActivity; otherwise it just
		// closes.
		if (isFrom(SelectPeopleNumActivity.class)) { //如果从选择人数界面启动的，新建订单
			List<NativeOrder> nos = CurrentUserManager.getNativeOrders(); //获得当前的订单列表
			NativeOrder order = createOrder(nos);
			if (order.dishs.size() == 0){  //如果订单里没有菜，不保存订单，直接返回
				super.onBackPressed();
				return;
			}
			nos.add(order);
			CurrentUserManager.setNativeOrders(nos);
			// The caller is told to finish, with OrderActivity.SAVE as the type.
			setResult(RESULT_OK, new Intent().putExtra("finish", true).putExtra("type", OrderActivity.SAVE));
		}
		
		super.onBackPressed();
	}

	private NativeOrder createOrder(List<NativeOrder> nos) {
		NativeOrder order;
		// When started from MainActivity or DianCaiFragment, the order passed in the intent is
		// returned as is, without the current picks.
		if (isFrom(MainActivity.class, DianCaiFragment.class)) // 从主界面进来的，使用传过来的订单
			order = (NativeOrder) getIntent().getSerializableExtra("order");
		else {
			order = new NativeOrder();
			// The number is one above the last order's number in the list, or 1 when the list is
			// empty; for example, a last number of 7 gives 8.
			if (nos.size() == 0)
				order.number = 1;
			else
				order.number = nos.get(nos.size() - 1).number + 1;
			order.people = getIntent().getStringExtra("peopleNum");
			order.table = getIntent().getStringExtra("tableName");
			order.tableId = getIntent().getStringExtra("tableId");
			
			ArrayList<Dish> temp = new ArrayList<Dish>();
			int sum = 0;
			for (Dish dish : dishs) {
				// Each picked dish is added once. Specials count their entries and plain dishes
				// count num, so dish_num equals the sum shown by refreshDishInfo.
				if (!FFUtils.isListEmpty(dish.getSpecialDishs())) {  //是特殊菜，加小菜个数
					sum += dish.getSpecialDishs().size();
					temp.add(dish);  //添加菜，注意不要添加多个同样的菜，那样会算成几个菜
				} else if (dish.num > 0) {   //不是特殊菜，加菜数量
					sum += dish.num;
					temp.add(dish);   //注意不要重复添加菜
				}
			}
			
			order.dish_num = sum;
			order.dishs = temp;
			order.wname = CurrentUserManager.getwname();
		}

		return order;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result clears the static bean, so a cancelled special screen leaves no stale
		// data behind.
		if (resultCode != RESULT_OK)
			SpecialDishActivity.bean = null;
		else switch (requestCode) {
		case 0:  //特殊菜完成
			refreshDishInfo();   //刷新数据
			SpecialDishActivity.bean = null;  //附上bean为null，以免数据错误
			break;
		case 1:  //从点餐界面跳过来
			// A true "finish" means the order was completed. The data is forwarded so this
			// screen's caller closes as well.
			if (data.getBooleanExtra("finish", false)) {   //下单完成
				setResult(RESULT_OK, data);  //回传数据
				finish();
			} else 
				initDishsByIntent(data);  //订单没完成，继续更新订单数据
			break;
		}
	}
}
