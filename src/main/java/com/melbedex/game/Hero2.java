/*
 * Keeps a player character's stats, gold and bag of items, and draws the sprite with whichever
 * overlay the current state selects: paged dialog text, a shop row, a buy confirmation, or a
 * three-tab menu for status, items and saving. Callers change the state, sub-state, cursor and
 * selections through the setters, moveCursor, switchSubState and advanceText, and draw reads those
 * values on each frame. Text must be set with setText before the dialog is advanced or drawn, and
 * the shop must be set before any shop or buy drawing. Saving writes two records to the device
 * record store, and it runs from drawSaveMenu when the save flag is set.
 */
package com.melbedex.game;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class Hero2 extends Sprite {

  /**
   * Set from outside through setHit and cleared at the end of every drawHero call, so it only
   * affects the next frame drawn.
   */
  boolean hit = false;

  private int exp;
  private int maxHp;

  private int hp;

  private int expToNext;
  private int attack;
  private int defense;
  /**
   * The hp value last shown on screen; drawHero compares it with hp to draw the change, then
   * catches it up.
   */
  private int lastHp;
  /**
   * Counts down once per drawHero call; while it is above zero the health bar stays on after a
   * hit.
   */
  int hitFlashTimer;
  boolean showHealthBar = false;

  /**
   * Milliseconds of accumulated elapsed time needed before regenerate restores hp.
   */
  private final static int REGEN_INTERVAL = 8000;
  public final static int STATE_NONE = 0;
  public final static int STATE_TEXT = 1;

  public final static int STATE_SHOP = 2;
  public final static int STATE_ITEMS = 3;

  /**
   * One of the STATE_ constants, or 10 for the buy confirmation; draw switches on it.
   */
  private int state;

  /**
   * Tab of the item menu, kept in the range SUB_NONE..SUB_MAX by switchSubState: 0 is status, 1 is
   * the item list, 2 is the save menu.
   */
  private int subState;

  public final static int SUB_NONE = 0;
  public final static int SUB_MAX = 2;
  
  private String text;
  private int pending;
  private int score;
  private Inventory shop;
  private Inventory bag;
  private Hero listener;
  /**
   * Row index into the bag, used by the item list and by useSelectedItem.
   */
  private int cursor;
  private boolean listOpen;
  private boolean saveVisible;

  private int gold;
  private int level;
  public static final int SHOP_ACTION = 1;
  /**
   * Characters per dialog page; drawText splits each page into two rows of half this length.
   */
  public static final int PAGE_CHARS = 24;
  public static final int FONT_SIZE = 8;

  private boolean textOpen;
  private boolean flag;
  /**
   * Current dialog page, advanced by advanceText and read by drawText and hasMorePages.
   */
  private int pageIndex;
  int stepSize;

  /**
   * Column of the buy confirmation highlight: 0 sits on the first choice, 1 on the second.
   */
  int cursorCol;
  /**
   * Index into the shop items, used by drawShop, drawBuyConfirm and buyItem.
   */
  private int selectedItem;



  int reserved;
  private int prevValue;
  private Random random;
  /**
   * Elapsed milliseconds added up by regenerate while hp is below maxHp.
   */
  private long regenTimer;
  /**
   * Name of the record store that saveRecord opens, creating it if absent.
   */
  public static String recordStoreName = "DTHeroRS";


  /**
   * Starts at level 1 with 20 hp, attack and defense 1, 20 gold and 5 exp needed for the next
   * level. The bag holds items 101 and 1, and the random generator is seeded from the clock.
   */
  public Hero2(Image sourceImage, int width, int height) {
    super(sourceImage, width, height);
    stepSize = 1;
    cursorCol = 0;
    score=0;
    hp = 20;
    maxHp = hp;
    prevValue = pending;
    lastHp = hp;
    pending = 0;
    attack = 1;
    expToNext = 5;
    level = 1;
    defense = 1;
    state = STATE_NONE;
    subState = 0;
    gold = 20;

    bag = new Inventory();
    bag.addItem(Inventory.createItem(101, 1));
    bag.addItem(Inventory.createItem(1, 1));
    random = new Random(System.currentTimeMillis());
  }

  private String encodeStats() {
    // The fields are joined with "-" in a fixed order: level, hp, maxHp, attack, defense, exp,
    // expToNext, gold, score, screen x, row, level id. Reading a save depends on this order.
    String result = level + "-" + hp + "-" + maxHp + "-" + attack + "-" +
                    defense +
                    "-" + exp + "-" + expToNext + "-" + gold + "-" + getScore() +
                    "-" + getScreenX() + "-" + getRow() + "-" + getLevelId();
    System.out.println(result);
    return result;
  }

  /**
   * Exp is added only while below expToNext and is never reset, so one call raises the level at
   * most once. On level-up, maxHp gains 1 to 10, attack and defense each gain 0 or 1, and
   * expToNext grows by the old level squared. Example: at level 1 with expToNext 5, reaching exp 5
   * makes expToNext 6 and level 2; the next level-up adds 4 more, giving 10.
   */
  public void gainExp(int amount) {
    if (exp < expToNext) {
      exp += amount;
    }

    if (exp >= expToNext) {
      maxHp += Math.abs(random.nextInt()) % 10 + 1;
      attack += Math.abs(random.nextInt()) % 2;
      defense += Math.abs(random.nextInt()) % 2;
      expToNext += level * level;
      level++;
      random.setSeed(System.currentTimeMillis());
    }
  }

  public void addGold(int amount) {
    gold += amount;
  }

  /**
   * An item whose id is already in the bag only raises that entry's count by one, and the passed
   * object is not added. A new id is added and its count set to 1. putItem, by contrast, adds
   * without checking for duplicates.
   */
  public void addItem(Item item) {
    boolean exists = false;
    for (int i = 0; i < bag.getItemCount() && !exists; i++) {
      if (bag.getItem(i).getId() == item.getId()) {
        exists = true;
        bag.getItem(i).setCount(bag.getItem(i).getCount() + 1);
      }
    }
    if (!exists) {
      bag.addItem(item);
      item.setCount(1);
    }
  }

  public void putItem(Item item) {
    bag.addItem(item);
  }


  /**
   * Elapsed time accumulates only while hp is below maxHp. Once the total reaches REGEN_INTERVAL,
   * the next call heals 1 to 5 hp, capped at maxHp, and restarts the count without adding that
   * call's elapsed time. Example: hp 18 of 20 with a roll of 4 gives 22, which is capped to 20.
   */
  public void regenerate(long elapsedTime) {
    if ((hp < maxHp) && regenTimer >= REGEN_INTERVAL) {
      int amount = hp + Math.abs(random.nextInt()) % 5 + 1;
      if (amount >= maxHp) {
        hp = maxHp;
      }
      else {
        hp = amount;
      }
      regenTimer = 0;
    }
    else if (hp < maxHp) {
      regenTimer += (elapsedTime);
    }
  }

  public Inventory getBag() {
    return bag;
  }

  public Hero getListener() {
    return listener;
  }

  public int getDefense() {
    return defense;
  }

  public int getState() {
    return state;
  }

  public int getHp() {
    return hp;
  }

  public int getAttack() {
    return attack;
  }


  public boolean isListOpen() {
    return listOpen;
  }


  public boolean isSaveVisible() {
    return saveVisible;
  }

  /**
   * Needs setShop to have been called first, since shop starts unset.
   */
  public int getShopSize() {
    return shop.getItems().size();
  }

  public int getPending() {
    return pending;
  }

  public int getMaxHp() {
    return maxHp;
  }

  public int getSubState() {
    return subState;
  }

  public String getText() {
    return text;
  }

  public int getSelectedItem() {
    return selectedItem;
  }

  public int getCursor() {
    return cursor;
  }

  public int getScore() {
    return score;
  }

  public Inventory getShop() {
    return shop;
  }

  /**
   * Linear search by id; the count of the matching entry is not checked.
   */
  public boolean hasItem(int itemId) {
    for (int i = 0; i < bag.getItemCount(); i++) {
      if (bag.getItem(i).getId() == itemId) {
        return true;
      }
    }

    return false;
  }

  /**
   * True when the text runs past the end of the current page. Example: a 30-character text has
   * more pages at pageIndex 0 (30 > 24) but not at pageIndex 1 (30 > 48 is false).
   */
  public boolean hasMorePages() {
    return text.length() > (pageIndex * PAGE_CHARS + PAGE_CHARS);
  }

  public boolean isHit() {
    return hit;
  }

  /**
   * Stays true until drawHero shows the difference and sets lastHp to hp.
   */
  public boolean isHpChanged() {
    return hp != lastHp;
  }


  /**
   * The selected item's id comes first (0 when none is selected), then id-count pairs. For ids
   * 101 and 1, each with value 1 and 101 selected, the result is "101-101-1-1-1-".
   */
  private String encodeBag() {
    int selectedItemId = 0;
    String tmp = "";
    for (int i = 0; i < bag.getItemCount(); i++) {
      tmp += bag.getItem(i).getId() + "-";
      tmp += bag.getItem(i).getCount() + "-";
      if (bag.getItem(i).isSelected()) {
        selectedItemId = bag.getItem(i).getId();
      }
    }
    tmp = selectedItemId + "-" + tmp;
    System.out.println("tmp=" + tmp);
    return tmp;
  }


  /**
   * Draws only while textOpen is set by advanceText. The box is chosen by comparing the sprite's
   * screen y with half of GameCanvas.screenWidth: a low sprite puts the text near the top,
   * otherwise it goes lower, and each position has its own background index.
   */
  public void drawText(Graphics g) {
    if (textOpen) {
      int yPos;
      int BOTTOM_OFFSET = 1;
      int TOP_OFFSET = 101;

      if (computeScreenY() > GameCanvas.screenWidth / 2) {
        yPos = BOTTOM_OFFSET;
        GameCanvas.drawBackground(g, 1);

      }
      else {
        yPos = TOP_OFFSET;
        GameCanvas.drawBackground(g, 0);
      }
      g.setColor(156, 0, 0);
      g.setFont(Font.getFont(Font.FACE_MONOSPACE, 0, FONT_SIZE));
      for (int i = 0; i < 2; i++) {
        // A page is 24 characters drawn as two 12-character rows, 15 px apart. On page 1, row 0
        // covers characters 24..36 and row 1 covers 36..48. A row that would run past the end is
        // cut at text.length(), and a row that starts past it is empty.
        if (pageIndex * PAGE_CHARS + (i + 1) * (PAGE_CHARS / 2) < text.length()) {
          g.drawString(text.substring(pageIndex * PAGE_CHARS + i * (PAGE_CHARS / 2),
                                      pageIndex * PAGE_CHARS +
                                      (i + 1) * (PAGE_CHARS / 2)), 10,
                       yPos + i * 15, 0);
        }
        else {
          g.drawString(text.substring(Math.min(pageIndex * PAGE_CHARS + i * (PAGE_CHARS / 2),
                                      text.length()), text.length()), 10, yPos + i * 15,
                       0);
        }

      }
      // A small downward triangle at the right marks that advanceText will show another page.
      if (hasMorePages()) {
        g.drawLine(155, 20, 165, 20);
        g.drawLine(155, 20, 160, 25);
        g.drawLine(165, 20, 160, 25);
      }


      // Restores the default font so later drawing is not left in the small monospace face.
      g.setFont(Font.getDefaultFont());
    }
  }

  /**
   * Wraps around the bag: with two items, moving -1 from 0 gives 1, and moving +1 from 1 gives 0.
   * On an empty bag, moving back sets the cursor to -1 and moving forward resets it to 0.
   */
  public void moveCursor(int direction) {
    cursor += direction;
    if (cursor < 0) {
      cursor = bag.getItems().size() - 1;
    }
    if (cursor > bag.getItems().size() - 1) {
      cursor = 0;
    }
  }

  /**
   * Each case calls drawHero first, so the overlay is painted over the sprite. Within STATE_ITEMS
   * the sub-state picks the tab. A state value outside these cases draws nothing.
   */
  public void draw(Graphics g) {
    switch (state) {
      case STATE_ITEMS:

        switch (subState) {
          case 0:
            drawHero(g);
            drawStatus(g);
            break;

          case 1:
            drawHero(g);
            drawItemList(g);
            break;

          case 2:
            drawHero(g);
            drawSaveMenu(g);
            break;
        }
        break;
      case STATE_NONE:
        drawHero(g);
        break;
      case STATE_TEXT:
        drawHero(g);
        drawDialog(g);
        break;
      // The value 10 is the buy confirmation, which has no named constant.
      case STATE_SHOP:
        drawHero(g);
        drawShop(g);
        break;
      case 10:
        drawHero(g);
        drawBuyConfirm(g);
        break;
    }
  }

  /**
   * Skipped when no text has been set, because drawText reads its length.
   */
  public void drawDialog(Graphics g) {
    if (text != null) {
      drawText(g);
    }
  }

  /**
   * The (24, 20) translation is applied only if none is in place, and it is not undone here, so it
   * stays on the Graphics for later drawing. The highlight x is 37 + 32 * cursorCol, which puts it
   * just left of the first choice at 38 for column 0 and of the second at 70 for column 1.
   */
  public void drawBuyConfirm(Graphics g) {
    if (g.getTranslateX() == 0) {
      g.translate(24, 20);
    }
    int yPos;
    int BOTTOM_OFFSET = 3;
    int TOP_OFFSET = 67;

    if (computeScreenY() > GameCanvas.screenWidth / 2) {
      yPos = BOTTOM_OFFSET;
      GameCanvas.drawBackground(g, 3);

    }
    else {
      yPos = TOP_OFFSET;
      GameCanvas.drawBackground(g, 4);
    }
    g.setColor(156, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, 0, FONT_SIZE));
    g.drawString("你的金币:" + gold + "个", 18, yPos + 5, 0);

    g.setColor(255, 102, 0);
    g.fillRoundRect(18 + cursorCol * 32 - 1 + 20, yPos + 32 + 16 - 8 - 1, 28, 15,
                    6,
                    6);
    g.setColor(156, 0, 0);
    // The item named in the question is the one at selectedItem in the shop, the same one buyItem
    // charges for.
    Item i = (Item) shop.getItems().elementAt(selectedItem);
    g.drawString("购买" + i.getName() + "，" + i.getCost() +
                 "金币？", 18, yPos + 32 - 8, 0);
    g.drawString("确定", 18 + 20, yPos + 32 + 16 - 8, 0);
    g.drawString("取消", 70, yPos + 32 + 16 - 8, 0);
    g.setFont(Font.getDefaultFont());

  }

  /**
   * Uses the same translation and placement rules as drawBuyConfirm. Items are laid out in
   * 32-pixel columns, with the cost in parentheses 16 pixels below. The highlight for selectedItem
   * 2 starts at x 81, one pixel left of the item drawn at 82. The text field is drawn as the
   * heading, so it must be set first.
   */
  public void drawShop(Graphics g) {
    if (g.getTranslateX() == 0) {
      g.translate(24, 20);
    }
    int yPos;
    int BOTTOM_OFFSET = 3;
    int TOP_OFFSET = 67;

    if (computeScreenY() > GameCanvas.screenWidth / 2) {
      yPos = BOTTOM_OFFSET;
      GameCanvas.drawBackground(g, 3);

    }
    else {
      yPos = TOP_OFFSET;
      GameCanvas.drawBackground(g, 4);
    }
    g.setColor(156, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, 0, FONT_SIZE));
    g.drawString(text, 18, yPos + 8, 0);


    g.setColor(255, 102, 0);
    g.fillRoundRect(18 + selectedItem * 32 - 1, yPos + 32 - 5 - 1, 28, 15, 6, 6);
    g.setColor(156, 0, 0);
    Vector vI = shop.getItems();
    for (int i = 0; i < vI.size(); i++) {
      Item item = ((Item) vI.elementAt(i));
      g.drawString(item.toString(), 18 + 32 * i, yPos + 32 - 5, 0);
      g.drawString("(" + item.getCost() + ")", 18 + 32 * i, yPos + 16 + 32 - 5,
                   0);

    }
    g.setFont(Font.getDefaultFont());
  }

  /**
   * Background 7 is used while the list is open, 5 otherwise. The tab labels sit at y 15, 35 and
   * 55 on the right; the middle one is drawn last on an orange highlight to mark this tab.
   */
  public void drawItemList(Graphics g) {
    if (listOpen) {
      GameCanvas.drawBackground(g, 7);
    } else {
      GameCanvas.drawBackground(g, 5);
    }
    g.setColor(156, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, 0, FONT_SIZE));
    g.drawString("状态", 91,
                 15, Graphics.TOP | Graphics.LEFT);

    g.drawString("记录", 91,
                 55, Graphics.TOP | Graphics.LEFT);

    // The highlight for cursor n is at y 14 + 15n, matching the item rows at 15 + 15n, and the
    // effect text of the cursor item is shown at y 105. The cursor must index an existing item
    // here.
    if (listOpen) {
      g.setColor(255, 102, 0);
      g.fillRoundRect(10, 15 + cursor * 15 - 1, 60, 15, 6, 6);
      g.setColor(156, 0, 0);
      g.drawString( ( (Item) bag.getItems().elementAt(cursor)).getEffectText(), 8,
                 15 + 90, Graphics.TOP | Graphics.LEFT);
    }
    if (bag.getItems() != null) {
      for (int i = 0; i < bag.getItems().size(); i++) {
        Item item = (Item) bag.getItems().elementAt(i);
        if (item != null) {
          // A selected item is drawn with an extra marker after its count.
          if (item.isSelected()) {
            g.drawString(item.toString() + " " + item.getCount() + " 用",
                         15, 15 + i * 15, Graphics.TOP | Graphics.LEFT);
          } else {
            g.drawString(item.toString() + " " + item.getCount(), 15,
                         15 + i * 15, Graphics.TOP | Graphics.LEFT);
          }
        }
      }
    }
      g.setColor(255, 102, 0);
      g.fillRoundRect(88, 34,
                      30, 15, 6, 6);
      g.setColor(156,0,0);
      g.drawString("物品",
                   91,
                   35,
                   Graphics.TOP | Graphics.LEFT);







    g.setFont(Font.getDefaultFont());
  }



  /**
   * A hit sets the flash counter to 30, and the counter drops by one on each call. When it reaches
   * zero, showHealthBar is cleared, so a bar switched on by setShowHealthBar lasts about 30 frames
   * after the last hit. The method ends by setting a small bold font and white color for whatever
   * is drawn next.
   */
  public void drawHero(Graphics g) {
    if (hit) {
      hitFlashTimer = 30;
    }
    // Sprites taller than 16 pixels are drawn 8 pixels higher. One frame of the sheet is shown by
    // clipping to the sprite box and shifting the image left by column getDrawX() * 2 +
    // getFrameIndex(). For example, a 16-wide sprite with drawX 1 and frame 1 is shifted by 48.
    if (getHeight() > 16) {

      g.setClip(computeScreenX(), computeScreenY() - 8, getWidth(), getHeight());
      g.drawImage(getImage(), computeScreenX() - getWidth() * (getDrawX() * 2 + getFrameIndex()), computeScreenY() - 8, 0);

      // The bar fill is 15 * hp / maxHp pixels wide, for example 7 at 10 of 20 hp, and is skipped
      // at zero hp.
      if (showHealthBar) {
      g.setClip(0, 0,
                GameCanvas.screenWidth, GameCanvas.screenHeight);
      g.setColor(0, 0, 0);
      g.drawRect(computeScreenX(), computeScreenY() - 16, 16, 3);
      g.setColor(255, 255, 255);
      g.fillRect(computeScreenX() + 1, computeScreenY() - 16 + 1, 15, 2);


        g.setColor(255, 102, 0);
        if ( getHp() > 0) {
          g.fillRect(computeScreenX() + 1, computeScreenY() - 16 + 1,
                     15 * getHp() / getMaxHp(), 2);
          }
        g.setColor(255, 255, 255);
        }

      // On the second frame of a hit, an extra frame taken from 128 + width * drawX pixels into
      // the sheet is drawn one 16-pixel tile away from the sprite. The side depends on getDrawX:
      // below for 0, above for 1, right for 2 and left for 3.
      if (hit && getFrameIndex() == 1) {
          switch (getDrawX()) {
            case 0:
              g.setClip(computeScreenX(), computeScreenY() - 8 + 16, getWidth(), getHeight());
              g.drawImage(getImage(), computeScreenX() - (128 +
                              getWidth() * getDrawX()),
                          computeScreenY() - 8 + 16 - 8, 0);
              break;
            case 1:
              g.setClip(computeScreenX(), computeScreenY() - 8 - 16, getWidth(), getHeight());
              g.drawImage(getImage(), computeScreenX() - (128 +
                              getWidth() * getDrawX()),
                          computeScreenY() - 8 - 16, 0);
              break;
            case 2:
                g.setClip(computeScreenX() + 16, computeScreenY() - 8, getWidth(), getHeight());
                g.drawImage(getImage(), computeScreenX() - (128 +
                                getWidth() * getDrawX()) + 16, computeScreenY() - 8, 0);
              break;
            case 3:
              g.setClip(computeScreenX() - 16, computeScreenY() - 8, getWidth(), getHeight());
              g.drawImage(getImage(), computeScreenX() - (128 +
                              getWidth() * getDrawX()) - 16, computeScreenY() - 8,
                          0);
              break;
      }
      }
    }
    else {
      g.setClip(computeScreenX(), computeScreenY(), getWidth(), getHeight());
      g.drawImage(getImage(), computeScreenX() - getWidth() * (getDrawX() * 2 + getFrameIndex()), computeScreenY(), 0);
    }
    // The clip is reset to the whole screen so later drawing is not cut to the sprite frame.
    g.setClip(0, 0,
              GameCanvas.screenWidth, GameCanvas.screenHeight);

    // The difference is drawn above the sprite, yellow for a loss and white for a gain. lastHp
    // then catches up, so each change is shown on one frame only.
    if (lastHp != hp) {
      if (hp - lastHp < 0) {
        g.setColor(255, 255, 0);
      }
      else {
        g.setColor(0xffffff);
      }
      g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
      g.drawString( (hp - lastHp) + "", computeScreenX(),
                   computeScreenY() - g.getFont().getHeight() - 2,
                   Graphics.TOP | Graphics.LEFT);
      lastHp = hp;
    }

    if (hitFlashTimer > 0) {
      hitFlashTimer--;
    }
    else {
      showHealthBar = false;
    }
    hit = false;

    g.setColor(0xffffff);
    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
  }

  /**
   * When saveVisible is set, the save button is drawn and saveRecord runs during this draw. The
   * flag is then cleared, so one request saves once. The third tab label is highlighted.
   */
  public void drawSaveMenu(Graphics g) {
    GameCanvas.drawBackground(g, 5);
    g.setColor(156, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, 0, FONT_SIZE));
    g.drawString("状态", 91,
                 15, Graphics.TOP | Graphics.LEFT);
    g.drawString("道具", 91,
                 35, Graphics.TOP | Graphics.LEFT);
    if (saveVisible) {
      g.drawRoundRect(20, 50 + 4, 50, 20, 10, 10);
      g.drawString("保存", 20 + 10, 50 + 4 + 5, Graphics.TOP | Graphics.LEFT);
      saveRecord();
      saveVisible = false;
    }
    g.setColor(255, 102, 0);
    g.fillRoundRect(88, 50 + 4,
                    30, 15, 6, 6);

    g.setColor(156, 0, 0);
    g.drawString("记录", 91,
                 55, Graphics.TOP | Graphics.LEFT);

    g.setFont(Font.getDefaultFont());

  }

  /**
   * Each stat row sits one font height plus 3 pixels below the one before, starting at y 15. The
   * first tab label is redrawn on its highlight.
   */
  public void drawStatus(Graphics g) {
    GameCanvas.drawBackground(g, 5);
    g.setColor(156, 0, 0);
    g.setFont(Font.getFont(Font.FACE_MONOSPACE, 0, FONT_SIZE));
    g.drawString("道具", 91,
                 35, Graphics.TOP | Graphics.LEFT);
    g.drawString("记录", 91,
                 55, Graphics.TOP | Graphics.LEFT);
    // draw level
      g.drawString("级别: " + level, 10,
                   15, Graphics.TOP | Graphics.LEFT);
      // draw hp
      g.drawString("体力: " + hp + "/" + maxHp,
                   10, 15 + (g.getFont().getHeight()+3) * 1,
                   Graphics.TOP | Graphics.LEFT);
      g.drawString("攻击力: " + attack,
                   10, 15 + (g.getFont().getHeight()+3) * 2,
                   Graphics.TOP | Graphics.LEFT);
      g.drawString("防御力: " + defense,
                   10, 15 + (g.getFont().getHeight()+3) * 3,
                   Graphics.TOP | Graphics.LEFT);
      g.drawString("经验: " + exp,
                   10, 15 + (g.getFont().getHeight()+3) * 4,
                   Graphics.TOP | Graphics.LEFT);
      g.drawString("金币: " + gold,
                     10, 15 + (g.getFont().getHeight()+3) * 5,
                     Graphics.TOP | Graphics.LEFT);

      g.setColor(255, 102, 0);
      g.fillRoundRect(88, 14, 30, 15, 6, 6);
      g.setColor(156, 0, 0);
      g.drawString("状态", 91,
                   15, Graphics.TOP | Graphics.LEFT);
    g.setFont(Font.getDefaultFont());
  }

  public void wrapText() {
    // Pad each newline-terminated line to a multiple of 24 characters
    String subStr = "";
    String tmp = "";
    String st = text;
    // Each newline-terminated line is padded with spaces to a multiple of 24 (PAGE_CHARS), so it
    // starts a fresh page in drawText. For example, "abc\n" becomes "abc" plus 21 spaces. Text
    // after the last newline is kept as it is.
    while (st.indexOf("\n")>=0) {
      subStr = st.substring(0, st.indexOf("\n"));
      while (subStr.length() % 24 != 0) {
        subStr += " ";
      }
      tmp += subStr;
      st = st.substring(st.indexOf("\n")+1);
    }
    text = tmp + st;
  }

  /**
   * Shop entries with a negative id are never bought. When gold covers the cost, the cost is
   * deducted. The bag then either raises the count of an entry with the same id, or takes the
   * shop's item object itself with count 1. With too little gold nothing changes.
   */
  public void buyItem() {
    // find the selected item in the shop and subtract its cost
    // from the player's gold

    Item i = (Item) shop.getItems().elementAt(selectedItem);
    if (i.getId() < 0) {
      return;
    }
    if (gold >= i.getCost()) {
      gold -= i.getCost();
      boolean exists = false;
      for (int x=0; x<bag.getItemCount() && !exists; x++) {
        if (bag.getItem(x).getId() == i.getId()) {
          exists = true;
          bag.getItem(x).setCount( bag.getItem(x).getCount()+1);
        }
      }
      if (!exists) {
        this.bag.addItem(i);
        i.setCount(1);
      }

    }
  }

  public void removeBagItem(int id) {
    bag.removeItemById(id);
  }


  public void resetPageIndex() {
    pageIndex = 0;
  }

  public void closeText() {
    textOpen = false;
  }

  /**
   * Record 1 holds the stats and record 2 holds the bag. A record's existence is probed by
   * getRecord throwing. On a new store the two addRecord calls are relied on to receive ids 1 and
   * 2 in that order. Any failure is only printed, and the store is closed either way.
   */
  public void saveRecord() {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(recordStoreName, true);
      boolean exists = false;
      try {
        rs.getRecord(1);
        exists = true;
      }
      catch (Exception e) {
      }
      if (!exists) {
        rs.addRecord(encodeStats().getBytes(), 0, encodeStats().getBytes().length);
      } else {
        rs.setRecord(1, encodeStats().getBytes(), 0, encodeStats().getBytes().length);
      }

      exists = false;
      try {
        rs.getRecord(2);
        exists = true;
      }
      catch (Exception e) {
      }
      if (!exists) {
        rs.addRecord(encodeBag().getBytes(), 0, encodeBag().getBytes().length);
      } else {
        rs.setRecord(2, encodeBag().getBytes(), 0, encodeBag().getBytes().length);
      }
    }
    catch (Exception e1) {
      System.out.println("save HR error!");
    }
    finally {
      try {
        rs.closeRecordStore();
      }
      catch (Exception e) {
      }
    }
  }

  public void setGold(int x) {
    gold = x;
  }

  public void setListener(Hero l) {
    listener = l;
  }

  public void setDefense(int d) {
    defense = d;
  }


  public void setShowHealthBar(boolean showHealthBar) {
    this.showHealthBar = showHealthBar;
  }



  public void setState(int state) {
    this.state = state;
  }

  public void setExp(int exp) {
    this.exp = exp;
  }

  public void setHit(boolean hit) {
    this.hit = hit;
  }

  public void setHp(int hp) {
    this.hp = hp;
  }

  public void setAttack(int attack) {
    this.attack = attack;
  }

  public void setListOpen(boolean listOpen) {
    this.listOpen = listOpen;
  }

  public void setSaveVisible(boolean saveVisible) {
    this.saveVisible = saveVisible;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public void setExpToNext(int expToNext) {
    this.expToNext = expToNext;
  }

  public void setPending(int pending) {
    this.pending = pending;
  }

  public void setMaxHp(int maxHp) {
    this.maxHp = maxHp;
  }

  /**
   * Wraps over the three menu tabs: adding 1 at 2 gives 0, and adding -1 at 0 gives 2. A step that
   * leaves the range jumps to the far end rather than wrapping by modulo, so adding 2 at 1 gives
   * 0.
   */
  public void switchSubState(int stateFlag) {
    subState += stateFlag;
    if (subState < SUB_NONE) {
      subState = SUB_MAX;
    }
    else if (subState > SUB_MAX) {
      subState = SUB_NONE;
    }
  }

  /**
   * The text must not be null. Wrapping runs only when a newline appears after the first
   * character, so text whose only newline is at index 0 is kept unpadded.
   */
  public void setText(String text) {
    this.text = text;
    if (this.text.indexOf("\n")>0) {
      wrapText();
    }
  }

  /**
   * Only switches between no overlay and the item menu; in the text, shop or buy states the call
   * does nothing.
   */
  public void toggleState() {
    if (state == STATE_NONE) {
      state = STATE_ITEMS;
    }
    else if (state == STATE_ITEMS) {
      state = STATE_NONE;
    }
  }

  public void setSelectedItem(int selectedItem) {
    this.selectedItem = selectedItem;
  }

  public void setCursor(int cursor) {
    this.cursor = cursor;
  }

  public void setScore(int score) {
    this.score = score;
  }

  public void setShop(Inventory shop) {
    this.shop = shop;
  }

  /**
   * The first call opens the dialog at the current page. Each later call moves to the next page,
   * and on the last page it closes the dialog and returns to page 0. A 30-character text thus
   * needs three calls: open, go to page 1, close.
   */
  public void advanceText() {
    if (!textOpen) {
      textOpen = true;
    }
    else {
      if (!hasMorePages()) {
        textOpen = false;
        pageIndex = 0;
      }
      else {
        pageIndex++;
      }
    }
  }


  /**
   * Applies the bag item under the cursor to this hero through the bag; the cursor must point at
   * an existing entry.
   */
  public void useSelectedItem() {
    bag.applyItem(this,(Item) bag.getItems().elementAt(cursor));
  }
}
