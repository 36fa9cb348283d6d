/*
 * Drives the game rules for one world and one tile map. Keys arrive in handleInput, which routes
 * them by the hero's state to movement, text paging, the item and shop menus or the action screen.
 * After each normal move, updateStory reads the hero's level, cell and facing to swap maps, run
 * scene events and show story text. checkEnemies is the timed side: it steps each enemy toward the
 * hero and lets it strike when adjacent. paint centres the camera on the hero and draws the map,
 * then the entities. State shared across calls lives in the hero (state, score, items), the map's
 * current level, flags[2] and flags[6], treasuresFound with treasureStage, and the canvas's
 * campEntered flag.
 */
package com.melbedex.game;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏逻辑类 - 处理游戏的核心逻辑，包括剧情推进、移动控制、敌人AI等
 *
 * 【类职责】
 * 1. 剧情推进 - 根据玩家位置和状态推进游戏剧情
 * 2. 移动控制 - 处理玩家的上下左右移动
 * 3. 敌人AI - 敌人的移动和追踪逻辑
 * 4. 战斗系统 - 玩家与敌人的战斗计算
 * 5. 菜单处理 - 处理各种菜单的按键操作
 * 6. 状态管理 - 管理游戏的各种状态和标志
 *
 * 【关键数据】
 * - stage: 地图数据
 * - world: 世界数据，包括玩家、敌人、NPC
 * - flags: 剧情进度标志
 * - treasuresFound: 是否找到所有宝物
 */
public class GameLogic {
    /**
     * 游戏画布引用 - 用于控制屏幕切换
     */
    private GameCanvas canvas;

    /**
     * 地图数据 - 存储当前场景的地形信息
     */
    private TileMap stage;

    /**
     * 世界数据 - 存储玩家、敌人、NPC等实体
     */
    private WorldMap world;

    /**
     * 剧情标志数组 - 存储各种剧情进度的标志
     */
    private int[] flags = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * 宝物收集标志 - 是否已找到所有宝物
     */
    private boolean treasuresFound = false;

    /**
     * 宝物阶段标志 - 宝物收集后的剧情阶段
     */
    private int treasureStage = 0;

    /**
     * 构造函数 - 初始化游戏逻辑
     *
     * @param canvas 游戏画布引用
     *
     * 【初始化流程】
     * 1. 创建世界对象
     * 2. 加载怪物贴图
     * 3. 创建地图对象
     * 4. 加载NPC贴图
     * 5. 执行场景3的事件
     */
    public GameLogic(GameCanvas canvas) {
        // The world is created first because TileMap is built around its hero. The canvas field is
        // assigned last, so it is still null while these calls run. The opening scene is level 3's
        // event with civilian images, even though monster images are loaded earlier.
        this.world = new WorldMap();
        this.world.loadMonsterImage();
        this.stage = new TileMap(world.getHero());
        this.world.loadCivilianImage();
        this.world.runEvent(3);
        this.canvas = canvas;
    }

