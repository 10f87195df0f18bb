/*
 * Holds one player's body, movement and progression state and advances it frame by frame. Move
 * states are integer timers that read -99 while idle; the start methods, castMagic, takeDamage and
 * landing detection arm them at -1, and update advances each active one and ends it after a fixed
 * frame count. applyInput walks by moveDir and then calls updatePose, which turns the winning
 * state into the body box (bodyX, hitWidth, hitHeight) and, on some slide frames, an attack box.
 * World collision, projectiles, sound and levelIndex are reached through game. toString and
 * loadState carry level progress, weapons and the magic queue as a comma-separated string.
 */
import com.nokia.mid.ui.DirectGraphics;

public final class Player2 {

	/**
	 * bodyX is rebuilt from baseX on every updatePose call, so movement changes baseX; posY is the
	 * bottom edge of the body box, which spans posY - hitHeight to posY.
	 */
	int bodyX = 70, posY = 240, hitWidth = 17, hitHeight = 30;
	/**
	 * flipBits is FLIP_HORIZONTAL while facing left and 0 while facing right; moving left sets it.
	 */
	int flipBits = 0, speed = 4, baseX = 70, frameWidth = 17, frameHeight = 30;
	/**
	 * maxHp grows by 5 per level; refillHp and each level-up set hp back to it.
	 */
	int hp = 100, xp = 0, level = 1, maxHp = 500;
	/**
	 * The attack box is cleared at the start of every updatePose call and set only on the slide
	 * frames that strike, so a zero attackWidth means no attack this frame.
	 */
	int attackX, attackWidth, attackHeight;
	/**
	 * moveDir is read by applyInput: 1 walks left, 2 walks right, 0 stands. weapon picks the slide
	 * length, the slide boxes and the stats set by updateStats.
	 */
	int weapon = 0, strength = 50, strengthBonus = 0, dexterity = 100, moveDir = 0;
	int ledgeIndex = 0, platformIndex = -1;
	/**
	 * Each of these timers reads -99 when idle; starting one sets -1, so the next update makes it
	 * 0, the first frame of its pose table.
	 */
	int jumpTimer = -99, dashTimer = -99, slideTimer = -99, hurtTimer = -99;
	/**
	 * hurtFacing and dashFacing copy flipBits when the move starts, so knockback and dash keep
	 * their direction even if the facing changes mid-move.
	 */
	int attackTimer = -99, hurtFacing = 0, dashFacing = 0, jumpKeyTimer = -99;
	/**
	 * Used by the landing check in update: a grounded height change of more than 50 from
	 * jumpStartY plays a bounce, and a smaller one after a jump plays a landing.
	 */
	int jumpStartY = 0, groundY = 0;
	boolean ascending = false;
	int landTimer = -99, bounceTimer = -99;
	/**
	 * fallTicks sets the fall speed; animTick counts walk steps, and updatePose uses animTick % 8
	 * as the walk frame.
	 */
	int fallTicks = 0, animTick = 0;

	/**
	 * While falling is true, update applies gravity and startDash, startSlide and castMagic refuse
	 * to start. boosting makes the first five jump frames rise speed * 4.
	 */
	boolean falling = false, boosting = false;
	/**
	 * Ownership flags by weapon index, saved and loaded with progress.
	 */
	boolean[] weapons = { true, false, true, true };
	int bonusItem = 0;
	int dialogueBoss = 0;
	GameCanvas game;
	/**
	 * Slot 0 is taken first by castMagic; -1 marks an empty slot.
	 */
	int[] magicQueue = { -1, -1, -1 };
	/**
	 * Id of the magic action running under attackTimer, or -1; update clears it when the action
	 * ends.
	 */
	int magic = -1;

	/**
	 * Keeps the scene for world queries, projectiles, sound and levelIndex.
	 */
	public Player2(GameCanvas scene) {
		this.game = scene;
		for (int i = 0; i < this.magicQueue.length; i++) {
			this.magicQueue[i] = -1;
		}
	}

	public final void refillHp() {
		this.hp = this.maxHp;
	}

