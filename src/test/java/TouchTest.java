/*
 * Plays the game by calling pointerPressed at fixed screen points. The menu rows sit at y 80, 110,
 * 150, 185 and 220. Thumbnail 1 is at 50,75 and thumbnail 5 at 160,140, and a tap at 300,20 goes
 * back one screen. A first tap marks a row or thumbnail, and a tap on the marked one acts on it.
 * Tiles are tapped at their centres.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Play by touch, through the canvas's pointerPressed as the emulator calls it. Each test starts
 * and ends on the menu with its first row marked and the first thumbnail highlighted.
 */
public class TouchTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	// the first picture's board, opened from the menu
	static void board() throws Exception {
		Phone.tap(100, 80, () -> SlidePuzzleCanvas.gamestate==5);
		Image picture=SlidePuzzleCanvas.puzzle;
		Phone.tap(50, 75, () -> SlidePuzzleCanvas.puzzle!=picture);
		Phone.until(() -> SlidePuzzleCanvas.imageready!=0);
	}
	/**
	 * The tile's centre on screen is the margin, plus where the tile sits, plus half a tile.
	 */
	static void tapTile(int t, Phone.Condition c) throws Exception {
		PuzzleTile tile=SlidePuzzleCanvas.slide[t];
		int half=SlidePuzzleCanvas.psize/2;
		Phone.tap(SlidePuzzleCanvas.razmaklevo+tile.rx+half, SlidePuzzleCanvas.razmakgore+tile.ry+half, c);
	}

	@Test
	public void aTapMarksAMenuRowAndASecondActsOnIt() throws Exception {
		int level=SlidePuzzleCanvas.plevel;
		// The first tap marks row 1, and the second changes its board size.
		Phone.tap(100, 110, () -> SlidePuzzleCanvas.menuselect==1);
		Phone.tap(100, 110, () -> SlidePuzzleCanvas.plevel!=level);
		Phone.tap(100, 185, () -> SlidePuzzleCanvas.menuselect==3);
		Phone.tap(100, 185, () -> SlidePuzzleCanvas.sound!=0);
		Phone.tap(100, 185, () -> SlidePuzzleCanvas.sound==0);
		Phone.tap(100, 220, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.tap(100, 80, () -> SlidePuzzleCanvas.menuselect==0);
		Phone.tap(100, 80, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.tap(300, 20, () -> SlidePuzzleCanvas.gamestate==0);
	}

	@Test
	public void aTapLeavesTheAboutScreen() throws Exception {
		Phone.tap(100, 150, () -> SlidePuzzleCanvas.menuselect==2);
		Phone.tap(100, 150, () -> SlidePuzzleCanvas.gamestate==66);
		Phone.tap(100, 150, () -> SlidePuzzleCanvas.gamestate==0);
		Phone.tap(100, 80, () -> SlidePuzzleCanvas.menuselect==0);
	}

	@Test
	public void aTapHighlightsAThumbnailAndASecondOpensIt() throws Exception {
		Phone.tap(100, 80, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.tap(160, 140, () -> SlidePuzzleCanvas.puzzselect==5);
		Image picture=SlidePuzzleCanvas.puzzle;
		Phone.tap(160, 140, () -> SlidePuzzleCanvas.puzzle!=picture);
		Phone.until(() -> SlidePuzzleCanvas.imageready!=0);
		assertEquals(Phone.rgb(SlidePuzzleCanvas.t5, 40, 30), Phone.rgb(SlidePuzzleCanvas.puzzle, 160, 100));
		Phone.tap(300, 20, () -> SlidePuzzleCanvas.gamestate==5);
		// Thumbnail 1 was not highlighted, so this tap only highlights it.
		Phone.tap(50, 75, () -> SlidePuzzleCanvas.puzzselect==1);
		Phone.tap(300, 20, () -> SlidePuzzleCanvas.gamestate==0);
	}

	@Test
	public void aTapSlidesOnlyATileBesideTheGap() throws Exception {
		board();
		PuzzleTile[] slide=SlidePuzzleCanvas.slide;
		int e=Phone.gap();
		int x=slide[e].rx,y=slide[e].ry,size=SlidePuzzleCanvas.psize;
		// beside is the tile below the gap when the gap is on the top row, and the tile above it
		// otherwise. across is the diagonal neighbour next to beside.
		int beside=SlidePuzzleCanvas.slidebycoords(x, (y==0)?size:y-size)-1;
		int across=SlidePuzzleCanvas.slidebycoords((x==0)?size:x-size, (y==0)?size:y-size)-1;
		// Nothing should change, so the condition holds at once. The sleep gives the game time to
		// act wrongly before the gap is checked.
		tapTile(across, () -> true);
		Thread.sleep(300);
		assertEquals(x, slide[e].rx);
		assertEquals(y, slide[e].ry);
		tapTile(beside, () -> (slide[beside].rx==x)&(slide[beside].ry==y));
		Phone.tap(300, 20, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.tap(300, 20, () -> SlidePuzzleCanvas.gamestate==0);
	}

	@Test
	public void aTapLeavesTheWinScreen() throws Exception {
		board();
		// The tap lands on the tile placed in the gap's home, and moving it completes the board.
		tapTile(Phone.oneMoveFromWin(), Phone::winShown);
		Phone.tap(160, 120, () -> SlidePuzzleCanvas.gamestate==0);
	}
}
