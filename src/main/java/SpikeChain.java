/**
 * Drops a row of 24-px sections once the player's box enters the rectangle from baseY to baseY +
 * travel, and reports contact damage. After that, update moves the released sections down 5 px per
 * call, releasing one more section each call, and checkHit returns 10 while any section overlaps
 * the player.
 */
public final class SpikeChain {

    int x = 30;
    int baseY = 146;
    int width = 36;
    int sectionHeight = 19;
    int front = 0;
    int travel = 0;
    // y position of each 24-pixel section; 9999 marks a section that has dropped out
    int[] sections;
    boolean extend = true;
    boolean moves = false;

    public SpikeChain(final int x, final int baseY, final int width, final int sectionHeight, final int travel) {
        this.x = x;
        this.baseY = baseY;
        this.width = width;
        this.sectionHeight = sectionHeight;
        this.travel = travel;
        this.front = 0;
        this.extend = true;
        this.moves = false;
        // Integer division: a width of 36 gives one section.
        this.sections = new int[this.width / 24];
        for (int i = 0; i < this.sections.length; ++i) {
            this.sections[i] = baseY;
        }
    }

    public final void update(final Player2 player) {
        if (!this.moves && WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, this.x, this.baseY, this.width, this.travel)) {
            this.moves = true;
        }
        if (this.moves) {
            // sections start moving one after another, one more per update
            for (int i = 0; i <= this.front; ++i) {
                this.sections[i] += 5;
                // A section moved more than travel below baseY parks at 9999; with travel 60 that
                // happens on its 13th step, at 65 px. Later calls add 5 and park it again.
                if (this.sections[i] - this.baseY > this.travel) {
                    this.sections[i] = 9999;
                }
            }
            ++this.front;
            if (this.front >= this.sections.length) {
                this.front = this.sections.length - 1;
            }
            // Stops once the last section has dropped out, clearing extend as well.
            if (this.sections[this.sections.length - 1] == 9999) {
                this.extend = false;
                this.moves = false;
            }
        }
    }

    public final int checkHit(final Player2 player) {
        for (int i = 0; i < this.width / 24; ++i) {
            if (WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, this.x + i * 24, this.sections[i], 24, this.sectionHeight)) {
                return 10;
            }
        }
        return 0;
    }
}
