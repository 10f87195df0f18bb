/*
 * Drives one enemy standing on a ground line: it sleeps until the player's box enters its wake
 * zone, then patrols or chases between leftBound and rightBound, starts attacks on a frame
 * cadence, takes hits and plays a short death that pays out XP and score. update advances the
 * death, hurt, direction, movement and attack counters in that order and ends by calling
 * updatePose, which turns posX, the current frame and the facing into the body box and, on some
 * frames, a strike box. checkCollision trades damage with the player using those boxes, and
 * takeDamage and startAttack guard the hurt and attack counters so that neither restarts while it
 * is running.
 */
import com.nokia.mid.ui.DirectGraphics;

public final class Monster {

    /**
     * Left edge of the body box in world pixels; updatePose rewrites it as posX plus a per-frame
     * offset, so position changes must go through posX or they are lost at the next pose.
     */
    int x = 70;
    /**
     * Bottom line shared by every box: the body and strike boxes span groundY - height to groundY,
     * and the near test compares it with the player's posY.
     */
    int groundY = 250;
    /**
     * Body box size, overwritten by updatePose on every pose.
     */
    int width = 17;
    int height = 30;
    // 0 = facing right, FLIP_HORIZONTAL = facing left (mirrored)
    int facing = 0;
    /**
     * The -99 default is always replaced by the constructor; 0 to 5 select stats there and the
     * branches in update, updatePose and takeDamage.
     */
    int type = -99;
    int health = 200;
    /**
     * Set only by the constructor's type switch; health starts equal to it.
     */
    int maxHealth;
    /**
     * Pixels per movement step; of the types, only type 2 changes it, to 4.
     */
    int speed = 2;
    /**
     * Logical position changed by movement, type 5 knockback and the type 5 attack jump; x is
     * derived from it.
     */
    int posX = 0;
    int frameWidth = 0;
    int frameHeight = 0;
    int xp = 52;
    /**
     * Strike box, horizontal only: checkCollision gives it the body's height and groundY.
     * updatePose zeroes both fields except on the strike frames of types 0 to 2.
     */
    int attackWidth;
    int attackX;
    // 0 = standing, 1 = walking left, 2 = walking right
    int moveDir = 0;
    /**
     * Left edge of the wake zone, which runs from here to rightBound.
     */
    int triggerX = 0;
    /**
     * Patrol and chase limits: the patrol turn compares them with posX, the chase with x, and the
     * near test with the player's bodyX.
     */
    int leftBound = 0;
    int rightBound = 0;
    /**
     * Set by update when the player enters the wake zone; nothing in this class sets it back to
     * false after construction.
     */
    boolean awake = false;
    /**
     * Cleared when the death steps finish; after that update returns at once and every damage
     * check in checkCollision is skipped.
     */
    boolean alive = true;
    boolean playerNear = false;
    boolean attacking = false;
    /**
     * When the death finishes, a boss sets canvas.bossDefeated.
     */
    boolean boss = false;
    // -99 means the animation is not running
    int attackFrame = -99;
    /**
     * Animation and cadence counter; it advances only on idle updates and each attack start resets
     * it to 0.
     */
    int frame = 0;
    int deathFrame = -99;
    /**
     * Full strike damage; body contact deals a third of it.
     */
    int damage = 11;
    int hurtFrame = -99;
    int scoreValue = 0;
    /**
     * Used by takeDamage to play the hit sound.
     */
    GameCanvas game;

