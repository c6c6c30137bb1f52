/*
 * Plays the game through keyPressed, with the codes the tests bear out: -1 up, -2 down, -3 left,
 * -4 right, -5 Enter, and -6 or -7 to go back one screen. All the tests share one game started
 * once. Each one therefore ends on the menu's first row, which is where the next test begins,
 * whatever order JUnit runs them in. The checks read the canvas's static fields and sample pixels
 * of the drawn screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * Play with the keys. Each test starts and ends on the menu with its first row marked.
 */
public class KeyboardTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void startEndsOnTheMenuWithTheMarkerOnItsFirstRow() throws Exception {
		// indikatory settles at 61 with the first row marked and at 95 with the second, so waiting
		// on it lets the marker finish moving.
		Phone.until(() -> SlidePuzzleCanvas.indikatory==61);
		assertEquals(0, SlidePuzzleCanvas.gamestate);
		assertEquals(0, SlidePuzzleCanvas.menuselect);
	}

	@Test
	public void upAndDownWalkTheMenuAndWrap() throws Exception {
		// Up from the first row wraps to the fifth, and down from the fifth wraps to the first.
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==0);
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==1);
		Phone.until(() -> SlidePuzzleCanvas.indikatory==95);
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==0);
	}

	@Test
	public void secondRowCyclesTheBoardSize() throws Exception {
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==1);
		// Enter cycles through 6x4, 4x3 and 3x2, so three presses bring the board back to the size
		// it had.
		Phone.key(-5, () -> (SlidePuzzleCanvas.prow==6)&(SlidePuzzleCanvas.pcol==4));
		Phone.key(-5, () -> (SlidePuzzleCanvas.prow==4)&(SlidePuzzleCanvas.pcol==3));
		Phone.key(-5, () -> (SlidePuzzleCanvas.prow==3)&(SlidePuzzleCanvas.pcol==2));
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==0);
	}

	@Test
	public void aboutScreenStaysUntilAnyKey() throws Exception {
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==3);
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==2);
		Phone.key(-5, () -> SlidePuzzleCanvas.gamestate==66);
		// No key is held, so after this pause the about screen must still be showing.
		Thread.sleep(300);
		assertEquals(66, SlidePuzzleCanvas.gamestate);
		// 53 is the digit 5, which shows that a key other than the arrows also leaves the screen.
		Phone.key(53, () -> SlidePuzzleCanvas.gamestate==0);
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==3);
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==0);
	}

	@Test
	public void fourthRowTurnsSoundOnAndOff() throws Exception {
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==3);
		Phone.key(-5, () -> SlidePuzzleCanvas.sound!=0);
		// The pixel at 230,160 takes the top-left colour of the sound-on or sound-off picture
		// drawn there.
		Phone.until(() -> Phone.rgb(SlidePuzzleCanvas.screenImage, 230, 160)==Phone.rgb(SlidePuzzleCanvas.tsoundon, 0, 0));
		Phone.key(-5, () -> SlidePuzzleCanvas.sound==0);
		Phone.until(() -> Phone.rgb(SlidePuzzleCanvas.screenImage, 230, 160)==Phone.rgb(SlidePuzzleCanvas.tsoundoff, 0, 0));
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==0);
	}

	@Test
	public void arrowsWalkTheSelectionAndEnterOpensThePicture() throws Exception {
		Phone.key(-5, () -> SlidePuzzleCanvas.gamestate==5);
		// The walk 1, 2, 5, 4, 1, 2 tries each arrow once on the three-wide grid: right adds 1,
		// down adds 3, left takes 1, and up takes 3.
		Phone.key(-4, () -> SlidePuzzleCanvas.puzzselect==2);
		Phone.key(-2, () -> SlidePuzzleCanvas.puzzselect==5);
		Phone.key(-3, () -> SlidePuzzleCanvas.puzzselect==4);
		Phone.key(-1, () -> SlidePuzzleCanvas.puzzselect==1);
		Phone.key(-4, () -> SlidePuzzleCanvas.puzzselect==2);
		Phone.open();
		// A pixel of the board matches the thumbnail t2, so the picture opened is the highlighted
		// one.
		assertEquals(Phone.rgb(SlidePuzzleCanvas.t2, 40, 30), Phone.rgb(SlidePuzzleCanvas.puzzle, 160, 100));
		Phone.key(-6, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.key(-3, () -> SlidePuzzleCanvas.puzzselect==1);
		Phone.key(-7, () -> SlidePuzzleCanvas.gamestate==0);
	}

	@Test
	public void arrowsSlideTheTileBesideTheGap() throws Exception {
		Phone.key(-5, () -> SlidePuzzleCanvas.gamestate==5);
		// a scramble whose gap is not the last tile, which is shuffled as well
		SlidePuzzleCanvas.RNG=new Random(2);
		Phone.open();
		PuzzleTile[] slide=SlidePuzzleCanvas.slide;
		int gaps=0,home=0;
		for(int i=0;i<SlidePuzzleCanvas.ptiles;i++) {
			gaps+=slide[i].empty&1;
			home+=((slide[i].rx==slide[i].x)&(slide[i].ry==slide[i].y))?1:0;
		}
		assertEquals(1, gaps);
		assertNotEquals(SlidePuzzleCanvas.ptiles, home);
		PuzzleTile last=slide[SlidePuzzleCanvas.ptiles-1];
		assertNotEquals(0, (last.rx-last.x)|(last.ry-last.y));
		int e=Phone.gap(),x=slide[e].rx,y=slide[e].ry;
		boolean below=y==0;
		// slidebycoords counts from 1, hence the minus 1. When the gap is on the top row, the tile
		// below it moves up with Up; otherwise the tile above it moves down with Down.
		int t=SlidePuzzleCanvas.slidebycoords(x, below?y+SlidePuzzleCanvas.psize:y-SlidePuzzleCanvas.psize)-1;
		Phone.key(below?-1:-2, () -> (slide[t].rx==x)&(slide[t].ry==y));
		Phone.key(-7, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.key(-6, () -> SlidePuzzleCanvas.gamestate==0);
	}

	@Test
	public void solvedBoardShowsTheWinScreenUntilAKey() throws Exception {
		Phone.key(-5, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.open();
		int t=Phone.oneMoveFromWin();
		PuzzleTile tile=SlidePuzzleCanvas.slide[t];
		// Tile t sits in the gap's home. If its own home is below (ry<y), Down moves it there;
		// otherwise Up does.
		Phone.key((tile.ry<tile.y)?-2:-1, Phone::winShown);
		Thread.sleep(300);
		assertEquals(1, SlidePuzzleCanvas.gamestate);
		Phone.key(53, () -> SlidePuzzleCanvas.gamestate==0);
		assertEquals(0, SlidePuzzleCanvas.imageready);
	}

	@Test
	public void pauseReleasesTheImagesAndResumeGoesOn() throws Exception {
		Phone.key(-5, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.open();
		int x=SlidePuzzleCanvas.slide[0].rx,y=SlidePuzzleCanvas.slide[0].ry;
		MIDletBridge.getMIDletAccess(FW.fw).pauseApp();
		Phone.until(() -> SlidePuzzleCanvas.imagesloaded==0);
		// While the game is paused, playy is the same object as prazna. After startApp the images
		// load again, and the board and gamestate are as they were.
		assertSame(SlidePuzzleCanvas.prazna, SlidePuzzleCanvas.playy);
		MIDletBridge.getMIDletAccess(FW.fw).startApp();
		Phone.until(() -> SlidePuzzleCanvas.imagesloaded==-1);
		assertEquals(1, SlidePuzzleCanvas.gamestate);
		assertEquals(x, SlidePuzzleCanvas.slide[0].rx);
		assertEquals(y, SlidePuzzleCanvas.slide[0].ry);
		Phone.key(-7, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.key(-6, () -> SlidePuzzleCanvas.gamestate==0);
	}
}
