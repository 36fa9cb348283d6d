/*
 * Shows a full-screen MIDP canvas that moves between a title menu, a loading screen and play,
 * using the mode field. start() runs a background loop that calls tick with the elapsed time and
 * repaints every 50 ms, until pause() clears the thread field. In play, tick advances the enemies
 * and the hero's regeneration. Key presses go to GameLogic during play. In the menu they switch
 * between two entries, and fire either builds a new GameLogic or rebuilds one from the record
 * store. paint draws whichever mode is current, and the static drawBackground draws panels for
 * other screens.
 */
package com.melbedex.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * 游戏画布 - 全屏显示标题菜单、载入画面和游戏，运行游戏循环并把按键交给 GameLogic
 */
public class GameCanvas extends Canvas implements Runnable {
    /** 游戏区域：11 列 13 行，每格 16 像素 */
    public static final int SCREEN_WIDTH = 176;
    public static final int SCREEN_HEIGHT = 208;
    public static int screenWidth = SCREEN_WIDTH;
    public static int screenHeight = SCREEN_HEIGHT;

    public static final int MODE_MENU = 0;
    public static final int MODE_LOADING = 1;
    public static final int MODE_PLAYING = 4;
    /**
     * Sleep between ticks, in milliseconds, so each tick's elapsed time is about 50 ms plus the
     * time tick and repaint take.
     */
    private static final int TICK = 50;

    /** 结局文字已在营门显示过 */
    public boolean campEntered;

    private MIDlet midlet;
    GameLogic logic;
    /**
     * Volatile so that a running loop sees the null set by pause() or a newer thread set by
     * start(); a loop keeps going only while this field holds its own thread.
     */
    private volatile Thread thread;
    private int mode = MODE_MENU;
    private int menuIndex;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /**
     * Starts the game loop; a loop left from before a pause ends on its next tick.
     */
    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    public void pause() {
        // The loop thread is not interrupted, so it leaves only after its current sleep ends and
        // it checks the field again.
        thread = null;
    }

