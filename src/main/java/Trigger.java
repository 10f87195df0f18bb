/**
 * Rectangular zone that fires once when the player's hit box overlaps it, then deactivates; type
 * picks the effect and index selects the pad it affects.
 */
public final class Trigger {

    int x = 30;
    int groundY = 146;
    int width = 17;
    int height = 30;
    int type = 0;
    static int frame = 0;
    int direction = 0;
    int index = 0;
    int value = 0;
    boolean active = true;
    GameCanvas game;

    public Trigger(int x, int groundY, int width, int height, int type, int value, int index, int direction, GameCanvas game) {
        this.x = x;
        this.groundY = groundY;
        this.width = width;
        this.height = height;
        this.type = type;
        // -1 picks a random value in 4..6
        if (value == -1) {
            this.value = WorldController.randomBelow(3) + 4;
        } else {
            this.value = value;
        }
        this.active = true;
        this.index = index;
        this.direction = direction;
        this.game = game;
        // Building any trigger resets the pendingState shared by all triggers.
        frame = 0;
    }

    public final boolean trigger(Player2 player) {
        if (!this.active) {
            return false;
        }
        // The player box spans from y - hitHeight down to y, so y is the player's bottom edge.
        if (WorldController.overlaps(player.bodyX, player.screenY - player.hitHeight, player.hitWidth, player.hitHeight, this.x, this.groundY, this.width, this.height)) {
            // Cleared first so the effect fires only once; type 1 re-arms itself below while muted
            // is false.
            this.active = false;
            if (this.type == 0) {
                this.game.pads[this.index].open = true;
                if (this.direction == 0) {
                    // A used type 0 trigger shifts 4 pixels: left for direction 0, right
                    // otherwise.
                    this.x -= 4;
                } else {
                    this.x += 4;
                }
            }
            if (this.type == 2) {
                this.game.pads[this.index].open = false;
            } else if (this.type == 1) {
                if (this.game.muted) {
                    // Adds 1000 per level index plus the remaining budget, e.g. score 2000,
                    // levelIndex 3, budget 50 gives 5050.
                    this.game.score = this.game.score + this.game.levelIndex * 1000 + this.game.player.budget;
                    if (this.game.score > 99999) {
                        this.game.score = 99999;
                    }
                    if (this.game.levelIndex >= 7) {
                        GameCanvas.state = 17;
                    } else {
                        // unlocked needs at least levelIndex + 2 entries.
                        this.game.unlocked[this.game.levelIndex + 1] = true;
                        GameCanvas.state = 11;
                    }
                } else {
                    this.active = true;
                }
            } else if (this.type == 3) {
                frame = 0;
                player.ticks = this.index;
                GameCanvas.state = 13;
            } else if (this.type == 4) {
                this.game.sound.playById(3);
                frame = 0;
                player.lives = this.value;
                if (this.value == -1) {
                    System.out.println("-1 ar");
                } else if (this.value < 4) {
                    player.toggles[this.value] = true;
                } else if (this.value == 4) {
                    player.budget = player.budgetCap;
                } else if (player.inputQueue[0] == -1) {
                    player.inputQueue[0] = this.value - 5;
                } else if (player.inputQueue[1] == -1) {
                    player.inputQueue[1] = this.value - 5;
                } else {
                    player.inputQueue[2] = this.value - 5;
                }
                GameCanvas.state = 14;
            }
            // True on any hit while active, even when type 1 re-arms.
            return true;
        }
        return false;
    }
}