    /**
     * Starts asleep and facing left, with posX equal to x. Types 0 to 5 each get their own frame
     * size, damage, health, XP and score; type 2 also gets speed 4 and starts frame at 1. Any
     * other type keeps maxHealth at 0, so health starts at 0.
     */
    public Monster(final int x, final int groundY, final int type, final int triggerX, final int leftBound, final int rightBound, final boolean boss, final GameCanvas game) {
        this.x = x;
        this.posX = this.x;
        this.groundY = groundY;
        this.type = type;
        this.triggerX = triggerX;
        this.leftBound = leftBound;
        this.rightBound = rightBound;
        this.awake = false;
        this.facing = DirectGraphics.FLIP_HORIZONTAL;
        this.boss = boss;
        this.game = game;
        switch (this.type) {
            case 0: {
                this.frameWidth = 33;
                this.frameHeight = 36;
                this.damage = 20;
                this.maxHealth = 200;
                this.xp = 10;
                this.scoreValue = 50;
                break;
            }
            case 1: {
                this.frameWidth = 50;
                this.frameHeight = 43;
                this.damage = 40;
                this.maxHealth = 600;
                this.xp = 20;
                this.scoreValue = 100;
                break;
            }
            case 2: {
                this.frameWidth = 48;
                this.frameHeight = 46;
                this.speed = 4;
                this.damage = 80;
                this.maxHealth = 1224;
                this.frame = 1;
                this.xp = 50;
                this.scoreValue = 200;
                break;
            }
            case 3: {
                this.frameWidth = 41;
                this.frameHeight = 47;
                this.damage = 100;
                this.maxHealth = 1000;
                this.xp = 100;
                this.scoreValue = 300;
                break;
            }
            case 4: {
                this.frameWidth = 49;
                this.frameHeight = 48;
                this.maxHealth = 2000;
                this.damage = 120;
                this.xp = 150;
                this.scoreValue = 400;
                break;
            }
            case 5: {
                this.frameWidth = 165;
                this.frameHeight = 54;
                this.maxHealth = 3000;
                this.damage = 160;
                this.xp = 300;
                this.scoreValue = 1000;
                break;
            }
        }
        this.playerNear = false;
        this.deathFrame = -99;
        this.attackFrame = -99;
        this.hurtFrame = -99;
        // Copied after the switch so health follows the type's maxHealth.
        this.health = this.maxHealth;
        // Gives the box its standing pose before the first update; update does not call updatePose
        // while asleep, so this box holds until the monster wakes.
        this.updatePose();
    }

