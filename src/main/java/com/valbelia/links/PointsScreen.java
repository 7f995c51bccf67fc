/*
 * Level-select screen. A label shows the board size, and the arrows cycle it through 5x5, 7x7 and
 * 9x9. Below it is a page of 15 level buttons whose first id is 1, 16, 31 or 46. A level is
 * unlocked when its id is below the count returned by Save.getLock for the current size, and
 * tapping an unlocked one disposes this screen and opens GameScreen with that size and id. show
 * must run before render because it builds the stage and arrays. Input passes first through this
 * screen, for the BACK key, and then to the stage.
 */
package com.valbelia.links;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.valbelia.links.based.Infos;
import com.valbelia.links.based.Materials;
import com.valbelia.links.based.PointBtn;
import com.valbelia.links.based.Position;
import com.valbelia.links.based.Save;
import com.valbelia.links.based.Sounds;

public class PointsScreen implements Screen,InputProcessor
{
	
	InputMultiplexer inputMultiplexer;
	MyGdxGame myGdxGame;
	
	Stage stage_main;
	/**
	 * Starts at LV_5 to match label_levels[0], the only label made visible in iniLevels.
	 */
	int level = Infos.LV_5;
	
	PointBtn[] btn_points;
	Button btn_previous;
	Button btn_next;
	Button btn_back;
	Image img_choose;
	Label[] label_levels;
	Position pos_lv;
	
	/**
	 * Holds the first level id of the page on screen. The page buttons only ever set it to 1, 16,
	 * 31 or 46.
	 */
	int defId = 1;
	
	

	public PointsScreen(MyGdxGame myGdxGame)
	{
		this.myGdxGame = myGdxGame;
	}

	@Override
	public void render(float delta)
	{
		// clear the screen
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// The counts 3 and 15 match the array sizes built in iniLevels and iniPoints. The stage
		// itself is never acted, so only these actors advance their actions.
		for(int i = 0;i<3;i++){
			label_levels[i].act(Gdx.graphics.getDeltaTime());
		}
		
		for(int i=0;i<15;i++){
			btn_points[i].act(Gdx.graphics.getDeltaTime());
		}
		
		stage_main.draw();
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void show()
	{
		// Materials load first because every actor built next takes its textures and styles from
		// them. iniStage also has to run before the other builders, since they add to stage_main
		// and the background must sit underneath.
		Materials.iniPointsScreenMaterials();
		iniStage();
		iniMain();
		iniOther();
		
		inputMultiplexer = new InputMultiplexer();
  		inputMultiplexer.addProcessor(this);
  		inputMultiplexer.addProcessor(stage_main);
  		Gdx.input.setInputProcessor(inputMultiplexer);
  		
  		// Catching BACK delivers it to keyUp instead of letting the system close the activity.
  		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void hide()
	{
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		// Actors are detached before the stage is disposed. The screen's materials are released
		// last, and the handlers call this themselves before switching screens, because hide does
		// nothing.
		for (Actor actor : stage_main.getActors())
	      {
	        actor.remove();
	      }
	      stage_main.dispose();
	      
	      btn_points = null;
	      label_levels = null;
	      btn_previous = null;
	      btn_next = null;
	      btn_back = null;
	      img_choose = null;
	      
	      
	      Materials.disposePointsScreenMaterials();
	}
	
	/**
	 * Direction 1 steps LV_5 → LV_7 → LV_9 → LV_5 and direction 0 steps the other way. For
	 * example, at LV_7 with direction 0, label 1 is hidden, label 0 is shown and level becomes
	 * LV_5.
	 */
	private void move(int direction){
		if(level==Infos.LV_5){
			label_levels[0].setVisible(false);
			
			if(direction==0){
				label_levels[2].setVisible(true);
				level = Infos.LV_9;
			}else{
				label_levels[1].setVisible(true);
				level = Infos.LV_7;
			}	
		}else if(level==Infos.LV_7){
			label_levels[1].setVisible(false);
			
			if(direction==0){
				label_levels[0].setVisible(true);
				level = Infos.LV_5;
			}else{
				label_levels[2].setVisible(true);
				level = Infos.LV_9;
			}
		}else if(level==Infos.LV_9){
			label_levels[2].setVisible(false);
			
			if(direction==0){
				label_levels[1].setVisible(true);
				level = Infos.LV_7;
			}else{
				label_levels[0].setVisible(true);
				level = Infos.LV_5;
			}
		}

		// The same page is rebuilt, because which of its ids are unlocked depends on the newly
		// chosen size.
		iniPoints(defId);
	}
	
	private void iniStage()
	{
		stage_main = new Stage(Infos.WIDTH,Infos.HEIGHT,false);
		Image img = new Image(Materials.textureRegion_bg);
	    img.setFillParent(true);
	    stage_main.addActor(img);
	}
	
	private void iniMain(){
		iniLevels();
		iniPoints(defId);
	}
	
	private void iniLevels(){
		// All three labels share this one position, and move keeps exactly one of them visible.
		pos_lv = new Position(250,600);
		label_levels = new Label[3];
		label_levels[0] = new Label("5 x 5", Materials.labelStyle_pointsId);
		label_levels[1] = new Label("7 x 7", Materials.labelStyle_pointsId);
		label_levels[2] = new Label("9 x 9", Materials.labelStyle_pointsId);
		
		for(int i=0;i<3;i++){
			label_levels[i].setPosition(pos_lv.x, pos_lv.y);
			label_levels[i].setVisible(false);
			stage_main.addActor(label_levels[i]);
		}
		label_levels[0].setVisible(true);
		
		
		btn_next = new Button(Materials.btnStyle_next);
		btn_next.setSize(64, 64);
		btn_next.setPosition(410, 603);
		btn_next.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				Sounds.PlaySound(Sounds.click);
				Gdx.app.log("tag", "next");
				move(1);
			}
		});
		stage_main.addActor(btn_next);
		
