/*
 * Shows one order and lets the waiter edit or submit it, in one of two modes chosen in initViews
 * by isFrom. In the local mode the order is a NativeOrder: either a new one built from intent
 * extras or a saved draft taken by index from the list in CurrentUserManager. In the online mode
 * it is rebuilt from the server response for the intent's "oid". refresh() fills the header and
 * wires the three buttons for the current mode, then refreshDishs() rebuilds the dish rows, whose
 * handlers change order.dishs, addDish and the garnish lists in place and call refreshDishInfo()
 * to recompute the totals. Results from child screens return through onActivityResult, keyed by
 * SAVE, UPLOAD, DEL and the literal 2.
 */
package com.norlarex.diancaibao.acitivitys;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fan.framework.http.FFExtraParams;
import com.fan.framework.http.FFNetWorkCallBack;
import com.fan.framework.utils.FFUtils;
import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.base.BaseActivity;
import com.norlarex.diancaibao.base.BaseResult;
import com.norlarex.diancaibao.bean.Dish;
import com.norlarex.diancaibao.bean.DishJSON;
import com.norlarex.diancaibao.bean.NativeOrder;
import com.norlarex.diancaibao.bean.OrderInfoResult;
import com.norlarex.diancaibao.bean.OrderInfoResult.OrderDish;
import com.norlarex.diancaibao.bean.SpecialDishJSONBean;
import com.norlarex.diancaibao.bean.SpecialDishJSONBean.GrainishingBeanJSON;
import com.norlarex.diancaibao.fragment.DianCaiFragment;
import com.norlarex.diancaibao.fragment.ZhuoWeiFragment;
import com.norlarex.diancaibao.utils.CurrentUserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderActivity extends BaseActivity {
    private TextView tv_source, tv_table, tv_people, tv_ok_time, tv_number, tv_dish_num, tv_price;

    private LinearLayout ll_table, ll_dishContainer;

    private Button btn_ensure, btn_diancai, btn_cancel;

    /**
     * The order on screen. It is set in initViews for the local mode, or only when getData
     * succeeds in the online mode, so refresh, refreshDishs and refreshDishInfo must not run
     * before then.
     */
    private NativeOrder order;
    /**
     * Saved drafts, read once when the activity is created. Removals from this list are stored
     * only when it is passed back to CurrentUserManager.setNativeOrders.
     */
    final List<NativeOrder> nos = CurrentUserManager.getNativeOrders();
    /**
     * Dishes added to an online order during this visit, each flagged with setAdd(true). The same
     * objects are also at the head of order.dishs, so removing a dish has to touch both lists.
     */
    private ArrayList<Dish> addDish = new ArrayList<Dish>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_order;
    }

    @Override
    protected void findViews() {
        tv_source = getView(R.id.tv_source);
        tv_table = getView(R.id.tv_table);
        tv_people = getView(R.id.tv_people);
        tv_ok_time = getView(R.id.tv_ok_time);
        tv_number = getView(R.id.tv_number);
        tv_dish_num = getView(R.id.tv_dish_num);
        tv_price = getView(R.id.tv_price);

        btn_ensure = getView(R.id.btn_ensure);
        btn_diancai = getView(R.id.btn_diancai);
        btn_cancel = getView(R.id.btn_cancel);

        ll_table = getView(R.id.ll_table);
        ll_dishContainer = getView(R.id.ll_dishContainer);
    }

    @Override
    protected void initViews() {
        // Local mode. Setting the height to 0 collapses the order-time row. refresh can run at
        // once because the order needs no network call.
        if (isFrom(DianCaiActivity.class) || isFrom(MainActivity.class, DianCaiFragment.class)) {
            tv_ok_time.getLayoutParams().height = 0;
            order = getNativeOrder();
            refresh();
        } else if (isFrom(MainActivity.class, ZhuoWeiFragment.class)) {
            // Online mode. The content stays INVISIBLE, keeping its layout, until the order
            // arrives, because refresh needs order to be set.
            getContainer().setVisibility(View.INVISIBLE);
            getData();
        }
    }

    private void getData() {
        // The trailing arguments are key/value pairs: the otoken and the order id passed in the
        // intent under "oid".
        post("http://waiter.restaurant.example/100/index.php//otoken/ordermsg", "正在获取订单信息", null, OrderInfoResult.class, new FFNetWorkCallBack<OrderInfoResult>() {

            @Override
            public boolean onFail(FFExtraParams extra) {
                return false;
            }

            @Override
            public void onSuccess(OrderInfoResult response, FFExtraParams extra) {
                getContainer().setVisibility(View.VISIBLE);
                // A fresh NativeOrder is built from the response. The table label joins the table
                // type and the table name with no separator.
                order = new NativeOrder();
                order.dish_num = response.getData().getD_num();
                order.number = response.getData().getId();
                order.people = response.getData().getNum();
                order.table = response.getData().getT_type() + response.getData().getT_name();
                order.createTime = response.getData().getCreatetime();
                order.dishs = getDishs(response.getData().getFoods());
                order.wname = response.getData().getWaiter_name();
                refresh();
            }

            // Turns each server OrderDish into a Dish. A dish that reports special() gets exactly
            // one SpecialDishJSONBean holding its garnishes, standard, taste and wished weight.
            private ArrayList<Dish> getDishs(ArrayList<OrderDish> foods) {
                ArrayList<Dish> dishs = new ArrayList<Dish>();
                for (OrderDish od : foods) {
                    Dish d = new Dish();
                    d.setId(od.getD_id());
                    d.setName(od.getName());
                    d.num = od.getNum();
                    d.setSell_price(od.getPrice());
                    d.setSet_num(od.getSet_num());
                    if (od.special()) {
                        SpecialDishJSONBean spd = new SpecialDishJSONBean();
                        spd.setD_id(od.getD_id());
                        spd.setFree_garnishing(od.getFree_garnishing());
                        spd.setGarnishing(od.getGarnishing());
                        spd.setWish_num(od.getWish_num());

                        // The bean price is the taste price plus each paid garnish's price times
                        // its count. For example, taste 2 with garnishes 3×2 and 1.5×1 gives
                        // 2+6+1.5 = 9.5. Free garnishes add nothing.
                        float price = od.getTaste_price();
                        for (GrainishingBeanJSON bean : od.getGarnishing()) {
                            price += bean.getPrice() * bean.getNum();
                        }
                        spd.setStandard(od.getStandard_id());
                        spd.setStandardName(od.getStandard());
                        spd.setTaste(od.getTaste_id());
                        spd.setTasteName(od.getTaste());
                        spd.setPrice(price);
                        d.addSpecialDishDish(spd);
                    }
                    dishs.add(d);
                }
                return dishs;
            }
        }, "otoken", CurrentUserManager.getOtoken(), "oid", getIntent().getStringExtra("oid"));
    }

    protected void refresh() {
        // The mode is derived again from the origin on each call rather than stored.
        boolean isOnline = isFrom(MainActivity.class, ZhuoWeiFragment.class);
        refreshDishInfo();
        tv_source.setText("服务员:" + order.wname);
        tv_table.setText(order.table);
        tv_number.setText((isOnline ? "订单编号:" : "NO.") + order.number);
        tv_people.setText(order.people + "人");
        // createTime is treated as seconds, so it is multiplied by 1000 to get the milliseconds
        // that Date expects. The pattern shows month-day hour:minute.
        tv_ok_time.setText("下单时间:" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(order.createTime * 1000)));

        btn_diancai.setText(isOnline ? "加菜" : "继续\n点菜");

        // Online mode. Confirm and cancel stay hidden until this visit has added dishes. Confirm
        // then sends only the add-flagged dishes to the add-food request, against order.number.
        if (isOnline) {
            btn_cancel.setText("取消");
            btn_ensure.setText("已下单");
            btn_ensure.setVisibility(View.INVISIBLE);
            btn_cancel.setVisibility(View.INVISIBLE);
            if (addDish.size() > 0) {
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                btn_ensure.setVisibility(View.VISIBLE);
                btn_ensure.setText("确认加菜");
                btn_ensure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check is repeated at click time because deleting rows can empty
                        // addDish after this listener was set.
                        if (addDish.size() == 0) {
                            showToast("没有菜品...", null);
                            return;
                        }
                        post("http://waiter.restaurant.example/100/index.php//otoken/addfood", "正在提交...", null, BaseResult.class, new FFNetWorkCallBack<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult response, FFExtraParams extra) {
                                // The caller receives finish=true with type UPLOAD.
                                setResult(RESULT_OK, new Intent().putExtra("finish", true).putExtra("type", UPLOAD));
                                showToast("加菜成功", null);
                                finish();
                            }

                            @Override
                            public boolean onFail(FFExtraParams extra) {
                                return false;
                            }
                        }, "otoken", CurrentUserManager.getOtoken(), "oid", order.number, "foods", dishOrSpecialToJSON(addDish, true));
                    }
                });
            }
        } else {
            // Local mode. Tapping the table row opens the table picker with request code DEL, and
            // the DEL branch of onActivityResult stores the new table name and id.
            ll_table.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(OrderActivity.this, SelectTableActivity.class), DEL);
                }
            });
            btn_cancel.setText("取消");
            btn_ensure.setText("确认下单");

            // Placing an order with no dishes is not offered.
            if (order.dishs.size() == 0) {
                btn_ensure.setVisibility(View.INVISIBLE);
            } else {
                btn_ensure.setVisibility(View.VISIBLE);
            }

            btn_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a saved draft, cancel deletes it from the stored list and reports type
                    // DEL. For a new order it only reports finish=false.
                    if (isFrom(MainActivity.class, DianCaiFragment.class)) {
                        nos.remove(order);
                        CurrentUserManager.setNativeOrders(nos);
                        setResult(RESULT_OK, new Intent().putExtra("finish", true).putExtra("type", DEL));
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra("finish", false));
                    }
                    finish();
                }
            });

            btn_ensure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFrom(MainActivity.class, ZhuoWeiFragment.class) && addDish.size() == 0) {
                        showToast("没有菜品...", null);
                        return;
                    }
                    // Sends every dish in the order, plus the table id and the people count under
                    // the key "num_peoper".
                    post("http://waiter.restaurant.example/100/index.php//otoken/foodorder", "正在提交..", null, BaseResult.class, new FFNetWorkCallBack<BaseResult>() {
                        @Override
                        public void onSuccess(BaseResult response, FFExtraParams extra) {
                            // Both local origins report UPLOAD. A saved draft is also deleted from
                            // the stored list once it has been placed.
                            if (isFrom(DianCaiActivity.class)) {
                                setResult(RESULT_OK, new Intent().putExtra("finish", true).putExtra("type", UPLOAD));
                            } else if (isFrom(MainActivity.class, DianCaiFragment.class)) {
                                nos.remove(order);
                                CurrentUserManager.setNativeOrders(nos);
                                setResult(RESULT_OK, new Intent().putExtra("finish", true).putExtra("type", UPLOAD));
                            }
                            showToast("点菜成功", null);
                            finish();
                        }

                        @Override
                        public boolean onFail(FFExtraParams extra) {
                            return false;
                        }
                    }, "otoken", CurrentUserManager.getOtoken(), "foods", dishOrSpecialToJSON(order.dishs, false), "tid", order.tableId, "num_peoper",
                            order.people);
                }
            });
        }

        // Three routes. A saved draft opens DianCaiActivity with its dishes under UPLOAD. An
        // online order opens it with only addDish under code 2. A new order from DianCaiActivity
        // hands its dishes back and finishes.
        btn_diancai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFrom(MainActivity.class, DianCaiFragment.class)) {
                    startActivityForResult(new Intent(OrderActivity.this, DianCaiActivity.class).putExtra("dishs", order.dishs), UPLOAD);
                } else if (isFrom(MainActivity.class, ZhuoWeiFragment.class)) {
                    // request code 2: dishes added to an order already placed online
                    startActivityForResult(new Intent(OrderActivity.this, DianCaiActivity.class).putExtra("dishs", addDish), 2);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("dishs", order.dishs));
                    finish();
                }
            }
        });
        refreshDishs();
    }

    /**
     * Rebuilds every dish row from order.dishs. A dish with special beans gets one row per bean; a
     * plain dish gets one row with its count. In online mode, rows for dishes not added during
     * this visit show no edit, delete or +/- controls.
     */
    private void refreshDishs() {
        final boolean isOnline = isFrom(MainActivity.class, ZhuoWeiFragment.class);

        final LayoutInflater inflater = getLayoutInflater();
        ll_dishContainer.removeAllViews();
        for (final Dish dish : order.dishs) {
            if (!FFUtils.isListEmpty(dish.getSpecialDishs())) {
                for (final SpecialDishJSONBean d : dish.getSpecialDishs()) {
                    // a specialDish
                    final View view = inflater.inflate(R.layout.item_order_special_dish, ll_dishContainer, false);
                    ll_dishContainer.addView(view);
                    final TextView tv_del = (TextView) view.findViewById(R.id.tv_del);
                    TextView tv_add = (TextView) view.findViewById(R.id.tv_add);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                    LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                    TextView tv_expect = (TextView) view.findViewById(R.id.tv_expect);
                    TextView tv_change = (TextView) view.findViewById(R.id.tv_change);
                    final LinearLayout ll_freesubdish_container = (LinearLayout) view.findViewById(R.id.ll_freesubdish_container);
                    final LinearLayout ll_subdish_container = (LinearLayout) view.findViewById(R.id.ll_subdish_container);
                    TextView tv_subdish_title = (TextView) view.findViewById(R.id.tv_subdish_title);

                    // The tv_add marker is shown only on dishes flagged as added.
                    if (dish.isAdd()) {
                        tv_add.setVisibility(View.VISIBLE);
                    } else {
                        tv_add.setVisibility(View.GONE);
                    }
                    if (isOnline && !dish.isAdd()) {
                        tv_change.setVisibility(View.GONE);
                        tv_del.setVisibility(View.GONE);
                    } else {
                        tv_change.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dish and bean reach SpecialDishActivity through its static
                                // fields, not the intent. That activity edits the bean in place,
                                // so the SAVE branch only re-renders, and it clears bean
                                // afterwards.
                                SpecialDishActivity.dish = dish;
                                SpecialDishActivity.bean = d;
                                startActivityForResult(new Intent(OrderActivity.this, SpecialDishActivity.class), SAVE);
                            }
                        });
                        tv_del.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deleting a bean removes only this row's view instead of
                                // rebuilding the list. When a dish loses its last bean, it leaves
                                // order.dishs and addDish. Confirm is hidden once the list it
                                // would submit is empty: addDish for added dishes, order.dishs
                                // otherwise.
                                dish.getSpecialDishs().remove(d);
                                if (FFUtils.isListEmpty(dish.getSpecialDishs())) {
                                    order.dishs.remove(dish);
                                    if (addDish.contains(dish)) {
                                        addDish.remove(dish);
                                        if (addDish.size() == 0) {
                                            btn_ensure.setEnabled(false);
                                            btn_ensure.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        if (order.dishs.size() == 0) {
                                            btn_ensure.setEnabled(false);
                                            btn_ensure.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                                refreshDishInfo();
                                ll_dishContainer.removeView(view);
                            }
                        });
                    }
                    tv_name.setText(dish.getName());
                    tv_price.setText("￥" + FFUtils.getSubFloat(dish.getSell_price()));
                    // The title row is hidden only when the dish is not weighed (set_num 0) and
                    // has neither a standard name nor a taste name.
                    if (dish.getSet_num() == 0 && FFUtils.isStringEmpty(d.getStandardName()) && FFUtils.isStringEmpty(d.getTasteName())) {
                        ll_title.setVisibility(View.GONE);
                    } else {
                        ll_title.setVisibility(View.VISIBLE);
                        String desc = "";
                        if (!FFUtils.isStringEmpty(d.getStandardName())) {
                            // The standard part ends with a space so that the taste part can
                            // follow it on one line. If only one of the two names is present, only
                            // that part is shown.
                            desc = "做法:" + d.getStandardName() + " ";
                        }
                        if (!FFUtils.isStringEmpty(d.getTasteName())) {
                            desc += "口味:" + d.getTasteName();
                        }
                        if (desc.length() != 0) {
                            tv_desc.setVisibility(View.VISIBLE);
                            tv_desc.setText(desc);
                        } else {
                            tv_desc.setVisibility(View.GONE);
                        }
                        // A non-zero set_num marks a dish sold by weight, so the bean's wished
                        // weight is shown.
                        if (dish.getSet_num() == 0) {
                            tv_expect.setVisibility(View.GONE);
                        } else {
                            tv_expect.setVisibility(View.VISIBLE);
                            tv_expect.setText("重量:" + FFUtils.getSubFloat(d.getWish_num()));
                        }
                    }
                    // 免费配菜
                    if (FFUtils.isListEmpty(d.getFree_garnishing())) {
                        ll_freesubdish_container.setVisibility(View.GONE);

                    } else {
                        ll_freesubdish_container.setVisibility(View.VISIBLE);
                        // Child 0 of the free-garnish container is its header text. It gets the
                        // plain heading when the bean has no paid garnishes and the free-specific
                        // heading otherwise.
                        if (FFUtils.isListEmpty(d.getGarnishing())) {
                            ((TextView) ll_freesubdish_container.getChildAt(0)).setText("配菜:");
                        } else {
                            ((TextView) ll_freesubdish_container.getChildAt(0)).setText("免费配菜:");
                        }

                        try {
                            final List<GrainishingBeanJSON> gList = d.getFree_garnishing();
                            for (final GrainishingBeanJSON orderDishGarnishing : gList) {
                                final View v = inflater.inflate(R.layout.item_order_dish, ll_freesubdish_container, false);
                                ll_freesubdish_container.addView(v);

                                final TextView tv_subDishName = (TextView) v.findViewById(R.id.tv_name);
                                final TextView tv_subDishNum = (TextView) v.findViewById(R.id.tv_count);
                                final TextView tv_subDishPrice = (TextView) v.findViewById(R.id.tv_price);
                                final ImageView iv_del = (ImageView) v.findViewById(R.id.iv_del);
                                final ImageView iv_add = (ImageView) v.findViewById(R.id.iv_add);

                                tv_subDishName.setText(orderDishGarnishing.getName());
                                tv_subDishNum.setText(String.valueOf(orderDishGarnishing.getNum()));
                                tv_subDishPrice.setText("");

                                if (isOnline && !dish.isAdd()) {
                                    iv_add.setVisibility(View.GONE);
                                    iv_del.setVisibility(View.GONE);
                                } else {
                                    iv_del.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View button) {
                                            // Free garnishes carry no price, so decrementing never
                                            // touches the bean price. At a count of 1 the entry
                                            // and its row are removed, and the section hides when
                                            // no free entries remain.
                                            if (orderDishGarnishing.getNum() == 1) {
                                                ll_freesubdish_container.removeView(v);
                                                gList.remove(orderDishGarnishing);
                                                if (gList.size() == 0) {
                                                    ll_freesubdish_container.setVisibility(View.GONE);
                                                }
                                            } else if (orderDishGarnishing.getNum() > 1) {
                                                orderDishGarnishing.setNum(orderDishGarnishing.getNum() - 1);
                                                tv_subDishNum.setText(String.valueOf(orderDishGarnishing.getNum()));
                                            }
                                        }
                                    });
                                    iv_add.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The combined count of all free garnishes on this
                                            // bean is capped at dish.getFree_gar_num(). For
                                            // example, with a cap of 3 and counts 2 and 1, the sum
                                            // is 3, so the toast is shown and nothing changes.
                                            int sum = 0;
                                            for (GrainishingBeanJSON grainishingBeanJSON : gList) {
                                                sum += grainishingBeanJSON.getNum();
                                            }
                                            if (sum >= dish.getFree_gar_num()) {
                                                showToast("最多不超过" + dish.getFree_gar_num() + "份哦~", null);
                                                return;
                                            }
                                            orderDishGarnishing.setNum(orderDishGarnishing.getNum() + 1);
                                            tv_subDishNum.setText(String.valueOf(orderDishGarnishing.getNum()));
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                        }
                    } // 加价配菜
                    if (FFUtils.isListEmpty(d.getGarnishing())) {
                        ll_subdish_container.setVisibility(View.GONE);
                    } else {
                        ll_subdish_container.setVisibility(View.VISIBLE);
                        // The paid heading changes when free garnishes are also listed, so the two
                        // sections can be told apart.
                        if (FFUtils.isListEmpty(d.getFree_garnishing())) {
                            tv_subdish_title.setText("配菜:");
                        } else {
                            tv_subdish_title.setText("另加配菜:");
                        }
                        // gList is the bean's own list, so the removals below change what
                        // dishOrSpecialToJSON later sends.
                        final List<GrainishingBeanJSON> gList = d.getGarnishing();
                        for (final GrainishingBeanJSON orderDishGarnishing : gList) {
                            final View v = inflater.inflate(R.layout.item_order_dish, ll_subdish_container, false);
                            ll_subdish_container.addView(v);

                            final TextView tv_subDishName = (TextView) v.findViewById(R.id.tv_name);
                            final TextView tv_subDishNum = (TextView) v.findViewById(R.id.tv_count);
                            final TextView tv_subDishPrice = (TextView) v.findViewById(R.id.tv_price);
                            final ImageView iv_del = (ImageView) v.findViewById(R.id.iv_del);
                            final ImageView iv_add = (ImageView) v.findViewById(R.id.iv_add);

                            tv_subDishName.setText(orderDishGarnishing.getName());
                            tv_subDishNum.setText(String.valueOf(orderDishGarnishing.getNum()));
                            tv_subDishPrice.setText("￥" + FFUtils.getSubFloat(orderDishGarnishing.getPrice()));
                            if (isOnline && !dish.isAdd()) {
                                iv_add.setVisibility(View.GONE);
                                iv_del.setVisibility(View.GONE);
                            } else {
                                iv_del.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View button) {
                                        // Each decrement takes one unit price off the bean, which
                                        // keeps the bean price equal to the taste price plus the
                                        // sum of price×count. For example, a bean at 9.5 with a
                                        // 3-priced garnish at count 2 drops to 6.5 and the count
                                        // becomes 1.
                                        d.setPrice(d.getPrice() - orderDishGarnishing.getPrice());
                                        refreshDishInfo();
                                        if (orderDishGarnishing.getNum() == 1) {
                                            ll_subdish_container.removeView(v);
                                            gList.remove(orderDishGarnishing);
                                            if (gList.size() == 0) {
                                                ll_subdish_container.setVisibility(View.GONE);
                                            }
                                        } else if (orderDishGarnishing.getNum() > 1) {
                                            orderDishGarnishing.setNum(orderDishGarnishing.getNum() - 1);
                                            tv_subDishNum.setText(String.valueOf(orderDishGarnishing.getNum()));
                                        }
                                    }
                                });
                                iv_add.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Paid garnishes have no count cap. Each tap adds one unit
                                        // price to the bean and refreshes the totals.
                                        orderDishGarnishing.setNum(orderDishGarnishing.getNum() + 1);
                                        tv_subDishNum.setText(String.valueOf(orderDishGarnishing.getNum()));
                                        d.setPrice(d.getPrice() + orderDishGarnishing.getPrice());
                                        refreshDishInfo();
                                    }
                                });
                            }
                        }
                    }
                }
            } else {
                // a single dish
                final View v = inflater.inflate(R.layout.item_order_dish, ll_dishContainer, false);
                // Plain dish: one row showing the count and the unit sell price.
                ll_dishContainer.addView(v);
                final TextView tv_subDishName = (TextView) v.findViewById(R.id.tv_name);
                final TextView tv_subDishNum = (TextView) v.findViewById(R.id.tv_count);
                final TextView tv_subDishPrice = (TextView) v.findViewById(R.id.tv_price);
                final TextView tv_add = (TextView) v.findViewById(R.id.tv_add);
                final ImageView iv_del = (ImageView) v.findViewById(R.id.iv_del);
                final ImageView iv_add = (ImageView) v.findViewById(R.id.iv_add);

                if (dish.isAdd()) {
                    tv_add.setVisibility(View.VISIBLE);
                } else {
                    tv_add.setVisibility(View.GONE);
                }

                tv_subDishName.setText(dish.getName());
                tv_subDishNum.setText(String.valueOf(dish.num));
                tv_subDishPrice.setText("￥" + FFUtils.getSubFloat(dish.getSell_price()));
                if (isOnline && !dish.isAdd()) {
                    iv_add.setVisibility(View.GONE);
                    iv_del.setVisibility(View.GONE);
                } else {
                    iv_del.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View button) {
                            // At count 0 the dish leaves order.dishs and addDish, and confirm
                            // hides on the same rule as bean deletion. The else-if guard means a
                            // count below 0 leaves the label unchanged.
                            dish.num--;
                            if (dish.num == 0) {
                                ll_dishContainer.removeView(v);
                                order.dishs.remove(dish);
                                if (addDish.contains(dish)) {
                                    addDish.remove(dish);
                                    if (addDish.size() == 0) {
                                        btn_ensure.setEnabled(false);
                                        btn_ensure.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    if (order.dishs.size() == 0) {
                                        btn_ensure.setEnabled(false);
                                        btn_ensure.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (dish.num > 0) {
                                tv_subDishNum.setText(String.valueOf(dish.num));
                            }
                            refreshDishInfo();
                        }
                    });
                    iv_add.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // No upper limit is applied to plain dish counts.
                            dish.num++;
                            tv_subDishNum.setText(String.valueOf(dish.num));
                            refreshDishInfo();
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the "foods" payload. With isAdd true, only add-flagged dishes are kept, and plain
     * dishes with num 0 are always skipped. A special dish sends each of its beans as-is; a plain
     * dish sends only its id and count. For example, plain dish 5 ×2 plus one bean gives two
     * entries.
     */
    private String dishOrSpecialToJSON(ArrayList<Dish> dishs, boolean isAdd) {
        ArrayList<DishJSON> foodDatas = new ArrayList<DishJSON>();
        int size = dishs.size();
        for (int i = 0; i < size; i++) {
            Dish dish = dishs.get(i);
            if (isAdd && !dish.isAdd()) {
                continue;
            }
            if (dish.num == 0 && FFUtils.isListEmpty(dish.getSpecialDishs())) {
                continue;
            }
            if (!FFUtils.isListEmpty(dish.getSpecialDishs())) {
                for (SpecialDishJSONBean bean : dish.getSpecialDishs()) {
                    foodDatas.add(bean);
                }
            } else {
                DishJSON bean = new DishJSON();
                bean.setD_id(dish.getId());
                bean.setNum(dish.num);
                foodDatas.add(bean);
            }
        }
        return objToJsonStr(foodDatas);
    }

    /**
     * Returns null if fastjson throws during serialization.
     */
    public String objToJsonStr(Object obj) {
        String temp = null;
        try {
            temp = JSON.toJSONString(obj);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * Recomputes the footer and order.dish_num. Each special bean counts as one dish and adds its
     * own price, while the dish's sell price is not added for it. A plain dish adds its count and
     * count×sell price. For example, plain 2×12 plus one bean at 9.5 gives 3 dishes and 33.5.
     */
    private void refreshDishInfo() {
        float price = 0;
        int sum = 0;
        for (Dish dish : order.dishs) {
            if (!FFUtils.isListEmpty(dish.getSpecialDishs())) {
                for (SpecialDishJSONBean bean : dish.getSpecialDishs()) {
                    price += bean.getPrice();
                    sum++;
                }
            } else {
                sum += dish.num;
                price += dish.num * dish.getSell_price();
            }
        }
        tv_dish_num.setText(sum + "道菜");
        order.dish_num = sum;
        tv_price.setText("￥" + FFUtils.getSubFloat(price));
    }

    /**
     * Request codes for child screens. DEL is also used for the table picker. Code 2, the online
     * add-dish request, is written as a literal.
     */
    public static final int SAVE = 0;
    public static final int UPLOAD = 1;
    public static final int DEL = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK also drops the bean handed to SpecialDishActivity, so a stale
        // edit target is not reused.
        if (resultCode != RESULT_OK) {
            SpecialDishActivity.bean = null;
            return;
        }
        @SuppressWarnings("unchecked")
        final ArrayList<Dish> dishs = (ArrayList<Dish>) data.getSerializableExtra("dishs");
        switch (requestCode) {
            case DEL:
                order.table = data.getStringExtra("tableName");
                order.tableId = data.getStringExtra("tableId");
                tv_table.setText(order.table);
                break;

            case SAVE:
                refreshDishInfo();
                refreshDishs();
                SpecialDishActivity.bean = null;
                break;
            case UPLOAD:
                // The returned list replaces the draft's dishes wholesale, and confirm visibility
                // follows whether that list is empty.
                order.dishs = dishs;
                if (FFUtils.isListEmpty(order.dishs)) {
                    btn_ensure.setEnabled(false);
                    btn_ensure.setVisibility(View.INVISIBLE);
                } else {
                    btn_ensure.setEnabled(true);
                    btn_ensure.setVisibility(View.VISIBLE);
                }
                refreshDishInfo();
                refreshDishs();
                break;

            case 2:
                // The dishes from the previous add are removed from the order first, then addDish
                // is replaced by the returned list. If that list is empty, refresh() resets the
                // buttons to their hidden online state.
                for (Dish dish : addDish) {
                    order.dishs.remove(dish);
                }
                addDish.clear();
                addDish.addAll(dishs);
                if (addDish.size() == 0) {
                    refresh();
                    break;
                }
                for (Dish dish : addDish) {
                    dish.setAdd(true);
                }
                // Newly added dishes are flagged and placed at the front of order.dishs, so they
                // render first and are kept when dishOrSpecialToJSON filters on the flag.
                order.dishs.addAll(0, dishs);
                btn_ensure.setEnabled(true);
                btn_ensure.setVisibility(View.VISIBLE);
                btn_ensure.setText("确认加菜");
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
                // Same submission as in refresh, bound again because refresh is not called on this
                // path.
                btn_ensure.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addDish.size() == 0) {
                            showToast("没有菜品...", null);
                            return;
                        }
                        post("http://waiter.restaurant.example/100/index.php//otoken/addfood", "正在提交...", null, BaseResult.class, new FFNetWorkCallBack<BaseResult>() {
                            @Override
                            public void onSuccess(BaseResult response, FFExtraParams extra) {
                                setResult(RESULT_OK, new Intent().putExtra("finish", true).putExtra("type", UPLOAD));
                                showToast("加菜成功", null);
                                finish();
                            }

                            @Override
                            public boolean onFail(FFExtraParams extra) {
                                return false;
                            }
                        }, "otoken", CurrentUserManager.getOtoken(), "oid", order.number, "foods", dishOrSpecialToJSON(addDish, true));
                    }
                });
                refreshDishInfo();
                refreshDishs();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A new order hands its current dishes back to DianCaiActivity. A saved draft is deleted
        // if empty, the list is stored, and type SAVE is reported.
        if (isFrom(DianCaiActivity.class)) {
            setResult(RESULT_OK, new Intent().putExtra("dishs", order.dishs));
            finish();
        } else if (isFrom(MainActivity.class, DianCaiFragment.class)) {
            Intent intent = new Intent().putExtra("finish", true);
            if (order.dishs.size() == 0) {
                nos.remove(order);
            }
            CurrentUserManager.setNativeOrders(nos);
            setResult(RESULT_OK, intent.putExtra("type", SAVE));
        }
        finish();
    }


    /**
     * A saved draft is looked up by its "index" extra, defaulting to 0. A new order is numbered
     * one past the last stored draft, or 1 when there are none. For example, a last number of 7
     * gives 8. The new order is not added to nos here.
     */
    private NativeOrder getNativeOrder() {
        if (isFrom(MainActivity.class, DianCaiFragment.class)) {
            return nos.get(getIntent().getIntExtra("index", 0));
        } else {
            final NativeOrder nativeOrder = new NativeOrder();
            if (nos.size() == 0) {
                nativeOrder.number = 1;
            } else {
                nativeOrder.number = nos.get(nos.size() - 1).number + 1;
            }
            nativeOrder.wname = CurrentUserManager.getwname();
            nativeOrder.people = getIntent().getStringExtra("peopleNum");
            nativeOrder.table = getIntent().getStringExtra("tableName");
            nativeOrder.tableId = getIntent().getStringExtra("tableId");
            // The dish list comes from the intent extra.
            nativeOrder.dishs = (ArrayList<Dish>) getIntent().getSerializableExtra("dishs");
            return nativeOrder;
        }
    }
}
