/**
 * Holds an x and y offset pair set by the constructor.
 */
public final class Offset {

	int offsetX = 30, offsetY = 146;

	public Offset(int dx, int dy, int variant) {
		this.offsetX = dx;
		this.offsetY = dy;
	}
}
