/*
 * Tests the login screen against the local server that AppTest starts before each test. One test
 * shows that remembered values from CurrentUserManager fill the fields on start. Another shows
 * that a good login stores the server's data, drops the previous account's local orders and
 * forgets the password. A third shows the order in which empty fields are reported, and that a
 * wrong password leaves the screen open with no token stored.
 */
package com.norlarex.diancaibao;

import android.widget.CheckBox;

import com.norlarex.diancaibao.acitivitys.LoginActivity;
import com.norlarex.diancaibao.acitivitys.MainActivity;
import com.norlarex.diancaibao.base.App;
import com.norlarex.diancaibao.bean.NativeOrder;
import com.norlarex.diancaibao.utils.CurrentUserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

	@Test
	public void startFillsTheRememberedLogin() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof App);
		// Stored before the activity is built, because the screen reads them while it is set up.
		CurrentUserManager.setRestaurant("norlarex");
		CurrentUserManager.setEmployeesAccount("xiaowang");
		CurrentUserManager.setPassword("123456");
		// The box is unchecked, yet all three fields are still filled. Then checking it writes
		// through to CurrentUserManager at once.
		CurrentUserManager.setIsChecked(false);

		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);

		assertEquals("norlarex", text(login.getWindow().getDecorView(), R.id.et_ruser_login));
		assertEquals("xiaowang", text(login.getWindow().getDecorView(), R.id.et_wuser_login));
		assertEquals("123456", text(login.getWindow().getDecorView(), R.id.et_wpasswd_login));
		CheckBox remember = login.findViewById(R.id.ckb_selet_login);
		assertFalse(remember.isChecked());
		remember.setChecked(true);
		assertTrue(CurrentUserManager.getIsChecked());
	}

	@Test
	public void goodLoginStoresTheWaiterAndOpensTheMainScreen() throws Exception {
		// A kept order and a different account are seeded, so the test can see that logging in as
		// another account clears them.
		CurrentUserManager.setNativeOrders(Collections.singletonList(new NativeOrder()));
		CurrentUserManager.setEmployeesAccount("xiaoli");
		LoginActivity login = loginAs("xiaowang", "123456");
		((CheckBox) login.findViewById(R.id.ckb_selet_login)).setChecked(false);
		waitFor(login::isFinishing);

		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// These counts and the dish name at index 3 are those of the server's data. A change there
		// must be matched here.
		assertEquals(36, CurrentUserManager.getOtoken().length());
		assertEquals("小王", CurrentUserManager.getwname());
		assertEquals(9, CurrentUserManager.getTableList().size());
		assertEquals("水煮鱼", CurrentUserManager.getDishList().get(3).getName());
		assertEquals(2, CurrentUserManager.getStandardList().size());
		assertEquals(3, CurrentUserManager.getFreeGrainishingList().size());
		assertEquals(2, CurrentUserManager.getGrainishingList().size());
		assertEquals(6, CurrentUserManager.getTasteList().size());
		// The order seeded at the start was kept under the other account.
		assertTrue("another account's orders are gone", CurrentUserManager.getNativeOrders().isEmpty());
		assertEquals("xiaowang", CurrentUserManager.getEmployeesAccount());
		assertNull("password forgotten", CurrentUserManager.getPassword());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordKeepTheLoginScreen() throws Exception {
		// This first click has an empty employee and password, while loginAs has already filled
		// the restaurant.
		LoginActivity login = loginAs("", "");
		// A restaurant of only a space is reported as empty. The restaurant field is checked
		// before the other two.
		type(login, R.id.et_ruser_login, " ");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("餐厅账号不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_ruser_login, "norlarex");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("员工账号不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_wuser_login, "xiaowang");
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());

		type(login, R.id.et_wpasswd_login, "654321");
		login.findViewById(R.id.btn_login_login).performClick();
		// The wrong-password answer comes from the server on another thread, so the toast is
		// polled rather than read at once.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(CurrentUserManager.getOtoken());
	}
}
