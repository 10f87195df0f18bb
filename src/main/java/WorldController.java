import java.util.Random;

/**
 * Per-frame world logic for GameCanvas: level resets, ground search, blocking tests, camera follow
 * and shake, visible index windows, and the effect pool.
 */
public final class WorldController
{

    GameCanvas game;
    static Random random = new Random();
    /**
     * Shake phase. -99 means idle, armFlinch sets -1, and scrollCamera then runs it through 0..3
     * before returning it to -99.
     */
    int counter;

    public WorldController(GameCanvas game)
    {
        counter = -99;
        this.game = game;
    }

    /**
     * Full restart. Reloads the map, refills the budget and zeroes the score, unlike resetScroll.
     */
    public final void restartLevel()
    {
        game.input.loadMap(game.levelIndex);
        game.player.refillBudget();
        game.player.reset();
        game.player.updateBounds();
        game.score = 0;
        game.cameraX = 0;
        game.cameraY = 0;
    }

    /**
     * Used when moving on to the next level. Score and budget carry over, and only the map, player
     * position and camera reset.
     */
    public final void resetScroll()
    {
        game.input.loadMap(game.levelIndex);
        game.player.reset();
        game.cameraX = 0;
        game.cameraY = 0;
    }

    /**
     * Finds what the player stands on and snaps posY to its top. stateCounter must be a valid
     * index into hitboxes, and jumpPhase must be -1 or a valid index into coins. Staying on the
     * same ledge leaves jumpTimer untouched, while landing on a different one sets it to -99.
     */
    public final boolean findSupport(Player2 player, Hitbox hitboxes[], Patrol coins[])
    {
        if(hitboxes[player.stateCounter].overlapsPlayer(player))
        {
            player.screenY = hitboxes[player.stateCounter].offsetY;
            return true;
        }
        // Searches outward from the last ledge, one step down and one step up per pass, so the
        // nearest overlapping ledge wins. The loop ends because every pass moves whichever cursor
        // is still in range.
        for(int offset = player.stateCounter - 1, index = player.stateCounter + 1; offset >= 0 || index < hitboxes.length;)
        {
            if(offset >= 0)
            {
                if(hitboxes[offset].overlapsPlayer(player))
                {
                    player.screenY = hitboxes[offset].offsetY;
                    player.stateCounter = offset;
                    player.jumpTimer = -99;
                    return true;
                }
                offset--;
            }
            if(index < hitboxes.length)
            {
                if(hitboxes[index].overlapsPlayer(player))
                {
                    player.screenY = hitboxes[index].offsetY;
                    player.stateCounter = index;
                    player.jumpTimer = -99;
                    return true;
                }
                index++;
            }
        }

        // A remembered patrol is the only one tested, and posY is not re-snapped while riding it.
        if(player.jumpPhase != -1)
        {
            if(coins[player.jumpPhase].collidesWith(player))
                return true;
        } else
        {
            for(int i = 0; i < game.coins.length; i++)
                if(coins[i].collidesWith(player))
                {
                    player.screenY = coins[i].y;
                    player.jumpTimer = -99;
                    player.falling = false;
                    player.jumpPhase = i;
                    return true;
                }

        }
        // Nothing supports the player, so the next call scans every patrol again.
        player.jumpPhase = -1;
        return false;
    }

    /**
     * Returns false while the player's top (posY - hitHeight) is at or above 260 and budget
     * remains. For example, posY 290 with hitHeight 25 gives 265, which ends play. paint switches
     * to state 9 on true.
     */
    public final boolean tryAdvance()
    {
        if(game.player.screenY - game.player.hitHeight <= 260 && game.player.budget > 0)
            return false;
        game.sound.playById(2);
        return true;
    }

    /**
     * x is the candidate left edge. Only ledges and closed pads block.
     */
    public final boolean isPathClearLeft(int x, Player2 player)
    {
        // The box stops 3 pixels short of the feet, so a ledge whose top is at most 3 pixels above
        // posY does not block sideways motion.
        for(int i = 0; i < game.ledges.length; i++)
            if(overlaps(x, player.screenY - player.hitHeight, player.hitWidth, player.hitHeight - 3, game.ledges[i].offsetX, game.ledges[i].offsetY, game.ledges[i].width, game.ledges[i].height))
                return false;

        for(int i = 0; i < game.pads.length; i++)
        {
            if(overlaps(x, player.screenY - player.hitHeight, player.hitWidth, player.hitHeight, game.pads[i].x, game.pads[i].y, game.pads[i].width, game.pads[i].height) && !game.pads[i].open)
                return false;
        }

        return true;
    }