    /**
     * 更新剧情 - 根据玩家位置推进剧情
     *
     * 【功能】根据玩家当前位置和状态，推进游戏剧情，触发场景切换、事件等
     *
     * 【技术细节】
     * 1. 根据当前场景判断需要检查的条件
     * 2. 检查玩家位置是否触发场景切换
     * 3. 检查玩家收集的物品是否触发事件
     * 4. 检查特定位置的对话触发
     * 5. 更新剧情标志
     */
    public void updateStory() {
        // Every branch keys off the level loaded at this moment, so a map change inside one branch
        // never runs the new level's checks in the same call. Facing comes from getDrawX as
        // applyMove sets it: 1 up, 2 right, 0 down, 3 left. So entrances need the hero facing up,
        // and most exits need facing down.
        if (stage.getLevel() == 1) {
            // 主城剧情
            // 检查是否进入场景4
            if (world.getHero().getZoneCol() == 0 && world.getHero().getZoneRow() == 0) {
                // getZoneCol and getZoneRow must match first. The exact column, row and facing
                // then pick the doorway: here column 2 on row 4 or 5, while facing up.
                if (world.getHero().getDrawX() == 1
                        && world.getHero().getScreenX() == 2
                        && (world.getHero().getRow() == 4 || world.getHero().getRow() == 5)) {
                    // Each transition keeps the same order: drop the old entities, load the new
                    // map, place the hero, load sprite images, spawn with advance or runEvent,
                    // then switch the canvas screen. The return stops the treasure check and
                    // advance(1) below from running against the new map.
                    world.clearEntities();
                    stage.loadLevelById(4);
                    world.getHero().setCol(4);
                    world.getHero().setRow(7);
                    world.loadMonsterImage();
                    // 如果没有青龙剑，加载场景内容；如果有，打开入口
                    if (!world.getHero().hasItem(103)) {
                        // advance(4) fills the scene only while item 103 is missing. With the item
                        // held, the cell at row 3, column 2 gets a copy of its neighbour's tile.
                        // That is the cell level 4 tests for tile 70, so the pickup cannot match
                        // again.
                        world.advance(4);
                    } else {
                        // 打开入口
                        stage.getTiles()[3][2] = stage.getTiles()[3][3];
                    }
                    canvas.setScreen(1);
                    return;
                }
            }
            // 检查是否进入场景5
            else if (world.getHero().getZoneCol() == 0 && world.getHero().getZoneRow() == 7) {
                if (world.getHero().getDrawX() == 1
                        && world.getHero().getScreenX() == 3
                        && (world.getHero().getRow() == 61 || world.getHero().getRow() == 62)) {
                    world.clearEntities();
                    stage.loadLevelById(5);
                    world.getHero().setCol(4);
                    world.getHero().setRow(7);
                    world.loadMonsterImage();
                    // 如果没有白虎盾，加载场景内容；如果有，打开入口
                    if (!world.getHero().hasItem(104)) {
                        // Same rule as level 4, with item 104. Here the copied cell is row 3,
                        // column 4, the spot where level 5 tests for tile 71.
                        world.advance(5);
                    } else {
                        // 打开入口
                        stage.getTiles()[3][4] = stage.getTiles()[3][3];
                    }
                    canvas.setScreen(1);
                    return;
                }
            }
            // 检查是否进入场景6
            else if (world.getHero().getZoneCol() == 6 && world.getHero().getZoneRow() == 3) {
                if (world.getHero().getDrawX() == 1
                        && world.getHero().getScreenX() == 51
                        && world.getHero().getRow() == 27) {
                    world.clearEntities();
                    stage.loadLevelById(6);
                    world.getHero().setCol(4);
                    world.getHero().setRow(7);
                    world.loadMonsterImage();
                    // 如果没有玄武令，加载场景内容；如果有，打开入口
                    if (!world.getHero().hasItem(105)) {
                        // Same rule again, with item 105. Row 3, column 4 is the cell where level
                        // 6 tests for tile 72.
                        world.advance(6);
                    } else {
                        stage.getTiles()[3][4] = stage.getTiles()[3][3];
                    }
                    canvas.setScreen(1);
                    return;
                }
            }
            // 检查是否进入场景8
            else if (world.getHero().getZoneCol() == 6 && world.getHero().getZoneRow() == 0) {
                // Column 49 or 50 on row 4, facing up, opens level 8. It is a civilian scene, so
                // it runs event 8 instead of advance.
                if (world.getHero().getDrawX() == 1
                        && (world.getHero().getScreenX() == 50 || world.getHero().getScreenX() == 49)
                        && world.getHero().getRow() == 4) {
                    world.clearEntities();
                    stage.loadLevelById(8);
                    world.getHero().setCol(4);
                    world.getHero().setRow(7);
                    world.loadCivilianImage();
                    world.runEvent(8);
                    canvas.setScreen(1);
                    return;
                }
            }
            // 检查是否进入营区
            else if (world.getHero().getZoneCol() == 7 && world.getHero().getZoneRow() == 0) {
                if (world.getHero().getDrawX() == 1
                        && world.getHero().getScreenX() == 60
                        && world.getHero().getRow() == 4) {
                    // The hero lands on column 12, row 15 of the camp, the cell the camp's way
                    // back to the city watches. That check needs facing down, and the hero arrives
                    // facing up, so it does not fire at once.
                    world.clearEntities();
                    stage.loadLevelById(2);
                    world.getHero().setCol(12);
                    world.getHero().setRow(15);
                    world.loadCivilianImage();
                    world.runEvent(2);
                    canvas.setScreen(1);
                    return;
                }
            }
            // 检查是否获得三件宝物
            if (world.getHero().hasItem(103) && world.getHero().hasItem(104) && world.getHero().hasItem(105)) {
                // This runs on every level-1 story pass once all three items are held. Each text
                // step sets state 1, so handleInput stops calling updateStory until the box
                // closes. The first move after closing shows the second line, and the move after
                // that puts the hero in the camp.
                treasuresFound = true;
                if (treasureStage == 0) {
                    world.getHero().setState(1);
                    world.getHero().setText("终于找到三样宝物，功夫不负有心人！");
                    world.getHero().resetPageIndex();
                    world.getHero().closeText();
                    world.getHero().advanceText();
                    treasureStage++;
                } else if (treasureStage == 1) {
                    world.getHero().setState(1);
                    world.getHero().setText("我还是赶快回城, 到参军处报名！");
                    world.getHero().resetPageIndex();
                    world.getHero().closeText();
                    world.getHero().advanceText();
                    treasureStage++;
                } else {
                    world.clearEntities();
                    stage.loadLevelById(2);
                    world.getHero().setCol(12);
                    world.getHero().setRow(15);
                    world.loadCivilianImage();
                    world.runEvent(2);
                    canvas.setScreen(1);
                    return;
                }
            }
            // Reached only when no transition fired, so advance(1) runs on each state-0 key press
            // in the city that did not change the map.
            world.advance(1);
        } else if (stage.getLevel() == 2) {
            // 营区剧情
            if ((world.getHero().getScreenX() == 17 || world.getHero().getScreenX() == 18)
                    && world.getHero().getRow() == 7) {
                // Columns 17 or 18 on row 7 are the camp gate. Because of the else-if chain, no
                // other camp door is checked on this cell. Without all treasures nothing happens
                // here. The first visit after finding them shows the closing text once, and later
                // visits open the camp menu.
                if (treasuresFound && !canvas.campEntered) {
                    world.getHero().setState(1);
                    world.getHero().setText("花木兰终于能进入军营了，欲知后事如何，下回分解！");
                    world.getHero().resetPageIndex();
                    world.getHero().closeText();
                    world.getHero().advanceText();
                    canvas.campEntered = true;
                } else if (treasuresFound && canvas.campEntered) {
                    canvas.updateCampMenu();
                }
            }
            // 检查是否进入场景3
            else if (world.getHero().getDrawX() == 1 && world.getHero().getScreenX() == 4
                    && world.getHero().getRow() == 5) {
                // Each door out of the camp needs facing up. It lands the hero on column 4, row 7
                // of the new scene, the cell whose facing-down check leads back out, and that
                // check waits until the hero turns down.
                world.clearEntities();
                stage.loadLevelById(3);
                world.getHero().setCol(4);
                world.getHero().setRow(7);
                world.loadCivilianImage();
                world.runEvent(3);
                canvas.setScreen(1);
            }
            // 检查是否进入场景7
            else if (world.getHero().getDrawX() == 1 && (world.getHero().getScreenX() == 12
                    || world.getHero().getScreenX() == 11) && world.getHero().getRow() == 5) {
                // Level 7 loads no images and spawns nothing here. Its monsters come later, from
                // the flags[6] sequence.
                world.clearEntities();
                stage.loadLevelById(7);
                world.getHero().setCol(4);
                world.getHero().setRow(7);
                canvas.setScreen(1);
            }
            // 检查是否进入场景9
            else if (world.getHero().getDrawX() == 1 && world.getHero().getScreenX() == 19
                    && world.getHero().getRow() == 5) {
                world.clearEntities();
                stage.loadLevelById(9);
                world.getHero().setCol(4);
                world.getHero().setRow(7);
                world.loadCivilianImage();
                world.runEvent(9);
                canvas.setScreen(1);
            }
            // 检查是否进入场景10
            else if (world.getHero().getDrawX() == 1 && world.getHero().getScreenX() == 7
                    && world.getHero().getRow() == 12) {
                world.clearEntities();
                stage.loadLevelById(10);
                world.getHero().setCol(4);
                world.getHero().setRow(7);
                world.loadCivilianImage();
                world.runEvent(10);
                canvas.setScreen(1);
            }
            // 检查是否返回主城
            else if (world.getHero().getDrawX() == 0 && (world.getHero().getScreenX() == 12
                    || world.getHero().getScreenX() == 11) && world.getHero().getRow() == 15) {
                // Once treasuresFound is set, the way back to the city is closed and the hero
                // simply stays in the camp.
                if (treasuresFound) {
                    return;
                }
                world.clearEntities();
                stage.loadLevelById(1);
                // The hero reappears on the same column and row the city's camp entrance checks.
                // That check also needs facing up, and the hero still faces down, so it does not
                // loop straight back.
                world.getHero().setCol(60);
                world.getHero().setRow(4);
                world.loadMonsterImage();
                canvas.setScreen(1);
            }
        } else if (stage.getLevel() == 3) {
            // 场景3剧情
            // 剧情进度达到2后，离开返回营区
            if (world.getHero().getScore() >= 2 && world.getHero().getDrawX() == 0 && (world.getHero().getScreenX() == 3
                    || world.getHero().getScreenX() == 4) && world.getHero().getRow() == 7) {
                // Leaving level 3 needs score 2 or more, which the step below sets; before that,
                // standing on the doorway does nothing. The hero lands on column 4, row 5 of the
                // camp, the cell of the camp's door into level 3, which needs facing up to reopen.
                world.clearEntities();
                stage.loadLevelById(2);
                world.getHero().setCol(4);
                world.getHero().setRow(5);
                world.loadCivilianImage();
                world.runEvent(2);
                canvas.setScreen(1);
            }
            // Score 1 is set in handleInput when a text box closes next to (6, 3) at score 0.
            // This step raises it to 2, and flags[2] keeps it from firing twice.
            if ((world.getHero().getScreenX() == 3 || world.getHero().getScreenX() == 4) && world.getHero().getRow() == 6
                    && (flags[2] == 0 && world.getHero().getScore() == 1)) {
                // Same text-box sequence as elsewhere. The box puts the hero in state 1, so no
                // further story checks run until it is closed.
                world.getHero().setState(1);
                world.getHero().setText(
                        "花木兰：我得连夜去找师父，请她帮我出出主意。对了，去找师父之前，我得先去祠堂把盔甲和宝剑拿走，这样明天父亲就去不成李将军那里了。");
                world.getHero().resetPageIndex();
                world.getHero().closeText();
                world.getHero().advanceText();
                flags[2] = 1;
                world.getHero().setScore(2);
            }
        } else if (stage.getLevel() == 4) {
            // 场景4剧情
            if (world.getHero().getDrawX() == 0 && (world.getHero().getScreenX() == 3
                    || world.getHero().getScreenX() == 4) && world.getHero().getRow() == 7) {
                // The hero returns to city column 2, row 4, the doorway cell itself, still facing
                // down. The facing-up entrance check therefore waits until the hero turns.
                // advance(1) then runs for the city.
                world.clearEntities();
                stage.loadLevelById(1);
                world.getHero().setCol(2);
                world.getHero().setRow(4);
                world.loadMonsterImage();
                world.advance(1);
                canvas.setScreen(1);
            }
            // 检查是否拾取青龙剑
            if (world.getHero().getScreenX() == 2 && world.getHero().getRow() == 3) {
                // Tiles are indexed [row][column]. The pickup needs tile 70 still on the cell and
                // an empty entity list, so every spawned enemy must be beaten first. Writing 14
                // over the cell makes the pickup happen only once.
                if (stage.getTiles()[world.getHero().getRow()][world.getHero().getScreenX()] == 70
                        && world.getEntityCount() == 0) {
                    stage.getTiles()[world.getHero().getRow()][world.getHero().getScreenX()] = 14;
                    world.getHero().setState(1);
                    world.getHero().setText("终于得到青龙剑!");
                    world.getHero().addItem(Inventory.createItem(103, 1));
                    world.getHero().resetPageIndex();
                    world.getHero().closeText();
                    world.getHero().advanceText();
                }
            }
        } else if (stage.getLevel() == 5) {
            // 场景5剧情
            if (world.getHero().getDrawX() == 0
                    && (world.getHero().getScreenX() == 3 || world.getHero().getScreenX() == 4)
                    && world.getHero().getRow() == 7) {
                world.clearEntities();
                stage.loadLevelById(1);
                world.getHero().setCol(3);
                world.getHero().setRow(62);
                world.loadMonsterImage();
                world.advance(1);
                canvas.setScreen(1);
            }
            // 检查是否拾取白虎盾
            if (world.getHero().getScreenX() == 4
                    && world.getHero().getRow() == 3) {
                // Same pickup rule as level 4: tile 71 becomes 15, and the hero gets item 104 and
                // 80 experience.
                if (world.getEntityCount() == 0
                        && stage.getTiles()[world.getHero().getRow()][world.getHero().getScreenX()] == 71) {
                    stage.getTiles()[world.getHero().getRow()][world.getHero().getScreenX()] = 15;
                    world.getHero().setState(1);
                    world.getHero().setText("我拿到白虎盾!");
                    world.getHero().addItem(Inventory.createItem(104, 1));
                    world.getHero().gainExp(80);
                    world.getHero().resetPageIndex();
                    world.getHero().closeText();
                    world.getHero().advanceText();
                }
            }
        } else if (stage.getLevel() == 6) {
            // 场景6剧情
            if (world.getHero().getDrawX() == 0 && (world.getHero().getScreenX() == 3
                    || world.getHero().getScreenX() == 4) && world.getHero().getRow() == 7) {
                world.clearEntities();
                stage.loadLevelById(1);
                world.getHero().setCol(51);
                world.getHero().setRow(27);
                world.loadMonsterImage();
                world.advance(1);
                canvas.setScreen(1);
            }
            // 检查是否拾取玄武令
            if (world.getHero().getScreenX() == 4
                    && world.getHero().getRow() == 3) {
                // Same pickup rule again: tile 72 becomes 16, and the hero gets item 105 and 120
                // experience.
                if (world.getEntityCount() == 0
                        && stage.getTiles()[world.getHero().getRow()][world.getHero().getScreenX()] == 72) {
                    stage.getTiles()[world.getHero().getRow()][world.getHero().getScreenX()] = 16;
                    world.getHero().setState(1);
                    world.getHero().setText("呵呵，玄武令也让我找到了！");
                    world.getHero().addItem(Inventory.createItem(105, 1));
                    world.getHero().gainExp(120);
                    world.getHero().resetPageIndex();
                    world.getHero().closeText();
                    world.getHero().advanceText();
                }
            }
        } else if (stage.getLevel() == 7) {
            // 神灵试炼剧情
            // 离开场景7，返回营区
            if (world.getHero().getDrawX() == 0
                    && (world.getHero().getScreenX() == 3 || world.getHero().getScreenX() == 4)
                    && world.getHero().getRow() == 7) {
                world.clearEntities();
                stage.loadLevelById(2);
                world.getHero().setCol(12);
                world.getHero().setRow(5);
                world.loadCivilianImage();
                world.runEvent(2);
                canvas.setScreen(1);
                // Clearing flags[6] on exit restarts the trial if the hero comes back still at
                // score 2. After the prize the score is 3, so the dialogue block below no longer
                // runs.
                flags[6] = 0;
            } else if (world.getHero().getScore() == 2) {
                // 与神灵对话
                if (flags[6] == 0) {
                    // flags[6] acts as a small state machine that advances once per story pass. 0
                    // shows the dialogue, 10 spawns the monsters, 1 waits until no entities
                    // remain, 2 waits for the hero at the chest, and 4 marks the prize as taken.
                    // Each step needs a new state-0 key press; for example, the fight starts on
                    // the first move after the dialogue closes.
                    world.getHero().setState(1);
                    world.getHero().setText(
                            "神灵：你是何人，深夜前来所为何事？\n花木兰：大仙你好，我是花木兰。父亲执意明天要去上战场，可是他年迈多病，我想取花家的祖传盔甲和宝剑替他上阵杀敌。"
                                    + "\n神灵：看你弱不禁风的样子，怎能上得战场，刀枪可不长眼睛。"
                                    + "\n花木兰：你别瞧不起人，这两样东西你不给也得给。"
                                    + "\n神灵：呵呵，你这个女娃儿脾气倒挺大。好吧，让我来试试你的武功，如果你能打赢我养的怪兽，我就把宝刀给你。"
                                    + "\n花木兰：比就比，得罪了！\n");
                    world.getHero().resetPageIndex();
                    world.getHero().closeText();
                    world.getHero().advanceText();
                    flags[6] = 10;
                }
                // 启动战斗
                else if (flags[6] == 10) {
                    world.loadMonsterImage(); // load the game monster characters
                    world.advance(7);
                    flags[6] = 1;
                }
                // 获得胜利
                else if (flags[6] == 1) {
                    if (world.getEntityCount() == 0) {
                        world.getHero().setState(1);
                        world.getHero().setText(
                                "神灵:果然好功夫，东西就在箱子里，祝你好运！\n" +
                                        " + 取得钥匙");
                        world.getHero().resetPageIndex();
                        world.getHero().closeText();
                        world.getHero().advanceText();
                        flags[6] = 2;
                    }
                }
                // 取得宝剑与盔甲
                else if (flags[6] == 2) {
                    // Any of these four cells counts as reaching the chest. Tile [2][2] is then
                    // set to 76, and score 3 ends the score-2 block for good.
                    if ((world.getHero().getScreenX() == 2 && world.getHero().getRow() == 3)
                            || (world.getHero().getScreenX() == 1 && world.getHero().getRow() == 2)
                            || (world.getHero().getScreenX() == 1 && world.getHero().getRow() == 1)
                            || (world.getHero().getScreenX() == 3 && world.getHero().getRow() == 2)) {
                        stage.getTiles()[2][2] = 76;
                        world.getHero().setState(1);
                        world.getHero().setText("花木兰:得到宝剑与盔甲，现在可以到城外找师傅！");
                        world.getHero().addItem(Inventory.createItem(201, 1));
                        world.getHero().addItem(Inventory.createItem(102, 1));
                        world.getHero().gainExp(20);
                        world.getHero().resetPageIndex();
                        world.getHero().closeText();
                        world.getHero().advanceText();
                        flags[6] = 4; // the player already got the sword
                        world.getHero().setScore(3);
                    }
                }
            }
        } else if (stage.getLevel() == 8) {
            // 场景8剧情
            if (world.getHero().getDrawX() == 0 && (world.getHero().getScreenX() == 3
                    || world.getHero().getScreenX() == 4) && world.getHero().getRow() == 7) {
                // The hero returns to city column 50, row 4, one of the two columns whose
                // facing-up check reopens level 8.
                world.clearEntities();
                stage.loadLevelById(1);
                world.getHero().setCol(50);
                world.getHero().setRow(4);
                world.loadMonsterImage();
                world.advance(1);
                canvas.setScreen(1);
            }
        } else if (stage.getLevel() == 9) {
            // 从场景9返回营区
            if (world.getHero().getDrawX() == 0 && (world.getHero().getScreenX() == 3
                    || world.getHero().getScreenX() == 4) && world.getHero().getRow() == 7) {
                world.clearEntities();
                stage.loadLevelById(2);
                // The hero is placed back on column 19, row 5, the cell of the camp's level-9
                // door, which needs facing up to reopen.
                world.getHero().setCol(19);
                world.getHero().setRow(5);
                world.loadCivilianImage();
                world.runEvent(2);
                canvas.setScreen(1);
            }
        } else if (stage.getLevel() == 10) {
            // 从场景10返回营区
            if (world.getHero().getDrawX() == 0 && (world.getHero().getScreenX() == 3
                    || world.getHero().getScreenX() == 4) && world.getHero().getRow() == 7) {
                world.clearEntities();
                stage.loadLevelById(2);
                // The hero lands on column 7, row 12, the cell of the camp's level-10 door, which
                // again waits for facing up.
                world.getHero().setCol(7);
                world.getHero().setRow(12);
                world.loadCivilianImage();
                world.runEvent(2);
                canvas.setScreen(1);
            }
        }
    }

