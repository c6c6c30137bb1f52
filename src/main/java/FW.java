import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts. Its first startApp sets up the canvas and starts the game
 * thread; paused is 0 while running and -1 while the phone has paused it.
 */
public class FW extends MIDlet implements CommandListener {
	public static FW fw;
	public static Form form;
	public static Displayable current;
	public static Command lastCommand;
	public static volatile int paused;

	public void startApp() {
		paused=0;
		if(fw!=null) {
			return;
		}
		fw=this;
		SlidePuzzleCanvas.mainCanvas=new SlidePuzzleCanvas();
		SlidePuzzleCanvas.screenImage=Image.createImage(320,240);
		SlidePuzzleCanvas.screenGraphics=SlidePuzzleCanvas.screenImage.getGraphics();
		Display.getDisplay(this).setCurrent(SlidePuzzleCanvas.mainCanvas);
		current=SlidePuzzleCanvas.mainCanvas;
		new Thread(SlidePuzzleCanvas.mainCanvas).start();
	}
	public void pauseApp() {
		paused=-1;
	}
	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	public void commandAction(Command c, Displayable d) {
		lastCommand=c;
	}
}
