/*
 * An actor that shows one of several texture regions at a time, stretched to its own position and
 * size; setDrawTexture picks the region and the next draw uses it.
 */
package com.valbelia.links.based;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FingerActor extends Actor {
    TextureRegion[] textureRegions;
    /**
     * Index into textureRegions; it must stay below the array length whenever draw runs.
     */
    int drawID=0;

    public FingerActor(TextureRegion[] texture){
        this.textureRegions=texture;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(textureRegions[drawID],getX(),getY(),getWidth(),getHeight());
    }

    public void setDrawTexture(int id){drawID=id;}
}