	/**
	 * Restores the standing state at posY 250. Only empty queue slots are refilled, so queued
	 * magic survives a reset.
	 */
	public final void reset() {
		this.flipBits = 0;
		this.falling = false;
		this.animTick = 0;
		this.ledgeIndex = 0;
		this.platformIndex = -1;
		// jumpStartY 0 against posY 250 is a gap over 50, so the next grounded update plays a
		// bounce and rebases jumpStartY to the ground.
		this.jumpStartY = 0;
		this.groundY = 0;
		this.ascending = false;
		this.jumpKeyTimer = -99;
		this.jumpTimer = -99;
		this.boosting = false;
		this.landTimer = -99;
		this.bounceTimer = -99;
		this.dashTimer = -99;
		this.slideTimer = -99;
		this.hurtTimer = -99;
		this.attackTimer = -99;
		this.moveDir = 0;
		this.attackX = 0;
		this.attackWidth = 0;
		this.attackHeight = 0;
		this.bodyX = 0;
		this.posY = 250;
		this.baseX = 0;
		for (int i = 0; i < 3; i++) {
			if (this.magicQueue[i] == -1) {
				this.magicQueue[i] = WorldController.randomBelow(2);
			}
		}
	}

	/**
	 * Advances one frame in a fixed order: jump rise, then gravity or the landing check, then the
	 * bounce and land timers, dash, slide, hurt and finally magic. Dash and hurt change only
	 * baseX, and only after game.world.isPathClear accepts the target bodyX; bodyX catches up at
	 * the next updatePose.
	 */
	public final void update() {
		if (this.jumpTimer != -99) {
			this.jumpTimer++;
			// Rises on frames 0 to 5. Unboosted steps are speed - jumpTimer / 3, which with speed
			// 4 gives 4, 4, 4, 3, 3, 3, 21 pixels in all; boosted frames 0 to 4 rise 16 each
			// instead, so an unblocked boosted jump climbs 83.
			if (this.jumpTimer < 6) {
				if (this.boosting && this.jumpTimer < 5) {
					if (this.game.world.isHeadroomClear(this.posY
							- this.speed * 4, this)) {
						this.posY = this.posY - this.speed * 4;
					} else {
						// Blocked headroom ends the jump and its boost on this frame without
						// moving.
						this.jumpTimer = -99;
						this.boosting = false;
					}
				} else if (this.game.world.isHeadroomClear(this.posY
						- this.speed, this)) {
					this.posY = this.posY - this.speed + this.jumpTimer / 3;
				} else {
					this.jumpTimer = -99;
					this.boosting = false;
				}
				// Clearing falling on each rising frame keeps gravity from applying in the same
				// update.
				this.falling = false;
			} else {
				this.jumpTimer = -99;
				this.boosting = false;
			}
		}
		if (this.falling) {
			this.fallTicks++;
			// Fall speed grows every third tick and caps at 6: with speed 4 the steps are 4, 4, 5,
			// 5, 5, then 6 from the sixth tick on.
			if (this.speed + this.fallTicks / 3 < 6) {
				this.posY += this.speed + this.fallTicks / 3;
			} else {
				this.posY += 6;
			}
		} else {
			// Grounded frames zero fallTicks, so every fall starts at the slow speed.
			this.fallTicks = 0;
			if (this.jumpTimer == -99) {
				this.groundY = this.posY;
				// Example: a jump from posY 200 that lands at 260 has a gap of 60, so it bounces
				// and jumpStartY becomes 260; landing at 210 has a gap of 10 and, with ascending
				// set by startJump, plays the landing instead. This gap test does not need a jump,
				// so a plain fall can trigger it.
				if (Math.abs(this.jumpStartY - this.groundY) > 50) {
					this.ascending = false;
					this.jumpStartY = this.groundY;
					this.bounceTimer = -1;
				} else if (this.ascending) {
					this.ascending = false;
					// A gap of exactly 50 clears ascending but starts neither timer.
					if (Math.abs(this.jumpStartY - this.groundY) < 50) {
						this.landTimer = -1;
					}
				}
			}
		}
		if (this.bounceTimer != -99) {
			// From -1 the bounce shows frames 0 to 4; landTimer below runs frames 0 to 2 in the
			// same way.
			this.bounceTimer++;
			if (this.bounceTimer > 4) {
				this.bounceTimer = -99;
			}
		}
		if (this.landTimer != -99) {
			this.landTimer++;
			if (this.landTimer > 2) {
				this.landTimer = -99;
			}
		}
		if (this.dashTimer != -99) {
			this.dashTimer++;
			// Frames 0 to 9 each move 8 pixels, 80 in all if unblocked; dashFacing 0 adds to
			// baseX, the same direction as the rightward walk.
			if (this.dashTimer > 9) {
				this.dashTimer = -99;
			} else if (this.dashFacing == 0) {
				if (this.game.world.isPathClear(this.bodyX + 4 * 2, this)) {
					this.baseX += 4 * 2;
				}
			} else if (this.game.world.isPathClear(this.bodyX - 4 * 2, this)) {
				this.baseX -= 4 * 2;
			}
		}
		// Slide length depends on weapon: the last frame is 7 for weapons 0 and 1, 10 for 2 and
		// 6 for 3.
		if (this.slideTimer != -99) {
			this.slideTimer++;
			switch (this.weapon) {
			case 0:
				if (this.slideTimer > 7) {
					this.slideTimer = -99;
				}
				// The sprite frame size is set per weapon on each slide frame, 41x45 for weapon 0.
				this.frameWidth = 20 * 2 + 1;
				this.frameHeight = 15 * 3;
				break;
			case 1:
				if (this.slideTimer > 7) {
					this.slideTimer = -99;
				}
				this.frameWidth = 18 * 2 + 1;
				this.frameHeight = 14 * 3;
				break;
			case 2:
				if (this.slideTimer > 10) {
					this.slideTimer = -99;
				}
				this.frameWidth = 32 * 2 + 2;
				this.frameHeight = 14 * 3;
				break;
			case 3:
				if (this.slideTimer > 6) {
					this.slideTimer = -99;
				}
				this.frameWidth = 31 * 2 + 1;
				this.frameHeight = 14 * 3 + 1;
				break;
			}
			// updatePose refreshes bodyX and the boxes before isAttackClear is called; a false
			// result ends the slide on this frame.
			updatePose();
			if (!this.game.world.isAttackClear(this)) {
				this.slideTimer = -99;
			}
		}
		if (this.hurtTimer != -99) {
			this.hurtTimer++;
			// Knockback runs frames 0 to 4 at 6 pixels each, opposite the facing: hurtFacing 0
			// moves toward smaller x. The rightward check looks 8 pixels ahead for a 6-pixel move.
			if (this.hurtTimer > 4) {
				this.hurtTimer = -99;
			} else if (this.hurtFacing == 0) {
				if (this.game.world.isPathClear(this.bodyX - 3 * 2, this)) {
					this.baseX -= 3 * 2;
				}
			} else if (this.game.world.isPathClear(this.bodyX + 3 * 2 + 2, this)) {
				this.baseX += 3 * 2;
			}
		}
		if (this.attackTimer != -99) {
			this.attackTimer++;
			// Both actions end after frame 19. The end check runs first, so magic is
			// already -1 for the fire check on that frame.
			if (this.magic == 0 && this.attackTimer > 19) {
				this.attackTimer = -99;
				this.magic = -1;
			} else if (this.magic == 1 && this.attackTimer > 19) {
				this.attackTimer = -99;
				this.magic = -1;
			}
			// Action 1 fires one projectile to each side on frame 9; the left one is mirrored.
			if (this.magic == 1 && this.attackTimer == 9) {
				this.game.projectiles[0]
						.spawn(this.bodyX + 23, this.posY, 3, 0, 8, 600);
				this.game.projectiles[1].spawn(this.bodyX - 31, this.posY, 3,
						DirectGraphics.FLIP_HORIZONTAL, 8, 600);
			}
		}
	}

