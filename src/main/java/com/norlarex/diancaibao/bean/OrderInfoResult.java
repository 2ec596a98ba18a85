/*
 * Models a detail response: BaseResult extended with one OrderInfoData payload, which holds
 * order-level fields and a list of OrderDish lines. OrderDish.special() is the only method with
 * logic; it flags a line that carries a standard, a taste or any garnishing. Some fields shared
 * with ListOrder have different types here, such as id, which is an int here and a String there.
 */
package com.norlarex.diancaibao.bean;

import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.base.BaseResult;

import java.util.ArrayList;

public class OrderInfoResult extends BaseResult{

    /**
     * Null unless setData is called; getData returns the stored object itself.
     */
    private OrderInfoData data;

    public OrderInfoData getData() {
        return data;
    }

    public void setData(OrderInfoData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing OrderInfoResult instance.
     */
    public static class OrderInfoData {
        private String r_id;
        private String name;
        private String mobile;
        /**
         * num is kept as a String, so any numeric use has to parse it first.
         */
        private String num;
        private String content;
        /**
         * Null unless setFoods is called. getFoods returns this same list, so edits made through
         * it change this object.
         */
        private ArrayList<OrderDish> foods;
        private int id;
        private String alias;
        private int is_yu;//是排队还是预约 1:预约 2:排队
        private int is_comment;//是否已经评价 0：未评价 1：已评价
        private int source; //预订来源渠道
        private int share_open; //是否支持拼桌
        private int is_receive;//是否接单
        private String waiter_name;//对接的服务员姓名
        /**
         * Plain int codes with no range check; the setters store any value.
         */
        private int cook_state;
        private int state;
        private int is_stay;
        /**
         * time, notice_time and createtime are plain long values with no unit applied here.
         */
        private long time;
        private long notice_time;
        private String t_type;
        private String t_name;
        /**
         * The four price fields are set independently; none is computed from foods.
         */
        private float price;
        private float sell_price;
        private float real_price;
        private float real_sell_price;
        private long createtime;
        /**
         * d_num is stored as given and is not checked against the size of foods.
         */
        private int d_num;

        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public int getIs_yu() {
            return is_yu;
        }

        public void setIs_yu(int is_yu) {
            this.is_yu = is_yu;
        }

        public int getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(int is_comment) {
            this.is_comment = is_comment;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getIs_receive() {
            return is_receive;
        }

        public void setIs_receive(int is_receive) {
            this.is_receive = is_receive;
        }

        public int getCook_state() {
            return cook_state;
        }

        public void setCook_state(int cook_state) {
            this.cook_state = cook_state;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getIs_stay() {
            return is_stay;
        }

        public void setIs_stay(int is_stay) {
            this.is_stay = is_stay;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getNotice_time() {
            return notice_time;
        }

        public void setNotice_time(long notice_time) {
            this.notice_time = notice_time;
        }

        public String getT_type() {
            return t_type;
        }

        public void setT_type(String t_type) {
            this.t_type = t_type;
        }

        public String getT_name() {
            return t_name;
        }

        public void setT_name(String t_name) {
            this.t_name = t_name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getReal_price() {
            return real_price;
        }

        public void setReal_price(float real_price) {
            this.real_price = real_price;
        }

        public float getSell_price() {
            return sell_price;
        }

        public void setSell_price(float sell_price) {
            this.sell_price = sell_price;
        }

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public float getReal_sell_price() {
            return real_sell_price;
        }

        public void setReal_sell_price(float real_sell_price) {
            this.real_sell_price = real_sell_price;
        }

        public int getD_num() {
            return d_num;
        }

        public void setD_num(int d_num) {
            this.d_num = d_num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getShare_open() {
            return share_open;
        }

        public void setShare_open(int share_open) {
            this.share_open = share_open;
        }

        public ArrayList<OrderDish> getFoods() {
            return foods;
        }

        public void setFoods(ArrayList<OrderDish> foods) {
            this.foods = foods;
        }

        public String getWaiter_name() {
            return waiter_name;
        }

        public void setWaiter_name(String waiter_name) {
            this.waiter_name = waiter_name;
        }
    }

    /**
     * Static nested line item. Its garnishing lists use the nested type
     * SpecialDishJSONBean.GrainishingBeanJSON, and special() inspects them.
     */
    public static class OrderDish {
        private String id;
        private String o_id;
        private String d_id;
        private String d_c_id;
        /**
         * num is an int, wish_num a float and send_back_num a String, so comparing them needs
         * conversion.
         */
        private int num;
        private float wish_num;
        private String send_back_num;
        private String name;
        private float price;
        private long createtime;
        private int sell_out;
        private int is_pay;
        private int is_cook;
        private float discount;
        private String d_unit; //菜品单位
        private int is_show; // 是否显示
        private int set_num; // 是否是特价菜
        private int is_set_ok; // 是否交易成功
        private int payment; //'支付变成 0：餐币支付 1：在线支付 2:微信支付(扫码支付) 3：代金券支付',
        private int pay_id; //'支付ID 如：0表示无，1：微信APP 2：微信扫码 3：支付宝 4：货到付款',
        private String standard; //'规格名称',
        private int standard_id; //'规格id(只提交)',
        private int taste_id; //'口味id',
        private String taste; //'口味',
        private float taste_price; //'口味费用',
        /**
         * Both garnishing lists are null unless set; special() judges them only through
         * FFUtils.isListEmpty.
         */
        private ArrayList<SpecialDishJSONBean.GrainishingBeanJSON> free_garnishing; //'免费佐料{佐料名称和佐料费用}',
        private ArrayList<SpecialDishJSONBean.GrainishingBeanJSON> garnishing; //'佐料{佐料名称和佐料费用}'

        /**
         * True when standard_id or taste_id is nonzero, or when either garnishing list is not
         * empty. For example, standard_id 0, taste_id 3 and no garnishing gives true; both ids 0
         * and both lists empty gives false. Unlike Dish.special, it ignores set_num and
         * taste_price.
         */
        public boolean special() {
            return standard_id != 0 || taste_id != 0 || !FFUtils.isListEmpty(free_garnishing) || !FFUtils.isListEmpty(garnishing);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getO_id() {
            return o_id;
        }

        public void setO_id(String o_id) {
            this.o_id = o_id;
        }

        public String getD_id() {
            return d_id;
        }

        public void setD_id(String d_id) {
            this.d_id = d_id;
        }

        public String getD_c_id() {
            return d_c_id;
        }

        public void setD_c_id(String d_c_id) {
            this.d_c_id = d_c_id;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public float getWish_num() {
            return wish_num;
        }

        public void setWish_num(float wish_num) {
            this.wish_num = wish_num;
        }

        public String getSend_back_num() {
            return send_back_num;
        }

        public void setSend_back_num(String send_back_num) {
            this.send_back_num = send_back_num;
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

        public long getCreatetime() {
            return createtime;
        }

        public void setCreatetime(long createtime) {
            this.createtime = createtime;
        }

        public int getSell_out() {
            return sell_out;
        }

        public void setSell_out(int sell_out) {
            this.sell_out = sell_out;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getIs_cook() {
            return is_cook;
        }

        public void setIs_cook(int is_cook) {
            this.is_cook = is_cook;
        }

        public float getDiscount() {
            return discount;
        }

        public void setDiscount(float discount) {
            this.discount = discount;
        }

        public String getD_unit() {
            return d_unit;
        }

        public void setD_unit(String d_unit) {
            this.d_unit = d_unit;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }

        public int getSet_num() {
            return set_num;
        }

        public void setSet_num(int set_num) {
            this.set_num = set_num;
        }

        public int getIs_set_ok() {
            return is_set_ok;
        }

        public void setIs_set_ok(int is_set_ok) {
            this.is_set_ok = is_set_ok;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public int getPay_id() {
            return pay_id;
        }

        public void setPay_id(int pay_id) {
            this.pay_id = pay_id;
        }

        public int getStandard_id() {
            return standard_id;
        }

        public void setStandard_id(int standard_id) {
            this.standard_id = standard_id;
        }

        public int getTaste_id() {
            return taste_id;
        }

        public void setTaste_id(int taste_id) {
            this.taste_id = taste_id;
        }

        public float getTaste_price() {
            return taste_price;
        }

        public void setTaste_price(float taste_price) {
            this.taste_price = taste_price;
        }

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }

        public String getTaste() {
            return taste;
        }

        public void setTaste(String taste) {
            this.taste = taste;
        }

        /**
         * Returns the stored list itself, so adding to it can change what special() reports.
         */
        public ArrayList<SpecialDishJSONBean.GrainishingBeanJSON> getFree_garnishing() {
            return free_garnishing;
        }

        public void setFree_garnishing(ArrayList<SpecialDishJSONBean.GrainishingBeanJSON> free_garnishing) {
            this.free_garnishing = free_garnishing;
        }

        public ArrayList<SpecialDishJSONBean.GrainishingBeanJSON> getGarnishing() {
            return garnishing;
        }

        public void setGarnishing(ArrayList<SpecialDishJSONBean.GrainishingBeanJSON> garnishing) {
            this.garnishing = garnishing;
        }
    }


}
