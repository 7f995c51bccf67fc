/*
 * Checks Save directly and through the UI: setLock keeps only the higher value for each board
 * size, saveScore keeps only a higher score, and choices made in play reach the activity's
 * "linkconn" SharedPreferences at once under SOUND, LEVEL5 and SCORE.
 */
package com.valbelia.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.valbelia.links.based.Save;

import org.junit.Test;

public class SaveTest extends Play {
	@Test
	public void keepsUnlocksPerSizeAndOnlyAHigherScore() {
		Save.setLock(7, 20);
		Save.setLock(7, 18);
		assertEquals(20, Save.getLock(7));
		// A size that was never set reads 16 on a new install.
		assertEquals(16, Save.getLock(9));
		Save.saveScore(5);
		Save.saveScore(3);
		assertEquals(5, Save.getScore());
	}

	@Test
	public void soundChoiceUnlockAndScoreReachTheAndroidStoreAtOnce() throws Exception {
		SharedPreferences store = activity.getSharedPreferences("linkconn", Context.MODE_PRIVATE);
		click(((MainScreen) screen()).actor_sound);
		assertFalse(store.getBoolean("SOUND", true));
		click(((MainScreen) screen()).btn_start);
		click(((PointsScreen) screen()).btn_points[14]);
		GameScreen play = (GameScreen) screen();
		solve(play.actor_balls, play.map, 15);
		// The fallbacks passed to getInt differ from the expected values, so a key that was never
		// written fails the check; finishing level 15 stores 17.
		assertEquals(17, store.getInt("LEVEL5", 16));
		Save.saveScore(5);
		assertEquals(5, store.getInt("SCORE", 0));
	}
}
