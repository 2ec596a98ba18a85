/*
 * Tests the main screen after a full login against the local server. Each test starts from
 * login(), which returns once the table grid shows the server's orders. The first tests cover the
 * tab switch and the back key, which only warns the first time. They also cover the grid layout,
 * with room tables first and hall tables after in rows of up to three, and each table's state. The
 * refresh broadcast and a detach and re-attach of the table fragment must rebuild the same grid
 * with a single receiver. The empty-table path goes through the party-size screen to the menu.
 * Finally, a locally kept order is followed from the local-orders tab through the order screen to
 * sending, deleting or being refused.
 */
package com.norlarex.diancaibao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.norlarex.diancaibao.acitivitys.DianCaiActivity;
import com.norlarex.diancaibao.acitivitys.MainActivity;
import com.norlarex.diancaibao.acitivitys.OrderActivity;
import com.norlarex.diancaibao.acitivitys.SelectPeopleNumActivity;
import com.norlarex.diancaibao.bean.Dish;
import com.norlarex.diancaibao.bean.NativeOrder;
import com.norlarex.diancaibao.fragment.ZhuoWeiFragment;
import com.norlarex.diancaibao.utils.CurrentUserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainTest extends AppTest {

	@Test
	public void tabsSwitchBetweenTablesAndLocalOrders() throws Exception {
		MainActivity main = login();
		assertTrue(main.zhuoweiFragment.isVisible());

		((RadioButton) main.findViewById(R.id.tab_rb_my)).setChecked(true);
		waitFor(() -> main.diancaiFragment.isVisible() && !main.zhuoweiFragment.isVisible());

		// A single back press shows the warning toast and leaves the screen open. Exiting needs a
		// second press.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void gridShowsRoomsThenHallInRowsOfThreeWithEachTablesState() throws Exception {
		MainActivity main = login();
		// Each area's header is a plain string, followed by its tables in rows of up to three.
		// Four rooms give a row of 3 and a row of 1, and five hall tables give 3 and 2.
		List<String> layout = Arrays.asList("包厢", "牡丹厅 芙蓉厅 兰花厅", "菊花厅", "大厅", "1号 2号 3号", "4号 5号");
		assertEquals(layout, layout());
		assertEquals("空桌", status(main, "牡丹厅"));
		assertEquals("线上", status(main, "2号"));
		cell(main, "2号").performClick();
		// A table whose order is online starts no screen.
		assertNull("an online order isn't opened", shadowOf(main).getNextStartedActivity());

		// A second order is built from the fixture order's food lines and added to the server's
		// data for table id 7. The broadcast then makes the grid reload, and table 3号 turns to
		// dining.
		JSONObject order = new JSONObject();
		order.put("id", 2);
		order.put("t_id", "7");
		order.put("is_waiter", 1);
		order.put("num_peoper", 4);
		order.put("foods", server.data.getJSONObject("restaurant").getJSONArray("orders").getJSONObject(0).get("foods"));
		server.data.getJSONObject("restaurant").getJSONArray("orders").add(order);
		main.sendBroadcast(new Intent("norlarex.waiter.refresh_order"));
		waitFor(() -> "就餐中".equals(status(main, "3号")));

		Intent refresh = new Intent("norlarex.waiter.refresh_order");
		// Detaching the fragment must unregister its receiver, which is polled until none is left.
		// Re-attaching must register exactly one again.
		main.getSupportFragmentManager().beginTransaction().detach(main.zhuoweiFragment).commit();
		waitFor(() -> shadowOf(main.getApplication()).getReceiversForIntent(refresh).isEmpty());
		main.getSupportFragmentManager().beginTransaction().attach(main.zhuoweiFragment).commit();
		waitFor(main.zhuoweiFragment::isVisible);
		// ZhuoWeiFragment.tables is static, so the rebuilt grid must replace its entries rather
		// than add to them.
		assertEquals("the grid built again", layout, layout());
		assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(refresh).size());
	}

	private static List<String> layout() {
		List<String> layout = new ArrayList<String>();
		// tables mixes header strings with TableRow items.
		for (Object item : ZhuoWeiFragment.tables) {
			layout.add(item instanceof String ? (String) item : names((ZhuoWeiFragment.TableRow) item));
		}
		return layout;
	}

	private static String names(ZhuoWeiFragment.TableRow row) {
		// A short last row leaves t2 or t3 null.
		return row.t1.getName() + (row.t2 == null ? "" : " " + row.t2.getName()) + (row.t3 == null ? "" : " " + row.t3.getName());
	}

	@Test
	public void emptyTableAsksThePartyThenOpensTheMenu() throws Exception {
		MainActivity main = login();
		cell(main, "牡丹厅").performClick();
		SelectPeopleNumActivity people = next(main, SelectPeopleNumActivity.class);
		ListView numbers = people.findViewById(R.id.listView1);
		// Five party sizes are offered, and the fifth row reads 15.
		assertEquals(5, numbers.getCount());
		assertEquals("15", text(row(numbers, 4), R.id.textView3));

		// The second row picks 4 people. The menu screen gets the area and table name joined, the
		// table id and the count, all as strings.
		row(numbers, 1).findViewById(R.id.textView1).performClick();
		Intent menu = shadowOf(people).getNextStartedActivity();
		assertEquals(DianCaiActivity.class.getName(), menu.getComponent().getClassName());
		assertEquals("包厢牡丹厅", menu.getStringExtra("tableName"));
		assertEquals("1", menu.getStringExtra("tableId"));
		assertEquals("4", menu.getStringExtra("peopleNum"));
	}

	/**
	 * Keeps an order on the device, as the menu does: 2 宫保鸡丁 and 1 拍黄瓜 for that 大厅 table;
	 * returns the local orders tab's list, showing it.
	 */
	private static ListView keepOrder(MainActivity main, String table, String tableId) {
		// The shared Dish objects of the login menu get their num set directly, so later tests in
		// the same run see these counts until the list is loaded again.
		List<Dish> menu = CurrentUserManager.getDishList();
		NativeOrder order = new NativeOrder();
		order.number = 1;
		order.table = "大厅" + table;
		order.tableId = tableId;
		order.people = "2";
		order.wname = "小王";
		// 3 is the sum of the two counts, 2 and 1.
		order.dish_num = 3;
		menu.get(0).num = 2;
		menu.get(2).num = 1;
		order.dishs = new ArrayList<Dish>(Arrays.asList(menu.get(0), menu.get(2)));
		CurrentUserManager.setNativeOrders(Arrays.asList(order));
		// Setting the kept orders does not redraw the tab by itself; refresh() reloads the list
		// from them.
		main.diancaiFragment.refresh();
		return main.diancaiFragment.getView(R.id.listView1);
	}

	@Test
	public void localOrderIsSentFromTheLocalOrdersTab() throws Exception {
		MainActivity main = localOrders(login());
		ListView list = keepOrder(main, "1号", "5");
		View row = row(list, 0);
		// The row joins the order's number, table, party size and dish count into one line.
		assertEquals("NO.1 大厅1号 2人 3道菜", text(row, R.id.tv_number) + " " + text(row, R.id.tv_table) + " "
				+ text(row, R.id.tv_people) + " " + text(row, R.id.tv_dish_num));

		list.performItemClick(row, 0, 0);
		OrderActivity order = next(main, OrderActivity.class);
		// The total for 2 of the first dish and 1 of the third, at the prices the server's menu
		// gives them.
		assertEquals("￥68", text(order.getWindow().getDecorView(), R.id.tv_price));
		order.findViewById(R.id.btn_ensure).performClick();
		waitFor(order::isFinishing);
		// The order screen's result goes back to the main screen, which removes the sent order and
		// empties the tab's list.
		back(order, main);

		assertTrue(CurrentUserManager.getNativeOrders().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
		waitFor(() -> "就餐中".equals(status(main, "1号")));
		// The sent order is the second on the server, after the fixture's order. Its lines show
		// dish ids 1 and 3 with counts 2 and 1.
		JSONObject placed = server.data.getJSONObject("restaurant").getJSONArray("orders").getJSONObject(1);
		assertEquals("5", placed.getString("t_id"));
		assertEquals("1x2 3x1", lines(placed));
	}

	@Test
	public void localOrderIsDeletedByCancelOrALongPress() throws Exception {
		MainActivity main = localOrders(login());
		ListView list = keepOrder(main, "1号", "5");
		// A null view is passed, so the item listener works from the position alone.
		list.performItemClick(null, 0, 0);
		OrderActivity order = next(main, OrderActivity.class);
		order.findViewById(R.id.btn_cancel).performClick();
		back(order, main);
		assertTrue(CurrentUserManager.getNativeOrders().isEmpty());
		assertEquals(0, list.getAdapter().getCount());

		keepOrder(main, "1号", "5");
		// The long-press listener is called directly. Confirming the dialog's positive button
		// removes the order, which is then polled for.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> CurrentUserManager.getNativeOrders().isEmpty());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void orderForATableTakenMeanwhileIsRefusedAndKept() throws Exception {
		MainActivity main = localOrders(login());
		// Table 2号 (id 6) already has an online order, so the server refuses the new one. The
		// order screen stays open and the local order is kept.
		keepOrder(main, "2号", "6").performItemClick(null, 0, 0);
		OrderActivity order = next(main, OrderActivity.class);
		order.findViewById(R.id.btn_ensure).performClick();
		waitFor(() -> "2号已有订单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(order.isFinishing());
		assertEquals(1, CurrentUserManager.getNativeOrders().size());
	}
}
