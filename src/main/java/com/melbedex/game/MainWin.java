/*
 * MIDlet entry point. The constructor creates the single GameCanvas and makes it the current
 * screen, and the lifecycle callbacks pass start and pause on to that canvas.
 */
package com.melbedex.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainWin extends MIDlet {

    
    private GameCanvas gameCanvas;

    
    public MainWin() {
        super();
        gameCanvas = new GameCanvas(this);
        Display.getDisplay(this).setCurrent(gameCanvas);
    }
    
    /**
     * 销毁应用程序。
     * @param condition 是否无条件销毁（未使用）。
     */
    public void destroyApp(boolean condition) {
        notifyDestroyed(); // 通知系统销毁应用程序。
    }

    /**
     * 暂停应用程序的一些操作。
     */
    public void pauseApp() {
        gameCanvas.pause(); // 暂停游戏画布的运行。
    }

    /**
     * 启动应用程序的部分操作。
     */
    public void startApp() {
        gameCanvas.start(); // 启动游戏画布的运行。
    }

}
