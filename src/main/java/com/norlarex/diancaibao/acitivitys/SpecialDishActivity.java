/*
 * Lets the user customise one dish before it is ordered: pick one standard and one taste, set
 * counts of free and paid garnishes and, for some dishes, a weight. The caller fills the static
 * dish (and, when editing, bean) before launch. findViews reads them, then initViews runs
 * initData, which filters the shared option lists down to this dish and calls refresh to build one
 * section per non-empty group. The adapters change the num field of the SpecialDishBean rows in
 * place, and submit reads those counts and the checked rows back, writes them into bean and
 * returns the price as a result extra.
 */
package com.norlarex.diancaibao.acitivitys;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.base.BaseActivity;
import com.norlarex.diancaibao.bean.AllSpecialData;
import com.norlarex.diancaibao.bean.AllSpecialData.FreeGarnishingMsgBean;
import com.norlarex.diancaibao.bean.AllSpecialData.GarnishingMsgBean;
import com.norlarex.diancaibao.bean.AllSpecialData.StandardMsgBean;
import com.norlarex.diancaibao.bean.AllSpecialData.TasteMsgBean;
import com.norlarex.diancaibao.bean.Dish;
import com.norlarex.diancaibao.bean.LoginResult.SpecialDishBean;
import com.norlarex.diancaibao.bean.SpecialDishJSONBean;
import com.norlarex.diancaibao.bean.SpecialDishJSONBean.GrainishingBeanJSON;
import com.norlarex.diancaibao.utils.CurrentUserManager;
import com.norlarex.diancaibao.utils.SeatListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on findViews running before initViews, because refresh and submit use the view fields
 * that findViews looks up.
 */
public class SpecialDishActivity extends BaseActivity {

	/**
	 * Container that refresh empties and refills with one inflated section per option group.
	 */
	private LinearLayout mSpecialDishLayout;

	// 显示份额的
	private RelativeLayout weightLayout;
	// 号多少份额
	private TextView weightNumText;

	private Button specialDishRefer;

	private String did;
	/**
	 * Must be set before the activity starts, since findViews dereferences it at once. submit
	 * attaches a new customisation to it.
	 */
	public static Dish dish;// 上一个页面传来的
	/**
	 * Null means a new customisation. Non-null means an existing one is being edited: its saved
	 * choices are shown again and submit overwrites it. The field is static, so its value carries
	 * over to the next launch unless the caller resets it.
	 */
	public static SpecialDishJSONBean bean;

	private SingleCheckAdapter standardAdapter;
	private SingleCheckAdapter tasteAdapter;

	private SpecialDishAdapter specialDishAdapter;
	private SpecialDishAdapter freeSpecialDishAdapter;

	/**
	 * Holds the filtered groups; a group left unset here means the dish has no options of that
	 * kind.
	 */
	protected AllSpecialData data;

	/**
	 * Starts at 2.0, is replaced by the saved value when editing, and is read back from
	 * weightNumText in submit.
	 */
	public float wish_num = 2.0f;// 愿望重量
	@Override
	public int getContentViewId() {
		return R.layout.activity_special_dish;
	}

	@Override
	public void findViews() {
		// The dish id every option entry is matched against in initData.
		did = dish.getId();

		setTitle(dish.getName());
		// Loads the saved weight so refresh can show it in the weight field.
		if (bean != null) {
			wish_num  = bean.getWish_num();
		}
		mSpecialDishLayout = (LinearLayout) findViewById(R.id.ll_special_dish_dish_layout);
		weightNumText = (TextView) findViewById(R.id.iv_special_num_dish);
		weightLayout = (RelativeLayout) findViewById(R.id.rl_special_dish_dish_one);
		specialDishRefer = (Button) findViewById(R.id.btn_special_dish_dish_refer);
	}

	@Override
	protected void initViews() {
		// The only exit that returns RESULT_OK. Leaving any other way sets no result here.
		specialDishRefer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		initData();
	}

