import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The click, played through the ALSA stand-in that the build points the tests at.
 */
public class SoundTest {
	@BeforeClass
	public static void start() throws Exception {
		Phone.start();
	}

	@Test
	public void eachMenuMovePlaysTheClickWhileSoundIsOn() throws Exception {
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==4);
		Phone.key(-1, () -> SlidePuzzleCanvas.menuselect==3);
		Phone.key(-5, () -> SlidePuzzleCanvas.sound!=0);
		// the click has played when its end is reported; once a click has ended, the next one
		// plays on a player opened anew
		for(int row=4;row>=3;row--) {
			Player before=Lib_player.players[0];
			boolean reopens=Sound.ended;
			int marked=row;
			Phone.key((row==4)?-2:-1, () -> SlidePuzzleCanvas.menuselect==marked);
			Phone.until(() -> Sound.ended&((Lib_player.players[0]!=before)|!reopens));
		}
		Phone.key(-5, () -> SlidePuzzleCanvas.sound==0);
		Player before=Lib_player.players[0];
		Phone.key(-2, () -> SlidePuzzleCanvas.menuselect==4);
		assertSame(before, Lib_player.players[0]);
	}

	@Test
	public void aMissingSoundIsAnsweredWithZero() {
		assertEquals(0, Sound.open("/missing.wav", "audio/x-wav"));
	}
}