		btn_previous = new Button(Materials.btnStyle_previous);
		btn_previous.setSize(64, 64);
		btn_previous.setPosition(148, 603);
		btn_previous.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				Sounds.PlaySound(Sounds.click);
				Gdx.app.log("tag", "previous");
				move(0);
			}
		});
		stage_main.addActor(btn_previous);
	}
	
	private void iniPoints(int startid){
		int index = 0;
		int currId = startid;
		// For example, with startid 16 and points 20, ids 16 to 19 are unlocked and ids 20 to 30
		// are locked.
		int points = Save.getLock(level);
		// The buttons of the page shown before are taken off the stage first.
		if(btn_points!=null)
			for(PointBtn btn : btn_points) btn.remove();
		btn_points = new PointBtn[15];
		
		// Rows stand at y 450, 340, 230 and columns at x 50, 160, ..., 490. Array index =
		// row*5+column, and level id = startid+index.
		for(int row=0;row<3;row++){
			for(int column=0;column<5;column++){
				btn_points[index] = new PointBtn();
				
				if(currId<points){
					btn_points[index].setImgTexture(Materials.texture_pointsBg);
					btn_points[index].setLabel(Materials.labelStyle_pointsId, currId+"");
					btn_points[index].setisLock(false);
				}else{
					btn_points[index].setImgTexture(Materials.texture_pointsLock);
					btn_points[index].setLabel(Materials.labelStyle_pointsId, "");
					btn_points[index].setisLock(true);
				}
				
				btn_points[index].setId(currId);
				btn_points[index].setSize(100,100);
				btn_points[index].setPosition(column*110+50, 450-row*110);
				// The array index is stored as the actor's name so that BtnListener can find this
				// button's slot again.
				btn_points[index].setName(index+"");
				btn_points[index].addListener(new BtnListener());
				stage_main.addActor(btn_points[index]);
				
				index++;
				currId++;
			}
		}
	}
	
	private void iniOther(){
		btn_back = new Button(Materials.btnStyle_back);
		btn_back.setSize(70, 70);
		btn_back.setPosition(80,750);
		btn_back.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				Sounds.PlaySound(Sounds.click);
				dispose();
				myGdxGame.setScreen(new MainScreen(myGdxGame));
			}
		});
		stage_main.addActor(btn_back);
		
		img_choose = new Image(Materials.texture_choose);
		img_choose.setSize(300, 70);
		img_choose.setPosition(180,750);
		stage_main.addActor(img_choose);
		
		Button btn_prevPage = new Button(Materials.btnStyle_prevPage);
		btn_prevPage.setSize(160,80);
		btn_prevPage.setPosition(50,100);
		btn_prevPage.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Steps back through the four pages, wrapping from 1 to 46, so the pages cover ids
				// 1 to 60. Any other value would leave defId unchanged.
				if(defId==46){
					defId = 31;
				}else if(defId==31){
					defId = 16;
				}else if(defId==16){
					defId = 1;
				}else if(defId==1){
					defId = 46;
				}
				
				iniPoints(defId);
			}
		});
		stage_main.addActor(btn_prevPage);
		
		Button btn_nextPage = new Button(Materials.btnStyle_nextPage);
		btn_nextPage.setSize(160,80);
		btn_nextPage.setPosition(430,100);
		btn_nextPage.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				// Steps forward through the pages, wrapping from 46 back to 1.
				if(defId==1){
					defId = 16;
				}else if(defId==16){
					defId = 31;
				}else if(defId==31){
					defId = 46;
				}else if(defId==46){
					defId = 1;
				}
				
				iniPoints(defId);
			}
		});
		stage_main.addActor(btn_nextPage);
	}
	
	private class BtnListener extends ClickListener{
		public void clicked(InputEvent event, float x, float y)
		{
			super.clicked(event, x, y);
			// The listener actor is the PointBtn this listener was added to, and its name is the
			// index set in iniPoints.
			int index = Integer.parseInt(event.getListenerActor().getName());
			int id=btn_points[index].getId();
			
			Sounds.PlaySound(Sounds.click);
			
			// A tap on a locked button only plays the click sound.
			if(!btn_points[index].isLock()){
				dispose();
				myGdxGame.setScreen(new GameScreen(myGdxGame, level, id));
			}
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		// Even after switching screens this returns false, so the multiplexer still passes the key
		// on to the stage.
		if(keycode==Keys.BACK){   //返回 
			dispose();
			myGdxGame.setScreen(new MainScreen(myGdxGame));
		}
		
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * The touch callbacks all return false, so every touch reaches the stage, where the buttons
	 * handle it.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
}
