/*
 * Plays challenge mode from the main menu through Play's touch helpers: a fresh challenge, passing
 * a board, the end at zero seconds and the buttons used while playing. The timer follows real
 * time, so each check sleeps and then runs frames before reading the labels. lastSecond builds a
 * screen with one second left and waits past it, so the game-over dialog is already up when it
 * returns.
 */
package com.valbelia.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChallengeTest extends Play {
	ChallengeGameScreen challenge() {
		click(((MainScreen) screen()).btn_challenge);
		return (ChallengeGameScreen) screen();
	}

	/** A challenge as the screen's own constructor allows, here with a second left. */
	ChallengeGameScreen lastSecond(int passed) throws InterruptedException {
		// The arguments are the boards passed and the seconds left, here 1.
		game().setScreen(new ChallengeGameScreen(game(), passed, 1));
		// 1500 ms is more than the one second left, so the two frames that follow reach zero.
		Thread.sleep(1500);
		frames(2);
		return (ChallengeGameScreen) screen();
	}

	@Test
	public void newChallengeShowsNoPassesAndFiftySecondsThatDropOneASecond() throws Exception {
		ChallengeGameScreen challenge = challenge();
		// After 0.5 s the timer still reads 50; after a further second, 1.5 s in all, it reads 49,
		// so it drops by whole seconds.
		Thread.sleep(500);
		frames(1);
		assertEquals("Pass: 0", challenge.label_passNum.getText().toString());
		assertEquals("Timer: 50", challenge.label_timer.getText().toString());
		Thread.sleep(1000);
		frames(1);
		assertEquals("Timer: 49", challenge.label_timer.getText().toString());
	}

	@Test
	public void aFilledBoardOpensAFreshBoardWithOneMorePassAndTheTimeLeft() throws Exception {
		ChallengeGameScreen challenge = challenge();
		// At least a second must pass, or next.time would still be 50 and the last assertion would
		// fail.
		Thread.sleep(1200);
		frames(1);
		solve(challenge.actor_balls, challenge.map, challenge.id);
		ChallengeGameScreen next = (ChallengeGameScreen) screen();
		assertNotSame(challenge, next);
		assertEquals("Pass: 1", next.label_passNum.getText().toString());
		// The new board keeps the time left by the board before it.
		assertEquals(challenge.time, next.time);
		assertTrue(next.time < 50);
	}

	@Test
	public void atZeroTheDialogShowsTheBoardsPassedAndLeadsBackOrToANewChallenge() throws Exception {
		ChallengeGameScreen over = lastSecond(3);
		assertEquals("3", over.label_resultScore.getText().toString());
		ShadowAlertDialog.reset();
		back();
		// Back while the game-over dialog is up opens no exit dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(over.btn_overBack);
		assertTrue(screen() instanceof MainScreen);
		click(lastSecond(3).btn_overRestart);
		ChallengeGameScreen restarted = (ChallengeGameScreen) screen();
		assertEquals(0, restarted.passNum);
		assertEquals(50, restarted.time);
	}

	@Test
	public void aLineDrawsOnFromItsStartAfterABackStepAndKeepsTheCellWhereItIsCut() throws Exception {
		ChallengeGameScreen challenge = challenge();
		String[] moves = solution(7, challenge.id);
		int colour = 1;
		// Picks the colour with the longest path, the lower colour on a tie because of the strict
		// >; the drag below needs at least two moves.
		for (int c = 2; c <= moves.length; c++)
			if (moves[c - 1].length() > moves[colour - 1].length()) colour = c;
		String path = moves[colour - 1];
		int dot = firstDot(challenge.map, colour), x = dot / 7 + dx(path.charAt(0)), y = dot % 7 + dy(path.charAt(0));
		// backStep undoes the first move: "LRDU".indexOf maps L, R, D and U to 0 to 3, and "RLUD"
		// gives R, L, U and D back.
		char backStep = "RLUD".charAt("LRDU".indexOf(path.charAt(0)));
		// For a path "UR..." from dot (a, b) this drags U to (a, b+1), D back to the dot, U again
		// and R to (a+1, b+1), which must then hold the colour.
		drag(challenge.actor_balls, dot / 7, dot % 7, "" + path.charAt(0) + backStep + path.substring(0, 2));
		assertEquals(colour, challenge.actor_balls[x + dx(path.charAt(1))][y + dy(path.charAt(1))].getID());
		// Touching the first cell of the line with no moves cuts the line after it, and that cell
		// keeps its colour.
		drag(challenge.actor_balls, x, y, "");
		assertEquals(colour, challenge.actor_balls[x][y].getID());
	}

	@Test
	public void backKeyRestartAndBackButtonsWhilePlaying() {
		ChallengeGameScreen challenge = challenge();
		back();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(challenge.btn_restart);
		ChallengeGameScreen restarted = (ChallengeGameScreen) screen();
		assertNotSame(challenge, restarted);
		assertEquals(0, restarted.passNum);
		assertEquals(50, restarted.time);
		click(restarted.btn_back);
		assertTrue(screen() instanceof MainScreen);
	}
}
