/*
 * Enemy sprite with combat stats (hp, maxHp, attack, defense, level) that draws itself each frame
 * with a hit shake, a damage number and a short-lived health bar. Callers change hp through setHp,
 * and the next draw compares hp with lastHp to decide whether to shake and print the difference.
 * setShowBar(true) arms the bar, and draw keeps it up for about 30 draw calls using blinkTimer
 * before hiding it. advanceTimer adds up elapsed time and fires each time the total reaches
 * interval times a factor the caller passes in.
 */
package com.melbedex.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends Sprite {
    /**
     * Time added up by advanceTimer since it last fired, in whatever unit the caller's delta uses.
     */
    private long elapsed;
    /**
     * Draw calls left before the health bar hides; 0 means no countdown is running.
     */
    private int blinkTimer;
    private boolean showBar;
    /**
     * Horizontal shake offset in pixels, either 1 or -1; draw flips its sign on each frame that hp
     * has changed.
     */
    private int moveDir;
    private int attack;
    private boolean flashing = false;
    private int defense;
    private int maxHp;
    /**
     * Pixels the image is moved up against the clip, so the image's top bodyOffset rows fall
     * outside the drawn area.
     */
    private int bodyOffset;//身体偏移
    /**
     * hp as it was at the last draw; when it differs from hp, the next draw shakes the sprite and
     * shows the difference.
     */
    private int lastHp;
    private int hp;
    private long interval;
    private int level;

    /**
     * Starts at full hp, and lastHp equal to hp means no number is pending. offsetTiles becomes
     * pixels, so 2 gives 32. interval is the base wait used by advanceTimer.
     */
    public Enemy(Image image, int width, int height, int maxHp, int defense, int attack, int offsetTiles, int interval) {
        super(image, width, height);
        this.showBar = false;
        this.moveDir = 1;
        this.maxHp = maxHp;
        this.hp = maxHp;
        this.defense = defense;
        this.attack = attack;
        this.lastHp = maxHp;
        this.interval = interval;
        this.bodyOffset = offsetTiles * 16;
    }

    public long getElapsed() {
        return this.elapsed;
    }

    public int getAttack() {
        return this.attack;
    }

    public int getMaxHp() {
        return this.maxHp;
    }

    public int getDefense() {
        return this.defense;
    }

    public int getLevel() {
        return this.level;
    }

    public int getHp() {
        return this.hp;
    }

    public boolean isFlashing() {
        return this.flashing;
    }

    public void draw(Graphics g) {
        // While lastHp differs from hp, the sprite is shaken by flipping moveDir between 1 and
        // -1 and hp - lastHp is printed above it in yellow. lastHp is then reset, so the number
        // shows for one frame only.
        if (this.lastHp != this.hp) {
            // 数值变化时左右抖动并显示差值
            this.moveDir = -1 * this.moveDir;
            g.setClip(this.computeScreenX() + this.moveDir, this.computeScreenY(), this.getWidth(), this.getHeight());
            // The image is a horizontal strip of frames, and moving it left by width * (drawX +
            // frameIndex) puts the wanted frame under the clip: width 16, drawX 2 and frameIndex 1
            // give a 48-pixel shift.
            g.drawImage(this.getImage(), this.computeScreenX() - this.getWidth() * (this.getDrawX() + this.getFrameIndex()) + this.moveDir, this.computeScreenY() - this.bodyOffset, 0);
            g.setColor(255, 255, 0);
            Font font = Font.getFont(0, 1, 0);
            g.setFont(font);
            // A hit from 30 down to 18 prints "-12"; healing prints a positive number with no plus
            // sign.
            String text = this.hp - this.lastHp + "";
            g.drawString(text, this.computeScreenX(), this.computeScreenY() - g.getFont().getHeight() - 2, 0);
            this.lastHp = this.hp;
        } else {
            g.setClip(this.computeScreenX() + this.moveDir, this.computeScreenY(), this.getWidth(), this.getHeight());
            g.drawImage(this.getImage(), this.computeScreenX() - this.getWidth() * (this.getDrawX() + this.getFrameIndex()), this.computeScreenY() - this.bodyOffset, 0);
        }

        if (this.showBar) {
            // The 30-frame countdown starts only when none is running, so calling setShowBar(true)
            // again while the bar is showing does not make it last longer.
            if (this.blinkTimer <= 0) {
                this.blinkTimer = 30;
            }

            // The clip is reset to the full screen because the bar sits 8 pixels above the
            // sprite's cell, outside the sprite clip.
            g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
            g.setColor(0, 0, 0);
            g.drawRect(this.computeScreenX(), this.computeScreenY() - 8, 16, 3);
            g.setColor(255, 255, 255);
            g.fillRect(this.computeScreenX() + 1, this.computeScreenY() - 8 + 1, 15, 2);
            g.setColor(255, 102, 0);
            // Fill width scales hp to 15 pixels with integer division: hp 7 of maxHp 20 gives 105
            // / 20 = 5 pixels. maxHp must not be 0 here.
            g.fillRect(this.computeScreenX() + 1, this.computeScreenY() - 8 + 1, 15 * this.getHp() / this.getMaxHp(), 2);
            g.setColor(255, 255, 255);
        }

        // Counts down once per draw; at 1 or below the countdown ends and the bar is turned off.
        if (this.blinkTimer > 1) {
            --this.blinkTimer;
        } else {
            this.blinkTimer = 0;
            this.showBar = false;
        }

        g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    /**
     * Adds delta to elapsed and returns true once elapsed reaches interval * factor, then starts
     * again from 0 and drops any excess. With interval 100, factor 2 and a delta of 60 per call,
     * it fires on the fourth call (240 >= 200).
     */
    public boolean advanceTimer(long delta, int factor) {
        this.elapsed += delta;
        if (this.elapsed >= this.interval * factor) {
            this.elapsed = 0L;
            return true;
        } else {
            return false;
        }
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setShowBar(boolean showBar) {
        this.showBar = showBar;
    }

    public void setFlashing(boolean flashing) {
        this.flashing = flashing;
    }

    public void setMaxHp(int maxHp) {
        this.maxHp = maxHp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }
}
