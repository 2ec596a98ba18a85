/*
 * Tests the waiter app's ordering flow under Robolectric: logging in, opening a table from the
 * grid, picking a party size, adding dishes on the menu, choosing a dish's options, then editing
 * and sending the order on the order screen. Results are checked through toasts, footer totals,
 * locally kept orders and the orders held in server.data. The private helpers turn view lookups
 * into named taps, so each test reads as a walk between screens with next and back. menu() must
 * run before a test walks back past the menu, since it fills main and people.
 * SpecialDishActivity.dish and CurrentUserManager's local orders are static, so what one screen
 * leaves there is read by the next.
 */
package com.norlarex.diancaibao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlarex.diancaibao.acitivitys.DianCaiActivity;
import com.norlarex.diancaibao.acitivitys.MainActivity;
import com.norlarex.diancaibao.acitivitys.OrderActivity;
import com.norlarex.diancaibao.acitivitys.SelectPeopleNumActivity;
import com.norlarex.diancaibao.acitivitys.SelectTableActivity;
import com.norlarex.diancaibao.acitivitys.SpecialDishActivity;
import com.norlarex.diancaibao.bean.Dish;
import com.norlarex.diancaibao.bean.NativeOrder;
import com.norlarex.diancaibao.utils.CurrentUserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderingTest extends AppTest {
	/**
	 * Set by menu() and used later when a test steps back through the party-size screen to the
	 * table grid.
	 */
	private MainActivity main;
	private SelectPeopleNumActivity people;

	/** Opens the menu for 大厅1号 with a party of 2, the way the grid does. */
	private DianCaiActivity menu() throws Exception {
		main = login();
		cell(main, "1号").performClick();
		people = next(main, SelectPeopleNumActivity.class);
		// The first row's textView2 cell is the party-size choice; its click starts the menu
		// activity, which next then picks up.
		row((ListView) people.findViewById(R.id.listView1), 0).findViewById(R.id.textView2).performClick();
		return next(people, DianCaiActivity.class);
	}

	/** Taps the dish of that name in the menu's list. */
	private static void tap(DianCaiActivity menu, String name) {
		ListView list = menu.findViewById(R.id.listView1);
		// Walks the adapter rather than the visible rows and compares by Dish name. A name that
		// isn't listed, for instance after a search has filtered it out, fails the test instead of
		// doing nothing.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Dish) list.getAdapter().getItem(i)).getName())) {
				row(list, i).performClick();
				return;
			}
		}
		throw new AssertionError(name + " isn't listed");
	}

	private static String footer(DianCaiActivity menu) {
		View footer = menu.findViewById(R.id.ll_title);
		// Joins count and total with one space, giving text such as "3道菜 ￥72.5", so one
		// assertEquals checks both.
		return text(footer, R.id.tv_sum) + " " + text(footer, R.id.tv_price);
	}

	private static String footer(OrderActivity order) {
		// Looks the same two values up in the whole decor view, because on the order screen they
		// sit under ids other than the menu footer's.
		return text(order.getWindow().getDecorView(), R.id.tv_dish_num) + " " + text(order.getWindow().getDecorView(), R.id.tv_price);
	}

	/** The option section at that index on the options screen (standard, taste, free, paid). */
	private static ListView section(SpecialDishActivity options, int index) {
		ViewGroup sections = options.findViewById(R.id.ll_special_dish_dish_layout);
		// Each child of the container is one option section, and each holds its own list, so index
		// 2 is the free garnishes and 3 the paid ones.
		return sections.getChildAt(index).findViewById(R.id.slv_special_dish_item);
	}

	private static void choose(SpecialDishActivity options, int section, int position) {
		ListView list = section(options, section);
		// Standard and taste are chosen through the list's item-click listener, so the row is
		// passed with its position as both position and id rather than clicked directly.
		list.performItemClick(row(list, position), position, position);
	}

	private static void press(SpecialDishActivity options, int section, int position, int button) {
		// Garnish rows change through their own buttons: the shop icon puts in the first unit and
		// the add button one more, as the counts in the tests show.
		row(section(options, section), position).findViewById(button).performClick();
	}

	/** Picks the options of the dish of that name, submits them and returns to the menu. */
	private static SpecialDishActivity options(DianCaiActivity menu, String name) {
		tap(menu, name);
		SpecialDishActivity options = next(menu, SpecialDishActivity.class);
		// Checks the title so that options are never picked on a screen opened for another dish.
		assertEquals(name, text(options.getWindow().getDecorView(), R.id.tv_actionbar_title));
		return options;
	}

	private static void submit(SpecialDishActivity options, DianCaiActivity menu) {
		options.findViewById(R.id.btn_special_dish_dish_refer).performClick();
		// The refer button finishes the options screen; back then asserts that the menu is in
		// front again.
		back(options, menu);
	}

	@Test
	public void menuAddsDishesAndBackKeepsTheOrderNumberedAfterTheLast() throws Exception {
		DianCaiActivity menu = menu();
		NativeOrder kept = new NativeOrder();
		// Number 5 is the last kept order, so the one saved on back is expected to be numbered 6.
		kept.number = 5;
		CurrentUserManager.setNativeOrders(Arrays.asList(kept));

		tap(menu, "宫保鸡丁");
		tap(menu, "宫保鸡丁");
		tap(menu, "麻婆豆腐");
		assertEquals("麻婆豆腐已添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3道菜 ￥72.5", footer(menu));
		// A dish with options is not added by a tap: it is stored in SpecialDishActivity.dish and
		// the options screen starts. next consumes that screen without submitting it, so the order
		// stays at 3 dishes.
		tap(menu, "水煮鱼");
		assertEquals("水煮鱼", SpecialDishActivity.dish.getName());
		next(menu, SpecialDishActivity.class);

		// Backing out of the menu keeps the unsent order locally. It is appended after the kept
		// one, numbered one past it, with this session's table, party, dish count and waiter name.
		menu.onBackPressed();
		List<NativeOrder> orders = CurrentUserManager.getNativeOrders();
		assertEquals(2, orders.size());
		NativeOrder order = orders.get(1);
		assertEquals("6 大厅1号 2人 3 小王", order.number + " " + order.table + " " + order.people + "人 " + order.dish_num + " " + order.wname);
		back(menu, people);
		back(people, main);
		localOrders(main);
		assertEquals(2, ((ListView) main.diancaiFragment.getView(R.id.listView1)).getAdapter().getCount());
	}

	@Test
	public void searchMatchesNameFullPinyinAndInitials() throws Exception {
		DianCaiActivity menu = menu();
		ListView list = menu.findViewById(R.id.listView1);
		// "鱼" matches two names; "MaPo" matches by full pinyin and "gbjd" by initials. An empty
		// key restores the whole menu of 7.
		type(menu, R.id.et_key, "鱼");
		assertEquals(2, list.getAdapter().getCount());
		type(menu, R.id.et_key, "MaPo");
		assertEquals("麻婆豆腐", ((Dish) list.getAdapter().getItem(0)).getName());
		type(menu, R.id.et_key, "gbjd");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("宫保鸡丁", ((Dish) list.getAdapter().getItem(0)).getName());
		type(menu, R.id.et_key, "");
		assertEquals(7, list.getAdapter().getCount());
	}

	@Test
	public void optionsPriceTheEntry() throws Exception {
		DianCaiActivity menu = menu();
		SpecialDishActivity options = options(menu, "水煮鱼");
		// The weight row is hidden for a dish sold by the unit and shown below for 清蒸鲈鱼, which is
		// sold by weight.
		assertEquals(View.GONE, options.findViewById(R.id.rl_special_dish_dish_one).getVisibility());
		choose(options, 0, 1); // 大份 78
		choose(options, 1, 1); // 特辣 2
		press(options, 2, 0, R.id.iv_special_new_caipin_item_shop); // 豆芽, free
		press(options, 3, 0, R.id.iv_special_new_caipin_item_shop); // 午餐肉 6
		press(options, 3, 0, R.id.special_dish_lsit_dish_item_add);
		submit(options, menu);
		// 78 + 2 + 0 + 2 × 6 = 92, since the shop press and one add give 2 units of 午餐肉.
		assertEquals("1道菜 ￥92", footer(menu));

		submit(options(menu, "水煮鱼"), menu); // 小份 priced 0 takes the dish's 58
		// 92 + 58 = 150.
		assertEquals("2道菜 ￥150", footer(menu));

		options = options(menu, "清蒸鲈鱼"); // by weight: 34 each
		assertEquals(View.VISIBLE, options.findViewById(R.id.rl_special_dish_dish_one).getVisibility());
		type(options, R.id.iv_special_num_dish, "1.5");
		choose(options, 0, 1); // 豉汁 5
		submit(options, menu);
		// 1.5 × 34 + 5 = 56, and 150 + 56 = 206. The typed weight is kept on the dish's first
		// entry as wish_num.
		assertEquals("3道菜 ￥206", footer(menu));
		assertEquals(1.5f, SpecialDishActivity.dish.getSpecialDishs().get(0).getWish_num(), 0);
	}

	@Test
	public void freeGarnishesStopAtTheDishsCap() throws Exception {
		SpecialDishActivity options = options(menu(), "水煮鱼");
		press(options, 2, 0, R.id.iv_special_new_caipin_item_shop);
		press(options, 2, 1, R.id.iv_special_new_caipin_item_shop);
		press(options, 2, 2, R.id.iv_special_new_caipin_item_shop);
		// After two free units, the third row's shop press is refused with this toast and its
		// count stays 0.
		assertEquals("客官此分类下菜品最多点2份哦!", ShadowToast.getTextOfLatestToast());
		assertEquals("0", text(row(section(options, 2), 2), R.id.special_dish_lsit_dish_item_dish_count));
		// Reset so that the next assertion sees a toast raised by the add press, not the one left
		// over.
		ShadowToast.reset();
		press(options, 2, 0, R.id.special_dish_lsit_dish_item_add);
		assertEquals("客官此分类下菜品最多点2份哦!", ShadowToast.getTextOfLatestToast());
		// The add on a row already at 1 is refused too, because the cap counts the whole free
		// section rather than one row.
		assertEquals("1", text(row(section(options, 2), 0), R.id.special_dish_lsit_dish_item_dish_count));
		press(options, 3, 0, R.id.iv_special_new_caipin_item_shop);
		press(options, 3, 0, R.id.special_dish_lsit_dish_item_add);
		press(options, 3, 0, R.id.special_dish_lsit_dish_item_add);
		assertEquals("paid garnishes have no cap", "3", text(row(section(options, 3), 0), R.id.special_dish_lsit_dish_item_dish_count));
	}

	@Test
	public void orderScreenChangesLinesAndTableThenSendsTheOrder() throws Exception {
		DianCaiActivity menu = menu();
		tap(menu, "宫保鸡丁");
		tap(menu, "拍黄瓜");
		// Tapping the footer opens the order screen for the dishes picked so far.
		menu.findViewById(R.id.ll_title).performClick();
		OrderActivity order = next(menu, OrderActivity.class);
		assertEquals("NO.1 继续\n点菜 确认下单", text(order.getWindow().getDecorView(), R.id.tv_number) + " "
				+ text(order.getWindow().getDecorView(), R.id.btn_diancai) + " " + text(order.getWindow().getDecorView(), R.id.btn_ensure));
		ViewGroup lines = order.findViewById(R.id.ll_dishContainer);
		lines.getChildAt(0).findViewById(R.id.iv_add).performClick();
		assertEquals("3道菜 ￥68", footer(order));
		lines.getChildAt(1).findViewById(R.id.iv_del).performClick();
		assertEquals("2道菜 ￥56", footer(order));
		assertEquals(1, lines.getChildCount());

		order.findViewById(R.id.ll_table).performClick();
		SelectTableActivity tables = next(order, SelectTableActivity.class);
		View hall = row((ListView) tables.findViewById(R.id.listView1), 4);
		// Row 4 of the table list. A table that already has an online order is refused and the
		// picker stays open, while 3号 is accepted and closes it.
		hall.findViewById(R.id.textView2).performClick(); // 2号 has an online order
		assertFalse(tables.isFinishing());
		hall.findViewById(R.id.textView3).performClick();
		back(tables, order);
		assertEquals("大厅3号", text(order.getWindow().getDecorView(), R.id.tv_table));

		order.findViewById(R.id.btn_ensure).performClick();
		// Sending runs off the main thread, so the test waits until the order screen finishes.
		waitFor(order::isFinishing);
		back(order, menu);
		back(menu, people);
		back(people, main);
		// The grid shows 3号 in use only after it has reloaded, so this waits as well. 1号 stays
		// empty because the order moved to 3号.
		waitFor(() -> "就餐中".equals(status(main, "3号")));
		assertEquals("空桌", status(main, "1号"));
		JSONObject placed = server.data.getJSONObject("restaurant").getJSONArray("orders").getJSONObject(1);
		// The new order is the second in the server's list. Its table id 7, party of 2 and single
		// line of dish 1 times 2 are read back through lines().
		assertEquals("7 2 1x2", placed.getString("t_id") + " " + placed.getString("num_peoper") + " " + lines(placed));
	}

	@Test
	public void orderScreenEditsAndDeletesOptionEntriesAndContinuesOrdering() throws Exception {
		DianCaiActivity menu = menu();
		submit(options(menu, "水煮鱼"), menu);
		submit(options(menu, "水煮鱼"), menu);
		// The default weight of 2.0 gives 68, so with two 水煮鱼 entries at 58 the total is 184.
		submit(options(menu, "清蒸鲈鱼"), menu); // 2.0 x 34
		menu.findViewById(R.id.ll_title).performClick();
		OrderActivity order = next(menu, OrderActivity.class);
		ViewGroup lines = order.findViewById(R.id.ll_dishContainer);
		assertEquals("做法:小份 口味:微辣", text(lines.getChildAt(0), R.id.tv_desc));

		lines.getChildAt(0).findViewById(R.id.tv_change).performClick();
		SpecialDishActivity options = next(order, SpecialDishActivity.class);
		choose(options, 1, 1); // 特辣 2
		options.findViewById(R.id.btn_special_dish_dish_refer).performClick();
		back(options, order);
		assertEquals("做法:小份 口味:特辣", text(lines.getChildAt(0), R.id.tv_desc));
		// Changing entry 0's taste to 特辣 adds 2: 184 + 2 = 186.
		assertEquals("3道菜 ￥186", footer(order));
		lines.getChildAt(1).findViewById(R.id.tv_del).performClick();
		// Each tv_del removes one entry: 186 − 58 = 128, then removing the 68 entry leaves 60.
		assertEquals("2道菜 ￥128", footer(order));
		lines.getChildAt(1).findViewById(R.id.tv_del).performClick(); // 清蒸鲈鱼's only entry
		assertEquals("1道菜 ￥60", footer(order));

		order.findViewById(R.id.btn_diancai).performClick();
		back(order, menu);
		// Continuing returns to the same menu, which shows the edited order; 酸梅汤 then adds 8.
		assertFalse(menu.isFinishing());
		assertEquals("1道菜 ￥60", footer(menu));
		tap(menu, "酸梅汤");
		assertEquals("2道菜 ￥68", footer(menu));
	}

	@Test
	public void placedOrderTakesAddedDishes() throws Exception {
		JSONObject placed = JSON.parseObject("{id: 2, t_id: '7', is_waiter: 1, waiter_name: '小王', num_peoper: 3, createtime: 1797490800,"
				+ " foods: [{d_id: '3', num: 1}, {d_id: '4', num: 1, standard: 2, taste: 1, wish_num: 1,"
				+ " free_garnishing: [{id: 1, num: 1}], garnishing: [{id: 4, num: 2}]}]}");
		// Added before login, so the first grid already shows 3号 in use.
		server.data.getJSONObject("restaurant").getJSONArray("orders").add(placed);
		main = login();
		assertEquals("就餐中", status(main, "3号"));
		cell(main, "3号").performClick();
		final OrderActivity order = next(main, OrderActivity.class);
		// The order screen loads the placed order from the server and shows its container only
		// once that reply has arrived.
		waitFor(() -> order.getContainer().getVisibility() == View.VISIBLE);
		View screen = order.getWindow().getDecorView();
		assertEquals("订单编号:2 服务员:小王 大厅3号 3人 加菜", text(screen, R.id.tv_number) + " " + text(screen, R.id.tv_source) + " "
				+ text(screen, R.id.tv_table) + " " + text(screen, R.id.tv_people) + " " + text(screen, R.id.btn_diancai));
		// A placed order with nothing added has nothing to send, so the send button is hidden.
		assertEquals(View.INVISIBLE, order.findViewById(R.id.btn_ensure).getVisibility());
		assertEquals("2道菜 ￥102", footer(order));
		ViewGroup lines = order.findViewById(R.id.ll_dishContainer);
		assertEquals("做法:大份 口味:微辣", text(lines.getChildAt(1), R.id.tv_desc));
		ViewGroup free = lines.getChildAt(1).findViewById(R.id.ll_freesubdish_container);
		assertEquals("a placed garnish isn't marked added", View.GONE, free.getChildAt(1).findViewById(R.id.tv_add).getVisibility());

		order.findViewById(R.id.btn_diancai).performClick();
		DianCaiActivity menu = next(order, DianCaiActivity.class);
		tap(menu, "酸梅汤");
		tap(menu, "酸梅汤");
		menu.findViewById(R.id.ll_title).performClick();
		back(menu, order);
		assertEquals("酸梅汤", text(lines.getChildAt(0), R.id.tv_name));
		// Added lines come first and carry the added marker. Two 酸梅汤 at 8 raise 102 to 118 and the
		// count to 4.
		assertEquals(View.VISIBLE, lines.getChildAt(0).findViewById(R.id.tv_add).getVisibility());
		assertEquals("确认加菜", text(screen, R.id.btn_ensure));
		assertEquals("4道菜 ￥118", footer(order));

		lines.getChildAt(0).findViewById(R.id.iv_del).performClick();
		lines.getChildAt(0).findViewById(R.id.iv_del).performClick();
		// Removing both added units leaves nothing to send, so the button hides again.
		assertEquals(View.INVISIBLE, order.findViewById(R.id.btn_ensure).getVisibility());
		order.findViewById(R.id.btn_diancai).performClick();
		menu = next(order, DianCaiActivity.class);
		tap(menu, "酸梅汤");
		tap(menu, "酸梅汤");
		menu.findViewById(R.id.ll_title).performClick();
		back(menu, order);
		assertTrue("added again, the order can be sent", order.findViewById(R.id.btn_ensure).isEnabled());
		order.findViewById(R.id.btn_ensure).performClick();
		waitFor(order::isFinishing);
		// placed is the object held in the server's orders list, so addfood's lines appear on it
		// after the two placed lines.
		assertEquals("3x1 4x1 7x2", lines(placed));
		back(order, main);
	}
}
