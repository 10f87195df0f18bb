/**
 * Fires an effect on a timer: tick counts only while its 36x19 box overlaps the 176x208 camera
 * view, and once it passes period, phase goes 0, 1, 2 over three calls, spawning the effect at
 * posY + 8 on 2.
 */
public final class FlashEffect {

	int posX = 30, posY = 146, tick;
	int period;
	int facing = 0, phase = -99, damage = 13;

	public FlashEffect(int x, int y, int period, int facing) {
		this.posX = x;
		this.posY = y;
		this.tick = 0;
		this.period = period;
		this.facing = facing;
		this.phase = -99;
	}

	public final void updateAndDraw(GameCanvas scene) {
		if (WorldController.overlaps(posX, posY, 36, 19, scene.cameraX,
				scene.cameraY, 176, 208)) {
			tick++;
			if (tick > period) {
				tick = 0;
				phase = -1;
			}
		}
		if (phase == -99) {
			return;
		}
		phase++;
		if (phase > 2) {
			phase = -99;
			return;
		}
		if (phase == 2) {
			scene.world.spawnEffect(posX, posY + 8, 0, facing, 10,
					damage);
		}
	}
}
