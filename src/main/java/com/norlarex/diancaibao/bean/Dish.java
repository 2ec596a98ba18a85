/*
 * Models one menu dish with plain fields and accessors, plus a list of SpecialDishJSONBean entries
 * that is created on first add. setName also rebuilds the search string keyWord as a side effect.
 * special() reports whether any of five option fields is nonzero. clone() makes a shallow copy
 * that shares the same specialDishs list.
 */
package com.norlarex.diancaibao.bean;

import com.norlarex.diancaibao.utils.PinYin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dish implements Cloneable, Serializable {
    /**
     * 菜品
     */
    private static final long serialVersionUID = -8019716985699532800L;
    private String id;
    private String name;
    private float sell_price;
    private int set_num;
    private int free_gar_num;
    private String d_c_name;
    private int has_standard;
    private int has_taste;
    private int has_free_gar;
    private int has_gar;
    private boolean isAdd;
    /**
     * Written by setName as the first string from PinYin.getPinYin, then "#$#", the name, "#$#",
     * then the second string. Because the field is public, direct writes skip that format.
     */
    public String keyWord;
    public int num;
    private List<SpecialDishJSONBean> specialDishs;

    /**
     * Creates the list on first use, so getSpecialDishs returns null until a first add or a call
     * to setSpecialDishs. Duplicates are kept.
     */
    public void addSpecialDishDish(SpecialDishJSONBean bean) {
        if (specialDishs == null) {
            specialDishs = new ArrayList<SpecialDishJSONBean>();
        }

        specialDishs.add(bean);
    }

    /**
     * Removes only the first element equal to bean, and does nothing if the list was never
     * created.
     */
    public void deleteSpecialDishDish(SpecialDishJSONBean bean) {
        if (specialDishs != null) {
            specialDishs.remove(bean);
        }
    }

    public List<SpecialDishJSONBean> getSpecialDishs() {
        return specialDishs;
    }

    public void setSpecialDishs(List<SpecialDishJSONBean> specialDishs) {
        this.specialDishs = specialDishs;
    }

    /**
     * Object.clone copies fields shallowly, so the copy and this dish share one specialDishs list
     * and an add on either shows in both. Dish implements Cloneable, so the catch branch is not
     * reached for this class.
     */
    @Override
    protected Dish clone() {
        Dish dish = null;
        try {
            dish = (Dish) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dish;
    }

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
        // getPinYin must return at least two elements or this line throws. For a name X, keyWord
        // becomes arr[0]#$#X#$#arr[1].
        String[] arr = PinYin.getPinYin(name);
        keyWord = arr[0] + "#$#" + name + "#$#" + arr[1];
        this.name = name;
    }

    public float getSell_price() {
        return sell_price;
    }

    public void setSell_price(float sell_price) {
        this.sell_price = sell_price;
    }

    public int getSet_num() {
        return set_num;
    }

    public void setSet_num(int set_num) {
        this.set_num = set_num;
    }

    public int getHas_standard() {
        return has_standard;
    }

    public void setHas_standard(int has_standard) {
        this.has_standard = has_standard;
    }

    public int getHas_taste() {
        return has_taste;
    }

    public void setHas_taste(int has_taste) {
        this.has_taste = has_taste;
    }

    public int getHas_free_gar() {
        return has_free_gar;
    }

    public void setHas_free_gar(int has_free_gar) {
        this.has_free_gar = has_free_gar;
    }

    public int getHas_gar() {
        return has_gar;
    }

    public void setHas_gar(int has_gar) {
        this.has_gar = has_gar;
    }

    public int getFree_gar_num() {
        return free_gar_num;
    }

    public void setFree_gar_num(int free_gar_num) {
        this.free_gar_num = free_gar_num;
    }

    /**
     * Returns true if any of set_num, has_free_gar, has_gar, has_standard or has_taste is nonzero;
     * with all five at 0 except has_taste = 1, the result is true. free_gar_num and specialDishs
     * are not consulted.
     */
    public boolean special() {
        return set_num != 0||has_free_gar!=0||has_gar!=0||has_standard!=0||has_taste!=0;
    }

    public String getD_c_name() {
        return d_c_name;
    }

    public void setD_c_name(String d_c_name) {
        this.d_c_name = d_c_name;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

}
