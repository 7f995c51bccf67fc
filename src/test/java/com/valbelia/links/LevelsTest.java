/*
 * Plays level mode: the picker's sizes and pages, which levels are locked, drawing and cutting
 * lines on level 1, the moves and stars of the result dialog, unlocking, and a check of every
 * level against solutions.txt. A picker page holds 15 buttons, so pages start at ids 1, 16, 31 and
 * 46 and wrap around. nextPage and previousPage click fixed stage points where the page arrows
 * are. solve draws each colour's path from the test data, so the level data and the solutions file
 * must agree, which the last test checks for every size.
 */
package com.valbelia.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.valbelia.links.based.BallActor;
import com.valbelia.links.based.Infos;
import com.valbelia.links.based.Materials;
import com.valbelia.links.based.Save;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LevelsTest extends Play {
	PointsScreen picker() {
		click(((MainScreen) screen()).btn_start);
		return (PointsScreen) screen();
	}

	/** Opens the button of this index on the picker's first 5x5 page. */
	GameScreen open(int index) {
		click(picker().btn_points[index]);
		return (GameScreen) screen();
	}

	void nextPage() {
		// Stage coordinates; Play flips y for the screen.
		click(510, 140);
	}

	void previousPage() {
		click(130, 140);
	}

	@Test
	public void pickerCyclesSizesAndPagesAndOpensOnlyOpenLevels() {
		PointsScreen picker = picker();
		// btn_next cycles the sizes 5, 7, 9 and back to 5; each size shows its own label at index
		// (size - 5) / 2, so 7 gives 1.
		for (int size : new int[] { 7, 9, 5 }) {
			click(picker.btn_next);
			assertEquals(size, picker.level);
			assertTrue(picker.label_levels[(size - 5) / 2].isVisible());
		}
		for (int size : new int[] { 9, 7, 5 }) {
			click(picker.btn_previous);
			assertEquals(size, picker.level);
			assertTrue(picker.label_levels[(size - 5) / 2].isVisible());
		}
		// Each nextPage adds 15 to the first id: 1, 16, 31, 46, then back to 1 after the last of
		// 60 levels.
		for (int page : new int[] { 16, 31, 46, 1 }) {
			nextPage();
			assertEquals(page, picker.btn_points[0].getId());
		}
		// Starting from page 1, previousPage wraps round to 46 first.
		for (int page : new int[] { 46, 31, 16 }) {
			previousPage();
			assertEquals(page, picker.btn_points[0].getId());
		}
		// A new install opens levels 1 to 15; the rest show the lock and only click.
		assertTrue(picker.btn_points[0].isLock());
		// The loops end on page 16, which is locked, so the click leaves the picker up.
		click(picker.btn_points[0]);
		assertSame(picker, screen());
		previousPage();
		// Back on page 1, index 14 is level 15, the last one open.
		assertFalse(picker.btn_points[14].isLock());
		click(picker.btn_points[0]);
		assertEquals("Level: 1 -- 5 x 5", ((GameScreen) screen()).label_pointInfo.getText().toString());
	}

	@Test
	public void pickerBackButtonAndBackKeyReturnToTheMainMenuAndFreeTheirTextures() {
		// Both ways back to the menu must free the picker's textures, so the count matches the one
		// taken while the menu was up.
		int textures = Texture.getNumManagedTextures();
		click(picker().btn_back);
		assertTrue(screen() instanceof MainScreen);
		picker();
		back();
		assertTrue(screen() instanceof MainScreen);
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	public void dragDrawsUndoesCutsWipesAndRestartsLines() {
		// Level 1: colour 3 joins (4,0) and (4,4), colour 4 joins (3,2) and (3,4).
		GameScreen play = open(0);
		BallActor[][] balls = play.actor_balls;
		// Up to (4,1), down to the dot and up again: the line ends at (4,1).
		drag(balls, 4, 0, "UDU");
		assertEquals(3, balls[4][1].getID());
		// Up three cells to (4,3), then one step down undoes (4,3) and leaves the end at (4,2).
		drag(balls, 4, 0, "UUUD");
		assertEquals(0, balls[4][3].getID());
		assertEquals(3, balls[4][2].getID());
		// Touching (4,1) with no moves cuts the line there and clears (4,2).
		drag(balls, 4, 1, "");
		assertEquals(3, balls[4][1].getID());
		assertEquals(0, balls[4][2].getID());
		// Up three cells from (4,1) reaches the other dot at (4,4), and getWhich on both end dots
		// turns to 4.
		drag(balls, 4, 1, "UUU");
		assertEquals(4, balls[4][0].getWhich());
		assertEquals(4, balls[4][4].getWhich());
		// Drawing colour 4 into (4,2) wipes colour 3's line, even (4,1) before the crossing, and
		// (4,0)'s getWhich falls back to 0.
		drag(balls, 3, 2, "R");
		assertEquals(4, balls[4][2].getID());
		assertEquals(0, balls[4][1].getID());
		assertEquals(0, balls[4][0].getWhich());
		// The four drags of colour 3 in a row count as one move, and colour 4 adds the second.
		assertEquals("Moves: 2/5", play.label_steps.getText().toString());
		// Touching colour 4's dot with no moves clears its line.
		drag(balls, 3, 2, "");
		assertEquals(0, balls[4][2].getID());
		back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** Touches the dots of colours k and k - 1 by turns, each touch one more move. */
	void switchColours(GameScreen play, int times) {
		for (int i = 0; i < times; i++) {
			// i % 2 alternates the colours nums - 1 and nums - 2, and a touch with no moves
			// empties the line, so each touch changes colour and counts as one move.
			int dot = firstDot(play.map, play.nums - 1 - i % 2);
			drag(play.actor_balls, dot / play.level, dot % play.level, "");
		}
	}

	void assertStars(GameScreen play, int stars) {
		assertSame(Materials.textureAtlas_over.findRegion("star" + stars),
				((TextureRegionDrawable) play.img_overStars.getDrawable()).getRegion());
	}

	@Test
	public void finishingALevelShowsMovesAndStarsAndOpensTheNextLevelForGood() throws Exception {
		GameScreen play = open(14);
		// Level 15 solved with one drag a colour gives k moves for k colours and three stars.
		solve(play.actor_balls, play.map, 15);
		int k = play.nums - 1;
		assertEquals(k + "/" + k, play.label_resultScore.getText().toString());
		assertStars(play, 3);
		ShadowAlertDialog.reset();
		back();
		// Back while the result dialog is up opens no exit dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(play.btn_overNext);

		play = (GameScreen) screen();
		assertEquals(16, play.id);
		// One touch of colour k, then colour 1 starting the solve, makes k + 1 moves, which gives
		// two stars.
		switchColours(play, 1);
		solve(play.actor_balls, play.map, 16);
		assertStars(play, 2);
		click(play.btn_overRestart);

		play = (GameScreen) screen();
		assertEquals(16, play.id);
		// nums alternating touches before the solve make nums + k moves, which gives one star.
		switchColours(play, play.nums);
		solve(play.actor_balls, play.map, 16);
		assertStars(play, 1);
		click(play.btn_overBack);

		PointsScreen picker = (PointsScreen) screen();
		// Page 16 to 30: finishing 15 and then 16 opened 17 but not 18.
		nextPage();
		assertFalse(picker.btn_points[1].isLock());
		assertTrue(picker.btn_points[2].isLock());
		finish();
		launch();
		// The lock is the first locked level, kept across a restart: 18 here, as 16 on a new
		// install leaves 1 to 15 open.
		assertEquals(18, Save.getLock(5));
	}

	@Test
	public void nextAfterLevelSixtyIsLevelOne() throws Exception {
		// 61 opens all 60 levels of size 5; previousPage from page 1 wraps to 46, so index 14 is
		// level 60.
		Save.setLock(5, 61);
		picker();
		previousPage();
		click(((PointsScreen) screen()).btn_points[14]);
		GameScreen play = (GameScreen) screen();
		solve(play.actor_balls, play.map, 60);
		click(play.btn_overNext);
		assertEquals(1, ((GameScreen) screen()).id);
	}

	@Test
	public void finishingAnEarlyLevelKeepsLaterLevelsOpen() throws Exception {
		GameScreen play = open(1);
		solve(play.actor_balls, play.map, 2);
		click(play.btn_overBack);
		// Finishing level 2 leaves the lock at 16, as setLock keeps only a higher value.
		assertFalse(((PointsScreen) screen()).btn_points[14].isLock());
	}

	@Test
	public void everyLevelHasTwoDotsAColourAndASolutionThatFillsEveryCell() throws Exception {
		for (int size = 5; size <= 9; size += 2)
			for (int id = 1; id <= 60; id++) {
				// For each size and level: at most 10 colours; each path starts on its colour's
				// first dot and never enters a cell already drawn; every step lands on an empty
				// map cell except the last, which is the second dot; and in the end every cell is
				// covered.
				int[][] map = Infos.getMap(size, id), line = new int[size][size];
				String[] moves = solution(size, id);
				assertTrue(moves.length <= 10);
				for (int colour = 1; colour <= moves.length; colour++) {
					int dot = firstDot(map, colour), x = dot / size, y = dot % size;
					line[x][y] = colour;
					String path = moves[colour - 1];
					for (int m = 0; m < path.length(); m++) {
						x += dx(path.charAt(m));
						y += dy(path.charAt(m));
						assertEquals(0, line[x][y]);
						assertEquals(m == path.length() - 1 ? colour : 0, map[x][y]);
						line[x][y] = colour;
					}
				}
				for (int[] column : line)
					for (int colour : column)
						assertNotEquals(0, colour);
			}
	}
}
