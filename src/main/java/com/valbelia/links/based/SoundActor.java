package com.valbelia.links.based;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a sound icon stretched to the actor's bounds, texture[0] while Sounds reports playback on
 * and texture[1] otherwise, so the array needs at least two entries.
 */
public class SoundActor extends Actor {
    Texture[] texture;

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if(Sounds.getisPlay())
            batch.draw(texture[0],getX(),getY(),getWidth(),getHeight());
        else
            batch.draw(texture[1],getX(),getY(),getWidth(),getHeight());

    }

    public SoundActor(Texture[] texture){
        this.texture=texture;
    }
}
