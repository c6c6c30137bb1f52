/**
 * The touch screen. The canvas hands each press to pointer_pressed; each press is seen by one
 * poll of pointer_state, and the pointer_pressed_x/y of that poll give where it landed.
 */
public class Lib_sensor {
	static int pressed,x,y,px,py;

	public static synchronized void pointer_pressed(int x, int y) {
		Lib_sensor.x=x;
		Lib_sensor.y=y;
		pressed=1;
	}
	// 1 when the screen was pressed since the last poll, else 0
	public static synchronized int pointer_state() {
		px=pressed*x;
		py=pressed*y;
		int state=pressed;
		pressed=0;
		return state;
	}
	public static int pointer_pressed_x() {
		return px;
	}
	public static int pointer_pressed_y() {
		return py;
	}
	// forgets presses made before it
	public static synchronized void init() {
		pressed=0;
		px=0;
		py=0;
	}
}