	/** 初始化数据 **/
	private void initData() {
		// Each of the four blocks below keeps only entries whose d_id equals this dish's id. A
		// group is stored in data only if at least one entry matches, so the is...NotEmpty checks
		// later skip groups with no match. The list holds the same SpecialDishBean objects as the
		// source list, so count changes made on screen land on those objects.
		data = new AllSpecialData();
		List<SpecialDishBean> tastes = CurrentUserManager.getTasteList();
		List<SpecialDishBean> standard = CurrentUserManager.getStandardList();
		List<SpecialDishBean> grainishing = CurrentUserManager
				.getGrainishingList();
		List<SpecialDishBean> freeGrainishing = CurrentUserManager
				.getFreeGrainishingList();

		List<SpecialDishBean> list;

		if (!FFUtils.isListEmpty(freeGrainishing)) {
			list = new ArrayList<SpecialDishBean>();
			for (SpecialDishBean bean : freeGrainishing) {
				if (bean.getD_id().equals(did)) {
					list.add(bean);
				}
			}
			if (list.size() > 0) {
				FreeGarnishingMsgBean msg = new FreeGarnishingMsgBean();
				msg.setName("免费配菜");
				msg.setList(list);
				// The dish's free-garnish limit. Both the shop icon and the plus icon refuse to
				// add once the free counts reach this number.
				msg.setNum(dish.getFree_gar_num());
				data.setFree_garnishingMsg(msg);
			}
		}
		if (!FFUtils.isListEmpty(grainishing)) {
			list = new ArrayList<SpecialDishBean>();
			for (SpecialDishBean bean : grainishing) {
				if (bean.getD_id().equals(did)) {
					list.add(bean);
				}
			}
			if (list.size() > 0) {

				GarnishingMsgBean msg = new GarnishingMsgBean();
				msg.setName("另加配菜");
				msg.setList(list);
				data.setGarnishingMsg(msg);
			}
		}

		if (!FFUtils.isListEmpty(tastes)) {
			list = new ArrayList<SpecialDishBean>();
			for (SpecialDishBean bean : tastes) {
				if (bean.getD_id().equals(did)) {
					list.add(bean);
				}
			}
			if (list.size() > 0) {
				TasteMsgBean msg = new TasteMsgBean();
				msg.setName("选择口味");
				msg.setList(list);
				data.setTasteMsg(msg);
			}
		}
		if (!FFUtils.isListEmpty(standard)) {
			list = new ArrayList<SpecialDishBean>();
			for (SpecialDishBean bean : standard) {
				if (bean.getD_id().equals(did)) {
					list.add(bean);
				}
			}
			if (list.size() > 0) {
				StandardMsgBean msg = new StandardMsgBean();
				msg.setName("选择规格");
				msg.setList(list);
				data.setStandardMsg(msg);
			}
		}

		// Set before refresh, which reads data and dish to decide what to show.
		data.setSet_num(dish.getSet_num());
		refresh();

	}

