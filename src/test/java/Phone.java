import java.util.Random;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game on the headless emulator (one game for each test class's JVM) and drives it as
 * a user does: waits until the game takes input, then keys and taps through the canvas.
 */
public class Phone {
	interface Condition {
		boolean holds();
	}

	public static void start() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240", "FW"});
		until(() -> SlidePuzzleCanvas.imagesloaded==-1);
		// the same scrambles in every run: a random one may leave a small board solved
		SlidePuzzleCanvas.RNG=new Random(1);
	}
	// waits up to twenty seconds for c
	public static void until(Condition c) throws Exception {
		for(int i=0;!c.holds();i++) {
			if(i==4000) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(5);
		}
	}
	// a user's pause, past the game's own sleeps after each step, and the menu's and the selection's
	static void ready() throws Exception {
		Thread.sleep(250);
		until(() -> (SlidePuzzleCanvas.selectdelay==0)&((SlidePuzzleCanvas.gamestate!=5)|(SlidePuzzleCanvas.puzzledelay==0)));
	}
	// holds the key down until c holds
	public static void key(int code, Condition c) throws Exception {
		ready();
		SlidePuzzleCanvas.mainCanvas.keyPressed(code);
		try {
			until(c);
		} finally {
			SlidePuzzleCanvas.mainCanvas.keyReleased(code);
		}
	}
	public static void tap(int x, int y, Condition c) throws Exception {
		ready();
		SlidePuzzleCanvas.mainCanvas.pointerPressed(x, y);
		until(c);
	}
	// Enter on the selection: the highlighted picture, cut into a board
	public static void open() throws Exception {
		Image picture=SlidePuzzleCanvas.puzzle;
		key(-5, () -> SlidePuzzleCanvas.puzzle!=picture);
		until(() -> SlidePuzzleCanvas.imageready!=0);
	}
	public static int rgb(Image image, int x, int y) {
		int[] pixel=new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		return pixel[0]&0xFFFFFF;
	}
	// the index of the tile left out
	public static int gap() {
		int e=0;
		while(SlidePuzzleCanvas.slide[e].empty==0) {
			e++;
		}
		return e;
	}
	// the win image is on the screen
	public static boolean winShown() {
		return rgb(SlidePuzzleCanvas.screenImage, 50, 30)==rgb(SlidePuzzleCanvas.twin, 0, 0);
	}
	// places every tile home but one, which sits in the gap's home, the gap in its own; returns it
	public static int oneMoveFromWin() {
		PuzzleTile[] slide=SlidePuzzleCanvas.slide;
		int e=gap();
		int t=(slide[e].y<(SlidePuzzleCanvas.pcol-1)*SlidePuzzleCanvas.psize)?e+1:e-1;
		slide[t].rx=slide[e].x;
		slide[t].ry=slide[e].y;
		for(int i=0;i<SlidePuzzleCanvas.ptiles;i++) {
			if((i!=e)&(i!=t)) {
				slide[i].rx=slide[i].x;
				slide[i].ry=slide[i].y;
			}
		}
		slide[e].rx=slide[t].x;
		slide[e].ry=slide[t].y;
		return t;
	}
}
