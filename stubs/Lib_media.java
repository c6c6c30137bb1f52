/*
 * Stand-in for the phone's camera library and its camera (MMAPI's capture://video with a
 * VideoControl), which the emulator does not have. The camera's view is the picture file named by
 * the system property camera.image, seen through a 320x240 sensor.
 */
import java.io.FileInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

public class Lib_media {
	static Image view;
	static Form form;
	static int item;

	// opens the camera: only capture://video, and only with a readable picture
	public static void init_video(String locator) throws Exception {
		if(!locator.equals("capture://video")) {
			throw new MediaException("no camera at "+locator);
		}
		InputStream in=new FileInputStream(System.getProperty("camera.image"));
		try {
			view=Lib_canvas.resize_image(Image.createImage(in),320,240);
		} finally {
			in.close();
		}
	}
	// shows the live view on the Form that is shown
	public static void start_video() {
		form=(Form)FW.current;
		item=form.append(view);
	}
	public static Image capture_image() {
		Image snapshot=Image.createImage(320,240);
		snapshot.getGraphics().drawImage(view, 0, 0, 20);
		return snapshot;
	}
	// ends the view and releases the camera
	public static void stop_video() {
		form.delete(item);
		view=null;
	}
}
