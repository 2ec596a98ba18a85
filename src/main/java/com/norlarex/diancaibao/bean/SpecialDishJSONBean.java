/*
 * Holds a dish's chosen options on top of DishJSON: size and taste ids and names, free and extra
 * side items, a wish count and a price. toString renders the names and side items as one summary
 * line. The nested GrainishingBeanJSON carries each side item's id, count, name and price, but
 * toString reads only its name and count.
 */
package com.norlarex.diancaibao.bean;

import com.fan.framework.utils.FFUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialDishJSONBean extends DishJSON {
	private static final long serialVersionUID = -3519177366248355542L;
	private float wish_num;
	/**
	 * Both side lists may be null, and toString treats null the same as an empty list.
	 */
	private ArrayList<GrainishingBeanJSON> free_garnishing;
	private ArrayList<GrainishingBeanJSON> garnishing;
	private float price;

	/**
	 * These ids sit beside standardName and tasteName, and toString prints only the names.
	 */
	private int standard;
	private int taste;

	private String standardName;
	private String tasteName;

	/**
	 * Builds "(size)(taste)", dropping each part whose name FFUtils.isStringEmpty reports empty,
	 * then the free label with its items and the extra label with its items. Each item is name +
	 * "x" + count + "、", so the last separator stays. For example, standardName "L", an empty
	 * tasteName, free items [rice, 2] and no extras give "(L) 免费配菜:ricex2、".
	 */
	@Override
	public String toString() {
		String specialA = "";
		String specialB = "";
		String specialTwo = " 免费配菜:";
		String specialThree = " 另加配菜:";
		{
			if (!FFUtils.isListEmpty(free_garnishing))
				for (GrainishingBeanJSON garnishingBean : free_garnishing) {
					specialA += garnishingBean.getName() + "x"
							+ garnishingBean.getNum() + "、";
				}
		}
		{
			if (!FFUtils.isListEmpty(garnishing))
				for (GrainishingBeanJSON garnishingBean : garnishing) {
					specialB += garnishingBean.getName() + "x"
							+ garnishingBean.getNum() + "、";
				}
		}
		// When no item was appended, the label is cleared along with the text, so an empty or null
		// list leaves no dangling label.
		if (specialA != null && !specialA.equals(""))
			;
		else {
			specialA = "";
			specialTwo = "";
		}
		if (specialB != null && !specialB.equals(""))
			;
		else {
			specialB = "";
			specialThree = "";
		}

		return (FFUtils.isStringEmpty(standardName) ? ""
				: "(" + standardName + ")")
				+ (FFUtils.isStringEmpty(tasteName) ? "" : "(" + tasteName
						+ ")") + specialTwo + specialA + specialThree
				+ specialB;
	}

	public float getWish_num() {
		return wish_num;
	}

	public void setWish_num(float wish_num) {
		this.wish_num = wish_num;
	}

	public ArrayList<GrainishingBeanJSON> getFree_garnishing() {
		return free_garnishing;
	}

	public void setFree_garnishing(ArrayList<GrainishingBeanJSON> free_garnishing) {
		this.free_garnishing = free_garnishing;
	}

	public ArrayList<GrainishingBeanJSON> getGarnishing() {
		return garnishing;
	}

	public void setGarnishing(ArrayList<GrainishingBeanJSON> garnishing) {
		this.garnishing = garnishing;
	}

	public int getStandard() {
		return standard;
	}

	public void setStandard(int standard) {
		this.standard = standard;
	}

	public int getTaste() {
		return taste;
	}

	public void setTaste(int taste) {
		this.taste = taste;
	}

	public String getStandardName() {
		return standardName;
	}

	public void setStandardName(String standardName) {
		this.standardName = standardName;
	}

	public String getTasteName() {
		return tasteName;
	}

	public void setTasteName(String tasteName) {
		this.tasteName = tasteName;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	/**
	 * These overrides read and write the d_id and num fields inherited from DishJSON directly.
	 */
	@Override
	public String getD_id() {
		return d_id;
	}

	@Override
	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	@Override
	public int getNum() {
		return num;
	}

	@Override
	public void setNum(int num) {
		this.num = num;
	}

	/**
	 * One side item inside a dish. It is Serializable, so it can travel with the serializable
	 * outer bean.
	 */
	public static class GrainishingBeanJSON implements Serializable {
		private static final long serialVersionUID = -2003455824761064894L;
		private int id;
		private int num;
		private String name;
		private float price;

		public GrainishingBeanJSON(int id, int num, String name, float price) {
			super();
			this.id = id;
			this.num = num;
			this.name = name;
			setPrice(price);
		}
		
		public GrainishingBeanJSON() {
			super();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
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