    /**
     * 处理列表菜单按键 - 状态10下的按键输入
     *
     * @param keyState 按键状态
     *
     * 【处理按键】
     * 1. '*' - 清除选中项并恢复正常状态
     * 2. '4'/'6'/左/右 - 在两个选项之间切换光标
     * 3. '5'/确认 - 光标为0时购买，然后恢复正常状态
     */
    public void handleMenuKey(int keyState) {
        // go back
        if (42 == keyState) {
            world.getHero().setSelectedItem(0);
            world.getHero().setState(0);
        }
        else {
            // press left or right
            if ((54 == keyState) || (-4 == keyState)
                    || (52 == keyState) || (-3 == keyState)) {
                // Any of the four left or right keys toggles between the two buttons: 0 + 1 = 1,
                // then 1 + 1 = 2 and 2 % 2 = 0.
                world.getHero().cursorCol += 1;
                world.getHero().cursorCol = world.getHero().cursorCol % 2;
            }
            // OK to select item
            else if ((53 == keyState) || (-5 == keyState)) {
                // Only button 0 buys. Both buttons then clear the selection and return to state 0,
                // so the menu closes after one choice.
                if (world.getHero().cursorCol == 0) {
                    world.getHero().buyItem();
                    world.getHero().setSelectedItem(0);
                    world.getHero().setState(0);
                } else {
                    world.getHero().setSelectedItem(0);
                    world.getHero().setState(0);
                }
            }
        }
    }

