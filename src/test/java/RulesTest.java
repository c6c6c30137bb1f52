/*
 * Builds boards by hand and calls the canvas's static rule methods directly. The tests check tile
 * moves, the win check, arrow walks on the picture grid, board sizes and touch polling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The game's rules, called straight while the phone holds the game paused.
 */
public class RulesTest {
	@BeforeClass
	public static void startPaused() throws Exception {
		Phone.start();
		MIDletBridge.getMIDletAccess(FW.fw).pauseApp();
		Phone.until(() -> SlidePuzzleCanvas.imagesloaded==0);
	}

	// the solved 3x2 board, its first tile the gap
	static PuzzleTile[] board() throws Exception {
		SlidePuzzleCanvas.setpuzzle(2);
		PuzzleTile[] slide=SlidePuzzleCanvas.slide;
		for(int i=0;i<6;i++) {
			// Tiles fill each column from the top first: 0 at (0,0), 1 at (0,88), 2 at (88,0), 3
			// at (88,88), then 4 and 5 at x 176.
			slide[i].x=slide[i].rx=i/2*88;
			slide[i].y=slide[i].ry=i%2*88;
			slide[i].empty=(i==0)?-1:0;
		}
		return slide;
	}

	@Test
	public void onlyATileBesideTheGapMoves() throws Exception {
		PuzzleTile[] slide=board();
		// move takes a number that counts from 1. So 4 and 5 are slide[3] and slide[4], which are
		// diagonal to the gap and two away from it, and 1 is the gap itself; none of them moves.
		SlidePuzzleCanvas.move(4);
		SlidePuzzleCanvas.move(5);
		SlidePuzzleCanvas.move(1);
		assertEquals(0, slide[0].rx);
		assertEquals(0, slide[0].ry);
		// slide[2] at (88,0) is beside the gap, so the two swap. Then slide[3] at (88,88) is below
		// the new gap, and they swap as well.
		SlidePuzzleCanvas.move(3);
		assertEquals(88, slide[0].rx);
		assertEquals(0, slide[2].rx);
		SlidePuzzleCanvas.move(4);
		assertEquals(88, slide[0].ry);
		assertEquals(0, slide[3].ry);
		// With no tile marked as the gap, even a tile beside slide[0] stays where it is.
		slide[0].empty=0;
		SlidePuzzleCanvas.move(2);
		assertEquals(88, slide[1].ry);
	}

	@Test(timeout=5000)
	public void anUnsolvedBoardIsNoWin() throws Exception {
		board();
		SlidePuzzleCanvas.move(2);
		SlidePuzzleCanvas.gamestate=1;
		SlidePuzzleCanvas.checkforwin();
		assertEquals(1, SlidePuzzleCanvas.gamestate);
	}

	@Test
	public void arrowsStopAtTheGridEdgesAndMoveOneStep() throws Exception {
		// Each row holds a key, a start and the expected result on the 1-to-9 grid. The last four
		// rows start on an edge, so the selection must stay put.
		int[][] walks={{-1, 7, 4}, {-2, 3, 6}, {-3, 9, 8}, {-4, 1, 2}, {-1, 2, 2}, {-2, 8, 8}, {-3, 4, 4}, {-4, 6, 6}};
		for(int[] walk : walks) {
			SlidePuzzleCanvas.pressedKey=walk[0];
			SlidePuzzleCanvas.puzzselect=walk[1];
			SlidePuzzleCanvas.keypadizborpuzzle();
			assertEquals(walk[2], SlidePuzzleCanvas.puzzselect);
		}
		SlidePuzzleCanvas.pressedKey=0;
	}

	@Test
	public void eachBoardFitsTheScreen() throws Exception {
		for(int level=0;level<3;level++) {
			SlidePuzzleCanvas.setpuzzle(level);
			assertEquals(SlidePuzzleCanvas.prow*SlidePuzzleCanvas.pcol, SlidePuzzleCanvas.ptiles);
			assertTrue(SlidePuzzleCanvas.razmaklevo+SlidePuzzleCanvas.prow*SlidePuzzleCanvas.psize<=320);
			assertTrue(SlidePuzzleCanvas.razmakgore+SlidePuzzleCanvas.pcol*SlidePuzzleCanvas.psize<=240);
		}
		SlidePuzzleCanvas.setpuzzle(7);
		assertEquals(2, SlidePuzzleCanvas.pcol);
	}

	@Test
	public void aPressIsSeenByOnePollOnly() throws Exception {
		SlidePuzzleCanvas.mainCanvas.pointerPressed(100, 150);
		assertEquals(1, Lib_sensor.pointer_state());
		assertEquals(100, Lib_sensor.pointer_pressed_x());
		assertEquals(150, Lib_sensor.pointer_pressed_y());
		assertEquals(0, Lib_sensor.pointer_state());
		assertEquals(0, Lib_sensor.pointer_pressed_x());
		assertEquals(0, Lib_sensor.pointer_pressed_y());
		SlidePuzzleCanvas.mainCanvas.pointerPressed(100, 150);
		Lib_sensor.init();
		assertEquals(0, Lib_sensor.pointer_state());
	}
}
