/*
 * Keeps the best score, one unlock count per lv, and the sound switch in a libGDX Preferences
 * store named "linkconn", flushing after each write. The store is opened when the class is first
 * used, so Gdx.app must exist by then.
 */
package com.valbelia.links.based;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Save {
    static final String SCORE = "SCORE";
    static final String LEVEL = "LEVEL";
    static final String SOUND = "SOUND";
    static Preferences preferences=Gdx.app.getPreferences("linkconn");

    public static void saveScore(int score){
        // A missing score reads as 0; e.g. stored 120 and score 90 leaves 120 in place.
        if(score>preferences.getInteger(SCORE))
            preferences.putInteger(SCORE,score);
        preferences.flush();
    }
    public static void setLock(int lv,int points){
        // Only a count above the one kept (16 when none is) is stored, so levels only ever open.
        if(points>getLock(lv)){
            preferences.putInteger(LEVEL+lv,points);
            preferences.flush();
        }
    }
    /**
     * Keys join LEVEL and lv, e.g. "LEVEL7".
     */
    public static int getLock(int lv){preferences.flush();return preferences.getInteger(LEVEL+lv,16);}
    public static int getScore(){preferences.flush();return preferences.getInteger(SCORE);}
    public static void setSound(boolean b){preferences.putBoolean(SOUND,b);preferences.flush();}
    /**
     * Sound reads as on when it has never been set.
     */
    public static boolean getSound(){preferences.flush();return preferences.getBoolean(SOUND,true);}
}
