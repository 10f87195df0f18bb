/**
 * Moving platform the player can ride, advanced by move with the player each update. In mode 0 it
 * rests at baseY + 28, sinks 2 pixels per call while the player stands on it and carries the
 * player down, then rises 1 per call back to rest. Any other mode shuttles it between minX and
 * maxX at 4 pixels per call, with phase as the direction flag, dragging the player's baseX along
 * and holding posY on its top.
 */
public final class Patrol {

    int x = 30;
    int baseY = 147;
    int y = 146;
    int width = 17;
    int speed = 5;
    int mode = 0;
    int minX;
    int maxX;
    int phase;

    public Patrol(int startX, int startY, int initialOffset, int speed, int mode, int minX, int maxX) {
        this.x = startX;
        this.y = startY;
        this.width = 24;
        this.speed = speed;
        this.mode = mode;
        this.minX = minX;
        this.maxX = maxX;
        this.phase = 0;
        if (this.mode == 0) {
            this.baseY = startY;
            this.y = this.baseY + 28;
            this.width = 20;
        }
    }

    public final boolean collidesWith(Player2 player) {
        if (this.mode == 0) {
            // Tests the player's bottom 6 pixels against a 2-pixel band around y; mode 0 centres
            // the band on x, other modes start it at x.
            if (WorldController.overlaps(
                    player.bodyX,
                    player.posY - 6,
                    player.hitWidth,
                    6,
                    this.x - this.width / 2,
                    this.y - 1,
                    this.width,
                    2)) {
                return true;
            }
            return false;
        }
        if (WorldController.overlaps(player.bodyX, player.posY - 6, player.hitWidth, 6, this.x, this.y - 1, this.width, 2)) {
            return true;
        }
        return false;
    }

    public final void move(Player2 player) {
        if (this.mode == 0) {
            if (this.collidesWith(player)) {
                this.y += 2;
                player.posY += 2;
                return;
            }
            this.y--;
            // The clamp stops the rise at rest: with baseY 100, y goes 131, 130, 129, 128 and then
            // stays at 128.
            if (this.y < this.baseY + 28) {
                this.y = this.baseY + 28;
                return;
            }
        } else {
            // phase 0 moves toward maxX, nonzero toward minX
            if (this.collidesWith(player)) {
                player.posY = this.y;
                if (this.phase == 0) {
                    if (this.x < this.maxX) {
                        this.x += 4;
                        player.baseX += 4;
                        return;
                    }
                    // At either end it only flips direction on this call, so each turn costs one
                    // update without movement.
                    this.phase = 8192;
                    return;
                }
                if (this.x > this.minX) {
                    this.x -= 4;
                    player.baseX -= 4;
                    return;
                }
                this.phase = 0;
                return;
            }
            if (this.phase == 0) {
                if (this.x < this.maxX) {
                    this.x += 4;
                    return;
                }
                this.phase = 8192;
                return;
            }
            if (this.x > this.minX) {
                this.x -= 4;
                return;
            }
            this.phase = 0;
        }
    }
}
