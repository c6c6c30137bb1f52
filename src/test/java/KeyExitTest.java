import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu's fifth row by keys: the game ends, and the phone goes back to its launcher.
 */
public class KeyExitTest {
	@Test
	public void enterOnTheFifthRowEndsTheGame() throws Exception {
		Phone.start();
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.key(-5, () -> MIDletBridge.getCurrentMIDlet()!=FW.fw);
	}
}
