/*
 * Checks the first launch and the main menu: every material and sound is loaded before the menu
 * shows, the banner sits above the game view in a full-screen window, the menu's buttons and sound
 * switch work, Back opens the exit dialog, and showPosterAd requests hide and show the banner.
 */
package com.valbelia.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.valbelia.links.based.Materials;
import com.valbelia.links.based.Save;
import com.valbelia.links.based.Sounds;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends Play {
	MainScreen menu() {
		return (MainScreen) screen();
	}

	@Test
	public void startShowsTheMainMenuOverAllMaterialsWithTheBannerOnTop() {
		assertNotNull(menu().btn_start);
		assertNotNull(Materials.textureRegions_balls[10][4]);
		assertNotNull(Materials.textureRegions_fingers[10]);
		assertNotNull(Materials.windowStyle_over);
		assertNotNull(Sounds.win);
		// The banner is added after the game view, so it lies over it.
		assertSame(activity.adver, activity.layout.getChildAt(1));
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void startOpensTheLevelPicker() {
		click(menu().btn_start);
		assertTrue(screen() instanceof PointsScreen);
	}

	@Test
	public void challengeStartsANewChallenge() {
		click(menu().btn_challenge);
		ChallengeGameScreen challenge = (ChallengeGameScreen) screen();
		assertEquals(0, challenge.passNum);
		assertEquals(50, challenge.time);
	}

	@Test
	public void soundButtonSwitchesSoundAndTheChoiceHoldsAtTheNextStart() throws Exception {
		assertTrue(Sounds.getisPlay());
		click(menu().actor_sound);
		assertFalse(Sounds.getisPlay());
		assertFalse(Save.getSound());
		finish();
		// launch leaves Sounds alone, so the false read next can come only from the app loading
		// the stored choice at start.
		Sounds.setisPlay(true);
		launch();
		assertFalse(Sounds.getisPlay());
		click(menu().actor_sound);
		assertTrue(Sounds.getisPlay());
	}

	@Test
	public void backAsksForTheExitDialogAndCancelClosesIt() {
		back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("链路连接", shadowOf(dialog).getTitle());
		assertEquals("是否要退出游戏?", shadowOf(dialog).getMessage());
		// The label checked is on the negative button, while the positive button below is the one
		// clicked, and the dialog closes.
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		frames(1);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void bannerHidesOnThreeShowsOnFourAndGoesWithTheActivity() throws Exception {
		activity.showPosterAd(MainActivity.HIDEBANNER);
		// The visibility change is posted to the main thread, so the looper idle in frames must
		// run before the check.
		frames(1);
		assertEquals(View.GONE, activity.adver.getVisibility());
		activity.showPosterAd(MainActivity.SHOWBANNER);
		frames(1);
		assertEquals(View.VISIBLE, activity.adver.getVisibility());
		finish();
		assertNull(activity.adver);
		// finish cleared the banner; activity is set to null so the @After skips a second finish.
		activity = null;
	}
}