    /**
     * Runs the per-step logic in a fixed order: death, hurt, direction, attack start, movement,
     * attack advance, then updatePose. Nothing returns once deathFrame starts, so the rest of the
     * method keeps running during the death steps, and alive stays true through them.
     */
    public final void update(final Player2 player, final GameCanvas canvas) {
        if (!this.alive) {
            return;
        }
        // Death begins once health is 0 or less; the -99 test keeps it from restarting on later
        // updates.
        if (this.health <= 0 && this.deathFrame == -99) {
            this.deathFrame = -1;
        }
        if (this.deathFrame != -99) {
            // Trace: -1 becomes 0 in this same update, then 1, 2 and 3, and the step that reaches
            // 4 ends it, so death spans five updates. XP and score are paid once, on that last
            // step.
            ++this.deathFrame;
            if (this.deathFrame > 3) {
                this.deathFrame = -99;
                this.alive = false;
                if (this.boss) {
                    canvas.bossDefeated = true;
                }
                player.addXp(this.xp);
                canvas.score += this.scoreValue;
                // Caps the score at five digits.
                if (canvas.score > 99999) {
                    canvas.score = 99999;
                }
            }
        }
        // Hurt lasts 12 updates: takeDamage sets -1, and the values 0 to 11 pass through here
        // before the reset. During that time the monster takes no new damage, deals no strike or
        // contact damage, starts no attack, and neither re-chooses its direction nor advances
        // frame.
        if (this.hurtFrame != -99) {
            if (++this.hurtFrame > 10) {
                this.hurtFrame = -99;
            }
            // the last monster type is knocked back while hurt
            if (this.type == 5) {
                // Each of the 12 hurt updates pushes posX 5 px against the facing, 60 px in all; a
                // monster facing right slides left.
                if (this.facing == 0) {
                    this.posX -= 5;
                }
                else {
                    this.posX += 5;
                }
            }
        }
        // While awake, all the logic below runs each update; while asleep, only the wake test at
        // the end runs.
        if (this.awake) {
            // Direction is re-chosen and frame advanced only on idle updates, so an attack or a
            // hit freezes both.
            if (this.attackFrame == -99 && this.hurtFrame == -99) {
                ++this.frame;
                // Near means the player is inside the patrol bounds horizontally, and posY, the
                // bottom of the player's box, is at most 19 px from this monster's groundY.
                if (player.bodyX >= this.leftBound && player.bodyX <= this.rightBound && Math.abs(player.posY - this.groundY) < 20) {
                    // playerNear is refreshed only on idle updates; during an attack or hurt it
                    // keeps its last value for the cadence check below.
                    this.playerNear = true;
                    // Chasing compares against x, the box's left edge, and only heads toward a
                    // bound not yet reached; if the player is level with x or the monster sits at
                    // that bound, moveDir and facing keep their last values.
                    if (player.bodyX > this.x && this.x < this.rightBound) {
                        this.moveDir = 2;
                        this.facing = 0;
                    }
                    else if (player.bodyX < this.x && this.x > this.leftBound) {
                        this.moveDir = 1;
                        this.facing = DirectGraphics.FLIP_HORIZONTAL;
                    }
                }
                else {
                    this.playerNear = false;
                    // Patrol turns back once posX reaches the bound it faces, e.g. facing right
                    // with rightBound 300 and posX 300, it turns left with moveDir 1. Movement
                    // itself is not clamped, so a step can carry posX past the bound before the
                    // turn.
                    if (this.facing == 0 && this.posX >= this.rightBound) {
                        this.facing = DirectGraphics.FLIP_HORIZONTAL;
                        this.moveDir = 1;
                    }
                    else if (this.facing == DirectGraphics.FLIP_HORIZONTAL && this.posX <= this.leftBound) {
                        this.facing = 0;
                        this.moveDir = 2;
                    }
                    else if (this.moveDir == 0) {
                        if (this.facing == 0) {
                            this.moveDir = 2;
                        }
                        else {
                            this.moveDir = 1;
                        }
                    }
                }
            }
            // Attack cadence: when frame is a multiple of the type's period and the player is
            // near, an attack starts and frame resets to 0. The period is 8 for types 0 and 1, 10
            // for types 2 to 4 and 60 for type 5. Frame stays 0 during the attack, so this check
            // keeps resetting it while startAttack declines, and the next attack comes a full
            // period of idle updates after this one ends.
            if (this.type == 2) {
                if (this.frame % 10 == 0 && this.playerNear) {
                    this.startAttack();
                    this.frame = 0;
                }
            }
            else if (this.type == 3 || this.type == 4 || this.type == 5) {
                if (this.type != 5) {
                    if (this.frame % 10 == 0 && this.playerNear) {
                        this.startAttack();
                        this.frame = 0;
                    }
                }
                else if (this.frame % 60 == 0 && this.playerNear) {
                    this.startAttack();
                    this.frame = 0;
                }
            }
            else if (this.frame % 8 == 0 && this.playerNear) {
                this.startAttack();
                this.frame = 0;
            }
            // Types 0, 1, 3 and 4 step speed, 2 px, every update; type 2 steps 4 px only when
            // frame is a multiple of 4, and type 5 steps 2 px when frame is even, about 1 px per
            // update on average for both. takeDamage leaves moveDir alone and frame is frozen
            // while hurt, so when moveDir is set, types 2 and 5 then move on every hurt update or
            // on none.
            if (this.type == 2) {
                if (this.frame % 4 == 0) {
                    if (this.moveDir == 1) {
                        this.posX -= this.speed;
                    }
                    else if (this.moveDir == 2) {
                        this.posX += this.speed;
                    }
                }
            }
            else if (this.type == 5) {
                if (this.frame % 2 == 0) {
                    if (this.moveDir == 1) {
                        this.posX -= this.speed;
                    }
                    else if (this.moveDir == 2) {
                        this.posX += this.speed;
                    }
                }
            }
            else if (this.moveDir == 1) {
                this.posX -= this.speed;
            }
            else if (this.moveDir == 2) {
                this.posX += this.speed;
            }
            // Types 0 and 1 show attack frames 0 to 3, type 2 frames 0 to 5, types 3 and 4 frames
            // 0 to 4, and type 5 frames 0 to 18; the update that passes the last frame resets to
            // -99, so updatePose then shows the idle pose.
            if (this.attackFrame != -99) {
                ++this.attackFrame;
                if (this.type == 2) {
                    if (this.attackFrame > 5) {
                        this.attackFrame = -99;
                    }
                }
                else if (this.type != 0 && this.type != 1) {
                    if (this.type == 3) {
                        if (this.attackFrame > 4) {
                            this.attackFrame = -99;
                        }
                        // Type 3's strike is a world effect spawned at frame 3 just beyond the
                        // facing side of the body. x here still holds the box from the previous
                        // update's updatePose, which only runs after this block.
                        if (this.attackFrame == 3) {
                            if (this.facing != 0) {
                                canvas.world.spawnEffect(this.x - 19, this.groundY - this.height - 6, 1, this.facing, 4, this.damage);
                            }
                            else {
                                canvas.world.spawnEffect(this.x + this.width - 10, this.groundY - this.height - 6, 1, this.facing, 4, this.damage);
                            }
                        }
                    }
                    else if (this.type == 4) {
                        if (this.attackFrame > 4) {
                            this.attackFrame = -99;
                        }
                        // Type 4's effect spawns once, at frame 0, 12 px left of the box at ground
                        // level, the same for both facings.
                        if (this.attackFrame == 0) {
                            canvas.world.spawnEffect(this.x - 12, this.groundY, 2, this.facing, 4, this.damage);
                        }
                    }
                    else if (this.type == 5) {
                        // After frame 18, type 5's posX jumps 47 px toward its facing so the box
                        // barely moves: facing right, frame 18 puts x at posX + 106 and the idle
                        // pose after the jump at posX + 47 + 53 = posX + 100; facing left, posX +
                        // 31 becomes posX - 47 + 81 = posX + 34.
                        if (this.attackFrame > 18) {
                            this.attackFrame = -99;
                            if (this.facing != 0) {
                                this.posX -= 47;
                            }
                            else {
                                this.posX += 47;
                            }
                        }
                        // Type 5's strike is a world effect spawned at frame 7, 43 px above the
                        // ground line.
                        if (this.attackFrame == 7) {
                            if (this.facing == 0) {
                                canvas.world.spawnEffect(this.x + 16, this.groundY - 43, 4, this.facing, 4, this.damage);
                            }
                            else {
                                canvas.world.spawnEffect(this.x - 22, this.groundY - 43, 4, this.facing, 4, this.damage);
                            }
                        }
                    }
                }
                else if (this.attackFrame > 3) {
                    this.attackFrame = -99;
                }
            }
            // Recomputes the boxes last, so checkCollision sees the pose that matches this
            // update's counters.
            this.updatePose();
        }
        else if (WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, this.triggerX, this.groundY - this.height, this.rightBound - this.triggerX, this.height)) {
            this.awake = true;
        }
    }

    // Sets the hitbox (and the attack hitbox while striking) for the current animation frame.
    public final void updatePose() {
        // Starts from posX and clears the strike box on every call, so a strike box survives only
        // where a frame branch below sets attacking; types 3, 4 and 5 never do, because their
        // strikes are world effects.
        this.x = this.posX;
        this.attackX = 0;
        this.attackWidth = 0;
        this.attacking = false;
        switch (this.type) {
            case 0: {
                if (this.attackFrame == -99) {
                    // Walking cycles over frame % 4, each frame with its own size and a
                    // facing-dependent offset, e.g. frame 2 facing left gives x = posX + 9, width
                    // 24.
                    switch (this.frame % 4) {
                        case 0: {
                            this.width = 21;
                            this.height = 32;
                            if (this.facing == 0) {
                                this.x += 0;
                                break;
                            }
                            this.x += 7;
                            break;
                        }
                        case 1: {
                            this.width = 20;
                            this.height = 32;
                            if (this.facing == 0) {
                                this.x += 5;
                                break;
                            }
                            this.x += 8;
                            break;
                        }
                        case 2: {
                            this.width = 24;
                            this.height = 32;
                            if (this.facing == 0) {
                                this.x += 0;
                                break;
                            }
                            this.x += 9;
                            break;
                        }
                        case 3: {
                            this.width = 21;
                            this.height = 32;
                            if (this.facing == 0) {
                                this.x += 4;
                                break;
                            }
                            this.x += 8;
                            break;
                        }
                    }
                    return;
                }
                switch (this.attackFrame) {
                    case 0: {
                        this.width = 20;
                        this.height = 36;
                        if (this.facing != 0) {
                            this.x += 13;
                            return;
                        }
                        return;
                    }
                    case 1: {
                        this.width = 25;
                        this.height = 26;
                        if (this.facing == 0) {
                            this.x += 4;
                        }
                        else {
                            this.x += 4;
                        }
                        // Type 0 strikes on attack frames 1 and 2. Facing left shifts the strike
                        // box left of the body: frame 1 gives x = posX + 4 and attackX = posX - 2,
                        // width 31, reaching posX + 29; facing right it runs from posX + 4 to posX
                        // + 35.
                        this.attackWidth = 31;
                        this.attackX = this.x;
                        if (this.facing != 0) {
                            this.attackX -= 6;
                        }
                        this.attacking = true;
                        return;
                    }
                    case 2: {
                        this.width = 26;
                        this.height = 29;
                        if (this.facing == 0) {
                            this.x += 4;
                        }
                        else {
                            this.x += 3;
                        }
                        this.attackWidth = 31;
                        this.attackX = this.x;
                        if (this.facing != 0) {
                            this.attackX -= 5;
                        }
                        this.attacking = true;
                        return;
                    }
                    // Covers attack frame 3, the last one before the reset.
                    default: {
                        this.width = 21;
                        this.height = 32;
                        if (this.facing == 0) {
                            this.x += 4;
                            return;
                        }
                        this.x += 8;
                        return;
                    }
                }
            }
            case 1: {
                if (this.attackFrame == -99) {
                    switch (this.frame % 4) {
                        case 0: {
                            this.width = 32;
                            this.height = 43;
                            if (this.facing == 0) {
                                this.x += 10;
                                break;
                            }
                            this.x += 18;
                            break;
                        }
                        case 1: {
                            this.width = 29;
                            this.height = 33;
                            if (this.facing == 0) {
                                this.x += 22;
                                break;
                            }
                            this.x += 9;
                            break;
                        }
                        case 2: {
                            this.width = 33;
                            this.height = 34;
                            if (this.facing == 0) {
                                this.x += 25;
                                break;
                            }
                            this.x += 2;
                            break;
                        }
                        case 3: {
                            this.width = 31;
                            this.height = 38;
                            if (this.facing == 0) {
                                this.x += 29;
                                break;
                            }
                            this.x += 0;
                            break;
                        }
                    }
                    return;
                }
                switch (this.attackFrame) {
                    case 0: {
                        this.width = 28;
                        this.height = 31;
                        if (this.facing != 0) {
                            this.x += 6;
                            return;
                        }
                        this.x += 16;
                        return;
                    }
                    case 1: {
                        this.width = 25;
                        this.height = 39;
                        if (this.facing == 0) {
                            this.x += 21;
                        }
                        else {
                            this.x += 4;
                        }
                        this.attackWidth = 43;
                        this.attackX = this.x;
                        if (this.facing != 0) {
                            this.attackX -= 18;
                        }
                        this.attacking = true;
                        return;
                    }
                    case 2: {
                        this.width = 30;
                        this.height = 38;
                        if (this.facing == 0) {
                            this.x += 16;
                        }
                        else {
                            this.x += 4;
                        }
                        // Trace frame 2 facing left: x = posX + 4, attackX = posX + 4 - 20 = posX
                        // - 16, width 50, so the strike spans posX - 16 to posX + 34.
                        this.attackWidth = 50;
                        this.attackX = this.x;
                        if (this.facing != 0) {
                            this.attackX -= 20;
                        }
                        this.attacking = true;
                        return;
                    }
                    // Covers frame 3, so type 1 strikes on frames 1 to 3, through its final attack
                    // frame.
                    default: {
                        this.width = 24;
                        this.height = 39;
                        if (this.facing == 0) {
                            this.x += 22;
                        }
                        else {
                            this.x += 4;
                        }
                        this.attackWidth = 50;
                        this.attackX = this.x;
                        if (this.facing != 0) {
                            this.attackX -= 26;
                        }
                        this.attacking = true;
                        return;
                    }
                }
            }
            case 2: {
                if (this.attackFrame == -99) {
                    switch (this.frame % 4) {
                        case 0: {
                            this.width = 33;
                            this.height = 43;
                            if (this.facing == 0) {
                                this.x += 5;
                                break;
                            }
                            this.x += 10;
                            break;
                        }
                        case 1: {
                            this.width = 31;
                            this.height = 45;
                            if (this.facing == 0) {
                                this.x += 12;
                                break;
                            }
                            this.x += 5;
                            break;
                        }
                        case 2: {
                            this.width = 46;
                            this.height = 46;
                            if (this.facing == 0) {
                                this.x += 2;
                                break;
                            }
                            this.x += 0;
                            break;
                        }
                        case 3: {
                            this.width = 39;
                            this.height = 46;
                            if (this.facing == 0) {
                                this.x += 8;
                                break;
                            }
                            this.x += 1;
                            break;
                        }
                    }
                    return;
                }
                switch (this.attackFrame) {
                    case 0: {
                        this.width = 28;
                        this.height = 45;
                        if (this.facing != 0) {
                            this.x += 12;
                            return;
                        }
                        this.x += 8;
                        return;
                    }
                    case 1: {
                        this.width = 32;
                        this.height = 45;
                        if (this.facing != 0) {
                            this.x += 12;
                            return;
                        }
                        this.x += 4;
                        return;
                    }
                    case 2: {
                        this.width = 41;
                        this.height = 40;
                        if (this.facing != 0) {
                            this.x += 5;
                            return;
                        }
                        this.x += 2;
                        return;
                    }
                    case 3: {
                        this.width = 36;
                        this.height = 35;
                        if (this.facing == 0) {
                            this.x += 0;
                        }
                        else {
                            this.x += 12;
                        }
                        // Type 2 strikes on frames 3 and 4 with a box wider than the body on both
                        // sides; frame 4 facing right gives x = posX + 3, attackX = posX - 22 and
                        // width 90, reaching posX + 68.
                        this.attackWidth = 70;
                        this.attackX = this.x;
                        if (this.facing == 0) {
                            this.attackX -= 12;
                        }
                        else {
                            this.attackX -= 21;
                        }
                        this.attacking = true;
                        return;
                    }
                    case 4: {
                        this.width = 32;
                        this.height = 40;
                        if (this.facing == 0) {
                            this.x += 3;
                        }
                        else {
                            this.x += 13;
                        }
                        this.attackWidth = 90;
                        this.attackX = this.x;
                        if (this.facing == 0) {
                            this.attackX -= 25;
                        }
                        else {
                            this.attackX -= 33;
                        }
                        this.attacking = true;
                        return;
                    }
                    case 5: {
                        this.width = 34;
                        this.height = 45;
                        if (this.facing != 0) {
                            this.x += 5;
                            return;
                        }
                        this.x += 9;
                        return;
                    }
                    // Same pose as frame 5, type 2's last attack frame.
                    default: {
                        this.width = 34;
                        this.height = 45;
                        if (this.facing != 0) {
                            this.x += 5;
                            return;
                        }
                        this.x += 9;
                        return;
                    }
                }
            }
            case 3: {
                if (this.attackFrame == -99) {
                    // Walking cycles over frame % 6, with paired cases, so the poses run A, B, C,
                    // D, C, B and back.
                    switch (this.frame % 6) {
                        case 0: {
                            this.width = 26;
                            this.height = 39;
                            if (this.facing == 0) {
                                this.x += 6;
                                break;
                            }
                            this.x += 9;
                            break;
                        }
                        case 1:
                        case 5: {
                            this.width = 29;
                            this.height = 38;
                            if (this.facing == 0) {
                                this.x += 4;
                                break;
                            }
                            this.x += 8;
                            break;
                        }
                        case 2:
                        case 4: {
                            this.width = 32;
                            this.height = 35;
                            if (this.facing == 0) {
                                this.x += 2;
                                break;
                            }
                            this.x += 7;
                            break;
                        }
                        case 3: {
                            this.width = 37;
                            this.height = 32;
                            if (this.facing == 0) {
                                this.x += 0;
                                break;
                            }
                            this.x += 4;
                            break;
                        }
                    }
                    return;
                }
                // Attack frames 0 to 4 set only the body box; the hit comes from the effect update
                // spawns at frame 3.
                switch (this.attackFrame) {
                    case 0: {
                        this.width = 29;
                        this.height = 41;
                        if (this.facing != 0) {
                            this.x += 10;
                            return;
                        }
                        this.x += 2;
                        return;
                    }
                    case 1: {
                        this.width = 27;
                        this.height = 47;
                        if (this.facing != 0) {
                            this.x += 8;
                            return;
                        }
                        this.x += 6;
                        return;
                    }
                    case 2: {
                        this.width = 39;
                        this.height = 32;
                        if (this.facing != 0) {
                            this.x += 2;
                            return;
                        }
                        this.x += 0;
                        return;
                    }
                    case 3: {
                        this.width = 29;
                        this.height = 31;
                        if (this.facing != 0) {
                            this.x += 0;
                            return;
                        }
                        this.x += 12;
                        return;
                    }
                    case 4: {
                        this.width = 27;
                        this.height = 35;
                        if (this.facing == 0) {
                            this.x += 9;
                            return;
                        }
                        this.x += 5;
                        return;
                    }
                }
                break;
            }
            // Type 4 uses the same poses as type 3, box for box.
            case 4: {
                if (this.attackFrame == -99) {
                    switch (this.frame % 6) {
                        case 0: {
                            this.width = 26;
                            this.height = 39;
                            if (this.facing == 0) {
                                this.x += 6;
                                break;
                            }
                            this.x += 9;
                            break;
                        }
                        case 1:
                        case 5: {
                            this.width = 29;
                            this.height = 38;
                            if (this.facing == 0) {
                                this.x += 4;
                                break;
                            }
                            this.x += 8;
                            break;
                        }
                        case 2:
                        case 4: {
                            this.width = 32;
                            this.height = 35;
                            if (this.facing == 0) {
                                this.x += 2;
                                break;
                            }
                            this.x += 7;
                            break;
                        }
                        case 3: {
                            this.width = 37;
                            this.height = 32;
                            if (this.facing == 0) {
                                this.x += 0;
                                break;
                            }
                            this.x += 4;
                            break;
                        }
                    }
                    return;
                }
                switch (this.attackFrame) {
                    case 0: {
                        this.width = 29;
                        this.height = 41;
                        if (this.facing != 0) {
                            this.x += 10;
                            return;
                        }
                        this.x += 2;
                        return;
                    }
                    case 1: {
                        this.width = 27;
                        this.height = 47;
                        if (this.facing != 0) {
                            this.x += 8;
                            return;
                        }
                        this.x += 6;
                        return;
                    }
                    case 2: {
                        this.width = 39;
                        this.height = 32;
                        if (this.facing != 0) {
                            this.x += 2;
                            return;
                        }
                        this.x += 0;
                        return;
                    }
                    case 3: {
                        this.width = 29;
                        this.height = 31;
                        if (this.facing != 0) {
                            this.x += 0;
                            return;
                        }
                        this.x += 12;
                        return;
                    }
                    case 4: {
                        this.width = 27;
                        this.height = 35;
                        if (this.facing == 0) {
                            this.x += 9;
                            return;
                        }
                        this.x += 5;
                        return;
                    }
                }
                break;
            }
            case 5: {
                // Type 5's idle box is a single 30 by 49 pose set well inside its 165-px frame, at
                // +53 facing right or +81 facing left.
                if (this.attackFrame == -99) {
                    if (this.facing == 0) {
                        this.x += 53;
                    }
                    else {
                        this.x += 81;
                    }
                    this.width = 30;
                    this.height = 49;
                    return;
                }
                // Attack frames 0 to 18 slide the body box toward the facing: facing right the
                // offset climbs from 59 to 108, facing left it falls from 85 to 31, and the 47 px
                // jump in update carries that shift over into posX.
                switch (this.attackFrame) {
                    case 0: {
                        this.width = 21;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 85;
                            return;
                        }
                        this.x += 59;
                        return;
                    }
                    case 1: {
                        this.width = 23;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 85;
                            return;
                        }
                        this.x += 57;
                        return;
                    }
                    case 2: {
                        this.width = 28;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 85;
                            return;
                        }
                        this.x += 54;
                        return;
                    }
                    case 3: {
                        this.width = 30;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 80;
                            return;
                        }
                        this.x += 55;
                        return;
                    }
                    case 4: {
                        this.width = 25;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 69;
                            return;
                        }
                        this.x += 70;
                        return;
                    }
                    case 5: {
                        this.width = 25;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 70;
                            return;
                        }
                        this.x += 70;
                        return;
                    }
                    case 6: {
                        this.width = 32;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 63;
                            return;
                        }
                        this.x += 70;
                        return;
                    }
                    case 7: {
                        this.width = 33;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 66;
                            return;
                        }
                        this.x += 71;
                        return;
                    }
                    case 8: {
                        this.width = 33;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 66;
                            return;
                        }
                        this.x += 71;
                        return;
                    }
                    case 9: {
                        this.width = 31;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 60;
                            return;
                        }
                        this.x += 74;
                        return;
                    }
                    case 10: {
                        this.width = 27;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 53;
                            return;
                        }
                        this.x += 85;
                        return;
                    }
                    case 11: {
                        this.width = 36;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 33;
                            return;
                        }
                        this.x += 96;
                        return;
                    }
                    case 12: {
                        this.width = 34;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 34;
                            return;
                        }
                        this.x += 97;
                        return;
                    }
                    case 13: {
                        this.width = 28;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 34;
                            return;
                        }
                        this.x += 103;
                        return;
                    }
                    case 14: {
                        this.width = 19;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 38;
                            return;
                        }
                        this.x += 108;
                        return;
                    }
                    case 15: {
                        this.width = 21;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 36;
                            return;
                        }
                        this.x += 107;
                        return;
                    }
                    case 16: {
                        this.width = 25;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 35;
                            return;
                        }
                        this.x += 105;
                        return;
                    }
                    case 17: {
                        this.width = 21;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 37;
                            return;
                        }
                        this.x += 107;
                        return;
                    }
                    case 18: {
                        this.width = 28;
                        this.height = 49;
                        if (this.facing != 0) {
                            this.x += 31;
                            return;
                        }
                        this.x += 106;
                        return;
                    }
                }
                break;
            }
        }
    }

    /**
     * Trades damage with the player using the boxes from the last updatePose. The player's hit is
     * applied first, so a hit that starts the hurt counter also blocks both checks below in the
     * same call.
     */
    public final void checkCollision(final Player2 player) {
        // Player strike box against this body; takeDamage drops the hit while hurt, for a
        // non-positive strength, or for type 5 while not attacking.
        if (WorldController.overlaps(player.attackX, player.posY - player.attackHeight, player.attackWidth, player.attackHeight, this.x, this.groundY - this.height, this.width, this.height) && this.alive) {
            this.takeDamage(player.strength);
        }
        // Strike box against the player's body at full damage; the return keeps a strike from also
        // counting as contact.
        if (WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, this.attackX, this.groundY - this.height, this.attackWidth, this.height) && this.alive && this.attacking && this.hurtFrame == -99) {
            player.takeDamage(this.damage);
            return;
        }
        // touching the body deals a third of the attack damage unless the player is sliding
        if (WorldController.overlaps(player.bodyX, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, this.x, this.groundY - this.height, this.width, this.height) && this.alive && this.hurtFrame == -99 && player.slideTimer <= 0) {
            // Integer division: type 0's 20 deals 6, type 5's 160 deals 53.
            player.takeDamage(this.damage / 3);
        }
    }

    /**
     * Ignores hits while the hurt counter runs, which gives 12 updates of immunity per accepted
     * hit, and ignores amounts of 0 or less.
     */
    public final void takeDamage(final int amount) {
        if (this.type != 5) {
            if (this.hurtFrame == -99 && amount > 0) {
                this.health -= amount;
                // A hit on attack frame 0 counts twice, e.g. strength 30 removes 60. Health may go
                // below 0; update treats any value at or under 0 as death.
                if (this.attackFrame == 0) {
                    this.health -= amount;
                }
                this.hurtFrame = -1;
                // attackFrame clears at once, but attacking stays set until the next updatePose;
                // the hurt test in checkCollision covers that gap.
                this.attackFrame = -99;
                this.game.sound.playById(1);
            }
        }
        // the last monster type can only be hurt while it is attacking
        else if (this.hurtFrame == -99 && amount > 0 && this.attackFrame != -99) {
            this.health -= amount;
            if (this.attackFrame == 0) {
                this.health -= amount;
            }
            this.hurtFrame = -1;
            this.attackFrame = -99;
            this.game.sound.playById(1);
        }
    }

    /**
     * An attack starts only from idle, neither attacking nor hurt, so a hit's cancel holds for the
     * hurt updates. The -1 lets the increment in update reach frame 0 in the same step. Clearing
     * moveDir holds the monster in place until the direction logic picks a new one after the
     * attack.
     */
    public final void startAttack() {
        if (this.attackFrame == -99 && this.hurtFrame == -99) {
            this.attackFrame = -1;
            this.moveDir = 0;
        }
    }
}
