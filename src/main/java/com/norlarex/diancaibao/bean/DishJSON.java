package com.norlarex.diancaibao.bean;

import java.io.Serializable;

/**
 * One plain food line of an order as it is sent to the server: the dish and its count.
 */
public class DishJSON implements Serializable {
	private static final long serialVersionUID = 4602284517843925213L;
	protected String d_id;
	protected int num;

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