    /**
     * 处理方向键 - 状态2下在菜单选项之间导航
     *
     * @param keyState 按键状态
     *
     * 【处理按键】
     * 1. '*' - 清除选中项并恢复正常状态
     * 2. '5'/确认 - 进入状态10
     * 3. '6'/右 - 下一个选项
     * 4. '4'/左 - 上一个选项
     */
    public void handleDirection(int keyState) {
        // back from applying item.
        if (42 == keyState) {
            world.getHero().setSelectedItem(0);
            world.getHero().setState(0);
        }
        // open the selected menu
        else if ((53 == keyState) || (-5 == keyState)) {
            // State 10 sends later keys to handleMenuKey. The current selection is kept while that
            // menu is open.
            world.getHero().setState(10);
        }
        // item navigation. there are three items in total
        else {
            // RIGHT
            if ((54 == keyState) || (-4 == keyState)) {
                // The selection wraps over 0 to 2. From 2, right gives 3, which wraps to 0. From
                // 0, left gives -1, which wraps to 2.
                int tmpItem = world.getHero().getSelectedItem() + 1;
                if (tmpItem > 2)
                    tmpItem = 0;
                world.getHero().setSelectedItem(tmpItem);
            }
            // LEFT
            else if ((52 == keyState) || (-3 == keyState)) {
                int tmpItem = world.getHero().getSelectedItem() - 1;
                if (tmpItem < 0)
                    tmpItem = 2;
                world.getHero().setSelectedItem(tmpItem);
            }
        }
    }