	protected void submit() {
		Intent intent = new Intent();
		// Float.parseFloat throws NumberFormatException on text that is not a number, so the
		// weight field must hold a number even when refresh hid it.
		wish_num  = Float.parseFloat(weightNumText.getText().toString());
		// 修改也走这
		if (bean == null) {
			// The two lists are created before getPrice because getPrice appends the chosen
			// garnishes to them. For a new entry the extra carries the full price.
			bean = new SpecialDishJSONBean();
			bean.setFree_garnishing(new ArrayList<GrainishingBeanJSON>());
			bean.setGarnishing(new ArrayList<GrainishingBeanJSON>());
			dish.addSpecialDishDish(bean);
			// 返回差价
			float price = getPrice();
			intent.putExtra("originalPrice", price);
			bean.setPrice(price);
		} else {
			// The lists are replaced first so getPrice rebuilds them from the current counts
			// instead of adding to the old ones. The extra then carries only the change: a stored
			// price of 30 and a new price of 36 return 6.
			bean.setFree_garnishing(new ArrayList<GrainishingBeanJSON>());
			bean.setGarnishing(new ArrayList<GrainishingBeanJSON>());
			float price = getPrice();
			float chaJia = price - bean.getPrice();
			bean.setPrice(price);
			intent.putExtra("originalPrice", chaJia);
		}

		// These fields are written after the price, and the names come from the same checked rows
		// as the ids.
		bean.setD_id(dish.getId());
		bean.setNum(1);
		bean.setWish_num(wish_num);
		bean.setTaste(getTaste());
		bean.setTasteName(getTasteName());
		bean.setStandard(getstandard());
		bean.setStandardName(getstandardName());
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Also fills bean's garnish lists as a side effect, so bean must hold empty lists before the
	 * call. Free garnishes are recorded but add nothing to the price; paid ones add price times
	 * count. Example: set_num 1, wish_num 2.0, standard price 10, taste price 1, and one paid
	 * garnish at 3 with count 2 give 2*10 + 1 + 6 = 27. With set_num 0 the result is 10 + 1 + 6 =
	 * 17.
	 */
	private float getPrice() {
		if (isFreeSpecialDishNotEmpty()) {
			for (SpecialDishBean sdbean : data.getFree_garnishingMsg()
					.getList()) {
				if (sdbean.num > 0) {
					bean.getFree_garnishing().add(
							new GrainishingBeanJSON(sdbean.getId(),
									sdbean.num, sdbean.getName(), sdbean
											.getPrice()));
				}
			}
		}
		float specialDishPrice = 0;
		if (isSpecialDishNotEmpty()) {
			for (SpecialDishBean sdbean : data.getGarnishingMsg().getList()) {
				if (sdbean.num > 0) {
					specialDishPrice += sdbean.getPrice() * sdbean.num;
					bean.getGarnishing().add(
							new GrainishingBeanJSON(sdbean.getId(),
									sdbean.num, sdbean.getName(), sdbean
											.getPrice()));
				}
			}
		}
		float tastePrice = getTastePrice();
		float standardPrice = getstandardPrice();
		// 规格价按份数计算（set_num 为 0 时按 1 份）
		return (dish.getSet_num() == 0 ? 1 :wish_num) * standardPrice
				+ tastePrice + specialDishPrice;
	}

	/**
	 * standardAdapter exists whenever the group is non-empty, because refresh builds it under the
	 * same check. Returns 0 when the dish has no standards.
	 */
	private int getstandard() {
		return isStandardNotEmpty() ? data.getStandardMsg().getList()
				.get(standardAdapter.checkedItem).getId() : 0;
	}

	/**
	 * A standard priced 0, or no standards at all, falls back to the dish's sell price. So the
	 * multiplier in getPrice always applies to some base price.
	 */
	private float getstandardPrice() {
		float price;
		if (isStandardNotEmpty()) {
			price = data.getStandardMsg().getList()
					.get(standardAdapter.checkedItem).getPrice();
			if (price == 0) {
				price = dish.getSell_price();
			}
		} else {
			price = dish.getSell_price();
		}
		return price;
	}

	private String getstandardName() {
		return isStandardNotEmpty() ? data.getStandardMsg().getList()
				.get(standardAdapter.checkedItem).getName() : "";
	}

	/**
	 * As with the standard, 0 and an empty name mean the dish has no taste options. getTastePrice
	 * likewise contributes 0 in that case.
	 */
	private int getTaste() {
		return isTasteNotEmpty() ? data.getTasteMsg().getList()
				.get(tasteAdapter.checkedItem).getId() : 0;
	}

	private float getTastePrice() {
		return isTasteNotEmpty() ? data.getTasteMsg().getList()
				.get(tasteAdapter.checkedItem).getPrice() : 0;
	}

	private String getTasteName() {
		return isTasteNotEmpty() ? data.getTasteMsg().getList()
				.get(tasteAdapter.checkedItem).getName() : "";
	}

	/***
	 * 展示，将所有的list都展示出来
	 * 
	 */
	private void refresh() {
		// The weight field is shown only when set_num is exactly 1. getPrice still multiplies by
		// wish_num for any set_num other than 0.
		if (dish.getSet_num() != 1) {
			weightLayout.setVisibility(View.GONE);
		} else {
			weightLayout.setVisibility(View.VISIBLE);
			weightNumText.setText(String.valueOf(wish_num));
		}
		// Clearing first keeps a repeated call from stacking duplicate sections. Sections are then
		// added in the order standard, taste, free garnish, paid garnish.
		mSpecialDishLayout.removeAllViews();
		LayoutInflater mLayoutInflater = getLayoutInflater();

		if (isStandardNotEmpty()) {
			LinearLayout mAddLinearLayout = (LinearLayout) mLayoutInflater
					.inflate(R.layout.special_dish_item, mSpecialDishLayout,
							false);
			TextView specialItemName = (TextView) mAddLinearLayout
					.findViewById(R.id.tv_special_dish_name_item);
			SeatListView specialItemList = (SeatListView) mAddLinearLayout
					.findViewById(R.id.slv_special_dish_item);
			specialItemName.setText(data.getStandardMsg().getName());
			// Passing -1 for a new entry leaves the first row checked. When editing, the saved
			// standard id selects its row.
			standardAdapter = new SingleCheckAdapter(SpecialDishActivity.this,
					data.getStandardMsg().getList(), bean == null ? -1 : bean
							.getStandard());
			specialItemList.setAdapter(standardAdapter);
			mSpecialDishLayout.addView(mAddLinearLayout);

			// Row taps change the selection here, because the radio button in each row is made
			// unclickable in getView.
			specialItemList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							standardAdapter.setCheckedItem(position);
						}
					});
		}

		if (isTasteNotEmpty()) {
			LinearLayout mAddTasteMsgLayout = (LinearLayout) mLayoutInflater
					.inflate(R.layout.special_dish_item, mSpecialDishLayout,
							false);
			TextView specialItemName = (TextView) mAddTasteMsgLayout
					.findViewById(R.id.tv_special_dish_name_item);
			SeatListView specialItemList = (SeatListView) mAddTasteMsgLayout
					.findViewById(R.id.slv_special_dish_item);
			specialItemName.setText(data.getTasteMsg().getName());
			tasteAdapter = new SingleCheckAdapter(SpecialDishActivity.this,
					data.getTasteMsg().getList(), bean == null ? -1 : bean
							.getTaste());
			specialItemList.setAdapter(tasteAdapter);
			mSpecialDishLayout.addView(mAddTasteMsgLayout);
			specialItemList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							tasteAdapter.setCheckedItem(position);
						}
					});
		}

		if (isFreeSpecialDishNotEmpty()) {
			LinearLayout mAddMsgFree = (LinearLayout) mLayoutInflater.inflate(
					R.layout.special_dish_item, mSpecialDishLayout, false);
			TextView specialItemName = (TextView) mAddMsgFree.findViewById(R.id.tv_special_dish_name_item);
			SeatListView specialItemList = (SeatListView) mAddMsgFree.findViewById(R.id.slv_special_dish_item);
			// The title shows the free-garnish limit, the same number the add checks compare
			// against.
			specialItemName.setText(data.getFree_garnishingMsg().getName() + "(限"+ data.getFree_garnishingMsg().getNum() +"个)" );
		
			List<SpecialDishBean> list = data.getFree_garnishingMsg().getList();
			// When editing, copies each saved count onto the row with the same id. Rows with no
			// saved match keep whatever num they already had.
			if( bean != null && !FFUtils.isListEmpty(bean.getFree_garnishing()))
			{
				for(SpecialDishBean  specialDishBean : list)
				{
					for(GrainishingBeanJSON g : bean.getFree_garnishing())
					{
						if( g.getId() == specialDishBean.getId())
							specialDishBean.num = g.getNum();
					}
				}
			}
			// Mode 0 turns on the free-garnish limit in the adapter and the plus/minus listener.
			freeSpecialDishAdapter = new SpecialDishAdapter(SpecialDishActivity.this,
					list, 0);
			specialItemList.setAdapter(freeSpecialDishAdapter);
			mSpecialDishLayout.addView(mAddMsgFree);
			// The list itself is disabled. Counts change only through the listeners each row puts
			// on its own icons.
			specialItemList.setEnabled(false);
		}

		if (isSpecialDishNotEmpty()) {
			LinearLayout mAddMsg = (LinearLayout) mLayoutInflater.inflate(
					R.layout.special_dish_item, mSpecialDishLayout, false);
			TextView specialItemName = (TextView) mAddMsg.findViewById(R.id.tv_special_dish_name_item);
			SeatListView specialItemList = (SeatListView) mAddMsg
					.findViewById(R.id.slv_special_dish_item);
			specialItemName.setText(data.getGarnishingMsg().getName());
			
			List<SpecialDishBean> list = data.getGarnishingMsg().getList();
			if( bean != null && !FFUtils.isListEmpty(bean.getGarnishing()))
			{
				for(SpecialDishBean  specialDishBean : list)
				{
					for(GrainishingBeanJSON g : bean.getGarnishing())
					{
						if( g.getId() == specialDishBean.getId())
							specialDishBean.num = g.getNum();
					}
				}
			}
			// Same list object as list above, so the restored counts are the ones shown. Mode 1
			// means no limit.
			specialDishAdapter = new SpecialDishAdapter(SpecialDishActivity.this,
					data.getGarnishingMsg().getList(), 1);
			specialItemList.setAdapter(specialDishAdapter);
			mSpecialDishLayout.addView(mAddMsg);
			specialItemList.setEnabled(false);
		}

	}

	/**
	 * The four checks below guard every access to data's groups. Each is true only when the group
	 * was stored and its list has at least one entry.
	 */
	private boolean isSpecialDishNotEmpty() {
		return data.getGarnishingMsg() != null
				&& data.getGarnishingMsg().getList() != null
				&& data.getGarnishingMsg().getList().size() > 0;
	}

	private boolean isFreeSpecialDishNotEmpty() {
		return data.getFree_garnishingMsg() != null
				&& data.getFree_garnishingMsg().getList() != null
				&& data.getFree_garnishingMsg().getList().size() > 0;
	}

	private boolean isTasteNotEmpty() {
		return data.getTasteMsg() != null
				&& data.getTasteMsg().getList() != null
				&& data.getTasteMsg().getList().size() > 0;
	}

	private boolean isStandardNotEmpty() {
		return data.getStandardMsg() != null
				&& data.getStandardMsg().getList() != null
				&& data.getStandardMsg().getList().size() > 0;
	}

	/***
	 * 单选的适配器
	 * 
	 */
	private class SingleCheckAdapter extends BaseAdapter {
		private Context context;
		private List<SpecialDishBean> specialDishList;
		/**
		 * Defaults to 0, so the first row stays checked when no saved id is given or the saved id
		 * is not in the list.
		 */
		private int checkedItem = 0;

		public SingleCheckAdapter(Context context,
				List<SpecialDishBean> specialDishList, int selectedId) {
			this.context = context;
			this.specialDishList = specialDishList;
			// 修改的时候将选中的选出来
			if (selectedId != -1) {
				int i = 0;
				for (SpecialDishBean specialDishBean : specialDishList) {
					if (specialDishBean.getId() == selectedId) {
						checkedItem = i;
						break;
					}
					i++;
				}
			}
		}

		/**
		 * Redraws the list so the radio buttons show the new selection.
		 */
		public void setCheckedItem(int checkedItem) {
			this.checkedItem = checkedItem;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return specialDishList.size();
		}

		@Override
		public Object getItem(int position) {
			return specialDishList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			LayoutInflater inflater = LayoutInflater.from(context);
			HolderView holderView = null;
			// A new row gets a holder stored as its tag; a recycled row reuses its holder, so the
			// view lookups run only once per row.
			if (convertView == null) {
				holderView = new HolderView();
				view = inflater.inflate(R.layout.item_special_dish_list_radio,
						parent, false);
				view.setTag(holderView);
				holderView.dishItemName = (TextView) view
						.findViewById(R.id.special_dish_item_item_name);
				holderView.dishItemPrice = (TextView) view
						.findViewById(R.id.special_dish_item_item_price);
				// 单选
				holderView.dishItemRadio = (RadioButton) view
						.findViewById(R.id.rb_special_dish_radio_item_item);
				// The radio button cannot take touches or focus, so taps reach the list's item
				// click listener instead.
				holderView.dishItemRadio.setClickable(false);
				holderView.dishItemRadio.setFocusable(false);
				holderView.dishItemRadio.setEnabled(false);
			}
			else
			{
				view = convertView;
				holderView = (HolderView) view.getTag();
			}

			holderView.dishItemName.setText(specialDishList.get(position)
					.getName());
			// INVISIBLE hides the price of free options (price 0 or less) while keeping the row's
			// layout the same.
			if (specialDishList.get(position).getPrice() <= 0) {
				holderView.dishItemPrice.setVisibility(View.INVISIBLE);
			} else {
				holderView.dishItemPrice.setVisibility(View.VISIBLE);
				holderView.dishItemPrice.setText("¥"
						+ specialDishList.get(position).getPrice());
			}

			// Every row is reset here because recycled rows keep their old checked state.
			holderView.dishItemRadio.setChecked(position == this.checkedItem);
			return view;
		}

	}

	/**
	 * Caches one radio row's views, attached to the row as its tag.
	 */
	private class HolderView {
		private TextView dishItemName;
		private TextView dishItemPrice;
		private RadioButton dishItemRadio;
	}

	/***
	 * 第一种多点击的适配器
	 */
	private class SpecialDishAdapter extends BaseAdapter {

		private Context context;
		private List<SpecialDishBean> specialDishMsgList;

		/**
		 * 0 for the free-garnish group, which has a limit; 1 for the paid group, which has none.
		 */
		private int mode;

		public SpecialDishAdapter(Context context,
				List<SpecialDishBean> specialDishMsgList, int mode) {
			this.context = context;
			this.specialDishMsgList = specialDishMsgList;
			this.mode = mode;

		}

		@Override
		public int getCount() {
			return specialDishMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return specialDishMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Rows are recycled but their views are looked up again on each call.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_special_dish_list_dish, parent, false);
			}
			TextView mDishNameTv = (TextView) convertView
					.findViewById(R.id.special_dish_lsit_dish_item_name);

			TextView mDishPriceTv = (TextView) convertView
					.findViewById(R.id.special_dish_lsit_dish_item_price);
			TextView dishNumTv = (TextView) convertView
					.findViewById(R.id.special_dish_lsit_dish_item_dish_count);
			ImageView dishAdd = (ImageView) convertView
					.findViewById(R.id.special_dish_lsit_dish_item_add);
			View tv_spd_unit = convertView
					.findViewById(R.id.tv_spd_unit);

			ImageView dishSub = (ImageView) convertView
					.findViewById(R.id.special_dish_lsit_dish_item_sub);
			ImageView dishShop = (ImageView) convertView
					.findViewById(R.id.iv_special_new_caipin_item_shop);

			LinearLayout dishAddOrSubLayout = (LinearLayout) convertView
					.findViewById(R.id.special_dish_lsit_dish_num_ll);

			mDishNameTv.setText(specialDishMsgList.get(position).getName());
			if (specialDishMsgList.get(position).getPrice() <= 0) {
				mDishPriceTv.setVisibility(View.INVISIBLE);
				tv_spd_unit.setVisibility(View.INVISIBLE);
			} else {
				mDishPriceTv.setVisibility(View.VISIBLE);
				tv_spd_unit.setVisibility(View.VISIBLE);
				mDishPriceTv.setText("¥"
						+ specialDishMsgList.get(position).getPrice());
			}
			dishNumTv
					.setText(String.valueOf(specialDishMsgList.get(position).num));

			// A row with count 0 shows only the shop icon; once its count is above 0 it shows the
			// counter with plus and minus icons.
			if (specialDishMsgList.get(position).num <= 0) {
				dishShop.setVisibility(View.VISIBLE);
				dishAddOrSubLayout.setVisibility(View.GONE);
			} else {
				dishShop.setVisibility(View.GONE);
				dishAddOrSubLayout.setVisibility(View.VISIBLE);
			}
			// Listeners are rebuilt on every call so a recycled row acts on the item now at its
			// position, not the one it showed before.
			final SpecialDishBean specialDishBean = specialDishMsgList
					.get(position);

			dishShop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sums the counts of every row in this group. With a limit of 2 and two rows
					// at 1 each, the sum is 2 and the tap is refused with a toast.
					int sum = 0;
					for (SpecialDishBean bean : specialDishMsgList) {
						sum += bean.num;
					}
					// 只有免费配菜有份数上限
					if (mode == 0
							&& data.getFree_garnishingMsg().getNum() <= sum) 
					{
						Toast.makeText(
								SpecialDishActivity.this,
								"客官此分类下菜品最多点"
										+ data.getFree_garnishingMsg()
												.getNum() + "份哦!", Toast.LENGTH_SHORT).show();
					}
					else {
						specialDishBean.num = 1;
						notifyDataSetChanged();
					}
				}
			});
			// One listener class serves both icons and tells them apart by view id.
			dishAdd.setOnClickListener(new SpecialDishAddOrSub(specialDishBean,
					mode, this));
			dishSub.setOnClickListener(new SpecialDishAddOrSub(specialDishBean,
					mode, this));
			return convertView;
		}

	}

	/**
	 * 特殊菜 点加号 点减号的监听
	 */
	private class SpecialDishAddOrSub implements OnClickListener {

		/**
		 * The row item whose count this listener changes. It is shared with the list that getPrice
		 * later reads.
		 */
		private SpecialDishBean specialDishBean;
		private int mode;
		/**
		 * Redrawn after each change, so the row switches between the shop icon and the counter.
		 */
		private BaseAdapter adapter;

		public SpecialDishAddOrSub(SpecialDishBean specialDishBean,
				int mode, BaseAdapter adapter) {
			this.specialDishBean = specialDishBean;
			this.mode = mode;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.special_dish_lsit_dish_item_sub:
				// The count never goes below 0; at 0 the row shows the shop icon again.
				if (specialDishBean.num > 0) {
					specialDishBean.num--;
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.special_dish_lsit_dish_item_add:
				// The sum is only computed in mode 0, so in mode 1 it stays 0 and adding is never
				// refused. Example: a limit of 3 with free counts 2 and 1 gives a sum of 3, so the
				// add is refused.
				int sum = 0;
				// 只有免费配菜有份数上限
				if (mode == 0) {
					for (SpecialDishBean bean : data.getFree_garnishingMsg()
							.getList()) {
						sum += bean.num;
					}
				}
				if (mode == 0
						&& data.getFree_garnishingMsg().getNum() <= sum) {
					Toast.makeText(
							SpecialDishActivity.this,
							"客官此分类下菜品最多点"
									+ data.getFree_garnishingMsg()
											.getNum() + "份哦!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					specialDishBean.num++;
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

}
