/*
 * Draws one ball as a scene2d actor by picking a region from a two-dimensional grid, row id and
 * column which, and rendering it with the actor's position, origin, size, scale and rotation, so
 * changing a ball's look only means changing the two indices.
 */
package com.valbelia.links.based;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 每一个Ball的里的Texture用同一个TextureRegion存放
 * 方便用一个Texture绘制每一张图片
 * 具体参数数可以通过setDrawTexture(int id,int which)设置
 */
public class BallActor extends Actor {
    /**
     * The constructor stores the caller's grid reference as given; with the 11 by 5 grid built in
     * Materials, id must stay in 0 to 10 and which in 0 to 4.
     */
    TextureRegion[][] textureRegions;
    int id = 0,which = 0;

    public BallActor(TextureRegion[][] texture){
        this.textureRegions=texture;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(textureRegions[id][which],getX(),getY(),getOriginX(),getOriginY(),getWidth(),getHeight(),getScaleX(),getScaleY(),getRotation());
    }

    /**
     * 设置绘制图片在数组中的位置
     */
    public void setDrawTexture(int id,int which){this.id=id;this.which=which;}
    public void setID(int id){this.id=id;}
    public int getID(){return id;}
    public void setWhich(int which){this.which=which;}
    public int getWhich(){return which;}
}
