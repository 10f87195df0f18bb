/**
 * Holds a frame's offset, size and variant; the three-argument constructor keeps the default 37x59
 * size, and the five-argument one sets it.
 */
public final class SpriteFrame {

	int offsetX = 30, offsetY = 146;
	int width = 37, height = 59;
	int variant = 0;

	public SpriteFrame(int offsetX, int offsetY, int variant) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.variant = variant;
	}

	public SpriteFrame(int offsetX, int offsetY, int width, int height,
			int variant) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
		this.variant = variant;
	}
}
