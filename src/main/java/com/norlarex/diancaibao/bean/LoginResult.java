/*
 * Models the parsed login reply, with status and message taken from BaseResult. data holds
 * everything the app keeps after logging in: the session token, the waiter's name, the tables with
 * their current orders, the menu, and four flat option lists. Options are not nested under dishes.
 * Each SpecialDishBean names its dish through d_id, so one dish's options are picked out of the
 * shared lists by that key. The nested types are plain fields with getters and setters.
 */
package com.norlarex.diancaibao.bean;

import com.norlarex.diancaibao.base.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The reply to a login: the waiter's token and name, the restaurant's tables, its menu and the
 * dishes' options.
 */
public class LoginResult extends BaseResult {
	/**
	 * Stays null when the reply carries no data.
	 */
	private LoginData data;

	public LoginData getData() {
		return data;
	}

	public void setData(LoginData data) {
		this.data = data;
	}

	public static class LoginData {
		private String otoken;
		private String wname;
		/**
		 * Declared as ArrayList while the other lists are List; its getter and setter use
		 * ArrayList too.
		 */
		private ArrayList<Table> tList;
		private List<Dish> dList;
		/**
		 * These four lists hold standards, tastes, paid garnishes and free garnishes. Each entry
		 * belongs to the dish whose id equals its d_id.
		 */
		private List<SpecialDishBean> standardList;
		private List<SpecialDishBean> tasteList;
		private List<SpecialDishBean> dGarnishingList;
		private List<SpecialDishBean> freeGarnishingList;

		public String getOtoken() {
			return otoken;
		}

		public void setOtoken(String otoken) {
			this.otoken = otoken;
		}

		public String getWname() {
			return wname;
		}

		public void setWname(String wname) {
			this.wname = wname;
		}

		public ArrayList<Table> getTList() {
			return tList;
		}

		public void setTList(ArrayList<Table> tList) {
			this.tList = tList;
		}

		public List<Dish> getDList() {
			return dList;
		}

		public void setDList(List<Dish> dList) {
			this.dList = dList;
		}

		public List<SpecialDishBean> getStandardList() {
			return standardList;
		}

		public void setStandardList(List<SpecialDishBean> standardList) {
			this.standardList = standardList;
		}

		public List<SpecialDishBean> getTasteList() {
			return tasteList;
		}

		public void setTasteList(List<SpecialDishBean> tasteList) {
			this.tasteList = tasteList;
		}

		public List<SpecialDishBean> getDGarnishingList() {
			return dGarnishingList;
		}

		public void setDGarnishingList(List<SpecialDishBean> dGarnishingList) {
			this.dGarnishingList = dGarnishingList;
		}

		public List<SpecialDishBean> getFreeGarnishingList() {
			return freeGarnishingList;
		}

		public void setFreeGarnishingList(List<SpecialDishBean> freeGarnishingList) {
			this.freeGarnishingList = freeGarnishingList;
		}
	}

	/**
	 * A table; type 0 is in the hall (大厅), any other in a private room (包厢). order is the order
	 * now on it, or null.
	 */
	public static class Table {
		private String id;
		private String name;
		private int type;
		/**
		 * Left null for a table with no order on it.
		 */
		private ListOrder order;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public ListOrder getOrder() {
			return order;
		}

		public void setOrder(ListOrder order) {
			this.order = order;
		}
	}

	/**
	 * One standard, taste or garnish of the dish d_id. num is the count picked on the options
	 * screen.
	 */
	public static class SpecialDishBean {
		/**
		 * A numeric id, while d_id, the dish it belongs to, is a String like the dish ids.
		 */
		private int id;
		private String d_id;
		private String name;
		private float price;
		/**
		 * Public and without accessors, unlike the other fields. It starts at 0 and is read and
		 * written directly.
		 */
		public int num;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getD_id() {
			return d_id;
		}

		public void setD_id(String d_id) {
			this.d_id = d_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}
	}
}
