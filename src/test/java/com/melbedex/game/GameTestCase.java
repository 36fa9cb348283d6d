package com.melbedex.game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MainWin once in this JVM as the emulator does; each test then pauses the game loop,
 * starts a new game from the title menu and drives it with the raw key codes the emulator sends.
 */
public abstract class GameTestCase {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, POUND = 35, STAR = 42;
    static MainWin midlet;
    static GameCanvas canvas;
    static int modeAtStart;
    GameLogic logic;
    Hero2 hero;

    @Before
    public void newGame() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "com.melbedex.game.MainWin"});
            for (int wait = 0; canvas == null && wait < 100; wait++) {
                Thread.sleep(100);
                midlet = (MainWin) MIDletBridge.getCurrentMIDlet();
                canvas = midlet == null ? null : (GameCanvas) Display.getDisplay((MIDlet) midlet).getCurrent();
            }
            modeAtStart = canvas.getMode();
        }
        midlet.pauseApp();
        Thread.sleep(120);
        canvas.updateCampMenu();
        press(FIRE);
        canvas.tick(0);
        logic = canvas.logic;
        hero = logic.getPlayer();
    }

    void press(int... keys) {
        for (int key : keys) {
            canvas.keyPressed(key);
        }
    }

    /** Puts the hero on (x, y), as a walk there would. */
    void place(int x, int y) {
        hero.setCol(x);
        hero.setRow(y);
    }

    /** Goes through doors: each step puts the hero on a cell and presses a key there. */
    void walk(int[][] steps) {
        for (int i = 0; i < steps.length; i++) {
            place(steps[i][0], steps[i][1]);
            press(steps[i][2]);
            loaded();
        }
    }

    /** From the new game's level 3 through the camp to level 1 at (60, 4). */
    void toLevel1() {
        hero.setScore(2);
        walk(new int[][] {{4, 6, DOWN}, {12, 14, DOWN}});
    }

    /** Fire until the open text box closes; returns the pages shown. */
    int readText() {
        int pages = 0;
        while (hero.getState() == 1) {
            pages++;
            press(FIRE);
        }
        return pages;
    }

    /** Lets the loading screen after a scene change give way to the game. */
    void loaded() {
        org.junit.Assert.assertEquals(GameCanvas.MODE_LOADING, canvas.getMode());
        canvas.tick(0);
    }

    int level() {
        return hero.getLevelId();
    }

    void assertAt(int level, int x, int y) {
        org.junit.Assert.assertEquals("level", level, level());
        org.junit.Assert.assertEquals("x", x, hero.getScreenX());
        org.junit.Assert.assertEquals("y", y, hero.getRow());
    }

    WorldMap world() throws Exception {
        return (WorldMap) field(logic, "world");
    }

    TileMap stage() throws Exception {
        return (TileMap) field(logic, "stage");
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Draws one frame as the emulator does. */
    void paint() {
        canvas.paint(Image.createImage(GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT).getGraphics());
    }
}
