/*
 * Loads a level's tile grid and tileset image, answers walkability and map-edge questions for one
 * owner sprite, and draws the visible tiles around that sprite. The grid and its dimensions are
 * static, so every TileMap shares the level loaded last. loadLevelById maps ids 1 to 10 to data
 * files and calls loadLevel, which loads the image, reads the grid and then records the level id
 * on both the map and the owner. drawMap reads the owner's position on each call, so the owner
 * must be moved before drawing.
 */
package com.melbedex.game;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileMap {
    public static final int TILE_TYPES = 8;
    /**
     * Column and row counts of the loaded grid, set by loadLevel; isPassable and the edge checks
     * bound their tests with these.
     */
    public static int mapWidth;
    public static int mapHeight;
    public static final int LAYER_TWO = 2;
    public static final int LAYER_ONE = 1;
    public static final int TILE_BIG = 16;
    public static final int TILE_MID = 16;
    public static final int TILE_SMALL = 8;
    private int currentLevel;
    private Sprite owner;
    private InputStream input;
    private static int[][] tiles;
    private Image tileset;
    private OutputStream output;

    /**
     * Level 3 is loaded at construction, so the owner has levelId 3 before any other call.
     */
    public TileMap(Sprite owner) {
        this.owner = owner;
        this.loadLevelById(3);
    }

    /**
     * 加载地图
     *
     * @param path 指定要加载地图的名称
     */
    public int[][] loadTileData(String path) {
        // Each dimension is read as one signed byte, so it can be at most 127.
        byte[] rows = new byte[1];
        byte[] cols = new byte[1];
        byte[] dataBuffer = null;
        int z = 0;
        System.gc();

        // File layout: one byte for the row count, one byte for the column count, then rows * cols
        // tile bytes, row by row.
        try {
            // 要加载的地图文件的地址
            InputStream fileDataInput = this.getClass().getResourceAsStream("/" + path);

            // 读取第一维长度
            fileDataInput.read(rows, 0, 1);
            // 读取第二维长度
            fileDataInput.read(cols, 0, 1);
            // 读取地图数据
            dataBuffer = new byte[rows[0] * cols[0]];
            fileDataInput.read(dataBuffer, 0, rows[0] * cols[0]);
            fileDataInput.close();
        } catch (Exception e) {

        }
        // When the resource can't be opened, rows[0] and cols[0] stay 0 and the loops build an
        // empty grid.
        int[][] map = new int[rows[0]][cols[0]];

        for (int i = 0; i < rows[0]; ++i) {
            for (int j = 0; j < cols[0]; ++j) {
                // 读取地图数据块
                map[i][j] = dataBuffer[z++];
            }
        }

        dataBuffer = null;
        rows = null;
        cols = null;
        System.gc();
        return map;
    }

    /**
     * Cells outside the grid never count as passable. The listed ids are fixed as passable or
     * blocked. Any other id reaches the last line, which lets through only ids below 10, so ids
     * such as 17 or 40 block.
     */
    public boolean isPassable(int row, int col) {
        if (row < 0 || col < 0 || row >= mapHeight || col >= mapWidth) {
            return false;
        }
        switch (tiles[row][col]) {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 30:
            case 31:
            case 32:
            case 46:
            case 47:
            case 48:
            case 62:
            case 63:
            case 64:
            case 69:
            case 70:
            case 71:
            case 72: {
                return true;
            }
            case 3:
            case 6:
            case 7:
            case 8:
            case 11: {
                return false;
            }
        }
        return (row >= 0) && (col >= 0) && (row < mapHeight) && (col < mapWidth) && (tiles[row][col] < 10);
    }

    /**
     * 加载地图
     *
     * @param levelId 编号
     * @param bitmap  地图图片路径
     * @param path    地图数据文件路径
     */
    public void loadLevel(int levelId, String bitmap, String path) {
        // The old tileset reference is cleared and gc is requested before loading, so the old and
        // new images need not be held at the same time.
        try {
            this.tileset = null;
            Runtime.getRuntime().gc();
            this.tileset = Image.createImage(bitmap);//加载图片
        } catch (Exception e) {
        }
        tiles = loadTileData(path);
        this.currentLevel = levelId;
        this.owner.setLevelId(levelId);
        // mapHeight is the row count; mapWidth is the length of the first row.
        mapHeight = tiles.length;
        mapWidth = tiles[0].length;
    }

    public int getLevel() {
        return this.currentLevel;
    }

    public int[][] getTiles() {
        return tiles;
    }

    public void drawMap(Graphics g) {
        int x = 0, y = 0;
        int cx = 0, cy = 0;
        // Draws 13 rows by 11 columns of 16-pixel tiles, a 176 by 208 pixel area from the top-left
        // corner.
        for (int i = 0; i < 13; i++, y += Sprite.TILE_SIZE, x = 0) {
            for (int j = 0; j < 11; j++, x += Sprite.TILE_SIZE) {
                int ID;
                if (Sprite.useFixedLayout) {
                    // Fixed layout starts at the top-left tile of the owner's 8x8 zone, so screen
                    // rows 8 to 12 and columns 8 to 10 come from the next zones.
                    ID = getTiles()[i + (this.owner.getZoneRow() * 8)][j + (this.owner.getZoneCol() * 8)];
                } else {
                    // Scrolling layout puts the owner's tile at screen column 5, row 7, matching
                    // Sprite.computeScreenX and computeScreenY.
                    try {
                        // 超出地图范围的格子显示为黑块
                        ID = getTiles()[i + this.owner.getRow() - 7][j + this.owner.getScreenX() - 5];
                    } catch (Exception e) {
                        ID = -1;
                    }
                }

                // 获取id，在tileset中的绘制坐标
                if (ID > 0) {
                    --ID;
                }
                // tileset 每行 16 个图块，按 ID 计算切割位置的偏移量
                int offsetX = ID % 16;
                // The tileset is shifted so the wanted cell lands at (x, y): cell 37 is column 5,
                // row 2, so the image is drawn 80 pixels left and 32 pixels up of the cell.
                cx = x - (offsetX * 16);
                cy = y - ((ID / 16) * 16);
                // 先设定一下 clip
                // 这样，渲染地图的时候，就值渲染需要绘制的那个 tile ，
                // 其它区域的 tile 就不需要绘制
                g.setClip(x, y, 16, 16);
                //进行绘制
                if (ID == -1 || ID == 81) {
                    g.setColor(0x000000);
                    g.fillRect(x, y, 16, 16);
                } else {
                    g.drawImage(tileset, cx, cy, 0);
                }
            }
        }
        //恢复 clip
        g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
    }

    /**
     * Each edge check tests whether one more step would leave the grid: row 19 on a 20-row map is
     * at the bottom edge.
     */
    public boolean isAtBottomEdge() {
        return (this.owner.getRow() + 1) >= mapHeight;
    }

    public boolean isAtTopEdge() {
        return (this.owner.getRow() - 1) < 0;
    }

    public boolean isAtLeftEdge() {
        return (this.owner.getScreenX() - 1) < 0;
    }

    public boolean isAtRightEdge() {
        return (this.owner.getScreenX() + 1) >= mapWidth;
    }

    /**
     * Every level uses the /map.bin tileset and differs only in its data file; ids outside 1 to 10
     * load nothing and leave the current level in place.
     */
    public void loadLevelById(int id) {
        switch (id) {
            case 1: {
                this.loadLevel(id, "/map.bin", "map1.dat");
                break;
            }
            case 2: {
                this.loadLevel(id, "/map.bin", "map2.dat");
                break;
            }
            case 3: {
                this.loadLevel(id, "/map.bin", "map3.dat");
                break;
            }
            case 4: {
                this.loadLevel(id, "/map.bin", "map4.dat");
                break;
            }
            case 5: {
                this.loadLevel(id, "/map.bin", "map5.dat");
                break;
            }
            case 6: {
                this.loadLevel(id, "/map.bin", "map6.dat");
                break;
            }
            case 7: {
                this.loadLevel(id, "/map.bin", "map7.dat");
                break;
            }
            case 8: {
                this.loadLevel(id, "/map.bin", "map8.dat");
                break;
            }
            case 9: {
                this.loadLevel(id, "/map.bin", "map9.dat");
                break;
            }
            case 10: {
                this.loadLevel(id, "/map.bin", "map10.dat");
                break;
            }
            default: {
                break;
            }
        }
    }
}