    /**
     * Box is attackHeight wide and reaches attackWidth upward from posY. Only closed pads are
     * tested.
     */
    public final boolean isPathClearBelow(Player2 player)
    {
        for(int i = 0; i < game.pads.length; i++)
            if(overlaps(player.attackX, player.screenY - player.attackWidth, player.attackHeight, player.attackWidth, game.pads[i].x, game.pads[i].y, game.pads[i].width, game.pads[i].height) && !game.pads[i].open)
                return false;

        return true;
    }

    /**
     * Uses trap.y as the top of the box. Only closed pads block.
     */
    public final boolean isHazardClear(int x, MovingHazard trap)
    {
        for(int i = 0; i < game.pads.length; i++)
            if(overlaps(x, trap.y, trap.width, trap.height, game.pads[i].x, game.pads[i].y, game.pads[i].width, game.pads[i].height) && !game.pads[i].open)
                return false;

        return true;
    }

    /**
     * x is compared like a feet y here, with bodyX held fixed. False when the top would go above y
     * 56 or the box would meet a ledge.
     */
    public final boolean isPathClearRight(int x, Player2 player)
    {
        for(int i = 0; i < game.ledges.length; i++)
            if(overlaps(player.bodyX, x - player.hitHeight, player.hitWidth, player.hitHeight - 3, game.ledges[i].offsetX, game.ledges[i].offsetY, game.ledges[i].width, game.ledges[i].height) || x - player.hitHeight < 56)
                return false;

        return true;
    }

    /**
     * cameraX follows baseX with 70 pixels of lead, clamped to 0..1840. For example, baseX 50
     * gives -20, which clamps to 0.
     */
    public final void scrollCamera(Player2 player)
    {
        game.cameraX = player.baseX - 70;
        if(game.cameraX < 0)
            game.cameraX = 0;
        else
        if(game.cameraX > 1840)
            game.cameraX = 1840;
        // cameraY eases 4 pixels per frame toward a band picked by posY. The middle band's dead
        // zone (42..46) is wider than the step, so it settles instead of jittering.
        if(player.screenY > 190)
        {
            if(game.cameraY < 82)
                game.cameraY += 4;
        } else
        if(player.screenY > 120 && player.screenY <= 190)
        {
            if(game.cameraY < 42)
                game.cameraY += 4;
            else
            if(game.cameraY > 46)
                game.cameraY -= 4;
        } else
        if(game.cameraY > 5)
            game.cameraY -= 4;
        // Each shake offset lasts one frame for cameraX, because cameraX is recomputed above each
        // call. The four cameraY offsets sum to zero (-2 +2 -2 +2), so the eased cameraY ends
        // where it was.
        if(counter != -99)
        {
            counter++;
            if(counter > 3)
            {
                counter = -99;
                return;
            }
            switch(counter)
            {
            case 0:
                game.cameraX -= 2;
                game.cameraY -= 2;
                return;

            case 1:
                game.cameraX += 2;
                game.cameraY += 2;
                return;

            case 2:
                game.cameraX += 2;
                game.cameraY -= 2;
                return;

            case 3:
                game.cameraX -= 2;
                game.cameraY += 2;
                break;
            }
        }
    }

    /**
     * Does not restart a shake already running.
     */
    public final void armFlinch()
    {
        if(counter == -99)
            counter = -1;
    }

