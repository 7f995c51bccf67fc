/*
 * Loads three sound effects and plays one only while a static flag is on. iniSound must run before
 * its fields reach PlaySound, and the flag starts false, so nothing plays until setisPlay(true).
 */
package com.valbelia.links.based;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

public class Sounds {
    public static Sound touch, click, win;
    private static boolean isPlay;
    private static final String path_click="sound/click.ogg",path_touch="sound/touch.ogg",path_win="sound/win.ogg";

    /**
     * Off means the call does nothing, so callers need no check of their own.
     */
    public static void PlaySound(Sound mySound) {
        if (isPlay) {
            mySound.play();
        }
    }
    public static void iniSound(){
        click=Gdx.audio.newSound(Gdx.files.internal(path_click));
        touch=Gdx.audio.newSound(Gdx.files.internal(path_touch));
        win=Gdx.audio.newSound(Gdx.files.internal(path_win));
    }
    public static void setisPlay(boolean b) {
        isPlay = b;
    }
    public static boolean getisPlay() {
        return isPlay;
    }

}
