/*
 * Runs each game job end to end. Every test starts from GameTestCase's fresh game on level 3 at
 * (3, 5), places the hero directly, presses the emulator's key codes and reads the results through
 * getters or reflection. The assertions fix the rule numbers that the jobs depend on: door
 * targets, damage, healing, exp and gold rewards, shop prices and the save format. All tests share
 * one emulator and its in-memory record store, so the save tests delete the store first.
 */
package com.melbedex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** One test a job of shared/JOBS.md, each through the MIDlet that the emulator started. */
public class JobsTest extends GameTestCase {

    @Test
    public void startShowsTitleMenuThenNewGameOpensLevel3() {
        // modeAtStart is recorded once, when the emulator first shows the canvas and before any
        // test presses a key.
        assertEquals(GameCanvas.MODE_MENU, modeAtStart);
        assertAt(3, 3, 5);
        place(5, 3);
        press(RIGHT);
        // After the blocked step right, the front actor is the person at (6, 3).
        Sprite father = logic.getFrontActor();
        assertEquals(6, father.getScreenX());
        assertEquals(3, father.getRow());
    }

    @Test
    public void walkStepsAndTurnsButWallsEdgesAndPeopleBlock() throws Exception {
        press(RIGHT);
        assertAt(3, 4, 5);
        press(UP);
        assertAt(3, 4, 4);
        // A turn without a step still changes drawX: 1 after moving up, 2 after the blocked move
        // right, 3 after the blocked move left at the edge.
        assertEquals(1, hero.getDrawX());
        // Tiles are indexed [row][col], so this puts tile 3 on (5, 4), the cell to the hero's
        // right.
        stage().getTiles()[4][5] = 3;
        press(RIGHT);
        assertAt(3, 4, 4);
        assertEquals(2, hero.getDrawX());
        // (6, 3) is occupied by the person, so the step right from (5, 3) does not happen.
        place(5, 3);
        press(RIGHT);
        assertAt(3, 5, 3);
        place(0, 0);
        press(LEFT);
        assertAt(3, 0, 0);
        assertEquals(3, hero.getDrawX());
    }

    @Test
    public void fireFacingSomeoneOpensTheTalkAndPagesThroughIt() {
        place(5, 3);
        press(RIGHT, FIRE);
        assertEquals(1, hero.getState());
        assertTrue(hero.getText().startsWith("花木兰：爹爹为何唉声叹气？"));
        // readText counts the fire presses needed to close the box; the talk must span more than
        // one page.
        assertTrue(readText() > 1);
        assertEquals(0, hero.getState());
        // Once the box is closed, keys move the hero again.
        press(LEFT);
        assertAt(3, 4, 3);
    }

    @Test
    public void openingStoryLeadsToTheCamp() {
        place(5, 3);
        press(RIGHT, FIRE);
        readText();
        // The first talk raises the score, which holds story progress, from 0 to 1.
        assertEquals(1, hero.getScore());
        place(4, 5);
        // At score 1, stepping down from (4, 5) raises the score to 2 and opens a new text instead
        // of leaving.
        press(DOWN);
        assertEquals(2, hero.getScore());
        assertTrue(hero.getText().startsWith("花木兰：我得连夜去找师父"));
        readText();
        place(5, 3);
        press(RIGHT, FIRE);
        readText();
        // Talking again at score 2 leaves the score unchanged.
        assertEquals(2, hero.getScore());
        place(4, 6);
        press(DOWN);
        // The level and position change as soon as the door is used; loaded() then checks that the
        // loading screen is showing and ends it.
        assertAt(2, 4, 5);
        loaded();
    }

