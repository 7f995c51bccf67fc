package com.valbelia.links;

import static org.junit.Assert.assertEquals;

import com.valbelia.links.based.Save;

import org.junit.Test;

public class SaveTest extends Play {
	@Test
	public void keepsUnlocksPerSizeAndOnlyAHigherScore() {
		Save.setLock(7, 20);
		Save.setLock(7, 18);
		assertEquals(20, Save.getLock(7));
		assertEquals(16, Save.getLock(9));
		Save.saveScore(5);
		Save.saveScore(3);
		assertEquals(5, Save.getScore());
	}
}
