/*
 * Wraps a list of ListOrder entries as data on top of BaseResult; data is null unless setData is
 * called.
 */
package com.norlarex.diancaibao.bean;

import com.norlarex.diancaibao.base.BaseResult;

import java.util.ArrayList;

public class OrderListResult extends BaseResult{
    
    private ArrayList<ListOrder> data;

    public ArrayList<ListOrder> getData() {
        return data;
    }

    public void setData(ArrayList<ListOrder> data) {
        this.data = data;
    }
}