    /**
     * 分发事件 - 根据精灵类型分发到相应的处理方法
     *
     * @param actor 精灵对象
     *
     * 【分发规则】
     * 1. 如果是敌人 -> updateEnemy()
     * 2. 如果是NPC
     * - 类型1 -> showItemMessage()
     * - 类型2 -> showDialog()，并把物品交给玩家的商店
     */
    public void dispatch(Sprite actor) {
        // A null actor, as getFrontActor returns when nothing stands in front, is ignored.
        if (actor == null)
            return;
        // 是否攻击到敌人
        if (actor instanceof Enemy) {
            // Pressing confirm toward an enemy is the hero's attack. The enemy's own attacks come
            // from chasePlayer on the timer.
            Enemy enemy = (Enemy) actor;
            updateEnemy(enemy);
        }
        else if (actor instanceof Hero) {
            // Only roles 1 and 2 do anything. 1 shows a message, while 2 opens the item
            // dialog and hands over the NPC's inventory. Other values are ignored.
            Hero person = (Hero) actor;
            if (person.getRole() == 1) {
                showItemMessage(person);
            } else if (person.getRole() == 2) {
                showDialog(person);
                // The shop is set after showDialog has put the hero in state 2, where
                // handleDirection moves through three items.
                world.getHero().setShop(person.getInventory());
            }
        }
    }

    /**
     * 攻击玩家 - 敌人与玩家相邻时转向或攻击玩家
     *
     * @param enemy 敌人对象
     * @return 是否与玩家相邻
     *
     * 【实现】
     * 1. 检查是否与玩家相邻
     * 2. 如果相邻且未朝向玩家，先转向玩家
     * 3. 如果已朝向玩家，攻击玩家
     *
     * 【伤害计算】
     * 伤害 = 敌人防御 - 玩家防御，至少为1
     */
    private boolean chasePlayer(Enemy enemy) {
        // Contact is only orthogonal: one cell apart on one axis, equal on the other. On first
        // contact the enemy only turns to face the hero; it deals damage on later ticks while it
        // stays adjacent with that facing.
        boolean isInContact = false;
        Hero2 player = world.getHero();

        // caculate damage
        int damage = enemy.getDefense() - player.getDefense();
        // Damage uses the two defense values with a floor of 1. Enemy defense 12 against hero
        // defense 5 gives 7. Hero defense 12 against enemy defense 5 gives 1 instead of -7.
        if (player.getDefense() >= enemy.getDefense())
            damage = 1;

        // attack position on the left of the player
        if (enemy.getScreenX() - 1 == player.getScreenX() && enemy.getRow() == player.getRow()) {
            // attack pose is different from normal walking poses
            if (enemy.getDrawX() != 3) {
                // This branch matches an enemy one column right of the hero, so the enemy turns to
                // face left (3). The next branch is the mirror case with 2. The two after it use
                // rows: an enemy below the hero faces up (1), and an enemy above faces down (0).
                enemy.setDrawX(3);
            }
            // damage the player
            else {
                player.setHp(player.getHp() - damage);
                // The first vibrate argument grows with damage: 7 damage gives 50 + 14 = 64.
                canvas.vibrate(50 + damage * 2, 500); // vibrate to inform the player
            }
            isInContact = true;
        }
        // attack position on the right of the player
        else if (enemy.getScreenX() + 1 == player.getScreenX() && enemy.getRow() == player.getRow()) {
            if (enemy.getDrawX() != 2) {
                enemy.setDrawX(2);
            } else {
                player.setHp(player.getHp() - damage);
                canvas.vibrate(50 + damage * 2, 500); // vibrate to inform the player
            }
            isInContact = true;
        }
        // attack position above the player
        else if (enemy.getRow() - 1 == player.getRow() && enemy.getScreenX() == player.getScreenX()) {
            if (enemy.getDrawX() != 1) {
                enemy.setDrawX(1);
            } else {
                player.setHp(player.getHp() - damage);
                canvas.vibrate(50 + damage * 2, 500); // vibrate to inform the player
            }
            isInContact = true;
        }
        // attack position below the player
        else if (enemy.getRow() + 1 == player.getRow() && enemy.getScreenX() == player.getScreenX()) {
            if (enemy.getDrawX() != 0) {
                enemy.setDrawX(0);
            } else {
                player.setHp(player.getHp() - damage);
                canvas.vibrate(50 + damage * 2, 500); // vibrate to inform the player
            }
            isInContact = true;
        }

        // when the player is killed, the game moves the player to another place.
        if (player.getHp() <= 0 && isInContact) {
            // A defeat is handled only on a tick where this enemy touched the hero. Losing in the
            // trial sends the hero to level 3 and clears flags[6], so the dialogue runs again;
            // anywhere else the hero goes to city column 59, row 4. Hit points restart at maxHp /
            // 3 with integer division, so 100 gives 33.
            world.clearEntities();
            if (stage.getLevel() == 7) {
                stage.loadLevelById(3);
                world.getHero().setCol(2);
                world.getHero().setRow(2);
                flags[6] = 0;
            } else { // the rest
                stage.loadLevelById(1);
                world.getHero().setCol(59);
                world.getHero().setRow(4);
            }
            // it is not kill the player. it is fatal hurt!
            world.getHero().setHp(world.getHero().getMaxHp() / 3);
        }

        // Returns true for any adjacent enemy, whether it turned or struck, so moveEnemy does not
        // also step it. Clearing entities above ends the checkEnemies loop, whose bound is re-read
        // each pass.
        return isInContact;
    }

