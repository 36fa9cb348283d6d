/*
 * Data holder for one inventory entry: display name, a numeric id that decides its kind in
 * Inventory, stack count, cost, effect value and an equipped flag. toString returns the name so
 * lists can show the item directly.
 */
package com.melbedex.game;

public class Item {
    /**
     * Text that describes the effect to the player, such as the attack or hp bonus.
     */
    private String effectText;
    private boolean selected;//是否已装备
    private int id;//ID
    private String name;//名字
    private int cost;//花费
    private int count;//数量
    /**
     * Inventory reads this as the heal amount for consumables, the attack bonus for weapons and
     * the defense bonus for armor.
     */
    private int value;//值

    public Item(String name, int id, int count, int cost, int value, String effectText) {
        this.name = name;
        this.id = id;
        this.count = count;
        this.cost = cost;
        this.value = value;
        this.effectText = effectText;
    }

    public String getEffectText() {
        return effectText;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public int getCost() {
        return cost;
    }

    public void setEffectText(String effectText) {
        this.effectText = effectText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String toString() {
        return this.name;
    }
}
