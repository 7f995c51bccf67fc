/*
 * Holds shared constants (the 640 by 960 design size, scale factors from the real screen to it,
 * and board sizes) and reads level boards from map files. getMap picks a file by board size, scans
 * to the line for the requested level, strips its number prefix and parses the rest into a square
 * grid row by row. The screen fields read Gdx.graphics when the class is first used, so that must
 * happen after the libGDX application has started.
 */
package com.valbelia.links.based;

import com.badlogic.gdx.Gdx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 提供各种静态变量
 */
public class Infos {
    public static final String MOBISAGEID = "YOUR_MOBISAGE_ID";
    public static final String QUMIID="YOUR_QUMI_ID";
    public static final String QUMIKEY="YOUR_QUMI_KEY";

    public static final int pointsNum = 60;
    public static int times1 = 0,times2 = 0;
    public static final int SIZE_LV7=86;
    public static final int SIZE_LV9=66;
    public static final int SIZE_LV5=120;
    public static final float realScreenHeight = Gdx.graphics.getHeight();
    public static final float realScreenWidth = Gdx.graphics.getWidth();
    public static final float WIDTH = 640;
    public static final float HEIGHT = 960;
    /**
     * Converts screen pixels to design units, e.g. a 1280-pixel-wide screen gives 640 / 1280 =
     * 0.5.
     */
    public static final float SCALEX = WIDTH/realScreenWidth;
    public static final float SCALEY = HEIGHT/realScreenHeight;

    public static final int LV_5=5;
    public static final int LV_7=7;
    public static final int LV_9=9;

    /**
     * lv must be LV_5, LV_7 or LV_9, the only values that select a map file.
     */
    public static int[][] getMap(int lv,int id) throws IOException {
        InputStream inputStream = null;
        int[][] map=new int[lv][lv];
        switch (lv){
            case LV_5:inputStream= Gdx.files.internal(Materials.path_map5).read();break;
            case LV_7:inputStream= Gdx.files.internal(Materials.path_map7).read();break;
            case LV_9:inputStream= Gdx.files.internal(Materials.path_map9).read();break;
        }
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String strLine = null;

        // 找到以 "id." 开头的那一行
        do{
            strLine=bufferedReader.readLine();

        }while(!strLine.contains(id+"."));

        Gdx.app.log("reader",strLine);
        // Drops the level prefix, e.g. "3.1,0,2" becomes "1,0,2", and "12.1,0,2" becomes "1,0,2".
        if(id<=9){
            strLine=strLine.substring(2);
        }else if(id>=10){
            strLine=strLine.substring(3);
        }
        String[] line = strLine.split(",");
        int s = 0;
        // Values fill row by row, so line[s] lands at row s / lv and column s % lv; a 5 by 5 board
        // needs 25 comma-separated values on its line.
        for(int i=0;i<lv;i++){
            for(int j=0;j<lv;j++,s++){
                map[i][j]=Integer.parseInt(line[s]);
            }
        }
        bufferedReader.close();
        return map;
    }

}