    @Test
    public void everyDoorLeadsThereAndBack() {
        hero.setScore(2);
        int[][] doors = {
            // level, x, y placed on, key, then level, x, y
            {3, 4, 6, DOWN, 2, 4, 5}, {2, 4, 6, UP, 3, 4, 7}, {3, 4, 7, DOWN, 2, 4, 5},
            {2, 12, 6, UP, 7, 4, 7}, {7, 4, 7, DOWN, 2, 12, 5},
            {2, 19, 6, UP, 9, 4, 7}, {9, 3, 7, DOWN, 2, 19, 5},
            {2, 7, 13, UP, 10, 4, 7}, {10, 4, 7, DOWN, 2, 7, 12},
            {2, 11, 14, DOWN, 1, 60, 4}, {1, 60, 5, UP, 2, 12, 15}, {2, 12, 14, DOWN, 1, 60, 4},
            {1, 2, 6, UP, 4, 4, 7}, {4, 4, 7, DOWN, 1, 2, 4},
            {1, 3, 63, UP, 5, 4, 7}, {5, 4, 7, DOWN, 1, 3, 62},
            {1, 51, 28, UP, 6, 4, 7}, {6, 3, 7, DOWN, 1, 51, 27},
            {1, 49, 5, UP, 8, 4, 7}, {8, 4, 7, DOWN, 1, 50, 4},
        };
        // Each row must start on the level the previous row ended on, because place only moves the
        // hero within the current level.
        for (int i = 0; i < doors.length; i++) {
            int[] door = doors[i];
            assertEquals("door " + i, door[0], level());
            place(door[1], door[2]);
            press(door[3]);
            assertAt(door[4], door[5], door[6]);
            loaded();
        }
    }

    @Test
    public void enemiesSpawnStepTurnHitAndCarryTheFallenHeroBack() throws Exception {
        // toLevel1 sets the score to 2 and passes through the camp to level 1 at (60, 4).
        toLevel1();
        place(22, 4);
        press(STAR);
        // After STAR at (22, 4), this zone holds three entities, one of them at (22, 2).
        assertEquals(3, world().getEntityCount());
        Enemy enemy = (Enemy) world().findEntityAt(22, 2);
        canvas.tick(1500);
        // One 1500 ms tick moves the same enemy one cell down, toward the hero.
        assertSame(enemy, world().findEntityAt(22, 3));
        press(UP);
        assertAt(1, 22, 4);
        canvas.tick(1500);
        // One tick next to the enemy costs 3 of the hero's 20 hp.
        assertEquals(20 - (4 - 1), hero.getHp());
        place(21, 3);
        canvas.tick(1500);
        // With the hero moved to (21, 3), the enemy turns (drawX 3) and the hp stays at 17 for
        // that tick.
        assertEquals(3, enemy.getDrawX());
        assertEquals(17, hero.getHp());
        hero.setHp(3);
        canvas.tick(1500);
        // A hit that takes hp from 3 to zero or below sends the hero back to (59, 4) with 20 / 3 =
        // 6 hp, and the zone's enemies are removed.
        assertAt(1, 59, 4);
        assertEquals(20 / 3, hero.getHp());
        assertEquals(0, world().getEntityCount());
    }

    @Test
    public void fightingWinsExpGoldAndLevels() throws Exception {
        toLevel1();
        place(19, 6);
        press(STAR, UP);
        Enemy enemy = (Enemy) logic.getFrontActor();
        press(FIRE);
        // Each fire takes 1 hp from the enemy's 45.
        assertEquals(45 - 1, enemy.getHp());
        for (int frame = 0; frame < 30; frame++) {
            paint();
        }
        // After 30 painted frames the enemy's health bar is no longer shown.
        assertFalse((Boolean) field(enemy, "showBar"));
        // 44 more presses make 45 in all, which is enough to remove the enemy.
        for (int i = 1; i < 45; i++) {
            press(FIRE);
        }
        assertEquals(2, world().getEntityCount());
        assertEquals(null, logic.getFrontActor());
        assertEquals(2, field(hero, "level"));
        assertEquals(15, field(hero, "exp"));
        // Gold rises from the starting 20 by 15 / 3 + 1 = 6.
        assertEquals(20 + 15 / 3 + 1, field(hero, "gold"));
    }

    @Test
    public void belowMaxHpTheHeroHealsAfterEightSeconds() {
        hero.setHp(10);
        canvas.tick(7999);
        // 7999 + 1 = 8000 ms in total, and still no heal.
        canvas.tick(1);
        assertEquals(10, hero.getHp());
        canvas.tick(50);
        // The next 50 ms brings a heal of anywhere from 1 to 5 hp.
        assertTrue(hero.getHp() >= 11 && hero.getHp() <= 15);
    }