    /**
     * 更新敌人 - 当玩家攻击敌人时调用
     *
     * @param enemy 被攻击的敌人对象
     *
     * 【实现】
     * 1. 计算玩家攻击伤害
     * 2. 从敌人生命值中减去伤害
     * 3. 如果敌人生命值≤0，移除敌人
     * 4. 给予玩家经验和金币奖励
     */
    public void updateEnemy(Enemy enemy) {
        // Each call is one hit with the hero's full attack, with no defense applied. The hit and
        // health-bar flags are set even when the enemy survives.
        Hero2 player = world.getHero();

        // when there is a conflict, show the energy bar of the hero
        player.setHit(true);
        player.setShowHealthBar(true);

        // damage the enemy
        enemy.setHp(enemy.getHp() - player.getAttack());
        enemy.setShowBar(true);

        // when enemy is dead
        if (enemy.getHp() <= 0) {
            // remove this enemy
            world.removeEntity(enemy);
            // more attack, more gold and experience that the player get
            player.gainExp(enemy.getAttack());
            // Rewards scale with the enemy's attack. Attack 10 gives 10 experience and 10 / 3 + 1
            // = 4 gold; the + 1 keeps gold at least 1 for weak enemies.
            player.addGold(enemy.getAttack() / 3 + 1);
        }
    }

    /**
     * 检查是否可以移动 - 检查玩家当前是否处于可以移动的状态
     *
     * @return 是否可以移动
     */
    public boolean canMove() {
        // Only state 0, normal play, allows movement. Text boxes, menus and the action screen all
        // block it.
        if (world.getHero().getState() != 0) {
            return false;
        }
        return true;
    }

    /**
     * 切换子菜单 - 根据按键切换到上一个或下一个子状态
     *
     * @param keyState 按键状态
     *
     * 【处理按键】
     * - '2'/'4'/上/左 -> 上一个
     * - '8'/'6'/下/右 -> 下一个
     */
    public void switchSubState(int keyState) {
        // switch to the previous or the next sub state
        if ((50 == keyState) || (-1 == keyState)
                || (52 == keyState) || (-3 == keyState)) {
            // '2' and '4' and their negative codes step back, while '8' and '6' step forward. Any
            // other key leaves the sub-state unchanged.
            world.getHero().switchSubState(-1);
        } else if ((56 == keyState) || (-2 == keyState)
                || (54 == keyState) || (-4 == keyState)) {
            world.getHero().switchSubState(1);
        }
    }

    /**
     * 应用移动 - 根据按键移动玩家角色
     *
     * @param player 英雄对象
     * @param keyState 按键状态
     *
     * 【处理按键】
     * - 上键 -> 向上移动
     * - 右键 -> 向右移动
     * - 下键 -> 向下移动
     * - 左键 -> 向左移动
     * - 确认键 -> 与前方的对象交互
     */
    public void applyMove(Hero2 player, int keyState) {
        // change player's image
        player.advanceFrame();

        // move up
        if ((50 == keyState) || (-1 == keyState)) {
            // move the player
            player.setDrawX(1);
            // containsEntityAt takes the row first and the column second. findEntityAt in
            // getFrontActor takes the column first. Swapping the order checks the wrong cell. The
            // facing is set before the check, so a blocked key still turns the hero.
            if (!world.containsEntityAt(player.getRow() - 1, player.getScreenX())
                    && stage.isPassable(player.getRow() - 1, player.getScreenX())
                    && (!stage.isAtTopEdge())) {
                // The row shrinks going up. The hero moves one cell only when no entity is there,
                // the tile is passable and isAtTopEdge is false.
                player.setRow(player.getRow() - 1);
            }
        }
        // right
        else if ((54 == keyState) || (-4 == keyState)) {
            player.setDrawX(2);
            if (!world.containsEntityAt(player.getRow(), player.getScreenX() + 1)
                    && stage.isPassable(player.getRow(), player.getScreenX() + 1)
                    && (!stage.isAtRightEdge())) {
                // Horizontal moves write getScreenX plus or minus one through setCol, so
                // getScreenX serves as the hero's column throughout this code.
                player.setCol(player.getScreenX() + 1);
            }
        }
        // down
        else if ((56 == keyState) || (-2 == keyState)) {
            player.setDrawX(0);
            if (!world.containsEntityAt(player.getRow() + 1, player.getScreenX())
                    && stage.isPassable(player.getRow() + 1, player.getScreenX())
                    && (!stage.isAtBottomEdge())) {
                player.setRow(player.getRow() + 1);
            }
        }
        // left
        else if ((52 == keyState) || (-3 == keyState)) {
            player.setDrawX(3);
            if (!world.containsEntityAt(player.getRow(), player.getScreenX() - 1)
                    && stage.isPassable(player.getRow(), player.getScreenX() - 1)
                    && (!stage.isAtLeftEdge())) {
                player.setCol(player.getScreenX() - 1);
            }
        }
        // action, attack an enemy or talk to the non-player-character in front
        else if ((53 == keyState) || (-5 == keyState)) {
            // Confirm never moves the hero. It looks at the cell in front by facing and passes any
            // entity there to dispatch.
            Sprite actor = getFrontActor();
            if (actor != null) {
                dispatch(actor);
            }
        }
    }

    /**
     * Returns the world's hero, the same object every method here reads and changes.
     */
    public Hero2 getPlayer() {
        return world.getHero();
    }

