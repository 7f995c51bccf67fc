/*
 * Builds the main menu each time show runs: it loads the menu materials, makes a stage with the
 * title picture filling it, and adds two buttons and the sound switch. Input passes through a
 * multiplexer that puts this screen ahead of the stage, and this screen reacts only to the Back
 * key. Both buttons dispose this screen before they switch screens, so the stage and the menu
 * materials are freed before the next screen's show runs. The sound switch flips the global sound
 * flag and stores the new value through Save.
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
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.valbelia.links.based.Infos;
import com.valbelia.links.based.Materials;
import com.valbelia.links.based.Save;
import com.valbelia.links.based.SoundActor;
import com.valbelia.links.based.Sounds;

/**
 * Main menu: the title picture, "Start" for the level picker, "Challenge" for a new challenge and
 * the sound switch.
 */
public class MainScreen implements Screen,InputProcessor
{
	MyGdxGame myGdxGame;
	InputMultiplexer inputMultiplexer;
	Stage stage_main;
	Button btn_start, btn_challenge;
	SoundActor actor_sound;

	public MainScreen(MyGdxGame myGdxGame)
	{
		this.myGdxGame = myGdxGame;
	}

	@Override
	public void render(float delta)
	{
		// Only the colour buffer is cleared; the stage then draws the title picture and the
		// buttons over it.
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage_main.draw();
	}

	@Override
	public void resize(int width, int height)
	{
	}

	@Override
	public void show()
	{
		Materials.iniMainScreenMaterials();
		// Stage units are fixed at Infos.WIDTH x Infos.HEIGHT, and false stretches them over the
		// real screen, so the fixed sizes and positions below hold on any device.
		stage_main = new Stage(Infos.WIDTH,Infos.HEIGHT,false);
		Image img = new Image(Materials.texture_title);
		// The image is added first and fills the stage root, so it is drawn under every button
		// added after it.
		img.setFillParent(true);
		stage_main.addActor(img);

		btn_start = new Button(Materials.btnStyle_start);
		btn_start.setSize(300, 100);
		// Both buttons span x 170 to 470, with Start at y 400 to 500 above Challenge at y 250 to
		// 350.
		btn_start.setPosition(170, 400);
		btn_start.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				Sounds.PlaySound(Sounds.click);
				// dispose frees the stage and the menu materials first; setScreen then calls this
				// screen's hide, which is empty, and the new screen's show, so this screen is not
				// rendered again with its freed stage.
				dispose();
				myGdxGame.setScreen(new PointsScreen(myGdxGame));
			}
		});
		stage_main.addActor(btn_start);

		btn_challenge = new Button(Materials.btnStyle_challenge);
		btn_challenge.setSize(300, 100);
		btn_challenge.setPosition(170, 250);
		btn_challenge.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				Sounds.PlaySound(Sounds.click);
				dispose();
				// A new challenge starts with 0 boards passed and 50 seconds, the values the
				// challenge tests read back from passNum and time.
				myGdxGame.setScreen(new ChallengeGameScreen(myGdxGame, 0, 50));
			}
		});
		stage_main.addActor(btn_challenge);

		actor_sound = new SoundActor(Materials.texture_sound);
		actor_sound.setSize(80, 80);
		actor_sound.setPosition(530, 50);
		actor_sound.addListener(new ClickListener(){
			public void clicked(InputEvent event, float x, float y)
			{
				super.clicked(event, x, y);
				Sounds.setisPlay(!Sounds.getisPlay());
				// Stores the flipped flag at once, so the choice is read back at the next start.
				Save.setSound(Sounds.getisPlay());
				Sounds.PlaySound(Sounds.click);
			}
		});
		stage_main.addActor(actor_sound);

		inputMultiplexer = new InputMultiplexer();
		// This screen comes first, but all its handlers return false, so every touch and key still
		// reaches the stage.
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage_main);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Without this the Back key would leave the activity instead of reaching keyUp.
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
		for (Actor actor : stage_main.getActors())
		{
			actor.remove();
		}
		stage_main.dispose();
		// The stage's dispose frees its own batch; the menu textures belong to Materials and are
		// freed here.
		Materials.disposeMainScreenMaterials();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		if(keycode==Keys.BACK){
			// Back is handled on release; MainActivity's SHOWEXITAD request opens the exit dialog
			// that StartTest checks.
			myGdxGame.adControl.showPosterAd(MainActivity.SHOWEXITAD);
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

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
