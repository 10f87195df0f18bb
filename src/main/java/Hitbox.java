/**
 * A rectangle whose top edge is tested against the player's feet: overlapsPlayer checks a 6-pixel
 * strip ending at posY against a 1-pixel line just above offsetY.
 */
public final class Hitbox {

	int width = 17, height = 30;
	int offsetX = 30, offsetY = 146;
	int kind = 0;

	public Hitbox(int ox, int oy, int w, int h, int type) {
		this.offsetX = ox;
		this.offsetY = oy;
		this.width = w;
		this.height = h;
		this.kind = type;
	}

	public final boolean overlapsPlayer(Player2 pl) {
		if (WorldController.overlaps(pl.bodyX, pl.posY - 6, pl.hitWidth, 6,
				offsetX, offsetY - 1, width, 1)) {
			return true;
		}
		return false;
	}
}