    public void run() {
        // Starting from the current time makes the first tick's elapsed time close to zero.
        long last = System.currentTimeMillis();
        while (thread == Thread.currentThread()) {
            long now = System.currentTimeMillis();
            tick(now - last);
            last = now;
            // repaint only queues a paint request; paint runs later on the UI thread.
            repaint();
            try {
                Thread.sleep(TICK);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The loading screen gives way to the game; while the game is played, enemies and the hero's
     * regeneration get the elapsed time.
     */
    void tick(long elapsedTime) {
        // Loading lasts one tick: the first tick after setScreen(MODE_LOADING) switches to play.
        if (mode == MODE_LOADING) {
            mode = MODE_PLAYING;
        } else if (mode == MODE_PLAYING) {
            // logic is set by newGame or continueGame before either of them enters MODE_LOADING.
            logic.checkEnemies(elapsedTime);
            logic.getPlayer().regenerate(elapsedTime);
        }
    }

    public int getMode() {
        return mode;
    }

    public void setScreen(int mode) {
        this.mode = mode;
    }

    /**
     * 章节结束，回到标题菜单
     */
    public void updateCampMenu() {
        // Resetting the index means the next fire in the menu starts a new game.
        menuIndex = 0;
        mode = MODE_MENU;
    }

    public void vibrate(int strength, int duration) {
        Display.getDisplay(midlet).vibrate(duration);
    }

    protected void keyPressed(int keyCode) {
        if (mode == MODE_PLAYING) {
            logic.handleInput(keyCode);
        } else if (mode == MODE_MENU) {
            // 50 and 56 are the MIDP codes for the 2 and 8 number keys, and -1 and -2 are the up
            // and down codes the emulator sends. With two entries, each of these keys toggles
            // menuIndex between 0 and 1.
            if ((50 == keyCode) || (-1 == keyCode) || (56 == keyCode) || (-2 == keyCode)) {
                menuIndex = 1 - menuIndex;
            } else if ((53 == keyCode) || (-5 == keyCode)) {
                if (menuIndex == 0) {
                    newGame();
                } else {
                    continueGame();
                }
            }
        }
    }

    protected void keyRepeated(int keyCode) {
        // A held key repeats a press only during play while canMove() allows it, and the repeat
        // goes through keyPressed as a new press.
        if (mode == MODE_PLAYING && logic.canMove()) {
            keyPressed(keyCode);
        }
    }

    private void newGame() {
        logic = new GameLogic(this);
        campEntered = false;
        setScreen(MODE_LOADING);
    }

    /**
     * Reads what the 记录 page saved: record 1 the stats, record 2 the selected id and the bag's
     * id-count pairs. With no save the menu stays.
     */
    private void continueGame() {
        int[] stats;
        int[] bag;
        try {
            // false means the store is not created. If no save exists, the exception is caught
            // below and the menu stays, with the previous logic untouched.
            RecordStore rs = RecordStore.openRecordStore(Hero2.recordStoreName, false);
            // Twelve numbers: level, hp, max hp, attack, defense, exp, exp to next, gold, score,
            // col, row and scene. For example, "1-20-20-2-1-0-5-20-0-3-5-3" gives level 1, col 3,
            // row 5 and scene 3.
            stats = split(rs.getRecord(1));
            bag = split(rs.getRecord(2));
            rs.closeRecordStore();
        } catch (Exception e) {
            return;
        }
        GameLogic game = new GameLogic(this);
        Hero2 hero = game.getPlayer();
        hero.setLevel(stats[0]);
        hero.setHp(stats[1]);
        hero.setMaxHp(stats[2]);
        hero.setAttack(stats[3]);
        hero.setDefense(stats[4]);
        hero.setExp(stats[5]);
        hero.setExpToNext(stats[6]);
        hero.setGold(stats[7]);
        hero.setScore(stats[8]);
        hero.setCol(stats[9]);
        hero.setRow(stats[10]);
        // Empties the new hero's starting bag so that only the saved items remain.
        hero.getBag().clearItems();
        // For the record "101-101-1-1-1-", split returns [101, 101, 1, 1, 1, 0]. The loop reads
        // the pairs (101, 1) and (1, 1), then stops at i = 5 because 6 < 6 is false, so the
        // trailing 0 is skipped.
        for (int i = 1; i + 1 < bag.length; i += 2) {
            Item item = Inventory.createItem(bag[i], bag[i + 1]);
            item.setSelected(item.getId() == bag[0]);
            hero.putItem(item);
        }
        // The scene is entered last, after every saved hero field is set.
        game.enterScene(stats[11]);
        // logic is replaced only after the whole restore succeeds.
        logic = game;
        campEntered = false;
        setScreen(MODE_LOADING);
    }

    /** Splits a record of numbers joined by "-". */
    private static int[] split(byte[] record) {
        String text = new String(record);
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '-') {
                count++;
            }
        }
        // One slot per dash plus one. A trailing dash leaves the last slot at 0, because the loop
        // ends once start reaches the end of the text.
        int[] numbers = new int[count + 1];
        int start = 0;
        for (int n = 0; start < text.length(); n++) {
            int end = text.indexOf('-', start);
            if (end < 0) {
                end = text.length();
            }
            // Two dashes in a row give an empty substring, which makes parseInt throw
            // NumberFormatException; continueGame catches it.
            numbers[n] = Integer.parseInt(text.substring(start, end));
            start = end + 1;
        }
        return numbers;
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        // Clears the full canvas at its real size, while the drawing below uses the fixed 176 x
        // 208 layout.
        g.fillRect(0, 0, getWidth(), getHeight());
        if (mode == MODE_PLAYING) {
            logic.paint(g);
        } else if (mode == MODE_LOADING) {
            g.setColor(0xffffff);
            g.drawString("载入中...", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.TOP | Graphics.HCENTER);
        } else {
            drawBackground(g, 5);
            g.setColor(255, 102, 0);
            // The highlight is 64 px wide from x 56 to 120. It sits at y 39 or 69, one pixel above
            // the entry drawn at 40 or 70.
            g.fillRoundRect(SCREEN_WIDTH / 2 - 32, 40 + menuIndex * 30 - 1, 64, 18, 6, 6);
            g.setColor(156, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            g.drawString("新游戏", SCREEN_WIDTH / 2, 40, Graphics.TOP | Graphics.HCENTER);
            g.drawString("继续游戏", SCREEN_WIDTH / 2, 70, Graphics.TOP | Graphics.HCENTER);
            g.setFont(Font.getDefaultFont());
        }
    }

    /**
     * Panels behind the text box (1 at the top, 0 lower down), the shop and its confirmation (3
     * upper, 4 lower, inside the callers' translate(24, 20)), the status, item and save pages (5)
     * and the opened item list (7).
     */
    public static void drawBackground(Graphics g, int type) {
        // Type 1 and any type not listed below get a strip 172 px wide and 36 px high at the top.
        int x = 2, y = 0, width = SCREEN_WIDTH - 4, height = 36;
        if (type == 0) {
            y = 97;
        } else if (type == 3 || type == 4) {
            x = 0;
            // Both shop panels are 128 x 66, placed at y 0 or y 64 relative to the callers'
            // translation.
            y = type == 3 ? 0 : 64;
            width = 128;
            height = 66;
        } else if (type == 5 || type == 7) {
            y = 8;
            height = 124;
        }
        g.setColor(0xf0e0b0);
        g.fillRect(x, y, width, height);
        g.setColor(0x603010);
        // drawRect covers width + 1 by height + 1 pixels, so subtracting 1 keeps the outline on
        // the filled area.
        g.drawRect(x, y, width - 1, height - 1);
        if (type == 7) {
            // An inner frame of 73 x 93 pixels, inset by 4 px from the panel's corner.
            g.drawRect(x + 4, y + 4, 72, 92);
        }
    }
}
