import javax.microedition.media.Player;

/**
 * The game's sound players; Sound's calls act on the first.
 */
public class Lib_player {
	public static Player[] players;

	public static void init(int n) {
		players=new Player[n];
	}
}
