/**
 * Holds a hazard box whose height is set by kind and which deals a fixed 12 damage when the
 * player's box overlaps it. Kinds 0 and 3 cycle on a timer through move, kind 0 dropping then
 * rising and kind 3 rising then dropping; every other kind stays where it starts. offset shifts
 * the starting y from baseY.
 */
public final class VerticalMover {

    public int x;
    public int baseY;
    public int width;
    public int y;
    public int height;
    public int kind;
    public int damage;
    public short timer;
    boolean inMotion;
    boolean moves;

    public VerticalMover(final int x, final int baseY, final int width, final int offset, final int kind) {
        this.damage = 12;
        this.x = x;
        this.baseY = baseY;
        this.width = width;
        this.y = this.baseY + offset;
        this.kind = kind;
        // only kinds 0 and 3 move
        if (this.kind == 0 || this.kind == 3) {
            this.moves = true;
        }
        else {
            this.moves = false;
        }
        // Kinds other than 0, 1 and 2, including 3, get height 16.
        if (this.kind == 0) {
            this.height = 15;
        }
        else if (this.kind == 1) {
            this.height = 18;
        }
        else if (this.kind == 2) {
            this.height = 12;
        }
        else {
            this.height = 16;
        }
    }

    public final int hitDamage(final Player2 player2) {
        if (WorldController.overlaps(player2.bodyX, player2.posY - player2.hitHeight, player2.hitWidth, player2.hitHeight, this.x, this.y, this.width, this.height)) {
            return this.damage;
        }
        return 0;
    }

    public final void move() {
        if (!this.moves) {
            return;
        }
        if (this.kind == 0) {
            ++this.timer;
            // Kind 0 cycle: 19 idle calls, then the call that reaches 20 jumps timer to 40 and
            // moves at once, so timers 40 to 44 drop 5 px each (25 px), 45 to 49 pause, 50 to 54
            // rise the 25 px back, and 55 resets to 0, a 35-call loop that ends at the start y.
            if (this.timer == 20) {
                this.inMotion = true;
                this.timer = 40;
            }
            if (this.inMotion) {
                if (this.timer < 45) {
                    this.y += 5;
                }
                else if (this.timer >= 50 && this.timer < 55) {
                    this.y -= 5;
                }
                else if (this.timer == 55) {
                    this.timer = 0;
                    this.inMotion = false;
                }
            }
        }
        else if (this.kind == 3) {
            ++this.timer;
            // Same timing as kind 0, mirrored at 3 px: up 15 px, a pause, then down 15 px.
            if (this.timer == 20) {
                this.inMotion = true;
                this.timer = 40;
            }
            if (this.inMotion) {
                if (this.timer < 45) {
                    this.y -= 3;
                }
                else if (this.timer >= 50 && this.timer < 55) {
                    this.y += 3;
                }
                else if (this.timer == 55) {
                    this.timer = 0;
                    this.inMotion = false;
                }
            }
        }
    }
}
