/*
 * Checks the rules behind the jobs directly on WorldMap, TileMap, Inventory and Hero2: zone
 * spawning, the minimum enemy hit and a fall during the trial, equipment slots, the exp
 * thresholds, map passability, and the paging and wrapping of the text box.
 */
package com.melbedex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends GameTestCase {

    @Test
    public void zonesSpawnTheirGroupOnceAndRoomsOnlyInZoneZero() throws Exception {
        toLevel1();
        WorldMap world = world();
        place(22, 4);
        // One advance at (22, 4) spawns that zone's group of three.
        world.advance(1);
        assertEquals(3, world.getEntityCount());
        world.removeEntity(world.getEntity(0));
        // A removed member is not replaced, so each group spawns only once.
        world.advance(1);
        assertEquals(2, world.getEntityCount());
        place(12, 36);
        world.advance(1);
        // (12, 36) lies in another zone, whose group has four members.
        assertEquals(4, world.getEntityCount());
        place(44, 44);
        world.advance(1);
        // At (44, 44) every entity is gone.
        assertEquals(0, world.getEntityCount());
        place(4, 4);
        world.advance(5);
        // A second advance at (4, 4) keeps four entities, not eight.
        assertEquals(4, world.getEntityCount());
        world.advance(5);
        assertEquals(4, world.getEntityCount());
        place(12, 4);
        // Advancing 7 at (12, 4) still leaves four entities.
        world.advance(7);
        assertEquals(4, world.getEntityCount());
    }

    @Test
    public void enemyHitsAtLeastOnceAndAFallInTheTrialGoesBackToLevel3() throws Exception {
        hero.setScore(2);
        walk(new int[][] {{4, 6, DOWN}, {12, 6, UP}});
        press(UP);
        readText();
        press(STAR);
        hero.setDefense(30);
        Enemy enemy = (Enemy) world().findEntityAt(4, 5);
        assertEquals(5, enemy.getDefense());
        canvas.tick(3000);
        // Even with defense 30 against this enemy, a 3000 ms tick costs 1 hp.
        assertEquals(20 - 1, hero.getHp());
        hero.setHp(1);
        canvas.tick(3000);
        // A fall in the trial sends the hero to level 3 at (2, 2) with 20 / 3 = 6 hp.
        assertAt(3, 2, 2);
        assertEquals(20 / 3, hero.getHp());
        // Flag 6 is cleared again.
        assertEquals(0, ((int[]) field(logic, "flags"))[6]);
    }

    @Test
    public void equippingReplacesTheWornItemOfItsKind() {
        Inventory bag = hero.getBag();
        Item dagger = bag.getItem(0);
        Item sword = Inventory.createItem(102, 1);
        Item armour = Inventory.createItem(201, 1);
        hero.addItem(sword);
        hero.addItem(armour);
        bag.applyItem(hero, dagger);
        bag.applyItem(hero, sword);
        // The sword replaces the dagger, giving attack 1 + 2 rather than also adding the dagger's
        // bonus.
        assertEquals(1 + 2, hero.getAttack());
        assertFalse(dagger.isSelected());
        assertTrue(sword.isSelected());
        bag.applyItem(hero, armour);
        assertEquals(1 + 3, hero.getDefense());
        // Equipping the armour raises defense from 1 to 4 and removes the armour from the bag.
        assertFalse(hero.hasItem(201));
        assertEquals(sword, bag.findSelectedWeapon());
    }

    @Test
    public void expLevelsUpOncePerCallAndTheThresholdGrowsByLevelSquared() throws Exception {
        hero.gainExp(4);
        assertEquals(1, field(hero, "level"));
        // 4 + 1 = 5 exp meets the first threshold of 5.
        hero.gainExp(1);
        assertEquals(2, field(hero, "level"));
        assertEquals(6, field(hero, "expToNext"));
        hero.gainExp(100);
        assertEquals(3, field(hero, "level"));
        assertEquals(105, field(hero, "exp"));
        // 105 exp gives only one level per call, and the threshold rises by 2 squared, from 6 to
        // 10.
        assertEquals(6 + 4, field(hero, "expToNext"));
    }

    @Test
    public void offTheMapAndWallTilesBlock() throws Exception {
        TileMap stage = stage();
        assertFalse(stage.isPassable(-1, 0));
        assertFalse(stage.isPassable(0, -1));
        // The map is 8 x 8, so index 8 is outside it, just as -1 is.
        assertFalse(stage.isPassable(8, 0));
        assertFalse(stage.isPassable(0, 8));
        assertTrue(stage.isPassable(7, 7));
        stage.getTiles()[7][7] = 9;
        // Tile 9 can be walked on, while tiles 20 and 11 block.
        assertTrue(stage.isPassable(7, 7));
        stage.getTiles()[7][7] = 20;
        assertFalse(stage.isPassable(7, 7));
        stage.getTiles()[7][7] = 11;
        assertFalse(stage.isPassable(7, 7));
    }

    @Test
    public void textBoxDrawsAShortLastPage() {
        hero.setState(1);
        hero.setText("终于得到青龙剑!");
        hero.resetPageIndex();
        hero.closeText();
        hero.advanceText();
        paint();
        // A short final page still takes one fire to close.
        assertEquals(1, readText());
    }

    @Test
    public void wrappingKeepsTheTextAfterTheLastNewline() {
        hero.setText("神灵:好\n + 取得钥匙");
        assertEquals("神灵:好", hero.getText().substring(0, 4));
        // The text after a newline begins at index 24 of the stored text.
        assertEquals(" + 取得钥匙", hero.getText().substring(24));
        hero.setText("神灵:好\n\n + 取得钥匙");
        // A second newline right after the first does not move that start.
        assertEquals(" + 取得钥匙", hero.getText().substring(24));
    }
}
