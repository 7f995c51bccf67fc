/*
 * Loads and frees shared textures, atlases, fonts and button styles in four groups: game screen,
 * main screen, points screen and game-over window. Each group has an ini method that fills public
 * static fields and a dispose method that releases them. Screens read these fields directly, so a
 * group's ini must run before its screen builds widgets, and its dispose only once nothing draws
 * them, because existing styles and actors keep pointing at the released textures.
 */
package com.valbelia.links.based;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Materials {
    /**
     * Grid indexed [ball kind][frame], 11 by 5, filled by iniGameScreenMaterials and nulled by
     * disposeGameScreenMaterials.
     */
    public static TextureRegion[][] textureRegions_balls;
    public static TextureAtlas textureAtlas_over;
    private static TextureAtlas textureAtlas_btns, textureAtlas_balls, textureAtlas_fingers;
    private static final String path_bg = "data/bg.png",
            path_pack_balls = "data/ballsPack",
            path_pack_over = "data/overPack",
            path_pack_fingers = "data/fingersPack",
            path_pack_btns = "data/btnsPack",
            path_back = "data/back.png",
            path_restart = "data/restart.png",
            path_pointsLock = "data/pointsLock.png",
            path_pointsBg = "data/pointsBg.png",
            path_next = "data/next.png",
            path_previous = "data/previous.png",
            path_nextPage = "data/nextPage.png",
            path_prevPage = "data/prevPage.png",
            path_choose = "data/choose.png";

    private static final String[] path_sound = new String[]{"data/sound1.png", "data/sound2.png"};
    public static final String path_title = "data/title.png", path_map5 = "map/map5.map", path_map7 = "map/map7.map", path_map9 = "map/map9.map";
    public static Texture texture_restart, texture_back, texture_pointsBg, texture_pointsLock, texture_previous, texture_next, texture_choose;
    private static Texture texture_nextPage, texture_prevPage;
    public static Texture[] texture_sound;
    public static TextureRegion textureRegion_bg, texture_title, texture_stars,
            texture_overStepfont, texture_overfinNumFont;
    public static TextureRegion[] textureRegions_fingers;
    public static Button.ButtonStyle btnStyle_back, btnStyle_restart, btnStyle_start,
            btnStyle_challenge, btnStyle_next, btnStyle_previous, btnStyle_overNext,
            btnStyle_overRestart, btnStyle_overBack,btnStyle_nextPage,btnStyle_prevPage;
    public static Label.LabelStyle labelStyle_info, labelStyle_pointsId;
    public static Window.WindowStyle windowStyle_over;

    public static void iniGameScreenMaterials() {
        textureAtlas_balls = new TextureAtlas(Gdx.files.internal(path_pack_balls));
        textureAtlas_fingers = new TextureAtlas(Gdx.files.internal(path_pack_fingers));
        // Crops the background to the 640 by 960 design size starting at the image's top-left
        // corner.
        textureRegion_bg = new TextureRegion(new Texture(Gdx.files.internal(path_bg)), 0, 0, (int) Infos.WIDTH, (int) Infos.HEIGHT);
        textureRegions_balls = new TextureRegion[11][5];
        for (int i = 0; i < 11; i++) {
            for (int j = 0; j < 5; j++) {
                // findRegion(name, index) looks up atlas entries "ball0" to "ball10", each with
                // indices 0 to 4; the new regions still point at the atlas pages, so they are only
                // valid until that atlas is disposed.
                textureRegions_balls[i][j] = new TextureRegion(textureAtlas_balls.findRegion("ball" + i, j));
            }
        }
        textureRegions_fingers = new TextureRegion[11];
        for (int i = 0; i < 11; i++) {
            textureRegions_fingers[i] = new TextureRegion(textureAtlas_fingers.findRegion("finger" + i));
        }

        texture_back = new Texture(Gdx.files.internal(path_back));
        texture_restart = new Texture(Gdx.files.internal(path_restart));
        labelStyle_info = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
        // Scaling changes the font object itself, and each style has its own BitmapFont, so the
        // scales 2 and 4 stay independent.
        labelStyle_info.font.setScale(2.0f);
        labelStyle_pointsId = new Label.LabelStyle(new BitmapFont(), Color.WHITE);
        labelStyle_pointsId.font.setScale(4.0f);
        // A NinePatch built from a whole texture without split sizes just stretches the image;
        // ButtonStyle takes up, down and checked drawables, and all three show the same texture
        // here, so the button looks the same when pressed.
        Drawable drawable_btn = new NinePatchDrawable(new NinePatch(texture_back)),
                drawable_btn_click = new NinePatchDrawable(new NinePatch(texture_back));
        btnStyle_back = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);

        drawable_btn = new NinePatchDrawable(new NinePatch(texture_restart));
        drawable_btn_click = new NinePatchDrawable(new NinePatch(texture_restart));
        btnStyle_restart = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);
    }

    public static void disposeGameScreenMaterials() {
        btnStyle_back = null;
        btnStyle_restart = null;
        // Fonts, textures and atlases hold GPU resources and are disposed; regions and styles are
        // only dropped.
        labelStyle_info.font.dispose();
        labelStyle_pointsId.font.dispose();
        labelStyle_info = null;
        texture_back.dispose();
        texture_restart.dispose();
        textureAtlas_fingers.dispose();
        textureAtlas_balls.dispose();
        // The background texture has no field of its own, so it is reached through its region
        // before the region is nulled.
        textureRegion_bg.getTexture().dispose();
        textureRegions_fingers = null;
        // BallActors keep their own reference to this grid, so they must stop drawing before this
        // method runs.
        textureRegions_balls = null;
        textureRegion_bg = null;
    }

    public static void iniMainScreenMaterials() {
        textureAtlas_btns = new TextureAtlas(Gdx.files.internal(path_pack_btns));
        // Same 640 by 960 crop as the game background; disposeMainScreenMaterials later frees the
        // texture through this region.
        texture_title = new TextureRegion(new Texture(Gdx.files.internal(path_title)), 0, 0, (int) Infos.WIDTH, (int) Infos.HEIGHT);
        texture_sound = new Texture[]{new Texture(Gdx.files.internal(path_sound[0])), new Texture(Gdx.files.internal(path_sound[1]))};
        // Start and challenge take separate atlas images for up and pressed ("start1"/"start2",
        // "challenge1"/"challenge2"), so these buttons change look when pressed.
        Drawable drawable_btn = new NinePatchDrawable(new NinePatch(textureAtlas_btns.findRegion("start1"))),
                drawable_btn_click = new NinePatchDrawable(new NinePatch(textureAtlas_btns.findRegion("start2")));
        btnStyle_start = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);

        drawable_btn = new NinePatchDrawable(new NinePatch(textureAtlas_btns.findRegion("challenge1")));
        drawable_btn_click = new NinePatchDrawable(new NinePatch(textureAtlas_btns.findRegion("challenge2")));
        btnStyle_challenge = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);
    }

    public static void disposeMainScreenMaterials() {
        btnStyle_start = null;
        btnStyle_challenge = null;
        texture_sound[0].dispose();
        texture_sound[1].dispose();
        texture_sound = null;
        texture_title.getTexture().dispose();
        texture_title = null;
        // The start and challenge drawables point into this atlas's pages and become unusable once
        // it is released.
        textureAtlas_btns.dispose();
    }

    /**
     * The next, previous, page, background, lock and choose textures are disposed in
     * disposePointsScreenMaterials, so the points screen must stop drawing them before that runs.
     */
    public static void iniPointsScreenMaterials() {
        texture_next = new Texture(Gdx.files.internal(path_next));
        texture_previous = new Texture(Gdx.files.internal(path_previous));
        texture_pointsBg = new Texture(Gdx.files.internal(path_pointsBg));
        texture_pointsLock = new Texture(Gdx.files.internal(path_pointsLock));
        texture_choose = new Texture(Gdx.files.internal(path_choose));
        texture_nextPage = new Texture(Gdx.files.internal(path_nextPage));
        texture_prevPage = new Texture(Gdx.files.internal(path_prevPage));
        // All four points-screen buttons follow the same pattern: one texture serves as up, down
        // and checked drawable.
        Drawable drawable_btn = new NinePatchDrawable(new NinePatch(texture_next)),
                drawable_btn_click = new NinePatchDrawable(new NinePatch(texture_next));
        btnStyle_next = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);

        drawable_btn = new NinePatchDrawable(new NinePatch(texture_previous));
        drawable_btn_click = new NinePatchDrawable(new NinePatch(texture_previous));
        btnStyle_previous = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);

        drawable_btn = new NinePatchDrawable(new NinePatch(texture_nextPage));
        drawable_btn_click = new NinePatchDrawable(new NinePatch(texture_nextPage));
        btnStyle_nextPage = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);

        drawable_btn = new NinePatchDrawable(new NinePatch(texture_prevPage));
        drawable_btn_click = new NinePatchDrawable(new NinePatch(texture_prevPage));
        btnStyle_prevPage = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);
    }

    /**
     * Only the button styles are nulled here; the texture fields keep their references, so nothing
     * may use them until iniPointsScreenMaterials assigns new ones.
     */
    public static void disposePointsScreenMaterials() {
        btnStyle_next = null;
        btnStyle_previous = null;
        btnStyle_nextPage = null;
        btnStyle_prevPage = null;
        texture_choose.dispose();
        texture_pointsBg.dispose();
        texture_pointsLock.dispose();
        texture_previous.dispose();
        texture_next.dispose();
        texture_nextPage.dispose();
        texture_prevPage.dispose();
    }

    public static void iniOverWindow() {
        textureAtlas_over = new TextureAtlas(Gdx.files.internal(path_pack_over));
        // WindowStyle takes title font, title colour and background; this BitmapFont is created
        // here and is released only through windowStyle_over in disposeOverWindow.
        windowStyle_over = new Window.WindowStyle(new BitmapFont(), Color.BLACK, new NinePatchDrawable(new NinePatch(textureAtlas_over.findRegion("overBg"))));
        // These regions are views onto the over atlas and become unusable once disposeOverWindow
        // releases it.
        texture_overfinNumFont = new TextureRegion(textureAtlas_over.findRegion("finNumFont"));
        texture_overStepfont = new TextureRegion(textureAtlas_over.findRegion("stepFont"));
        Drawable drawable_btn = new NinePatchDrawable(new NinePatch(textureAtlas_over.findRegion("next"))),
                drawable_btn_click = new NinePatchDrawable(new NinePatch(textureAtlas_over.findRegion("next")));
        btnStyle_overNext = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);
        drawable_btn = new NinePatchDrawable(new NinePatch(textureAtlas_over.findRegion("restart")));
        drawable_btn_click = new NinePatchDrawable(new NinePatch(textureAtlas_over.findRegion("restart")));
        btnStyle_overRestart = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);
        drawable_btn = new NinePatchDrawable(new NinePatch(textureAtlas_over.findRegion("back")));
        drawable_btn_click = new NinePatchDrawable(new NinePatch(textureAtlas_over.findRegion("back")));
        btnStyle_overBack = new Button.ButtonStyle(drawable_btn, drawable_btn_click, drawable_btn);
    }

    public static void disposeOverWindow() {
        btnStyle_overRestart = null;
        btnStyle_overNext = null;
        btnStyle_overBack = null;
        texture_overStepfont = null;
        texture_overfinNumFont = null;
        // The title font is a separate BitmapFont, not part of the atlas, so it needs its own
        // dispose before the style reference is dropped.
        windowStyle_over.titleFont.dispose();
        windowStyle_over = null;
        textureAtlas_over.dispose();
    }

}
