/*
 * Base class for anything drawn on the tile map. It stores a tile column and row plus an image
 * strip with frame selection, and turns the position into screen pixels. The static useFixedLayout
 * flag, shared by all sprites, picks between two layouts: a scrolling one placed against the
 * static camera tile, and a fixed one that uses the positions setCol and setRow work out inside
 * 8-tile (128-pixel) zones. setCol and setRow also set dirty when the sprite moves into a new
 * zone, so callers can tell when the map must be redrawn.
 */
package com.melbedex.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//角色
public class Sprite {
    public static final int DIR_DOWN = 0;
    public static final int DIR_LEFT = 3;
    public static final int DIR_RIGHT = 2;
    public static final int DIR_UP = 1;
    public static final int MAX_FRAMES = 16;
    public static final int TILE_SIZE = 16;
    private int frameIndex;
    private int levelId;
    private int drawX;
    private int height;//高
    /**
     * Camera tile position shared by every sprite; in the scrolling layout the camera tile lands
     * at screen tile column 5, row 7.
     */
    static int cameraX;
    static int cameraY;
    private Image image;//图片
    static boolean useFixedLayout = false;
    /**
     * Holds the tile column set by setCol, not a pixel value.
     */
    private int screenX;
    private int row;
    private int zoneCol;
    private int zoneRow;
    /**
     * True after a zone change; it starts true so the first frame counts as changed.
     */
    private boolean dirty;
    private int speed;
    private boolean visible;//是否显示
    private int width;//宽
    private int screenXFixed = 0;
    private int screenYFixed = 0;

    public Sprite(Image image, int w, int h) {
        this.zoneCol = 0;
        this.zoneRow = 0;
        this.speed = 16;
        this.visible = true;
        this.drawX = 0;
        this.image = image;
        this.width = w;
        this.height = h;
        this.dirty = true;
    }

    public int getFrameIndex() {
        return this.frameIndex;
    }

    public int getLevelId() {
        return this.levelId;
    }

    public int getDrawX() {
        return this.drawX;
    }

    public int getHeight() {
        return this.height;
    }

    public Image getImage() {
        return this.image;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    public int getScreenX() {
        return this.screenX;
    }

    public int getRow() {
        return this.row;
    }

    public int getZoneCol() {
        return this.zoneCol;
    }

    public int getZoneRow() {
        return this.zoneRow;
    }

    public int getSpeed() {
        return this.speed;
    }

    public int getWidth() {
        return this.width;
    }

    public int computeScreenX() {
        // Scrolling layout: tile column 12 with cameraX 10 gives (5 + 2) * 16 = 224 pixels.
        return useFixedLayout ? this.screenXFixed : (5 + (this.getScreenX() - cameraX)) * 16;
    }

    public int computeScreenY() {
        // Scrolling layout: a row equal to cameraY gives 7 * 16 = 112 pixels.
        return useFixedLayout ? this.screenYFixed : (7 + (this.getRow() - cameraY)) * 16;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void draw(Graphics g) {
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setDrawX(int drawX) {
        this.drawX = drawX;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setCol(int x) {
        this.screenX = x;
        // 16 * x % 128 is the pixel offset inside the current 8-tile zone: x 11 gives 176 % 128 =
        // 48.
        this.setFixedScreenX(16 * x % 128);
        // 跨越8格区块时标记需要重绘
        if (this.zoneCol != x / 8) {
            this.dirty = true;
        } else {
            this.dirty = false;
        }

        // The zone is stored only after the comparison, so dirty reflects a change from the
        // previous zone.
        this.zoneCol = x / 8;
    }

    /**
     * Same rule for y: row keeps y, zoneRow keeps the 8-tile block y / 8.
     */
    public void setRow(int y) {
        this.row = y;
        this.setFixedScreenY(16 * y % 128);
        if (this.zoneRow != y / 8) {
            this.dirty = true;
        } else {
            this.dirty = false;
        }

        this.zoneRow = y / 8;
    }

    public void setFixedScreenX(int screenXFixed) {
        this.screenXFixed = screenXFixed;
    }

    public void setFixedScreenY(int screenYFixed) {
        this.screenYFixed = screenYFixed;
    }

    public void advanceFrame() {
        // The frame alternates 0, 1, 0, 1; subclasses add it to drawX to pick the cell in the
        // strip.
        ++this.frameIndex;
        this.frameIndex %= 2;
    }
}
