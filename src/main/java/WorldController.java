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
     * Shake phase. -99 means idle, startShake sets -1, and scrollCamera then runs it through 0..3
     * before returning it to -99.
     */
    int shakePhase;

    public WorldController(GameCanvas game)
    {
        shakePhase = -99;
        this.game = game;
    }

    /**
     * Full restart. Reloads the map, refills hp and zeroes the score, unlike resetScroll.
     */
    public final void restartLevel()
    {
        game.mapLoader.loadMap(game.levelIndex);
        game.player.refillHp();
        game.player.reset();
        game.player.updateStats();
        game.score = 0;
        game.cameraX = 0;
        game.cameraY = 0;
    }

    /**
     * Used when moving on to the next level. Score and hp carry over, and only the map, player
     * position and camera reset.
     */
    public final void resetScroll()
    {
        game.mapLoader.loadMap(game.levelIndex);
        game.player.reset();
        game.cameraX = 0;
        game.cameraY = 0;
    }

    /**
     * Finds what the player stands on and snaps posY to its top. ledgeIndex must be a valid index
     * into ledges, and platformIndex must be -1 or a valid index into platforms. Staying on the
     * same ledge leaves jumpTimer untouched, while landing on a different one sets it to -99.
     */
    public final boolean findSupport(Player2 player, Hitbox ledges[], Patrol platforms[])
    {
        if(ledges[player.ledgeIndex].overlapsPlayer(player))
        {
            player.posY = ledges[player.ledgeIndex].offsetY;
            return true;
        }
        // Searches outward from the last ledge, one step down and one step up per pass, so the
        // nearest overlapping ledge wins. The loop ends because every pass moves whichever cursor
        // is still in range.
        for(int offset = player.ledgeIndex - 1, index = player.ledgeIndex + 1; offset >= 0 || index < ledges.length;)
        {
            if(offset >= 0)
            {
                if(ledges[offset].overlapsPlayer(player))
                {
                    player.posY = ledges[offset].offsetY;
                    player.ledgeIndex = offset;
                    player.jumpTimer = -99;
                    return true;
                }
                offset--;
            }
            if(index < ledges.length)
            {
                if(ledges[index].overlapsPlayer(player))
                {
                    player.posY = ledges[index].offsetY;
                    player.ledgeIndex = index;
                    player.jumpTimer = -99;
                    return true;
                }
                index++;
            }
        }

        // A remembered patrol is the only one tested, and posY is not re-snapped while riding it.
        if(player.platformIndex != -1)
        {
            if(platforms[player.platformIndex].collidesWith(player))
                return true;
        } else
        {
            for(int i = 0; i < game.platforms.length; i++)
                if(platforms[i].collidesWith(player))
                {
                    player.posY = platforms[i].y;
                    player.jumpTimer = -99;
                    player.falling = false;
                    player.platformIndex = i;
                    return true;
                }

        }
        // Nothing supports the player, so the next call scans every patrol again.
        player.platformIndex = -1;
        return false;
    }

    /**
     * Returns false while the player's top (posY - hitHeight) is at or above 260 and hp
     * remains. For example, posY 290 with hitHeight 25 gives 265, which ends play. paint switches
     * to state 9 on true.
     */
    public final boolean checkGameOver()
    {
        if(game.player.posY - game.player.hitHeight <= 260 && game.player.hp > 0)
            return false;
        game.sound.playById(2);
        return true;
    }

    /**
     * x is the candidate left edge. Only ledges and closed gates block.
     */
    public final boolean isPathClear(int x, Player2 player)
    {
        // The box stops 3 pixels short of the feet, so a ledge whose top is at most 3 pixels above
        // posY does not block sideways motion.
        for(int i = 0; i < game.ledges.length; i++)
            if(overlaps(x, player.posY - player.hitHeight, player.hitWidth, player.hitHeight - 3, game.ledges[i].offsetX, game.ledges[i].offsetY, game.ledges[i].width, game.ledges[i].height))
                return false;

        for(int i = 0; i < game.gates.length; i++)
        {
            if(overlaps(x, player.posY - player.hitHeight, player.hitWidth, player.hitHeight, game.gates[i].x, game.gates[i].y, game.gates[i].width, game.gates[i].height) && !game.gates[i].open)
                return false;
        }

        return true;
    }

    /**
     * Box is attackWidth wide and reaches attackHeight upward from posY. Only closed gates are
     * tested.
     */
    public final boolean isAttackClear(Player2 player)
    {
        for(int i = 0; i < game.gates.length; i++)
            if(overlaps(player.attackX, player.posY - player.attackHeight, player.attackWidth, player.attackHeight, game.gates[i].x, game.gates[i].y, game.gates[i].width, game.gates[i].height) && !game.gates[i].open)
                return false;

        return true;
    }

    /**
     * Uses trap.y as the top of the box. Only closed gates block.
     */
    public final boolean isHazardClear(int x, MovingHazard trap)
    {
        for(int i = 0; i < game.gates.length; i++)
            if(overlaps(x, trap.y, trap.width, trap.height, game.gates[i].x, game.gates[i].y, game.gates[i].width, game.gates[i].height) && !game.gates[i].open)
                return false;

        return true;
    }

    /**
     * feetY is the candidate posY, with bodyX held fixed. False when the top would go above y 56
     * or the box would meet a ledge.
     */
    public final boolean isHeadroomClear(int feetY, Player2 player)
    {
        for(int i = 0; i < game.ledges.length; i++)
            if(overlaps(player.bodyX, feetY - player.hitHeight, player.hitWidth, player.hitHeight - 3, game.ledges[i].offsetX, game.ledges[i].offsetY, game.ledges[i].width, game.ledges[i].height) || feetY - player.hitHeight < 56)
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
        if(player.posY > 190)
        {
            if(game.cameraY < 82)
                game.cameraY += 4;
        } else
        if(player.posY > 120 && player.posY <= 190)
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
        if(shakePhase != -99)
        {
            shakePhase++;
            if(shakePhase > 3)
            {
                shakePhase = -99;
                return;
            }
            switch(shakePhase)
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
    public final void startShake()
    {
        if(shakePhase == -99)
            shakePhase = -1;
    }

    /**
     * visibleRange holds [first, end) indices into decorations as used by paint's loops. The
     * incremental scan gives a contiguous run only when decorations are ordered by offsetX. An object counts as
     * visible when its right edge is past -40 and its left edge is before 266, both relative to
     * the camera.
     */
    public final void updateVisibleDecorations(int visibleRange[])
    {
        if(game.decorations[visibleRange[0]].offsetX + game.decorations[visibleRange[0]].width - game.cameraX > -40 && game.decorations[visibleRange[0]].offsetX - game.cameraX < 266)
        {
            while(visibleRange[0] > 0 && game.decorations[visibleRange[0]].offsetX + game.decorations[visibleRange[0]].width - game.cameraX > -40 && game.decorations[visibleRange[0]].offsetX - game.cameraX < 266)
                visibleRange[0]--;
        } else
        {
            while(visibleRange[0] < game.decorations.length && (game.decorations[visibleRange[0]].offsetX + game.decorations[visibleRange[0]].width - game.cameraX < -40 || game.decorations[visibleRange[0]].offsetX - game.cameraX > 266))
                visibleRange[0]++;
        }
        if(game.decorations[visibleRange[1]].offsetX - game.cameraX > -90 && game.decorations[visibleRange[1]].offsetX - game.cameraX < 266)
        {
            while(visibleRange[1] < game.decorations.length - 1 && game.decorations[visibleRange[1]].offsetX + game.decorations[visibleRange[0]].width - game.cameraX > -40 && game.decorations[visibleRange[1]].offsetX - game.cameraX < 266)
                visibleRange[1]++;
        } else
        {
            while(visibleRange[1] > visibleRange[0] && (game.decorations[visibleRange[1]].offsetX + game.decorations[visibleRange[0]].width - game.cameraX < -40 || game.decorations[visibleRange[1]].offsetX - game.cameraX > 266))
                visibleRange[1]--;
        }
        // Widens the window by one on each side, so the next frame's scan starts from a neighbour.
        if(visibleRange[0] > 0)
            visibleRange[0]--;
        if(visibleRange[1] < game.decorations.length - 1)
            visibleRange[1]++;
    }

    /**
     * Same windowing as updateVisibleDecorations over hazards, with a 100-pixel left margin.
     */
    public final void updateVisibleHazards(int visibleRange[])
    {
        if(game.hazards[visibleRange[0]].x + game.hazards[visibleRange[0]].width - game.cameraX > -100 && game.hazards[visibleRange[0]].x - game.cameraX < 266 && visibleRange[0] != game.hazards.length - 2)
        {
            while(visibleRange[0] > 0 && game.hazards[visibleRange[0]].x + game.hazards[visibleRange[0]].width - game.cameraX > -100 && game.hazards[visibleRange[0]].x - game.cameraX < 266)
                visibleRange[0]--;
        } else
        {
            while(visibleRange[0] < visibleRange[1] && (game.hazards[visibleRange[0]].x + game.hazards[visibleRange[0]].width - game.cameraX < -100 || game.hazards[visibleRange[0]].x - game.cameraX > 266))
                visibleRange[0]++;
        }
        if(game.hazards[visibleRange[1]].x - game.cameraX > -90 && game.hazards[visibleRange[1]].x - game.cameraX < 266)
        {
            while(visibleRange[1] < game.hazards.length - 1 && game.hazards[visibleRange[1]].x + game.hazards[visibleRange[0]].width - game.cameraX > -100 && game.hazards[visibleRange[1]].x - game.cameraX < 266)
                visibleRange[1]++;
        } else
        {
            while(visibleRange[1] > visibleRange[0] && (game.hazards[visibleRange[1]].x + game.hazards[visibleRange[0]].width - game.cameraX < -100 || game.hazards[visibleRange[1]].x - game.cameraX > 266))
                visibleRange[1]--;
        }
        if(visibleRange[0] > 0)
            visibleRange[0]--;
        if(visibleRange[1] < game.hazards.length - 1)
            visibleRange[1]++;
    }

    /**
     * Spawns into the first inactive particle, or over particle 0 when every one is active.
     */
    public final void spawnEffect(int x, int y, int type, int direction, int speed, int damage)
    {
        int slot;
        for(slot = 0; slot < game.particles.length; slot++)
            if(!game.particles[slot].active)
            {
                game.particles[slot].spawn(x, y, type, direction, speed, damage);
                // Pushes slot past the length so the loop stops after the first free slot.
                slot = 9999;
            }

        if(slot == game.particles.length)
            game.particles[0].spawn(x, y, type, direction, speed, damage);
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
