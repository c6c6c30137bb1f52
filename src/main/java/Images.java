import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Images {
	// the w x h part of img at x,y as a new image
	public static Image part(Image img, int x, int y, int w, int h) {
		return Image.createImage(img, x, y, w, h, Sprite.TRANS_NONE);
	}
}
