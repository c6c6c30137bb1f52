import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The menu's fifth row by touch: the game ends, and the phone goes back to its launcher.
 */
public class TapExitTest {
	@Test
	public void aSecondTapOnTheFifthRowEndsTheGame() throws Exception {
		Phone.start();
		Phone.tap(100, 220, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.tap(100, 220, () -> MIDletBridge.getCurrentMIDlet()!=FW.fw);
	}
}