    @Test
    public void trialGivesArmourAndSword() throws Exception {
        hero.setScore(2);
        walk(new int[][] {{4, 6, DOWN}, {12, 6, UP}});
        assertEquals(7, level());
        press(UP);
        assertTrue(hero.getText().startsWith("神灵：你是何人"));
        readText();
        press(STAR);
        assertEquals(3, world().getEntityCount());
        hero.setAttack(100);
        // With attack 100 each enemy falls to one fire; the presses reach the three of them in
        // turn.
        press(UP, FIRE, LEFT, UP, FIRE);
        place(6, 3);
        press(UP, FIRE);
        assertEquals("神灵:果然好功夫，东西就在箱子里，祝你好运！", hero.getText().substring(0, 22));
        readText();
        place(2, 4);
        press(UP);
        // The chest gives items 201 and 102, the score moves to 3, and cell (2, 2) turns into tile
        // 76.
        assertTrue(hero.hasItem(201) && hero.hasItem(102));
        assertEquals(3, hero.getScore());
        assertEquals(76, stage().getTiles()[2][2]);
    }

    @Test
    public void treasureRoomGivesItsTreasureOnceItsEnemiesAreGone() throws Exception {
        toLevel1();
        walk(new int[][] {{2, 6, UP}});
        assertEquals(4, world().getEntityCount());
        hero.setAttack(500);
        press(UP, FIRE, UP, UP, FIRE);
        place(1, 5);
        press(UP, FIRE);
        place(2, 4);
        press(UP);
        // While one enemy is left, the chest gives nothing.
        assertFalse(hero.hasItem(103));
        place(3, 3);
        press(UP, FIRE);
        place(2, 4);
        press(UP);
        assertEquals("终于得到青龙剑!", hero.getText());
        assertTrue(hero.hasItem(103));
        readText();
        walk(new int[][] {{4, 7, DOWN}, {2, 6, UP}});
        // On return, the room's enemies do not come back, and cell (2, 3) keeps the same tile as
        // (3, 3).
        assertEquals(0, world().getEntityCount());
        assertEquals(stage().getTiles()[3][3], stage().getTiles()[3][2]);
    }

    @Test
    public void allThreeTreasuresEndTheChapterAtTheCampGate() {
        toLevel1();
        hero.addItem(Inventory.createItem(103, 1));
        hero.addItem(Inventory.createItem(104, 1));
        hero.addItem(Inventory.createItem(105, 1));
        // Each STAR shows the next step of the ending. The third STAR moves the hero to level 2 at
        // (12, 15).
        press(STAR);
        assertEquals("终于找到三样宝物，功夫不负有心人！", hero.getText());
        readText();
        press(STAR);
        assertEquals("我还是赶快回城, 到参军处报名！", hero.getText());
        readText();
        press(STAR);
        assertAt(2, 12, 15);
        loaded();
        place(17, 8);
        press(UP);
        assertTrue(hero.getText().startsWith("花木兰终于能进入军营了"));
        readText();
        // After the camp-gate text closes, play continues until the next STAR returns to the title
        // menu.
        assertEquals(GameCanvas.MODE_PLAYING, canvas.getMode());
        press(STAR);
        assertEquals(GameCanvas.MODE_MENU, canvas.getMode());
    }

    @Test
    public void shopSellsWhatTheGoldCovers() throws Exception {
        hero.setScore(2);
        walk(new int[][] {{4, 6, DOWN}, {7, 13, UP}});
        place(1, 4);
        press(UP, FIRE);
        assertEquals(2, hero.getState());
        press(RIGHT, FIRE, FIRE);
        // 20 gold does not cover the right-hand item: the bag's entry 1 stays at count 1.
        assertEquals(1, hero.getBag().getItem(1).getCount());
        assertEquals(20, field(hero, "gold"));
        hero.setGold(120);
        press(FIRE, RIGHT, FIRE, FIRE);
        assertEquals(2, hero.getBag().getItem(1).getCount());
        // With 120 gold the purchase goes through: the count becomes 2 and the gold drops to 120 -
        // 50 = 70.
        assertEquals(70, field(hero, "gold"));
        press(FIRE, LEFT, FIRE, FIRE);
        assertEquals(70, field(hero, "gold"));
        // The left-hand item is not bought at 70 gold, and the bag still holds two entries.
        assertEquals(2, hero.getBag().getItemCount());
        press(FIRE, STAR);
        assertEquals(0, hero.getState());
    }

