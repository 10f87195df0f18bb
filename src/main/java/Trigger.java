/**
 * Rectangular zone that fires once when the player's hit box overlaps it, then deactivates; type
 * picks the effect and index selects the gate it affects.
 */
public final class Trigger {

    int x = 30;
    int y = 146;
    int width = 17;
    int height = 30;
    int type = 0;
    static int overlayFrame = 0;
    int direction = 0;
    int index = 0;
    int value = 0;
    boolean active = true;
    GameCanvas game;

    public Trigger(int x, int y, int width, int height, int type, int value, int index, int direction, GameCanvas game) {
        this.x = x;
        this.y = y;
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
        // Building any trigger resets the overlayFrame shared by all triggers.
        overlayFrame = 0;
    }

    public final boolean trigger(Player2 player) {
        if (!this.active) {
            return false;
        }
        // The player box spans from posY - hitHeight down to posY, its bottom edge.
        if (WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, this.x, this.y, this.width, this.height)) {
            // Cleared first so the effect fires only once; type 1 re-arms itself below while
            // bossDefeated is false.
            this.active = false;
            if (this.type == 0) {
                this.game.gates[this.index].open = true;
                if (this.direction == 0) {
                    // A used type 0 trigger shifts 4 pixels: left for direction 0, right
                    // otherwise.
                    this.x -= 4;
                } else {
                    this.x += 4;
                }
            }
            if (this.type == 2) {
                this.game.gates[this.index].open = false;
            } else if (this.type == 1) {
                if (this.game.bossDefeated) {
                    // Adds 1000 per level index plus the remaining hp, e.g. score 2000,
                    // levelIndex 3, hp 50 gives 5050.
                    this.game.score = this.game.score + this.game.levelIndex * 1000 + this.game.player.hp;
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
                overlayFrame = 0;
                player.dialogueBoss = this.index;
                GameCanvas.state = 13;
            } else if (this.type == 4) {
                this.game.sound.playById(3);
                overlayFrame = 0;
                player.bonusItem = this.value;
                if (this.value == -1) {
                    System.out.println("-1 ar");
                } else if (this.value < 4) {
                    player.weapons[this.value] = true;
                } else if (this.value == 4) {
                    player.hp = player.maxHp;
                } else if (player.magicQueue[0] == -1) {
                    player.magicQueue[0] = this.value - 5;
                } else if (player.magicQueue[1] == -1) {
                    player.magicQueue[1] = this.value - 5;
                } else {
                    player.magicQueue[2] = this.value - 5;
                }
                GameCanvas.state = 14;
            }
            // True on any hit while active, even when type 1 re-arms.
            return true;
        }
        return false;
    }
}
