/**
 * Moves an enemy along a zigzag around baseX and baseY: one cycle of 4 * amplitude ticks sweeps x
 * from baseX - amplitude up to baseX + amplitude and back, while the y offset rises and falls
 * between 0 and amplitude twice. checkHit returns 10 when the player's body box meets the enemy's
 * box, else 0.
 */
public final class OscillatingEnemy {

	public int baseX = 25, baseY = 100;
	public int amplitude = 30;
	public int posX = 0, posY = 170, tick = 0, width = 23, height = 22;

	public OscillatingEnemy(int x, int y) {
		this.baseX = x;
		this.baseY = y;
		this.tick = 0;
	}

	public final void oscillate() {
		this.tick++;
		// With amplitude 30 the cycle covers ticks 0 to 120, and tick 121 wraps to 0.
		if (this.tick > this.amplitude * 4) {
			this.tick = 0;
		}
		if (this.tick <= this.amplitude) {
			this.posX = this.baseX - this.amplitude + this.tick;
			this.posY = this.tick;
		} else if (this.tick > this.amplitude
				&& this.tick <= this.amplitude * 2) {
			this.posX = this.baseX - this.amplitude + this.tick;
			// Example with amplitude 30 at tick 45: posX = baseX - 30 + 45 = baseX + 15, and the y
			// offset is |45 - 60| = 15.
			this.posY = Math.abs(this.tick - 2 * this.amplitude);
		} else if (this.tick > this.amplitude * 2
				&& this.tick <= this.amplitude * 3) {
			this.posX = this.baseX + this.amplitude
					- (this.tick - this.amplitude * 2);
			this.posY = Math.abs(this.tick - this.amplitude * 2);
		} else if (this.tick > this.amplitude * 3
				&& this.tick <= this.amplitude * 4) {
			this.posX = this.baseX - (this.tick - this.amplitude * 3);
			this.posY = Math.abs(this.tick - this.amplitude * 4);
		}
		// Adding height / 2 makes posY the box centre, so the top edge used by checkHit sits at
		// baseY plus the offset.
		this.posY = this.posY + this.baseY + this.height / 2;
	}

	public final int checkHit(Player2 pl) {
		if (WorldController.overlaps(pl.bodyX, pl.posY - pl.hitHeight,
				pl.hitWidth, pl.hitHeight, this.posX - this.width / 2,
				this.posY - this.height / 2, this.width, this.height)) {
			return 10;
		}
		return 0;
	}
}