    @Test
    public void itemMenuEquipsAndHeals() {
        press(POUND);
        assertEquals(3, hero.getState());
        // Selecting and using entry 0 equips it, which raises attack from 1 to 2.
        press(DOWN, FIRE, FIRE);
        assertTrue(hero.getBag().getItem(0).isSelected());
        assertEquals(2, hero.getAttack());
        hero.setHp(5);
        // Entry 1 restores hp from 5 to 20 and is used up.
        press(DOWN, FIRE);
        assertEquals(20, hero.getHp());
        assertFalse(hero.hasItem(1));
        press(STAR, POUND);
        assertEquals(0, hero.getState());
    }

    @Test
    public void savePageWritesStatsAndBag() throws Exception {
        deleteSave();
        press(POUND, DOWN, FIRE, FIRE, RIGHT, FIRE);
        // A frame is painted before the store is read.
        paint();
        RecordStore rs = RecordStore.openRecordStore(Hero2.recordStoreName, false);
        // The order matches what continueGame reads back: attack 2 from the equipped item, col 3,
        // row 5 and scene 3.
        assertEquals("1-20-20-2-1-0-5-20-0-3-5-3", new String(rs.getRecord(1)));
        // The selected id 101, then the pairs (101, 1) and (1, 1), followed by a trailing dash.
        assertEquals("101-101-1-1-1-", new String(rs.getRecord(2)));
        rs.closeRecordStore();
    }

    @Test
    public void continueRestoresTheSavedGame() throws Exception {
        deleteSave();
        canvas.updateCampMenu();
        press(DOWN, FIRE);
        // Without a save, continue leaves the menu showing and keeps the same logic.
        assertEquals(GameCanvas.MODE_MENU, canvas.getMode());
        assertSame(logic, canvas.logic);
        // Calls the @Before method directly to start a fresh game.
        newGame();

        hero.setScore(2);
        hero.setGold(77);
        walk(new int[][] {{4, 6, DOWN}});
        // RIGHT moves the hero to (5, 5) on level 2, then the keys open the save page and save.
        press(RIGHT, POUND, DOWN, FIRE, FIRE, RIGHT, FIRE);
        paint();
        canvas.updateCampMenu();
        press(DOWN, FIRE);
        loaded();
        logic = canvas.logic;
        hero = logic.getPlayer();
        assertAt(2, 5, 5);
        assertEquals(77, field(hero, "gold"));
        assertEquals(2, hero.getAttack());
        assertTrue(hero.getBag().getItem(0).isSelected());
        assertEquals(2, hero.getBag().getItemCount());
        // Scene 2 is entered again with its six entities.
        assertEquals(6, world().getEntityCount());
    }

    @Test
    public void pauseStopsTheLoopAndStartRunsItAgain() throws Exception {
        canvas.updateCampMenu();
        press(FIRE);
        Thread.sleep(200);
        // Because the @Before method paused the loop, no tick ends the loading screen.
        assertEquals(GameCanvas.MODE_LOADING, canvas.getMode());
        midlet.startApp();
        // Reaching play within about a second shows that a loop is ticking again.
        for (int wait = 0; canvas.getMode() != GameCanvas.MODE_PLAYING && wait < 50; wait++) {
            Thread.sleep(20);
        }
        assertEquals(GameCanvas.MODE_PLAYING, canvas.getMode());
    }

    static void deleteSave() {
        try {
            // Deleting a store that does not exist throws; the exception is ignored.
            RecordStore.deleteRecordStore(Hero2.recordStoreName);
        } catch (Exception e) {
        }
    }
}
