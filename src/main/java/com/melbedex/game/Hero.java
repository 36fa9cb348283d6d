/*
 * Player sprite that draws one cell of its sprite sheet, chosen by offsetX and offsetY. It also
 * carries the hero's Inventory, a dialogue text and a role value that callers read and set.
 */
package com.melbedex.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero extends Sprite {
    public static final int DIR_HERO_LEFT = 1;
    public static final int DIR_HERO_RIGHT = 2;
    public static final int HERO_SIZE = 24;
    public static final int HERO_PAD = 8;
    public static final int HERO_FRAMES = 3;
    private int offsetX;//绘制图片X偏移量
    private int offsetY;//绘制图片Y偏移量
    private Inventory inventory;
    private boolean hasWeapon;
    private String text = "NULL";//对话
    private int role;//1 说话, 2 卖东西
    private int facing;
    private boolean moving;
    private WorldMap owner;
    public Hero(Image image, int width, int height, WorldMap worldMap) {
        super(image, width, height);
        this.owner = worldMap;
        this.facing = 0;
        // Each hero starts with an empty inventory, which setInventory can replace.
        this.inventory = new Inventory();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public String getText() {
        return text;
    }

    public int getRole() {
        return role;
    }

    //绘制对象(剪切)
    public void draw(Graphics g) {
        // The clip starts HERO_PAD (8) pixels above the tile so a sprite taller than one tile
        // still shows its top. The sheet is moved by whole tiles: offsetX 2 and offsetY 1 shift it
        // 32 pixels left and 16 pixels up under the clip.
        g.setClip(computeScreenX(), computeScreenY() - Hero.HERO_PAD, super.getWidth(), getHeight());
        g.drawImage(
                getImage(),
                computeScreenX() - offsetX * Sprite.TILE_SIZE,
                computeScreenY() - Hero.HERO_PAD - offsetY * Sprite.TILE_SIZE,
                0);
        // Restoring the full-screen clip keeps later drawing from being cut to the hero's cell.
        g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
