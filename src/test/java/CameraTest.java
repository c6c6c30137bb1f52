/*
 * Drives the camera path from start to finish. A two-coloured picture is written to a temporary
 * file for the camera library to read. The selection is then walked to the ninth tile, and the
 * camera Form's two commands are sent straight to FW.commandAction. One test checks that the
 * snapshot becomes a board split along the colour edge; the other checks that the second command
 * returns to the selection.
 */
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ninth tile's puzzle from the stand-in camera, which sees a picture made here.
 */
public class CameraTest {
	@BeforeClass
	public static void start() throws Exception {
		// The left half is one colour and the right half another. The camera scales the picture to
		// 320x240, so the edge falls between x 159 and 160: 159*2=318 is on the left, and
		// 160*2=320 is on the right.
		BufferedImage picture=new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		for(int y=0;y<480;y++) {
			for(int x=0;x<640;x++) {
				picture.setRGB(x, y, (x<320)?0x336699:0x993366);
			}
		}
		File file=File.createTempFile("camera", ".png");
		file.deleteOnExit();
		ImageIO.write(picture, "png", file);
		System.setProperty("camera.image", file.getPath());
		Phone.start();
	}

	// the camera's Form, reached from the menu by the ninth tile
	static void camera() throws Exception {
		Phone.key(-5, () -> SlidePuzzleCanvas.gamestate==5);
		while(SlidePuzzleCanvas.puzzselect!=9) {
			int at=SlidePuzzleCanvas.puzzselect;
			// Goes right until the end of a row, then down: 1, 2, 3, 6, 9.
			Phone.key((at%3!=0)?-4:-2, () -> SlidePuzzleCanvas.puzzselect!=at);
		}
		Phone.key(-5, () -> (Display.getDisplay(FW.fw).getCurrent()==FW.form)&&(FW.form.size()==1));
	}

	@Test
	public void okMakesABoardOfTheSnapshot() throws Exception {
		camera();
		FW.fw.commandAction(SlidePuzzleCanvas.show, FW.form);
		Phone.until(() -> (SlidePuzzleCanvas.imageready!=0)&(Display.getDisplay(FW.fw).getCurrent()==SlidePuzzleCanvas.mainCanvas));
		assertEquals(1, SlidePuzzleCanvas.gamestate);
		assertEquals(0x336699, Phone.rgb(SlidePuzzleCanvas.puzzle, 159, 0));
		assertEquals(0x993366, Phone.rgb(SlidePuzzleCanvas.puzzle, 160, 239));
		assertEquals(0x993366, Phone.rgb(SlidePuzzleCanvas.slide[SlidePuzzleCanvas.ptiles-1].slika, 0, 0));
		Phone.key(-7, () -> SlidePuzzleCanvas.gamestate==5);
		Phone.key(-6, () -> SlidePuzzleCanvas.gamestate==0);
	}

	@Test
	public void stopReturnsToTheSelection() throws Exception {
		camera();
		FW.fw.commandAction(SlidePuzzleCanvas.show2, FW.form);
		Phone.until(() -> (SlidePuzzleCanvas.gamestate==5)&(Display.getDisplay(FW.fw).getCurrent()==SlidePuzzleCanvas.mainCanvas));
		assertEquals(1, SlidePuzzleCanvas.puzzselect);
		Phone.key(-7, () -> SlidePuzzleCanvas.gamestate==0);
	}
}