    /**
     * 获取前方对象 - 根据玩家朝向获取前方的敌人或NPC
     *
     * @return 前方的精灵对象
     */
    public Sprite getFrontActor() {
        // Offsets by facing: up (1) looks at row - 1, down (0) at row + 1, left (3) at column - 1,
        // right (2) at column + 1. findEntityAt takes the column first. Any other facing value
        // leaves the result null.
        Sprite player = world.getHero();
        Sprite actor = null;

        if (player.getDrawX() == 1) {
            actor = world.findEntityAt(player.getScreenX(), player.getRow() - 1);
        } else if (player.getDrawX() == 0) {
            actor = world.findEntityAt(player.getScreenX(), player.getRow() + 1);
        } else if (player.getDrawX() == 3) {
            actor = world.findEntityAt(player.getScreenX() - 1, player.getRow());
        } else if (player.getDrawX() == 2) {
            actor = world.findEntityAt(player.getScreenX() + 1, player.getRow());
        }

        return actor;
    }

    /**
     * 检查是否相邻 - 检查指定位置是否与玩家相邻
     *
     * @param col 列
     * @param row 行
     * @return 是否相邻
     */
    public boolean isAdjacent(int col, int row) {
        // True only for the four cells that share a side with the hero. Diagonal cells and the
        // hero's own cell give false; for a hero at (5, 3), (6, 3) counts and (6, 4) does not.
        if ((world.getHero().getScreenX() + 1 == col) && (world.getHero().getRow() == row))
            return true;
        else if ((world.getHero().getScreenX() - 1 == col) && (world.getHero().getRow() == row))
            return true;
        else if ((world.getHero().getRow() + 1 == row) && (world.getHero().getScreenX() == col))
            return true;
        else if ((world.getHero().getRow() - 1 == row) && (world.getHero().getScreenX() == col))
            return true;
        return false;
    }

    /**
     * 处理输入 - 主输入处理方法，根据游戏状态分发按键处理
     *
     * @param keyState 按键状态
     *
     * 【处理流程】
     * 1. '#' 切换状态
     * 2. 状态3 -> handleAction
     * 3. 状态0 -> 移动并检查剧情推进
     * 4. 状态1 -> 处理文本框
     * 5. 状态2 -> handleDirection
     * 6. 状态10 -> handleMenuKey
     */
    public void handleInput(int keyState) {
        // '#' (key 35) toggles the hero's state before any other check, whatever the current
        // state.
        if (35 == keyState) {
            world.getHero().toggleState();
            return;
        }

        // when any action is started, then disable the other actions
        if (world.getHero().getState() == 3) {
            // State 3 is the action screen. All its keys go to handleAction and skip movement and
            // story checks.
            handleAction(keyState);
            return;
        }
        // game is running normally
        else if (world.getHero().getState() == 0) {
            // Story checks run right after the move, so they see the hero's new cell and facing.
            applyMove(world.getHero(), keyState);
            updateStory();
            return;
        }
        // text box is shown
        else if (world.getHero().getState() == 1) {
            // action, skip the text
            if ((53 == keyState) || (-5 == keyState)) {
                // In a text box only confirm does anything. It shows the next page while there is
                // one, and on the last page it closes the box and returns to state 0.
                if (world.getHero().hasMorePages()) {
                    world.getHero().advanceText();
                } else {
                    world.getHero().setState(0);
                    // when the text closes in level 3 next to (6, 3) at score 0, advance the story
                    if ((stage.getLevel() == 3) && isAdjacent(6, 3) && world.getHero().getScore() == 0) {
                        world.getHero().setScore(1);
                    }
                }
                return;
            }
        }
        // item navigation
        else if (world.getHero().getState() == 2) {
            handleDirection(keyState);
            return;
        }
        // list item menu
        else if (world.getHero().getState() == 10) {
            handleMenuKey(keyState);
            return;
        }
    }

    /**
     * 移动敌人 - 敌人的AI移动逻辑
     *
     * @param enemy 敌人对象
     *
     * 【AI逻辑】
     * 1. 首先尝试攻击玩家
     * 2. 如果不相邻，尝试向玩家方向移动
     * 3. 检查移动目标位置是否可通行
     */
    private void moveEnemy(Enemy enemy) {
        // 攻击玩家
        if (chasePlayer(enemy)) {
            // An adjacent enemy spends its tick turning or striking and does not move.
            return;
        }

        // for horizontal range
        if (world.getHero().getScreenX() < enemy.getScreenX() &&
                !world.containsEntityAt(enemy.getRow(), enemy.getScreenX() - 1) && stage.isPassable(enemy.getRow(),
                        enemy.getScreenX() - 1)) {
            // One step per tick, columns first. The enemy tries to close the column gap, and only
            // if that step is not needed or is blocked does it try the row. For example, an enemy
            // at (6, 5) with the hero at (2, 5) steps to (5, 5) if that cell is free; if it is
            // blocked, the rows already match, so the enemy stays.
            enemy.setDrawX(3);
            enemy.setCol(enemy.getScreenX() - 1);
        } else if (world.getHero().getScreenX() > enemy.getScreenX() &&
                !world.containsEntityAt(enemy.getRow(), enemy.getScreenX() + 1) && stage.isPassable(enemy.getRow(),
                        enemy.getScreenX() + 1)) {
            enemy.setDrawX(2);
            enemy.setCol(enemy.getScreenX() + 1);
        }
        // for vertical range
        else if (world.getHero().getRow() < enemy.getRow() && !world.containsEntityAt(enemy.getRow() - 1,
                enemy.getScreenX()) && stage.isPassable(enemy.getRow() - 1, enemy.getScreenX())) {
            enemy.setDrawX(1);
            enemy.setRow(enemy.getRow() - 1);
        } else if (world.getHero().getRow() > enemy.getRow() && !world.containsEntityAt(enemy.getRow() + 1,
                enemy.getScreenX()) && stage.isPassable(enemy.getRow() + 1, enemy.getScreenX())) {
            enemy.setDrawX(0);
            enemy.setRow(enemy.getRow() + 1);
        }
    }