	/**
	 * Walking is blocked only while an attack, hurt or slide runs, so it also works during a jump
	 * and can change flipBits mid-dash. updatePose runs on every call, even when nothing moved.
	 */
	public final void applyInput() {
		if (this.attackTimer == -99 && this.hurtTimer == -99
				&& this.slideTimer == -99) {
			if (this.moveDir == 1) {
				this.flipBits = DirectGraphics.FLIP_HORIZONTAL;
				this.animTick++;
				if (this.game.world.isPathClear(this.bodyX - 3 * 2, this)) {
					this.baseX -= 3 * 2;
				}
			} else if (this.moveDir == 2) {
				this.flipBits = 0;
				this.animTick++;
				if (this.game.world.isPathClear(this.bodyX + 3 * 2, this)) {
					this.baseX += 3 * 2;
				}
			} else if (this.moveDir == 0
					&& (this.animTick % 8 == 2 || this.animTick % 8 == 4 || this.animTick % 8 == 6)) {
				// Idle on walk frame 2, 4 or 6 steps once more, so a stopped walk settles on frame
				// 3, 5 or 7, or stays on 0 or 1.
				this.animTick++;
			}
		}
		// Keeps the counter far from int overflow; 1000001 becomes 0, a one-frame jump in the walk
		// cycle.
		if (this.animTick > 1000000) {
			this.animTick = 0;
		}
		updatePose();
	}

