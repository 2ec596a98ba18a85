/*
 * Carries a locally stored reservation as public fields without accessors; dish_num is set
 * separately and is not derived from dishs.
 */
package com.norlarex.diancaibao.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NativeOrder implements Serializable {

    /**
     * 本地的预订单，用于存放本地的预订单信息
     */
    private static final long serialVersionUID = -7513726392554220001L;
    public int number;// 订单编号
    public String table;// 桌位类型
    public String people;// 就餐人数
    public String wname;//预订姓名
    public long createTime;// 下单时间
    public int dish_num;// 总菜数
    public String tableId;// 桌位id
    public ArrayList<Dish> dishs; // 本次订单菜品列表
}
