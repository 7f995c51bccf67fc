/*
 * Game entry point: create loads the shared textures, overlay-window materials and sounds, applies
 * the saved sound on/off flag, and then opens MainScreen. The ad control is kept public so screens
 * can reach the activity.
 */
package com.valbelia.links;

import com.badlogic.gdx.Game;
import com.valbelia.links.based.Materials;
import com.valbelia.links.based.Save;
import com.valbelia.links.based.Sounds;
import com.valbelia.links.other.IAdControl;

public class MyGdxGame extends Game {
	public IAdControl adControl;
	
	public MyGdxGame(IAdControl _adControl){
		this.adControl = _adControl;
	}
	
	@Override
	public void create() {
		Materials.iniGameScreenMaterials();
		Materials.iniOverWindow();
		Sounds.iniSound();
		Sounds.setisPlay(Save.getSound());
		
		this.setScreen(new MainScreen(this));
	}
}
