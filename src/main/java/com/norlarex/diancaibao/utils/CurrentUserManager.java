/*
 * Keeps the waiter's login details, session token and cached menu data in Android
 * SharedPreferences, using App.app as the context, so App.app must be set before any call. Each
 * setter writes one key and calls commit(), which writes to disk before returning, so a getter
 * called right after sees the value. List values are turned into JSON strings with fastjson on the
 * way in and parsed back on the way out. The native-order pair uses its own preferences file,
 * "norlarex_user", while every other method shares SP_NAME.
 */
package com.norlarex.diancaibao.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.base.App;
import com.norlarex.diancaibao.bean.Dish;
import com.norlarex.diancaibao.bean.LoginResult.SpecialDishBean;
import com.norlarex.diancaibao.bean.LoginResult.Table;
import com.norlarex.diancaibao.bean.NativeOrder;

import java.util.ArrayList;
import java.util.List;

public class CurrentUserManager {
	/**
	 * Preferences file shared by all methods here except getNativeOrders and setNativeOrders.
	 */
	private static final String SP_NAME = "norlarex_waiter";
	
	public static void removePassword(){
		// Removes only the password key; the account, token and cached lists stay stored.
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove("Password").commit();
	}
	
	public static boolean getIsChecked(){
		// Reads true when the key has never been written, so a fresh install starts checked.
		return App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean("ischecked", true);
	}
	public static void setIsChecked(Boolean ischecked){
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean("ischecked", ischecked).commit();
	}
	/**
	 * 餐厅名称
	 * @return
	 */
	public static String getRestaurant() {
		// Null until setRestaurant has stored a value; the other string getters below behave the
		// same way.
		return App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("RestaurantName", null);
	}
	public static void setRestaurant(String RestaurantName) {
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("RestaurantName", RestaurantName).commit();
	}
	/**
	 * 服务员名称
	 * @return
	 */
	public static String getwname() {
		return App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("wname", null);
	}
	public static void setwname(String wname) {
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("wname", wname).commit();
	}
	/**
	 * 员工账号
	 * @return
	 */
	public static String getEmployeesAccount() {
		return App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("EmployeesAccount", null);
	}
	public static void setEmployeesAccount(String EmployeesAccount) {
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("EmployeesAccount", EmployeesAccount).commit();
	}
	/**
	 * 密码
	 * @return
	 */
	public static String getPassword() {
		// The password is kept as the plain string passed to setPassword and stays until
		// removePassword or a new setPassword call.
		return App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("Password", null);
	}
	public static void setPassword(String Password) {
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("Password", Password).commit();
	}
	
	/**
	 * 员工身份信息
	 * @return
	 */
	public static String getOtoken() {
		return App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("otoken", null);
	}
	public static void setOtoken(String otoken) {
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("otoken", otoken).commit();
	}
	
	public static void setTableList(ArrayList<Table> tlist){
		// A null list is written as a null string, which SharedPreferences treats as removing the
		// key, so getTableList then falls back to an empty list.
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("tlist", (tlist==null)?null:JSON.toJSONString(tlist)).commit();
	}
	public static List<Table> getTableList(){
		String listString = App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("tlist", null);
		// A missing key gives a new empty ArrayList instead of null; a stored "[]" parses to an
		// empty list as well.
		return (listString==null)?(new ArrayList<Table>()):JSON.parseArray(listString,Table.class);
	}
	
	public static List<NativeOrder> getNativeOrders(){
		// Reads from the "norlarex_user" file, not SP_NAME, so clearing the waiter preferences
		// leaves native orders in place.
		String str = App.app.getSharedPreferences("norlarex_user", Context.MODE_PRIVATE).getString("nativeOrder", null);
		// Returns a new empty list when FFUtils.isStringEmpty reports the stored string as empty,
		// including when the key is absent.
		return FFUtils.isStringEmpty(str)?new ArrayList<NativeOrder>():JSON.parseArray(str, NativeOrder.class);
	}
	public static void setNativeOrders(List<NativeOrder> orders){
		// Unlike the other list setters, this one has no null branch and always passes the list to
		// JSON.toJSONString.
		App.app.getSharedPreferences("norlarex_user", Context.MODE_PRIVATE).edit().putString("nativeOrder", JSON.toJSONString(orders)).commit();
	}
	
	//菜单缓存方法
	public static void setDishList(List<Dish> dList){
		// Menu cache: the same null-removes-key rule as setTableList applies here and in the three
		// setters below.
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("dlist", (dList==null)?null:JSON.toJSONString(dList)).commit();
	}
	public static List<Dish> getDishList(){
		String listString = App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("dlist", null);
		return (listString==null)?(new ArrayList<Dish>()):JSON.parseArray(listString,Dish.class);
	}
	
	//taste
	public static void setTasteList(List<SpecialDishBean> dList){
		App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("tastelist", (dList==null)?null:JSON.toJSONString(dList)).commit();
	}
	public static List<SpecialDishBean> getTasteList(){
		String listString = App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("tastelist", null);
		// Taste, packing-combination and topping lists all parse into SpecialDishBean, each under
		// its own key, so they are cached separately even though they share a type.
		return (listString==null)?(new ArrayList<SpecialDishBean>()):JSON.parseArray(listString,SpecialDishBean.class);
	}
	
		//打包组合
		public static void setStandardList(List<SpecialDishBean> dList){
			App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("standardlist", (dList==null)?null:JSON.toJSONString(dList)).commit();
		}
		public static List<SpecialDishBean> getStandardList(){
			String listString = App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("standardlist", null);
			return (listString==null)?(new ArrayList<SpecialDishBean>()):JSON.parseArray(listString,SpecialDishBean.class);
		}
		
		//加料
		public static void setGrainishingList(List<SpecialDishBean> dList){
			App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("GrainishingList", (dList==null)?null:JSON.toJSONString(dList)).commit();
		}
		public static List<SpecialDishBean> getGrainishingList(){
			String listString = App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("GrainishingList", null);
			return (listString==null)?(new ArrayList<SpecialDishBean>()):JSON.parseArray(listString,SpecialDishBean.class);
		}
		
		public static void setFreeGrainishingList(List<SpecialDishBean> dList){
			// Free toppings are kept under a key separate from GrainishingList, so the two lists
			// are set and read on their own.
			App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString("FreeGrainishingList", (dList==null)?null:JSON.toJSONString(dList)).commit();
		}
		public static List<SpecialDishBean> getFreeGrainishingList(){
			String listString = App.app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString("FreeGrainishingList", null);
			return (listString==null)?(new ArrayList<SpecialDishBean>()):JSON.parseArray(listString,SpecialDishBean.class);
		}
}
