/*
 * Holds one order entry as private fields with matching getters and setters that store and return
 * values unchanged, with no validation or conversion. Times are kept as long, money amounts as
 * float and status codes as int, so an unset field reads as 0, 0.0 or null. OrderListResult
 * carries a list of these.
 */
package com.norlarex.diancaibao.bean;

public class ListOrder {
    
    /**
     * The id is a String here, unlike OrderInfoResult.OrderInfoData, whose id is an int.
     */
    private String id;
    private String order_num;
    private String alias;
    private String m_id;
    private String t_id;
    private String t_name;
    /**
     * All time fields in this class are plain long values, and the class applies no unit, zone or
     * clock to them.
     */
    private long time;
    private int state;
    private int is_stay;
    private long refund_time;
    private int stay_sure;
    private long stay_time;
    private long createtime;
    private long overtime;
    private long food_time;
    /**
     * The seven price fields are independent: none is computed from another, and each setter
     * overwrites only its own field. As floats they carry binary rounding, so 0.1f is not exactly
     * one tenth.
     */
    private float price;
    private float sell_price;
    private float real_price;
    private float real_sell_price;
    private float change_real_sell_price;
    private float uncertainty_price;
    private float coupon_price;
    private String wallet_freeze_id;
    /**
     * d_num is stored as given; this class holds no dish list to check it against.
     */
    private int d_num;
    private int source;
    private String name;
    private int sex;
    private String mobile;
    private int num_peoper;
    private String content;
    private String reason;
    /**
     * These int flags accept any value, and nothing limits them to 0 and 1.
     */
    private int is_del;
    private int check_out;
    private int is_receive;
    private int is_cooked;
    private int invoice_type;
    private String invoice_name;
    private long notice_time;
    private int cook_state;
    private int is_read;
    private int is_waiter;
    private String waiter_name;
    private int new_user; // 是否是第一次预定
    private int print_num;
    private int print_kitchen_num;
    /**
     * An unset is_yu reads 0, which is neither of the two listed values.
     */
    private int is_yu; //是排队还是预约 1:预约 2:排队
    /**
     * The default of 0 matches the not-yet-commented state.
     */
    private int is_comment; //是否已经评价 0：未评价 1：已评价
    /**
     * The default of 0 means the order counts as not valid until this is set.
     */
    private int is_true; //是否有效订单 1：是 0：否
    private String record_id; //充值记录id
    /**
     * to_refund and pay_online are not tied to the price fields; nothing here keeps them
     * consistent.
     */
    private float to_refund; //退款金额
    private float pay_online; //在线支付金额
    private String t_type; //餐厅预订类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getT_id() {
        return t_id;
    }

    /**
     * Accessor order has no effect; these pay_online and to_refund accessors sit between getT_id
     * and setT_id.
     */
    public float getPay_online() {
        return pay_online;
    }

    public void setPay_online(float pay_online) {
        this.pay_online = pay_online;
    }

    public float getTo_refund() {
        return to_refund;
    }

    public void setTo_refund(float to_refund) {
        this.to_refund = to_refund;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public long getStay_time() {
        return stay_time;
    }

    public void setStay_time(long stay_time) {
        this.stay_time = stay_time;
    }

    public long getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(long refund_time) {
        this.refund_time = refund_time;
    }

    public int getStay_sure() {
        return stay_sure;
    }

    public void setStay_sure(int stay_sure) {
        this.stay_sure = stay_sure;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public long getOvertime() {
        return overtime;
    }

    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }

    public long getFood_time() {
        return food_time;
    }

    public void setFood_time(long food_time) {
        this.food_time = food_time;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getSell_price() {
        return sell_price;
    }

    public void setSell_price(float sell_price) {
        this.sell_price = sell_price;
    }

    public float getReal_price() {
        return real_price;
    }

    public void setReal_price(float real_price) {
        this.real_price = real_price;
    }

    public float getReal_sell_price() {
        return real_sell_price;
    }

    public void setReal_sell_price(float real_sell_price) {
        this.real_sell_price = real_sell_price;
    }

    public float getChange_real_sell_price() {
        return change_real_sell_price;
    }

    public void setChange_real_sell_price(float change_real_sell_price) {
        this.change_real_sell_price = change_real_sell_price;
    }

    public float getUncertainty_price() {
        return uncertainty_price;
    }

    public void setUncertainty_price(float uncertainty_price) {
        this.uncertainty_price = uncertainty_price;
    }

    public float getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(float coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getWallet_freeze_id() {
        return wallet_freeze_id;
    }

    public void setWallet_freeze_id(String wallet_freeze_id) {
        this.wallet_freeze_id = wallet_freeze_id;
    }

    public int getD_num() {
        return d_num;
    }

    public void setD_num(int d_num) {
        this.d_num = d_num;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getNum_peoper() {
        return num_peoper;
    }

    public void setNum_peoper(int num_peoper) {
        this.num_peoper = num_peoper;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getCheck_out() {
        return check_out;
    }

    public void setCheck_out(int check_out) {
        this.check_out = check_out;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    public int getIs_cooked() {
        return is_cooked;
    }

    public void setIs_cooked(int is_cooked) {
        this.is_cooked = is_cooked;
    }

    public int getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(int invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getInvoice_name() {
        return invoice_name;
    }

    public void setInvoice_name(String invoice_name) {
        this.invoice_name = invoice_name;
    }

    public long getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(long notice_time) {
        this.notice_time = notice_time;
    }

    public int getCook_state() {
        return cook_state;
    }

    public void setCook_state(int cook_state) {
        this.cook_state = cook_state;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public int getIs_waiter() {
        return is_waiter;
    }

    public void setIs_waiter(int is_waiter) {
        this.is_waiter = is_waiter;
    }

    public String getWaiter_name() {
        return waiter_name;
    }

    public void setWaiter_name(String waiter_name) {
        this.waiter_name = waiter_name;
    }

    public int getNew_user() {
        return new_user;
    }

    public void setNew_user(int new_user) {
        this.new_user = new_user;
    }

    public int getPrint_num() {
        return print_num;
    }

    public void setPrint_num(int print_num) {
        this.print_num = print_num;
    }

    public int getPrint_kitchen_num() {
        return print_kitchen_num;
    }

    public void setPrint_kitchen_num(int print_kitchen_num) {
        this.print_kitchen_num = print_kitchen_num;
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

    public int getIs_true() {
        return is_true;
    }

    public void setIs_true(int is_true) {
        this.is_true = is_true;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getT_type() {
        return t_type;
    }

    public void setT_type(String t_type) {
        this.t_type = t_type;
    }
}
