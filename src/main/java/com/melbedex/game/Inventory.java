/*
 * Holds the hero's items in a Vector and applies them to a Hero2. Consumables raise hp; weapons
 * and armor are equipped by marking one selected item of each kind and moving its value in or out
 * of the hero's attack or defense. An item's kind comes only from its id range: ids above 0 up to
 * 100 are consumable, 100 to 199 are weapons and 200 to 300 are armor. The bonus getters count
 * armor only for ids 200 to 299. createItem builds the known items from their ids.
 */
package com.melbedex.game;

import java.util.Vector;

public class Inventory {
    public static final int ITEM_CODE_420 = 420;
    public static final int ITEM_CODE_225 = 225;
    public static final int ITEM_CODE_115 = 115;
    public static final int ITEM_CODE_NONE = -1;
    public static final int ITEM_CODE_2 = 2;
    public static final int ITEM_CODE_125 = 125;
    public static final int ITEM_CODE_205 = 205;
    public static final int ITEM_CODE_105 = 105;
    public static final int ITEM_CODE_101 = 101;
    public static final int ITEM_CODE_1 = 1;
    public static final int ITEM_CODE_202 = 202;
    public static final int ITEM_CODE_3 = 3;
    /**
     * Holds Item objects; getItems returns this same Vector, so callers can change it directly.
     */
    private Vector items = new Vector();

    public void addItem(Item item) {
        this.items.addElement(item);
    }

    public boolean isConsumable(Item item) {
        return item.getId() > 0 && item.getId() <= 100;
    }

    public boolean isArmor(Item item) {
        return item.getId() >= 200 && item.getId() <= 300;
    }

    public boolean isWeapon(Item item) {
        return item.getId() >= 100 && item.getId() < 200;
    }

    /**
     * Returns a new Item for ids 1, 2, 101 to 105 and 201 with the given count; the numbers after
     * the name are cost, then value. Any other id returns null, so callers must check the result.
     */
    public static Item createItem(int id, int count) {
        switch (id) {
            case 1:
                return new Item("草药", id, count, 50, 20, "体力＋20");
            case 2:
                return new Item("灵丹", id, count, 100, 40, "体力＋40");
            case 101:
                return new Item("匕首", id, count, 50, 1, "攻击＋1");
            case 102:
                return new Item("宝剑", id, count, 100, 2, "攻击＋2");
            case 103:
                return new Item("青龙剑", id, count, 150, 3, "攻击＋3");
            case 104:
                return new Item("白虎盾", id, count, 200, 4, "攻击＋4");
            case 105:
                return new Item("玄武令", id, count, 300, 5, "攻击＋5");
            case 201:
                return new Item("盔甲", id, count, 50, 3, "防御＋3");
            default:
                return null;
        }
    }

    public int getArmorValue(Item item) {
        return item.getId() >= 200 && item.getId() < 300 ? item.getValue() : 0;
    }

    /**
     * Adds amount to hp, capped at maxHp: hp 90, maxHp 100 and amount 20 give 100. It then uses up
     * one of the item, and at a count of zero removes the item and calls hero.setCursor(0).
     */
    public void useItem(Hero2 hero, Item item, int amount) {
        int hp = hero.getHp() + amount;
        if (hp >= hero.getMaxHp()) {
            hp = hero.getMaxHp();
        }

        hero.setHp(hp);
        item.setCount(item.getCount() - 1);
        if (item.getCount() <= 0) {
            this.items.removeElement(item);
            hero.setCursor(0);
        }

    }

    /**
     * Returns the first selected armor in list order, or null if no armor is selected.
     */
    public Item findSelectedArmor() {
        for (int i = 0; i < this.items.size(); ++i) {
            Item item = (Item) this.items.elementAt(i);
            if (item.isSelected() && this.isArmor(item)) {
                return item;
            }
        }

        return null;
    }

    public Item findSelectedWeapon() {
        for (int i = 0; i < this.items.size(); ++i) {
            Item item = (Item) this.items.elementAt(i);
            if (item.isSelected() && this.isWeapon(item)) {
                return item;
            }
        }

        return null;
    }

    public Item getItem(int index) {
        return (Item) this.items.elementAt(index);
    }

    public Vector getItems() {
        return this.items;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void clearItems() {
        this.items.removeAllElements();
    }

    /**
     * Removes only the first item with a matching id; the loop stops right after removing it.
     */
    public void removeItemById(int ID) {
        for (int i = 0; i < this.items.size(); i++) {
            Item item = (Item) this.items.elementAt(i);
            if (item.getId() == ID) {
                this.items.removeElement(item);
                break; // 删除物品后跳出循环
            }
        }
    }

    public int getWeaponPower(Item item) {
        return item.getId() >= 100 && item.getId() < 200 ? item.getValue() : 0;
    }

    /**
     * Consumables heal by their value. Equipping a weapon first unselects the current one and
     * subtracts its power, then selects the new one and adds its power: attack 10 with a +2 weapon
     * equipped becomes 10 - 2 + 5 = 13 after switching to a +5 weapon. Reapplying the weapon that
     * is already equipped leaves attack unchanged.
     */
    public void applyItem(Hero2 hero2, Item item) {
        if (this.isConsumable(item)) {
            this.useItem(hero2, item, item.getValue());
        } else {
            Item currEq;
            if (this.isWeapon(item)) {
                currEq = this.findSelectedWeapon();
                if (currEq != null) {
                    currEq.setSelected(false);
                    hero2.setAttack(hero2.getAttack() - this.getWeaponPower(currEq));
                }

                item.setSelected(true);
                hero2.setAttack(hero2.getAttack() + this.getWeaponPower(item));
            } else if (this.isArmor(item)) {
                currEq = this.findSelectedArmor();
                if (currEq != null) {
                    currEq.setSelected(false);
                    hero2.setDefense(hero2.getDefense() - this.getArmorValue(currEq));
                }

                item.setSelected(true);
                hero2.setDefense(hero2.getDefense() + this.getArmorValue(item));
                // Unlike weapons, armor also uses up one of its count when equipped. At zero it
                // leaves the list and the cursor is set to 0.
                item.setCount(item.getCount() - 1);
                if (item.getCount() <= 0) {
                    this.items.removeElement(item);
                    hero2.setCursor(0);
                }
            }
        }

    }
}
