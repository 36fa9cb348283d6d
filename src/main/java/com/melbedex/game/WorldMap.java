/*
 * Holds the hero and a list of map sprites (enemies and NPCs), refills that list when the hero
 * crosses zones or when a scripted event runs, and draws the sprites in the hero's current zone. A
 * caller passes a game-state number to advance over and over. On each call, checkTrigger compares
 * the hero's zone with the last one it recorded and, depending on that state, clears the list and
 * fills it through spawnEventEntities and createEnemy. runEvent instead fills the list with
 * dialogue or shop characters. Both paths build sprites from npcImage, so loadCivilianImage or
 * loadMonsterImage should run first; spawning, the lookup methods and paint all share the one
 * entity list.
 */
package com.melbedex.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorldMap {
    /**
     * The three groups reuse the same values (0 to 11, 0 to 10 and 0 to 9), so a constant from one
     * group compares equal to the same-numbered constant in another group.
     */
    public static final int STATE_ZERO = 0, STATE_FOUR = 4, STATE_EIGHT = 8;
    public static final int STATE_ONE = 1, STATE_FIVE = 5, STATE_NINE = 9;
    public static final int STATE_TWO = 2, STATE_SIX = 6, STATE_TEN = 10;
    public static final int STATE_THREE = 3, STATE_SEVEN = 7, STATE_ELEVEN = 11;

    public static final int STATE_ZERO_ALT = 0, STATE_ONE_ALT = 1, STATE_TWO_ALT = 2, STATE_THREE_ALT = 3;
    public static final int STATE_FOUR_ALT = 4, STATE_FIVE_ALT = 5, STATE_SIX_ALT = 6;
    public static final int STATE_SEVEN_ALT = 7, STATE_EIGHT_ALT = 8, STATE_NINE_ALT = 9, STATE_TEN_ALT = 10;
    public static final int STATE_ZERO_ALT2 = 0, STATE_ONE_ALT2 = 1;
    public static final int STATE_TWO_ALT2 = 2, STATE_THREE_ALT2 = 3, STATE_FOUR_ALT2 = 4, STATE_FIVE_ALT2 = 5;
    public static final int STATE_SIX_ALT2 = 6, STATE_SEVEN_ALT2 = 7, STATE_EIGHT_ALT2 = 8, STATE_NINE_ALT2 = 9;

    /**
     * createHero replaces this object; every zone check, spawn position and paint decision reads
     * it.
     */
    private Hero2 hero;
    /**
     * Holds enemies and NPCs in insertion order. The lookup loops skip null slots, and every
     * caller of spawnEventEntities and every runEvent branch clears the list before adding a new
     * group.
     */
    private SafeVector entities = new SafeVector();

    /** 英雄移动检测缓存 */
    private boolean positionChanged;
    /** The hero's zone at the last trigger check. */
    private int lastZoneCol, lastZoneRow;

    /** 英雄精灵图集 */
    private Image heroImage;
    /** NPC/怪物精灵图集 */
    private Image npcImage;

    private Enemy enemyTemplate;

    /**
     * A failed load is swallowed and heroImage stays null. createHero still runs, so a hero exists
     * after construction whether or not the image loaded.
     */
    public WorldMap() {
        try {
            heroImage = Image.createImage("/hero.bin");
        } catch (Exception e) {
            // 忽略加载失败
        }
        createHero();
    }

    public void addEntity(Sprite entity) {
        entities.addElement(entity);
    }

    /**
     * Calling this again discards the previous hero and starts a new one at column 3, row 5.
     * lastZoneCol and lastZoneRow are not reset, so the next advance compares the new hero's zone
     * with the old recorded zone.
     */
    public void createHero() {
        // 创建英雄精灵：使用16x24的精灵图集
        hero = new Hero2(heroImage, 16, 24);
        hero.setCol(3);
        hero.setRow(5);
    }

    /**
     * 创建不同类型的敌人精灵（类型 0-9）
     */
    private Enemy createEnemy(int type, int col, int row) {
        // Each type from 0 to 9 picks a fixed set of five numbers, passed after the 16x16 frame
        // size together with the type itself. Any other type leaves enemy null, and setCol below
        // would then throw NullPointerException. Every type that spawnEventEntities passes is
        // handled.
        Enemy enemy = null;
        if (type == 0) {
            // npcImage is read when the enemy is created, so it is whichever of the civilian or
            // monster images was loaded last, or null if neither loaded.
            enemy = new Enemy(npcImage, 16, 16, 10, 1, 1, type, 850);
        } else if (type == 1) {
            enemy = new Enemy(npcImage, 16, 16, 25, 5, 4, type, 1000);
        } else if (type == 2) {
            enemy = new Enemy(npcImage, 16, 16, 25, 4, 2, type, 750);
        } else if (type == 3) {
            enemy = new Enemy(npcImage, 16, 16, 95, 9, 85, type, 900);
        } else if (type == 4) {
            enemy = new Enemy(npcImage, 16, 16, 45, 15, 30, type, 550);
        } else if (type == 5) {
            enemy = new Enemy(npcImage, 16, 16, 215, 40, 450, type, 800);
        } else if (type == 6) {
            enemy = new Enemy(npcImage, 16, 16, 45, 5, 15, type, 1000);
        } else if (type == 7) {
            enemy = new Enemy(npcImage, 16, 16, 40, 12, 25, type, 1400);
        } else if (type == 8) {
            enemy = new Enemy(npcImage, 16, 16, 245, 28, 300, type, 1500);
        } else if (type == 9) {
            enemy = new Enemy(npcImage, 16, 16, 95, 35, 50, type, 500);
        }
        enemy.setCol(col);
        enemy.setRow(row);
        return enemy;
    }

    public void removeEntity(Sprite entity) {
        entities.removeElement(entity);
    }

    /**
     * 边缘触发检测：根据英雄当前区块触发相应的敌人生成
     */
    private void checkTrigger(int currentState) {
        // With no change pending, the call returns early only if the hero is still in the recorded
        // zone and the two zone indices don't sum to zero. At zone (0,0) that test fails, so the
        // zone is re-recorded and positionChanged is set on every call while the hero stays there.
        if (!positionChanged) {
            if (hero.getZoneCol() == lastZoneCol && hero.getZoneRow() == lastZoneRow && hero.getZoneCol() + hero.getZoneRow() != 0) {
                return;
            }
            lastZoneCol = hero.getZoneCol();
            lastZoneRow = hero.getZoneRow();
            positionChanged = true;
        }

        // States 4 and above reset positionChanged even when nothing spawns. States below 4 other
        // than 1 leave it set, so a change seen in such a state stays pending until the first
        // later call in state 1 or in state 4 or above. The recorded zone is the one where the
        // change was first seen, but the branches below use the hero's current zone.
        if (currentState >= 4) {
            // Only zone (0,0) spawns here: state 4 gives group 7, 5 gives 8, 6 gives 9 and 7 gives
            // 2, while state 8 or above only clears. Because (0,0) skips the early return, this
            // clear-and-respawn repeats on every advance call while the hero stays in that zone.
            if (positionChanged && hero.getZoneCol() == 0 && hero.getZoneRow() == 0) {
                // 英雄位于 (0,0) 区块：清除实体并生成对应敌人组
                clearEntities();
                if (currentState == 4) {
                    spawnEventEntities(hero, 7);
                } else if (currentState == 5) {
                    spawnEventEntities(hero, 8);
                } else if (currentState == 6) {
                    spawnEventEntities(hero, 9);
                } else if (currentState == 7) {
                    spawnEventEntities(hero, 2);
                }
            }
            positionChanged = false;
        } else if (currentState == 1 && positionChanged) {
            // 根据英雄所在区块生成敌人
            if (hero.getZoneCol() == 7 && hero.getZoneRow() == 0) {
                // Every branch of this chain clears the list first, so enemies never carry over
                // from the previous zone. Zones (7,0), (0,0) and (5,5) get nothing new.
                clearEntities();
            } else if (hero.getZoneCol() == 0 && hero.getZoneRow() == 0) {
                clearEntities();
            } else if (hero.getZoneCol() == 5 && hero.getZoneRow() == 5) {
                clearEntities();
            } else if (hero.getZoneCol() == 0 && hero.getZoneRow() == 2) {
                // This exact match is tested before the range for columns 0-2, rows 0-2, which
                // would give group 1. Several exact matches below override their ranges in the
                // same way.
                clearEntities();
                spawnEventEntities(hero, 2);
            } else if (hero.getZoneCol() == 2 && hero.getZoneRow() == 0) {
                clearEntities();
                spawnEventEntities(hero, 2);
            } else if (hero.getZoneCol() == 2 && hero.getZoneRow() == 1) {
                clearEntities();
                spawnEventEntities(hero, 3);
            } else if (hero.getZoneCol() == 2 && hero.getZoneRow() == 2) {
                clearEntities();
                spawnEventEntities(hero, 3);
            } else if (hero.getZoneCol() == 0 && hero.getZoneRow() == 3) {
                clearEntities();
                spawnEventEntities(hero, 3);
            } else if (hero.getZoneCol() == 1 && hero.getZoneRow() == 3) {
                clearEntities();
                spawnEventEntities(hero, 4);
            } else if (hero.getZoneCol() == 1 && hero.getZoneRow() == 4) {
                clearEntities();
                spawnEventEntities(hero, 8);
            } else if (hero.getZoneCol() == 2 && hero.getZoneRow() == 3) {
                clearEntities();
                spawnEventEntities(hero, 5);
            } else if (hero.getZoneCol() == 7 && hero.getZoneRow() == 7) {
                clearEntities();
                spawnEventEntities(hero, 7);
            } else if (hero.getZoneCol() == 6 && hero.getZoneRow() == 5) {
                clearEntities();
                spawnEventEntities(hero, 6);
            } else if (hero.getZoneCol() == 7 && hero.getZoneRow() == 2) {
                clearEntities();
                spawnEventEntities(hero, 3);
            } else if (hero.getZoneCol() == 6 && hero.getZoneRow() == 2) {
                clearEntities();
                spawnEventEntities(hero, 10);
            } else if (hero.getZoneCol() == 2 && hero.getZoneRow() == 6) {
                clearEntities();
                spawnEventEntities(hero, 11);
            } else if (hero.getZoneCol() >= 0 && hero.getZoneCol() <= 2 && hero.getZoneRow() >= 0 && hero.getZoneRow() <= 2) {
                // Reached only by zones that no exact match above claimed. For example, zone (1,1)
                // ends up here, and group 1 places three enemies at column 11, row 10, at column
                // 12, row 14 and at column 10, row 14.
                clearEntities();
                spawnEventEntities(hero, 1);
            } else if (hero.getZoneCol() >= 3 && hero.getZoneCol() <= 4 && hero.getZoneRow() >= 0 && hero.getZoneRow() <= 2) {
                clearEntities();
                spawnEventEntities(hero, 4);
            } else if (hero.getZoneCol() >= 5 && hero.getZoneCol() <= 7 && hero.getZoneRow() >= 0 && hero.getZoneRow() <= 2) {
                // Zones in columns 5-7, rows 0-2 that no exact match claimed are left empty.
                clearEntities();
            } else if (hero.getZoneCol() >= 0 && hero.getZoneCol() <= 2 && hero.getZoneRow() >= 3 && hero.getZoneRow() <= 5) {
                clearEntities();
                spawnEventEntities(hero, 7);
            } else if (hero.getZoneCol() >= 3 && hero.getZoneCol() <= 4 && hero.getZoneRow() >= 3 && hero.getZoneRow() <= 5) {
                clearEntities();
                spawnEventEntities(hero, 3);
            } else if (hero.getZoneCol() >= 5 && hero.getZoneCol() <= 7 && hero.getZoneRow() >= 3 && hero.getZoneRow() <= 5) {
                clearEntities();
                spawnEventEntities(hero, 5);
            } else if (hero.getZoneCol() >= 0 && hero.getZoneCol() <= 2 && hero.getZoneRow() >= 6 && hero.getZoneRow() <= 7) {
                clearEntities();
                spawnEventEntities(hero, 2);
            } else if (hero.getZoneCol() >= 3 && hero.getZoneCol() <= 4 && hero.getZoneRow() >= 6 && hero.getZoneRow() <= 7) {
                clearEntities();
                spawnEventEntities(hero, 5);
            } else if (hero.getZoneCol() >= 5 && hero.getZoneCol() <= 7 && hero.getZoneRow() >= 6 && hero.getZoneRow() <= 7) {
                clearEntities();
                spawnEventEntities(hero, 2);
            } else {
                // The ranges above cover columns and rows 0 to 7 completely, so only zones outside
                // that square, including negative indices, end here with an empty list.
                clearEntities();
            }
            positionChanged = false;
        }
    }

    /**
     * Matches the sprite's getScreenX() against col and its getRow() against row.
     * hasEntityBelowHero passes the hero's own getScreenX(), so both sides of that comparison use
     * the same getter.
     */
    public Sprite findEntityAt(int col, int row) {
        for (int i = 0; i < entities.size(); i++) {
            Sprite entity = (Sprite) entities.elementAt(i);
            // Null slots are skipped, and the first match in list order is returned, or null if
            // none matches.
            if (entity != null && entity.getScreenX() == col && entity.getRow() == row) {
                return entity;
            }
        }
        return null;
    }

    public Hero2 getHero() {
        return hero;
    }

    /**
     * The index counts every slot, null ones included, the same way getEntityCount and
     * indexOfEntity count them.
     */
    public Sprite getEntity(int index) {
        return (Sprite) entities.elementAt(index);
    }

    /**
     * Returns the first slot whose element equals entity under entity's equals method, or -1 if
     * none does. entity must be non-null whenever a non-null slot is reached, since equals is
     * called on it.
     */
    public int indexOfEntity(Sprite entity) {
        for (int i = 0; i < entities.size(); i++) {
            Sprite e = (Sprite) entities.elementAt(i);
            if (e != null && entity.equals(e)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True when a sprite sits one row below the hero with the same getScreenX() value; paint uses
     * this to choose the drawing order.
     */
    public boolean hasEntityBelowHero(Hero2 h) {
        return findEntityAt(h.getScreenX(), h.getRow() + 1) != null;
    }

    public void insertEntity(Sprite entity, int index) {
        entities.insertElementAt(entity, index);
    }

    /**
     * Gives the same answer as findEntityAt(col, row) != null.
     */
    public boolean containsEntityAt(int row, int col) {
        for (int i = 0; i < entities.size(); i++) {
            Sprite entity = (Sprite) entities.elementAt(i);
            // Unlike findEntityAt, this takes the row first.
            if (entity != null && entity.getScreenX() == col && entity.getRow() == row) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both loaders write the same npcImage field, so the one called last sets the image for every
     * enemy and NPC created afterwards. A failed load keeps the previous image.
     */
    public void loadCivilianImage() {
        try {
            npcImage = Image.createImage("/civilian.bin");
        } catch (Exception e) {
            // 忽略加载失败
        }
    }

    public void loadMonsterImage() {
        try {
            npcImage = Image.createImage("/monsters.bin");
        } catch (Exception e) {
            // 忽略加载失败
        }
    }

    /**
     * 绘制地图所有实体和英雄
     */
    public void paint(Graphics g) {
        // Only entities in the hero's current zone are drawn. With no entity below, they are drawn
        // first so the hero appears on top of them.
        if (!hasEntityBelowHero(hero)) {
            // 无实体在下方，先绘制同位置实体，再绘制英雄
            for (int i = 0; i < entities.size(); i++) {
                Sprite entity = (Sprite) entities.elementAt(i);
                if (entity != null && entity.getZoneCol() == hero.getZoneCol() && entity.getZoneRow() == hero.getZoneRow()) {
                    entity.draw(g);
                }
            }
            hero.draw(g);
        } else {
            // 有实体在下方，先绘制英雄；英雄状态为3或11时不绘制同位置实体
            hero.draw(g);
            // While an entity is below the hero and the hero is in state 3 or 11, the zone's
            // entities are not drawn at all; in any other state they are drawn over the hero.
            if (hero.getState() != 11 && hero.getState() != 3) {
                for (int i = 0; i < entities.size(); i++) {
                    Sprite entity = (Sprite) entities.elementAt(i);
                    if (entity != null && entity.getZoneCol() == hero.getZoneCol() && entity.getZoneRow() == hero.getZoneRow()) {
                        entity.draw(g);
                    }
                }
            }
        }

        // 绘制英雄UI层
        switch (hero.getState()) {
            // The overlay is drawn last, so it covers both the hero and the sprites. Hero states
            // other than 1, 2 and 10 draw no overlay.
            case 1:
                hero.drawDialog(g);
                break;
            case 2:
                hero.drawShop(g);
                break;
            case 10:
                hero.drawBuyConfirm(g);
                break;
        }
    }

    /**
     * 运行指定事件ID的地图事件
     */
    public void runEvent(int eventId) {
        // Every handled event ID clears the list before adding its characters; an unhandled ID
        // leaves the current entities in place. Characters are Hero objects built from npcImage
        // with a 16x24 frame and handed this map.
        if (eventId == 3) {
            clearEntities();
            // With a score of 2 or more, the list stays empty after the clear.
            if (hero.getScore() < 2) {
                Hero npc = new Hero(npcImage, 16, 24, this);
                npc.setCol(6);
                npc.setRow(3);
                npc.setOffsetX(5);
                npc.setText("花木兰：爹爹为何唉声叹气？是不是风湿病又犯了？\n花父：哦，是木兰。可惜呀，你是个女孩子。算了，你还是帮你娘去织布吧。\n花木兰：爹爹有话请对木兰直说，木兰愿为爹爹分忧。\n花父：匈奴连连侵犯我国的边关，眼看又要打仗了。可汗已经发下榜文，每户人家要出一名男丁。你弟弟年龄还小，为父只能自己去应征了。\n花木兰：木兰自从八岁起就跟着师父学武，师父说我足可以一当十，就让木兰代爹爹上战场吧。\n花父：好孩子，你的聪明勇敢远近闻名，十岁那年你可以自己上山打猎。只是可汗严令，只有男儿方可参军。罢了，待为父去祠堂请出祖先留下的盔甲和宝剑，明日好去军帐报到。\n花木兰：爹爹。。。。。\n花父：好了，时候不早了，早点休息去吧。你母亲身体又不好，爹爹不在家时，这个家就靠你了。\n花木兰：爹爹。。。。。。那好，女儿先告退了。\n");
                npc.setRole(1);
                addEntity(npc);
            }
        } else if (eventId == 2) {
            clearEntities();
            // The six characters are added in this order, so getEntity indexes 0 to 5 follow it
            // until something else changes the list.
            Hero npc1 = new Hero(npcImage, 16, 24, this);
            npc1.setCol(6);
            npc1.setRow(5);
            npc1.setOffsetX(2);
            npc1.setText("姐姐你看我又抓了一只蟋蟀，我给它取个名字叫虎头将军。\n");
            npc1.setRole(1);
            addEntity(npc1);

            Hero npc2 = new Hero(npcImage, 16, 24, this);
            npc2.setCol(4);
            npc2.setRow(12);
            npc2.setOffsetX(4);
            npc2.setText("当年秦始皇大兴土木修长城，不知耗费了多少金钱，死了多少百姓，如今匈奴大军还不是照样打进来了。\n");
            npc2.setRole(1);
            addEntity(npc2);

            Hero npc3 = new Hero(npcImage, 16, 24, this);
            npc3.setCol(12);
            npc3.setRow(11);
            npc3.setOffsetX(7);
            npc3.setText("敕勒川，阴山下。天似穹庐，笼盖四野。天苍苍，野茫茫，风吹草低见牛羊。这首歌好听吗？\n");
            npc3.setRole(1);
            addEntity(npc3);

            Hero npc4 = new Hero(npcImage, 16, 24, this);
            npc4.setCol(20);
            npc4.setRow(5);
            npc4.setOffsetX(1);
            npc4.setText("如果我们村里能出一个为国解难的英雄，他回来的时候一定会受到所有人的欢迎。\n");
            npc4.setRole(1);
            addEntity(npc4);

            Hero npc5 = new Hero(npcImage, 16, 24, this);
            npc5.setCol(16);
            npc5.setRow(9);
            npc5.setOffsetX(9);
            npc5.setText("这里是军营，女子不得入内。");
            npc5.setRole(1);
            addEntity(npc5);

            Hero npc6 = new Hero(npcImage, 16, 24, this);
            npc6.setCol(19);
            npc6.setRow(9);
            npc6.setOffsetX(9);
            npc6.setText("这里是军营，女子不得入内。");
            npc6.setRole(1);
            addEntity(npc6);
        } else if (eventId == 10) {
            clearEntities();
            Hero npc1 = new Hero(npcImage, 16, 24, this);
            npc1.setCol(4);
            npc1.setRow(5);
            npc1.setOffsetX(3);
            npc1.setText("我这里除了起死回生的灵丹妙药，什么好东西都有，要买就进里面。");
            npc1.setRole(1);
            addEntity(npc1);

            Hero npc2 = new Hero(npcImage, 16, 24, this);
            npc2.setCol(1);
            npc2.setRow(3);
            npc2.setOffsetX(0);
            npc2.setText("要买什么吗?");
            // Unlike the other characters, this one gets role 2 and an inventory: two items from
            // Inventory.createItem, then one directly constructed Item, added in that order.
            npc2.getInventory().addItem(Inventory.createItem(2, 1));
            npc2.getInventory().addItem(Inventory.createItem(1, 1));
            npc2.getInventory().addItem(new Item("取消", -1, 1, 0, 0, ""));
            npc2.setRole(2);
            addEntity(npc2);
        } else if (eventId == 9) {
            clearEntities();
            Hero npc1 = new Hero(npcImage, 16, 24, this);
            npc1.setCol(1);
            npc1.setRow(4);
            npc1.setOffsetX(3);
            npc1.setText("十年前我的大儿子去上战场了，再也没有回来过。三年前我的二儿子也去打仗了，现在还是下落不明。最小的一个儿子，眼看又要去参军了，如果他也回不来，这可叫我怎么活呀！");
            npc1.setRole(1);
            addEntity(npc1);
        } else if (eventId == 7) {
            // 仅清除所有实体
            clearEntities();
        } else if (eventId == 8) {
            clearEntities();
            Hero npc1 = new Hero(npcImage, 16, 24, this);
            npc1.setCol(6);
            npc1.setRow(3);
            npc1.setOffsetX(6);
            npc1.setText("师父：呵呵，木兰一身男装，为师差点认不出来。\n花木兰：可汗下了榜文征兵，令每家每户必须出一男丁前去军中报到。无奈我父亲年老体衰，弟弟又尚未成年，木兰决定替父从军。\n师父：这个想法不错，师父一定支持你。不过以你的武功，以一挡十当然没有问题，但如果要杀退千军万马，把敌军驱出关外，还须取得四件宝物的帮助。\n花木兰：愿听师父教诲。\n师父：这四件宝物分别是青龙剑、白虎盾、朱雀胆和玄武令。其中朱雀胆就在师父家中，带上它可以强身健体，如果在战斗中失败，它可以让你回到村庄重生。\n花木兰：那另外三件宝物呢？\n师父：青龙剑和白虎盾是神兵利器，而玄武令可以召唤飞禽走兽帮你战斗。这三件宝物分别被白塔镇住，听说有的远在天边，有的出了村往南很快可以找到。\n花木兰：木兰就算要走遍天涯海角也要把它们找齐。时候不早，这就告辞。\n师父：保重。\n");
            npc1.setRole(1);
            addEntity(npc1);
        }
    }

    /**
     * 检测英雄位置变化并触发敌人生成
     */
    public void advance(int currentState) {
        // This is the only path into checkTrigger. A zone change is found by comparing with the
        // zone recorded at an earlier call, so leaving the recorded zone and returning to it
        // between two calls triggers nothing (except at (0,0)).
        checkTrigger(currentState);
    }

    /**
     * 根据区域类型生成敌人组
     */
    private void spawnEventEntities(Hero2 h, int zoneType) {
        // Each position is the hero's zone index times 8 plus an offset from 1 to 6, so the group
        // lands inside that 8-wide block. For zone (2,3), group 2 puts its first enemy at column
        // 22, row 26. Enemies are appended without clearing, which is why each caller clears
        // first.
        if (zoneType == 1) {
            Enemy e1 = createEnemy(0, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 2);
            entities.addElement(e1);
            Enemy e2 = createEnemy(2, h.getZoneCol() * 8 + 4, h.getZoneRow() * 8 + 6);
            entities.addElement(e2);
            Enemy e3 = createEnemy(0, h.getZoneCol() * 8 + 2, h.getZoneRow() * 8 + 6);
            entities.addElement(e3);
        } else if (zoneType == 2) {
            Enemy e1 = createEnemy(2, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 2);
            entities.addElement(e1);
            Enemy e2 = createEnemy(6, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 5);
            entities.addElement(e2);
            Enemy e3 = createEnemy(6, h.getZoneCol() * 8 + 4, h.getZoneRow() * 8 + 5);
            entities.addElement(e3);
        } else if (zoneType == 3) {
            Enemy e1 = createEnemy(2, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 2);
            entities.addElement(e1);
            Enemy e2 = createEnemy(6, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 5);
            entities.addElement(e2);
            Enemy e3 = createEnemy(1, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 5);
            entities.addElement(e3);
        } else if (zoneType == 4) {
            Enemy e1 = createEnemy(6, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 2);
            entities.addElement(e1);
            Enemy e2 = createEnemy(2, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 5);
            entities.addElement(e2);
            Enemy e3 = createEnemy(4, h.getZoneCol() * 8 + 4, h.getZoneRow() * 8 + 6);
            entities.addElement(e3);
            Enemy e4 = createEnemy(4, h.getZoneCol() * 8 + 4, h.getZoneRow() * 8 + 3);
            entities.addElement(e4);
        } else if (zoneType == 5) {
            // Groups hold three to six enemies each; a zoneType outside 1 to 11 adds nothing.
            Enemy e1 = createEnemy(7, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 1);
            entities.addElement(e1);
            Enemy e2 = createEnemy(3, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 1);
            entities.addElement(e2);
            Enemy e3 = createEnemy(4, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 5);
            entities.addElement(e3);
            Enemy e4 = createEnemy(4, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 5);
            entities.addElement(e4);
        } else if (zoneType == 6) {
            Enemy e1 = createEnemy(5, h.getZoneCol() * 8 + 2, h.getZoneRow() * 8 + 6);
            entities.addElement(e1);
            Enemy e2 = createEnemy(3, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 5);
            entities.addElement(e2);
            Enemy e3 = createEnemy(6, h.getZoneCol() * 8 + 4, h.getZoneRow() * 8 + 4);
            entities.addElement(e3);
            Enemy e4 = createEnemy(5, h.getZoneCol() * 8 + 5, h.getZoneRow() * 8 + 3);
            entities.addElement(e4);
            Enemy e5 = createEnemy(5, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 2);
            entities.addElement(e5);
        } else if (zoneType == 7) {
            Enemy e1 = createEnemy(5, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 4);
            entities.addElement(e1);
            Enemy e2 = createEnemy(7, h.getZoneCol() * 8 + 4, h.getZoneRow() * 8 + 6);
            entities.addElement(e2);
            Enemy e3 = createEnemy(4, h.getZoneCol() * 8 + 4, h.getZoneRow() * 8 + 5);
            entities.addElement(e3);
            Enemy e4 = createEnemy(5, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 2);
            entities.addElement(e4);
        } else if (zoneType == 8) {
            Enemy e1 = createEnemy(5, h.getZoneCol() * 8 + 2, h.getZoneRow() * 8 + 4);
            entities.addElement(e1);
            Enemy e2 = createEnemy(4, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 5);
            entities.addElement(e2);
            Enemy e3 = createEnemy(4, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 3);
            entities.addElement(e3);
            Enemy e4 = createEnemy(4, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 6);
            entities.addElement(e4);
        } else if (zoneType == 9) {
            Enemy e1 = createEnemy(2, h.getZoneCol() * 8 + 2, h.getZoneRow() * 8 + 1);
            entities.addElement(e1);
            Enemy e2 = createEnemy(2, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 1);
            entities.addElement(e2);
            Enemy e3 = createEnemy(2, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 2);
            entities.addElement(e3);
            Enemy e4 = createEnemy(2, h.getZoneCol() * 8 + 2, h.getZoneRow() * 8 + 5);
            entities.addElement(e4);
            Enemy e5 = createEnemy(2, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 5);
            entities.addElement(e5);
            Enemy e6 = createEnemy(2, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 6);
            entities.addElement(e6);
        } else if (zoneType == 10) {
            Enemy e1 = createEnemy(5, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 5);
            entities.addElement(e1);
            Enemy e2 = createEnemy(5, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 2);
            entities.addElement(e2);
            Enemy e3 = createEnemy(4, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 6);
            entities.addElement(e3);
            Enemy e4 = createEnemy(4, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 6);
            entities.addElement(e4);
            Enemy e5 = createEnemy(5, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 2);
            entities.addElement(e5);
            Enemy e6 = createEnemy(5, h.getZoneCol() * 8 + 5, h.getZoneRow() * 8 + 2);
            entities.addElement(e6);
        } else if (zoneType == 11) {
            // Group 11 places the same six enemies at the same offsets as group 10.
            Enemy e1 = createEnemy(5, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 5);
            entities.addElement(e1);
            Enemy e2 = createEnemy(5, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 2);
            entities.addElement(e2);
            Enemy e3 = createEnemy(4, h.getZoneCol() * 8 + 1, h.getZoneRow() * 8 + 6);
            entities.addElement(e3);
            Enemy e4 = createEnemy(4, h.getZoneCol() * 8 + 6, h.getZoneRow() * 8 + 6);
            entities.addElement(e4);
            Enemy e5 = createEnemy(5, h.getZoneCol() * 8 + 3, h.getZoneRow() * 8 + 2);
            entities.addElement(e5);
            Enemy e6 = createEnemy(5, h.getZoneCol() * 8 + 5, h.getZoneRow() * 8 + 2);
            entities.addElement(e6);
        }
    }

    /**
     * 清除所有实体
     */
    public void clearEntities() {
        // Called before every spawn, so the list holds one group or event cast at a time unless
        // addEntity or insertEntity adds more.
        entities.removeAllElements();
    }

    /**
     * 获取实体总数
     */
    public int getEntityCount() {
        // Counts every slot, including any null ones that the lookup loops and paint skip.
        return entities.size();
    }
}
