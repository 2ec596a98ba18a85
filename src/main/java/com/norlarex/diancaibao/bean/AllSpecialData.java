/*
 * Groups one dish's options into four sections: free garnishes, paid garnishes, tastes and
 * standards. Each section is a MsgBean pairing a title with a list of the login data's
 * SpecialDishBean entries. The free-garnish section also carries a cap. Because each subclass adds
 * no fields of its own, the section's kind is told only by which field holds it.
 */
package com.norlarex.diancaibao.bean;

import com.norlarex.diancaibao.bean.LoginResult.SpecialDishBean;

import java.util.List;

/**
 * The option sections of one dish on the options screen; a section without entries stays null.
 */
public class AllSpecialData {
	private FreeGarnishingMsgBean free_garnishingMsg;
	private GarnishingMsgBean garnishingMsg;
	private TasteMsgBean tasteMsg;
	private StandardMsgBean standardMsg;
	/**
	 * Has a setter only; no getter for it is in this class.
	 */
	private int set_num;

	public FreeGarnishingMsgBean getFree_garnishingMsg() {
		return free_garnishingMsg;
	}

	public void setFree_garnishingMsg(FreeGarnishingMsgBean free_garnishingMsg) {
		this.free_garnishingMsg = free_garnishingMsg;
	}

	public GarnishingMsgBean getGarnishingMsg() {
		return garnishingMsg;
	}

	public void setGarnishingMsg(GarnishingMsgBean garnishingMsg) {
		this.garnishingMsg = garnishingMsg;
	}

	public TasteMsgBean getTasteMsg() {
		return tasteMsg;
	}

	public void setTasteMsg(TasteMsgBean tasteMsg) {
		this.tasteMsg = tasteMsg;
	}

	public StandardMsgBean getStandardMsg() {
		return standardMsg;
	}

	public void setStandardMsg(StandardMsgBean standardMsg) {
		this.standardMsg = standardMsg;
	}

	public void setSet_num(int set_num) {
		this.set_num = set_num;
	}

	/** A section: its title and its entries. */
	public static class MsgBean {
		private String name;
		/**
		 * Entries come from the login reply's option lists. Each entry's public num holds how many
		 * were picked, so the list is changed in place as the user chooses.
		 */
		private List<SpecialDishBean> list;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<SpecialDishBean> getList() {
			return list;
		}

		public void setList(List<SpecialDishBean> list) {
			this.list = list;
		}
	}

	/** Free garnishes; num caps how many of them the dish takes in all. */
	public static class FreeGarnishingMsgBean extends MsgBean {
		/**
		 * Applies to the sum of the entries' num values, not to each entry.
		 */
		private int num;

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}
	}

	/**
	 * Adds nothing to MsgBean. The separate type only marks which section it is.
	 */
	public static class GarnishingMsgBean extends MsgBean {
	}

	public static class TasteMsgBean extends MsgBean {
	}

	public static class StandardMsgBean extends MsgBean {
	}
}