	/**
	 * Checks states in priority order, hurt, slide, jump, bounce, land, dash, then the walk cycle;
	 * the first active one sets the body size and shifts bodyX from baseX by an amount that
	 * depends on facing. Only the slide branch can set an attack box.
	 */
	public final void updatePose() {
		this.bodyX = this.baseX;
		this.attackX = 0;
		this.attackWidth = 0;
		this.attackHeight = 0;
		// Hurt uses a 19x24 body, and only facing right shifts it, by 2.
		if (this.hurtTimer != -99) {
			this.hitWidth = 10 * 2 - 1;
			this.hitHeight = 8 * 3;
			if (this.flipBits == 0) {
				this.bodyX += 2;
				return;
			}
		} else {
			if (this.slideTimer != -99) {
				switch (this.weapon) {
				case 0:
					switch (this.slideTimer) {
					case 0:
						this.hitWidth = 10 * 2;
						this.hitHeight = 10 * 3 + 1;
						break;
					case 2:
					case 3:
						this.hitWidth = 10 * 2 - 1;
						this.hitHeight = 10 * 3 + 1;
						break;
					case 7:
						this.hitWidth = 9 * 2;
						this.hitHeight = 10 * 3 + 1;
						break;
					case 1:
						this.hitWidth = 10 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 3;
						}
						break;

					// Frame 5 is the only weapon 0 frame that strikes: a 40x40 box from bodyX,
					// moved 19 toward smaller x when facing left.
					case 5:
						this.hitWidth = 11 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						this.attackWidth = 10 * 4;
						this.attackHeight = 10 * 4;
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 11 * 2 - 3;
						}
						break;
					case 6:
						this.hitWidth = 11 * 2 + 1;
						this.hitHeight = 9 * 3 + 2;
						break;
					case 4:
						this.hitWidth = 12 * 2;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 5;
						}
						break;
					}
					break;
				case 1:
					switch (this.slideTimer) {

					case 0:
						this.hitWidth = 10 * 2;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 3;
						}
						break;
					case 1:
						this.hitWidth = 11 * 2;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 5;
						}
						break;
					case 7:
						this.hitWidth = 8 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						break;
					case 2:
					case 3:
						this.hitWidth = 10 * 2 - 1;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 2;
						}
						break;

					// Weapon 1 strikes on frame 5 only, with a 37x40 box moved 17 toward smaller x
					// when facing left.
					case 5:
						this.hitWidth = 11 * 2;
						this.hitHeight = 10 * 3 + 1;
						this.attackWidth = 12 * 3 + 1;
						this.attackHeight = 10 * 4;
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 11 * 2 - 5;
						}
						break;
					case 6:
						this.hitWidth = 10 * 2;
						this.hitHeight = 9 * 3 + 2;
						break;

					case 4:
						this.hitWidth = 12 * 2;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 7;
						}
						break;
					}
					break;
				case 2:
					switch (this.slideTimer) {

					// Weapon 2 strikes on frames 7, 8 and 9; each moves the body off baseX (13
					// when facing right) and places the attack box from the moved bodyX.
					case 9:
						this.hitWidth = 12 * 2 - 3;
						this.hitHeight = 9 * 3;
						if (this.flipBits != 0) {
							this.bodyX -= 17;
						} else {
							this.bodyX += 13;
						}
						this.attackWidth = 44 * 2;
						this.attackHeight = 10 * 3 + 4;
						// attackX starts from the already shifted bodyX: facing right the 88-wide
						// box starts at baseX + 13 - 23 = baseX - 10, and facing left at baseX -
						// 17 - 45 = baseX - 62.
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 11 * 4 + 1;
						} else {
							this.attackX -= 8 * 3 - 1;
						}
						break;
					case 8:
						this.hitWidth = 14 * 2;
						this.hitHeight = 11 * 2 - 5;
						if (this.flipBits != 0) {
							this.bodyX -= 12 * 2 + 1;
						} else {
							this.bodyX += 13;
						}
						this.attackWidth = 36 * 2 + 1;
						this.attackHeight = 10 * 3 + 4;
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 14 * 2;
						} else {
							this.attackX -= 8 * 2 + 1;
						}
						break;
					case 7:
						this.hitWidth = 13 * 2;
						this.hitHeight = 9 * 2 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 11 * 2 + 1;
						} else {
							this.bodyX += 13;
						}
						this.attackWidth = 31 * 2 + 1;
						this.attackHeight = 10 * 3 + 4;
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 11 * 2 + 1;
						} else {
							this.attackX -= 8 * 2 - 1;
						}
						break;
					case 5:
						this.hitWidth = 10 * 2;
						this.hitHeight = 10 * 3;
						if (this.flipBits != 0) {
							this.bodyX -= 3;
						} else {
							this.bodyX += 2;
						}
						break;
					case 6:
						this.hitWidth = 10 * 2 + 1;
						this.hitHeight = 8 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX -= 9 * 2;
						} else {
							this.bodyX += 11;
						}
						break;
					case 0:
						this.hitWidth = 9 * 2;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 2;
						}
						break;
					case 1:
						this.hitWidth = 9 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 2;
						}
						break;
					case 2:
					case 4:
						this.hitWidth = 9 * 2 + 1;
						this.hitHeight = 10 * 3;
						if (this.flipBits != 0) {
							this.bodyX -= 2;
						}
						break;
					case 3:
						this.hitWidth = 9 * 2 + 1;
						this.hitHeight = 9 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX -= 2;
						}
						break;

					case 10:
						this.hitWidth = 8 * 2 + 1;
						this.hitHeight = 10 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX -= 3;
						} else {
							this.bodyX += 6;
						}
						break;
					}
					break;
				case 3:
					switch (this.slideTimer) {

					// Weapon 3 strikes on frames 4, 5 and 6; facing right the box starts exactly
					// at bodyX, and facing left it is moved 30, 47 and 64 toward smaller x.
					case 4:
						this.hitWidth = 14 * 2;
						this.hitHeight = 8 * 3;
						if (this.flipBits != 0) {
							this.bodyX -= 24;
						} else {
							this.bodyX += 9;
						}
						this.attackWidth = 19 * 3 + 2;
						this.attackHeight = 8 * 3 + 1;
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 10 * 3;
						} else {
							this.attackX -= 0;
						}
						break;
					case 5:
						this.hitWidth = 11 * 2;
						this.hitHeight = 9 * 3;
						if (this.flipBits != 0) {
							this.bodyX -= 18;
						} else {
							this.bodyX += 9;
						}
						this.attackWidth = 23 * 3 + 1;
						this.attackHeight = 10 * 3 + 1;
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 21 * 2 + 5;
						} else {
							this.attackX -= 0;
						}
						break;
					case 3:
						this.hitWidth = 15 * 2;
						this.hitHeight = 8 * 3;
						if (this.flipBits != 0) {
							this.bodyX -= 26;
						} else {
							this.bodyX += 13;
						}
						break;
					case 6:
						this.hitWidth = 6 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 9;
						} else {
							this.bodyX += 9;
						}
						this.attackWidth = 26 * 3 + 1;
						this.attackHeight = 10 * 3 + 2;
						this.attackX = this.bodyX;
						if (this.flipBits != 0) {
							this.attackX -= 32 * 2;
						} else {
							this.attackX -= 0;
						}
						break;
					case 2:
						this.hitWidth = 10 * 2;
						this.hitHeight = 9 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX -= 7;
						} else {
							this.bodyX += 0;
						}
						break;
					case 0:
						this.hitWidth = 7 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits == 0) {
							this.bodyX += 0;
						} else {
							this.bodyX -= 2;
						}
						break;
					case 1:
						this.hitWidth = 9 * 2 + 1;
						this.hitHeight = 10 * 3;
						if (this.flipBits == 0) {
							this.bodyX -= 2;
						} else {
							this.bodyX -= 4;
						}
						break;
					}
					break;
				}
				return;
			}
			// Jump frames use a 34-high body. Facing left shifts bodyX by 4, 4 and 3 on frames 0
			// to 2 and by 2 after; facing right, only frames from 3 on shift, by 3.
			if (this.jumpTimer != -99) {
				switch (this.jumpTimer) {
				case 2:
					this.hitWidth = 9 * 2;
					this.hitHeight = 11 * 3 + 1;
					if (this.flipBits != 0) {
						this.bodyX += 3;
						return;
					}
					break;
				case 0:
				case 1:
					this.hitWidth = 8 * 2 + 1;
					this.hitHeight = 11 * 3 + 1;
					if (this.flipBits != 0) {
						this.bodyX += 4;
						return;
					}
					break;
				default:
					this.hitWidth = 8 * 2;
					this.hitHeight = 11 * 3 + 1;
					if (this.flipBits != 0) {
						this.bodyX += 2;
						return;
					}
					this.bodyX += 3;
					return;
				}
			} else {
				// Bounce and land come before dash here, so a dash started during either shows
				// their pose instead. Bounce is 13x33 shifted 3; land is 14x32 shifted 3 facing
				// left and 4 facing right.
				if (this.bounceTimer != -99) {
					this.hitWidth = 6 * 2 + 1;
					this.hitHeight = 11 * 3;
					if (this.flipBits != 0) {
						this.bodyX += 3;
						return;
					}
					this.bodyX += 3;
					return;
				}
				if (this.landTimer != -99) {
					this.hitWidth = 7 * 2;
					this.hitHeight = 10 * 3 + 2;
					if (this.flipBits != 0) {
						this.bodyX += 3;
						return;
					}
					this.bodyX += 4;
					return;
				}
				// Dash keeps the body 12 wide and 14 to 20 high, and frames 6 to 9 use the default
				// case. Frame 1, and frame 3 when facing right, leave bodyX at baseX.
				if (this.dashTimer != -99) {
					switch (this.dashTimer) {
					case 0:
						this.hitWidth = 6 * 2;
						this.hitHeight = 6 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX += 4;
							return;
						}
						this.bodyX += 3 + 5;
						return;
					case 1:
						this.hitWidth = 6 * 2;
						this.hitHeight = 6 * 3;
						return;
					case 2:
						this.hitWidth = 6 * 2;
						this.hitHeight = 5 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX++;
							return;
						}
						this.bodyX += 4;
						return;
					case 3:
						this.hitWidth = 6 * 2;
						this.hitHeight = 5 * 3;
						if (this.flipBits != 0) {
							this.bodyX += 3;
							return;
						}
						break;
					case 4:
						this.hitWidth = 6 * 2;
						this.hitHeight = 4 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX++;
							return;
						}
						this.bodyX += 2;
						return;
					case 5:
						this.hitWidth = 6 * 2;
						this.hitHeight = 6 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX -= 2;
							return;
						}
						this.bodyX += 5 + 3 + 4;
						return;
					default:
						this.hitWidth = 6 * 2;
						this.hitHeight = 6 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX += 3;
							return;
						}
						this.bodyX += 5 + 2;
						return;
					}
				} else {
					// The walk frame is animTick % 8; frame 4 is the widest at 20 and leaves bodyX
					// at baseX.
					switch (this.animTick % 8) {
					case 0:
						this.hitWidth = 8 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX += 2;
							return;
						}
						this.bodyX++;
						return;
					case 1:
						this.hitWidth = 6 * 2 + 1;
						this.hitHeight = 10 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX += 4;
							return;
						}
						this.bodyX += 3;
						return;
					case 2:
						this.hitWidth = 5 * 2 + 1;
						this.hitHeight = 10 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX += 3;
							return;
						}
						this.bodyX += 6;
						return;
					case 3:
						this.hitWidth = 7 * 2 + 1;
						this.hitHeight = 10 * 3 + 1;
						if (this.flipBits != 0) {
							this.bodyX += 2;
							return;
						}
						this.bodyX += 3;
						return;
					case 5:
						this.hitWidth = 8 * 2;
						this.hitHeight = 10 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX += 2;
							return;
						}
						this.bodyX += 2;
						return;
					case 6:
						this.hitWidth = 6 * 2;
						this.hitHeight = 10 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX += 4;
							return;
						}
						this.bodyX += 4;
						return;
					case 4:
						this.hitWidth = 10 * 2;
						this.hitHeight = 10 * 3 + 2;
						return;
					default:
						this.hitWidth = 8 * 2 + 1;
						this.hitHeight = 10 * 3 + 2;
						if (this.flipBits != 0) {
							this.bodyX += 0;
							return;
						}
						this.bodyX += 3;
						return;
					}
				}
			}
		}
	}

	/**
	 * Needs every other move idle. In the air, a jump starts only when platformIndex is not -1.
	 */
	public final void startJump() {
		if (this.jumpTimer == -99 && this.hurtTimer == -99
				&& this.slideTimer == -99 && this.dashTimer == -99
				&& this.attackTimer == -99) {
			if (!this.falling || this.platformIndex != -1) {
				this.jumpTimer = -1;
				this.jumpStartY = this.posY;
				this.ascending = true;
			}
		}
	}

	/**
	 * Starts only from the ground with every other move idle; the bounce and land timers are not
	 * checked, so a dash can begin during either.
	 */
	public final void startDash() {
		if (this.jumpTimer == -99 && !this.falling && this.dashTimer == -99
				&& this.hurtTimer == -99 && this.slideTimer == -99
				&& this.attackTimer == -99) {
			this.dashTimer = -1;
			this.dashFacing = this.flipBits;
		}
	}

	/**
	 * Uses the same idle and grounded checks as startDash; weapon, read in update and updatePose,
	 * decides the slide's length and boxes.
	 */
	public final void startSlide() {
		if (this.dashTimer == -99 && this.slideTimer == -99
				&& this.jumpTimer == -99 && this.hurtTimer == -99
				&& !this.falling && this.attackTimer == -99) {
			this.slideTimer = -1;
		}
	}

	/**
	 * Zero damage, an active hurt timer or a running attack ignores the hit, so the hurt frames
	 * act as immunity. hp is not clamped and can drop below zero. Dash, jump, slide and boost
	 * are all cancelled.
	 */
	public final void takeDamage(int i) {
		if (i != 0 && this.hurtTimer == -99 && this.attackTimer == -99) {
			this.hp -= i;
			this.hurtTimer = -1;
			// Knockback direction comes from the facing at the moment of the hit.
			this.hurtFacing = this.flipBits;
			this.dashTimer = -99;
			this.jumpTimer = -99;
			this.slideTimer = -99;
			this.game.sound.playById(1);
			this.boosting = false;
		}
	}

	/**
	 * Starts the front queued magic only when grounded and idle, then shifts the queue left and
	 * empties the last slot. Action 1 turns the player to face right.
	 */
	public final void castMagic() {
		if (this.magicQueue[0] != -1 && this.attackTimer == -99
				&& this.jumpTimer == -99 && this.dashTimer == -99
				&& this.hurtTimer == -99 && !this.falling
				&& this.slideTimer == -99) {
			this.landTimer = -99;
			this.bounceTimer = -99;
			this.dashTimer = -99;
			this.slideTimer = -99;
			this.hurtTimer = -99;
			this.attackTimer = -1;
			this.magic = this.magicQueue[0];
			if (this.magic == 1) {
				this.flipBits = 0;
			}
			// Shifts the queue left, so [1, 0, -1] becomes [0, -1, -1]. Once slot 0 is empty the
			// guard fails, and castMagic does nothing until reset refills the empty slots.
			for (int i = 0; i < this.magicQueue.length - 1; i++) {
				this.magicQueue[i] = this.magicQueue[i + 1];
			}
			this.magicQueue[2] = -1;
		}
	}

	/**
	 * Gains shrink by 19/20 once for each levelIndex above 2, truncating each time, and are then
	 * floored at 1, so zero or negative input still adds 1. Example: 100 at levelIndex 4 gives 95,
	 * then 1805 / 20 = 90.
	 */
	public final void addXp(int amount) {
		for (int i = 2; i < this.game.levelIndex; i++) {
			amount = amount * 19 / 20;
		}
		if (amount < 1) {
			amount = 1;
		}
		this.xp += amount;
		checkLevelUp();
	}

	/**
	 * Each 100 xp raises level, capped at 99, adds 5 to maxHp and refills hp. Every third
	 * level adds 1 to strengthBonus. At the cap, xp is still consumed and maxHp still grows, but
	 * strengthBonus does not. Recursion handles several levels at once: xp 250 leaves 50 after two.
	 */
	public final void checkLevelUp() {
		if (this.xp >= 100) {
			this.xp -= 100;
			this.level++;
			if (this.level > 99) {
				this.level = 99;
			} else if (this.level % 3 == 0) {
				this.strengthBonus++;
			}
			this.maxHp += 5;
			this.hp = this.maxHp;
			if (this.xp >= 100) {
				checkLevelUp();
			}
		}
	}

	/**
	 * strength is a per-weapon base plus strengthBonus. Other weapon values leave both fields
	 * unchanged.
	 */
	public final void updateStats() {
		switch (this.weapon) {
		case 0:
			this.dexterity = 164;
			// Example: weapon 2 with strengthBonus 2 gives strength 155.
			this.strength = 107 + this.strengthBonus;
			break;
		case 1:
			this.dexterity = 166;
			this.strength = 124 + this.strengthBonus;
			break;
		case 2:
			this.dexterity = 87;
			this.strength = 153 + this.strengthBonus;
			break;
		case 3:
			this.dexterity = 203;
			this.strength = 158 + this.strengthBonus;
			break;
		}
	}

	/**
	 * Writes 11 comma-terminated fields in the order loadState reads them: xp, level, maxHp,
	 * strengthBonus, four weapons, then three queue slots.
	 */
	public final String toString() {
		// A freshly constructed player writes 0,1,500,0,true,false,true,true,-1,-1,-1, including
		// the trailing comma loadState needs.
		String data = this.xp + ",";
		data += this.level + ",";
		data += this.maxHp + ",";
		data += this.strengthBonus + ",";
		data += this.weapons[0] + ",";
		data += this.weapons[1] + ",";
		data += this.weapons[2] + ",";
		data += this.weapons[3] + ",";
		data += this.magicQueue[0] + ",";
		data += this.magicQueue[1] + ",";
		data += this.magicQueue[2] + ",";
		return data;
	}

	/**
	 * Every field must end with a comma: a missing one makes substring throw, and a non-number
	 * throws NumberFormatException. A weapon is owned when its field starts with "tru".
	 */
	public final void loadState(String data) {
		// Each pair of lines reads up to the first comma and then drops that field and its comma,
		// so the remaining string begins at the next field. hp and weapon are not among the fields
		// and keep their current values.
		this.xp = Integer.parseInt(data.substring(0, data.indexOf(',')));
		data = data.substring(data.indexOf(',') + 1);
		this.level = Integer.parseInt(data.substring(0, data.indexOf(',')));
		data = data.substring(data.indexOf(',') + 1);
		this.maxHp = Integer.parseInt(data.substring(0, data.indexOf(',')));
		data = data.substring(data.indexOf(',') + 1);
		this.strengthBonus = Integer.parseInt(data.substring(0, data.indexOf(',')));
		data = data.substring(data.indexOf(',') + 1);
		// Only the text before the comma is tested, so false, or any text not starting with tru,
		// clears the flag.
		this.weapons[0] = data.substring(0, data.indexOf(',')).startsWith("tru");
		data = data.substring(data.indexOf(',') + 1);
		this.weapons[1] = data.substring(0, data.indexOf(',')).startsWith("tru");
		data = data.substring(data.indexOf(',') + 1);
		this.weapons[2] = data.substring(0, data.indexOf(',')).startsWith("tru");
		data = data.substring(data.indexOf(',') + 1);
		this.weapons[3] = data.substring(0, data.indexOf(',')).startsWith("tru");
		data = data.substring(data.indexOf(',') + 1);
		// Queue slots parse as integers, so -1 restores an empty slot.
		this.magicQueue[0] = Integer.parseInt(data.substring(0,
				data.indexOf(',')));
		data = data.substring(data.indexOf(',') + 1);
		this.magicQueue[1] = Integer.parseInt(data.substring(0,
				data.indexOf(',')));
		data = data.substring(data.indexOf(',') + 1);
		this.magicQueue[2] = Integer.parseInt(data.substring(0,
				data.indexOf(',')));
	}
}