    /**
     * visibleRange holds [first, end) indices into units as used by paint's loops. The incremental
     * scan gives a contiguous run only when units are ordered by offsetX. An object counts as
     * visible when its right edge is past -40 and its left edge is before 266, both relative to
     * the camera.
     */
    public final void updateVisibleUnits(int visibleRange[])
    {
        if(game.units[visibleRange[0]].offsetX + game.units[visibleRange[0]].width - game.cameraX > -40 && game.units[visibleRange[0]].offsetX - game.cameraX < 266)
        {
            while(visibleRange[0] > 0 && game.units[visibleRange[0]].offsetX + game.units[visibleRange[0]].width - game.cameraX > -40 && game.units[visibleRange[0]].offsetX - game.cameraX < 266)
                visibleRange[0]--;
        } else
        {
            while(visibleRange[0] < game.units.length && (game.units[visibleRange[0]].offsetX + game.units[visibleRange[0]].width - game.cameraX < -40 || game.units[visibleRange[0]].offsetX - game.cameraX > 266))
                visibleRange[0]++;
        }
        if(game.units[visibleRange[1]].offsetX - game.cameraX > -90 && game.units[visibleRange[1]].offsetX - game.cameraX < 266)
        {
            while(visibleRange[1] < game.units.length - 1 && game.units[visibleRange[1]].offsetX + game.units[visibleRange[0]].width - game.cameraX > -40 && game.units[visibleRange[1]].offsetX - game.cameraX < 266)
                visibleRange[1]++;
        } else
        {
            while(visibleRange[1] > visibleRange[0] && (game.units[visibleRange[1]].offsetX + game.units[visibleRange[0]].width - game.cameraX < -40 || game.units[visibleRange[1]].offsetX - game.cameraX > 266))
                visibleRange[1]--;
        }
        // Widens the window by one on each side, so the next frame's scan starts from a neighbour.
        if(visibleRange[0] > 0)
            visibleRange[0]--;
        if(visibleRange[1] < game.units.length - 1)
            visibleRange[1]++;
    }

    /**
     * Same windowing as updateVisibleUnits over bonuses, with a 100-pixel left margin.
     */
    public final void updateVisibleBlocks(int visibleRange[])
    {
        if(game.bonuses[visibleRange[0]].x + game.bonuses[visibleRange[0]].width - game.cameraX > -100 && game.bonuses[visibleRange[0]].x - game.cameraX < 266 && visibleRange[0] != game.bonuses.length - 2)
        {
            while(visibleRange[0] > 0 && game.bonuses[visibleRange[0]].x + game.bonuses[visibleRange[0]].width - game.cameraX > -100 && game.bonuses[visibleRange[0]].x - game.cameraX < 266)
                visibleRange[0]--;
        } else
        {
            while(visibleRange[0] < visibleRange[1] && (game.bonuses[visibleRange[0]].x + game.bonuses[visibleRange[0]].width - game.cameraX < -100 || game.bonuses[visibleRange[0]].x - game.cameraX > 266))
                visibleRange[0]++;
        }
        if(game.bonuses[visibleRange[1]].x - game.cameraX > -90 && game.bonuses[visibleRange[1]].x - game.cameraX < 266)
        {
            while(visibleRange[1] < game.bonuses.length - 1 && game.bonuses[visibleRange[1]].x + game.bonuses[visibleRange[0]].width - game.cameraX > -100 && game.bonuses[visibleRange[1]].x - game.cameraX < 266)
                visibleRange[1]++;
        } else
        {
            while(visibleRange[1] > visibleRange[0] && (game.bonuses[visibleRange[1]].x + game.bonuses[visibleRange[0]].width - game.cameraX < -100 || game.bonuses[visibleRange[1]].x - game.cameraX > 266))
                visibleRange[1]--;
        }
        if(visibleRange[0] > 0)
            visibleRange[0]--;
        if(visibleRange[1] < game.bonuses.length - 1)
            visibleRange[1]++;
    }

    /**
     * Spawns into the first inactive particle, or over particle 0 when every one is active.
     */
    public final void spawnEffect(int x, int y, int type, int direction, int speed, int points)
    {
        int slot;
        for(slot = 0; slot < game.particles.length; slot++)
            if(!game.particles[slot].active)
            {
                game.particles[slot].spawn(x, y, type, direction, speed, points);
                // Pushes slot past the length so the loop stops after the first free slot.
                slot = 9999;
            }

        if(slot == game.particles.length)
            game.particles[0].spawn(x, y, type, direction, speed, points);
    }

    /**
     * Axis-aligned rectangle test with strict bounds, so touching edges do not count. For example,
     * (0,0,10,10) against (10,0,5,5) fails on 10 > 10.
     */
    public static final boolean overlaps(int leftX, int topY, int leftWidth, int leftHeight, int rightX, int rightY, int rightWidth, int rightHeight)
    {
        return leftX < rightX + rightWidth && leftX + leftWidth > rightX && topY < rightY + rightHeight && topY + leftHeight > rightY;
    }

    /**
     * Remainder lies in (-limit, limit), so the result is 0..limit-1 for a positive limit. A limit
     * of 0 throws ArithmeticException.
     */
    public static final int randomBelow(int limit)
    {
        return Math.abs(random.nextInt() % limit);
    }
}