    /**
     * 检查敌人 - 定期检查敌人并尝试移动
     *
     * @param elapsedTime 经过的时间
     *
     * 【说明】定期检查是否需要移动敌人，使用时间间隔控制移动频率
     */
    public void checkEnemies(long elapsedTime) {
        // 只有在正常状态下和指定场景中才检查敌人
        if (world.getHero().getState() != 0) {
            // Enemies freeze whenever a text box, menu or the action screen is open.
            return;
        }

        // Enemies move only in the normal state, in canvas mode 4, and in the monster levels 1, 4,
        // 5, 6 and 7. The factor passed to advanceTimer depends on the level: 3 for level 7, 1 for
        // levels 4 to 6, and 2 for level 1.
        if ((canvas.getMode() != GameCanvas.MODE_PLAYING) ||
                !(stage.getLevel() == 1 || stage.getLevel() == 4 || stage.getLevel() == 5 || stage.getLevel() == 6
                        || stage.getLevel() == 7)) {
            return;
        }

        // 按场景确定敌人的等待倍数
        int waitFactor = 0;
        // advanceTimer receives the elapsed time and this factor, and decides whether the enemy
        // moves on this tick. Every level that reaches this point gets a nonzero factor.
        if (stage.getLevel() == 7) {
            waitFactor = 3;
        } else if (stage.getLevel() == 4 || stage.getLevel() == 5 || stage.getLevel() == 6) {
            waitFactor = 1;
        } else if (stage.getLevel() == 1) {
            waitFactor = 2;
        }

        // 遍历所有敌人
        for (int i = 0; i < world.getEntityCount(); i++) {
            // The cast requires every entity in these levels to be an Enemy, and null slots are
            // skipped. The loop bound is re-read each pass, so a defeat that clears the world
            // stops the loop.
            Enemy enemy = (Enemy) world.getEntity(i);

            if (enemy != null && enemy.advanceTimer(elapsedTime, waitFactor)) {
                moveEnemy(enemy);
            }
        }
    }

    /**
     * 显示物品消息
     *
     * @param actor 包含物品信息的精灵
     *
     * 【实现】在文本框中显示该精灵的文本
     */
    public void showItemMessage(Hero actor) {
        // Same text-box sequence as in updateStory: state 1, set the text, reset the pages, close,
        // then advanceText. handleInput calls advanceText again on each confirm while hasMorePages
        // is true.
        world.getHero().setState(1);
        world.getHero().setText(actor.getText());
        world.getHero().resetPageIndex();
        world.getHero().closeText();
        world.getHero().advanceText();
    }

    /**
     * 显示对话框
     *
     * @param actor 包含NPC信息的精灵
     */
    public void showDialog(Hero actor) {
        // Uses state 2 instead of 1, and no advanceText. Keys then go to handleDirection, which
        // picks one of three items, and confirm there opens the state-10 menu.
        world.getHero().setState(2); // dialog
        world.getHero().setText(actor.getText());
        world.getHero().resetPageIndex();
        world.getHero().closeText();
    }

    /**
     * 绘制视图 - 渲染当前游戏场景
     *
     * @param graphics 图形上下文
     *
     * 【绘制流程】
     * 1. 设置裁剪区域为全屏
     * 2. 设置摄像机位置为玩家位置
     * 3. 绘制地图瓦片
     * 4. 绘制世界对象（玩家、敌人、NPC）
     */
    public void paint(Graphics graphics) {
        // The camera takes the hero's column and row before anything is drawn. Sprite.cameraX and
        // cameraY are static, so the map and the entities are drawn against the same camera.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        // 设置摄像机位置
        Sprite.cameraX = world.getHero().getScreenX();
        Sprite.cameraY = world.getHero().getRow();

        // 绘制地图和世界对象
        stage.drawMap(graphics);
        world.paint(graphics);
    }

    /**
     * 处理动作 - 处理动作状态下的按键操作
     *
     * @param keyState 按键状态
     *
     * 【子状态】
     * - 1 - 列表菜单
     * - 2 - 保存对话框
     * - 0 - 只切换子状态
     */
    public void handleAction(int keyState) {
        // Sub-state 1 is the item list. Confirm opens it at cursor 0; then up and down move the
        // cursor, confirm uses the selected item and '*' closes the list. While the list is
        // closed, other keys switch sub-state.
        if (world.getHero().getSubState() == 1) {
            // 打开列表
            if (((53 == keyState) || (-5 == keyState)) && !world.getHero().isListOpen()) {
                world.getHero().setListOpen(true);
                world.getHero().setCursor(0);
            }
            // 关闭列表
            else if ((35 == keyState) && world.getHero().isListOpen()) {
                world.getHero().setListOpen(false);
            }
            // 在打开的列表中导航
            else if (world.getHero().isListOpen() && ((50 == keyState) || (-1 == keyState) ||
                    (56 == keyState) || (-2 == keyState) || (42 == keyState) ||
                    (53 == keyState) || (-5 == keyState))) {
                // 上
                if ((50 == keyState) || (-1 == keyState)) {
                    world.getHero().moveCursor(-1);
                }
                // 下
                else if ((56 == keyState) || (-2 == keyState)) {
                    world.getHero().moveCursor(1);
                }
                // 使用项
                else if ((53 == keyState) || (-5 == keyState)) {
                    world.getHero().useSelectedItem();
                }
                // 关闭列表
                else if (42 == keyState) {
                    world.getHero().setListOpen(false);
                }
            } else {
                switchSubState(keyState);
            }
        } else if (world.getHero().getSubState() == 2) {
            // 显示保存对话框
            if ((53 == keyState) || (-5 == keyState)) {
                // Confirm only shows the save dialog. Any other key hides it again and may also
                // switch sub-state.
                world.getHero().setSaveVisible(true);
            }
            // 切换子状态并隐藏保存对话框
            else {
                switchSubState(keyState);
                world.getHero().setSaveVisible(false);
            }
        } else if (world.getHero().getSubState() == 0) {
            switchSubState(keyState);
        }
    }

    /**
     * 进入场景 - 切换到指定场景并加载相应数据
     *
     * @param levelId 场景ID
     *
     * 【场景ID】
     * 1/4/5/6/7 = 加载怪物贴图
     * 其他 = 加载NPC贴图并执行场景事件
     */
    public void enterScene(int levelId) {
        // Loads the map first, then the sprites. Levels 1 and 4 to 7 get monster images and
        // advance; the rest get civilian images and their event. Unlike updateStory's transitions,
        // this leaves the entities, the hero's cell and the canvas screen as they are.
        stage.loadLevelById(levelId);
        switch (levelId) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 1:
                world.loadMonsterImage();
                world.advance(levelId);
                break;
            default:
                world.loadCivilianImage();
                world.runEvent(levelId);
                break;
        }
    }
}
