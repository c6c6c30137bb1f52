import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * The click sound, on Lib_player's first player. Each call answers -1 when it did its work and 0
 * when it could not.
 */
public class Sound implements PlayerListener {
	static String name,type;
	static int loops=1;
	// set when the sound has played to its end
	static volatile boolean ended;

	// opens the sound from the jar
	public static int open(String name, String type) {
		try {
			InputStream in=Sound.class.getResourceAsStream(name);
			if(in==null) {
				return 0;
			}
			Player player=Manager.createPlayer(in, type);
			player.addPlayerListener(new Sound());
			player.realize();
			player.prefetch();
			ended=false;
			Lib_player.players[0]=player;
			Sound.name=name;
			Sound.type=type;
			return -1;
		} catch(Exception e) {
			return 0;
		}
	}
	// sets how many times the sound plays
	public static int setLoops(int loops) {
		try {
			Lib_player.players[0].setLoopCount(loops);
			Sound.loops=loops;
			return -1;
		} catch(Exception e) {
			return 0;
		}
	}
	// starts the sound from its beginning; the phone may close a player whose sound has ended, so
	// that one is opened again
	public static int play() {
		if(ended&&((open(name,type)==0)||(setLoops(loops)==0))) {
			return 0;
		}
		try {
			Lib_player.players[0].setMediaTime(0);
			Lib_player.players[0].start();
			return -1;
		} catch(Exception e) {
			return 0;
		}
	}
	public void playerUpdate(Player player, String event, Object eventData) {
		if(END_OF_MEDIA.equals(event)) {
			ended=true;
		}
	}
}
