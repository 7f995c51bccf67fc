/*
 * A level-selection button that stretches a background texture over its bounds and draws a number
 * label centred on top, with an id and a lock flag for callers to read. The label is not a child
 * actor, so setPosition places it in the same coordinates as the button and draw renders it
 * straight after the background.
 */
package com.valbelia.links.based;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class PointBtn extends Actor {
    Texture texture;
    Label label_num;
    boolean isLock;
    int id=1;

    /**
     * Leaves label_num null, so setLabel must be called before setPosition or draw.
     */
    public PointBtn(){}

    public PointBtn(Texture texture_bg, Label.LabelStyle labelStyle, String str) {
        this.texture = texture_bg;
        label_num = new Label(str, labelStyle);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgTexture(Texture texture){this.texture=texture;}

    public void setLabel(Label.LabelStyle labelStyle, String str){
        label_num=new Label(str,labelStyle);
    }

    public void setisLock(boolean b){isLock=b;}

    public boolean isLock(){
        return isLock;
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        // Centres with the sizes known at this moment, e.g. x 10, width 100, label width 40 gives
        // label x 10 + 30 = 40; set the size and the label before calling this, since neither
        // change re-centres.
        label_num.setPosition(x + (getWidth() - label_num.getWidth()) / 2f, y + (getHeight() - label_num.getHeight()) / 2f);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        label_num.draw(batch, parentAlpha);
    }
}
