/*
 * Runs the game as a state machine on a full-screen 176x208 canvas. A background thread asks for a
 * repaint about every 30 ms, and paint runs one frame of whatever the static state field selects:
 * loading, logo, intro, menu, play, overlays, game over and ending. keyPressed routes keys by the
 * same state, and during play hands them to handleGameKey, which sets Player2 fields that the next
 * frame reads. The level object arrays must be filled before state 5 runs. loadState and saveState
 * move the best score, the sound setting, the player data and the eight unlock flags through
 * RecordStorage, and toString and loadFlags encode the flags.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends FullCanvas implements Runnable
{

    /**
     * States handled by paint: 0 loads saved data, 1 shows the logo, 2 loads images, 3 runs the
     * intro, 4 is the menu and 5 is play. 6 and 7 are the wait screen and exit, 9 is game over, 10
     * is stage select and 11 is stage clear. 12 is the status screen, 13 and 14 are the boss and
     * bonus overlays, 15 is the high score, 16 is instructions and 17 is the ending.
     */
    static int state = 1;
    /**
     * State resumed by menu entry 0. Leaving play through key -7 or hideNotify sets it to 5.
     */
    static int savedState = 3;
    ScreenDrawer renderer;
    WorldController world;
    Player2 player;
    MapLoader mapLoader;
    Hitbox ledges[];
    VerticalMover hazards[];
    OscillatingEnemy pendulums[];
    FlashEffect turrets[];
    SpikeChain spikeChains[];
    Patrol platforms[];
    Monster monsters[];
    Gate gates[];
    SpriteFrame decorations[];
    Trigger triggers[];
    MovingHazard particles[];
    MovingHazard projectiles[];
    /**
     * [first, end) index window into decorations, kept by WorldController.
     */
    int visibleDecorations[];
    /**
     * [first, end) index window into hazards, kept by WorldController.updateVisibleHazards.
     */
    int visibleHazards[];
    Offset pillars[];
    int levelIndex;
    /**
     * One flag per level 0..7. Stage select only steps onto levels whose flag is set, and toString
     * and loadFlags persist the flags.
     */
    boolean unlocked[];
    boolean bossDefeated;
    SoundPlayer sound;
    int cameraX;
    int cameraY;
    /**
     * Counts play frames during which jumpKeyTimer is 1.
     */
    int jumpKeyFrames;
    int endingTimer;
    int bestScore;
    int score;
    /**
     * Menu entries 0..5. Entry 0 (continue) can only be reached while continued is true.
     */
    int menuIndex;
    int levelChoice;
    /**
     * Set when a level starts from stage select, and cleared by game over and by the ending. It
     * controls whether menu entry 0 can be chosen.
     */
    boolean continued;
    Thread thread;
    Castle midlet;
    RecordStorage storage;

    public GameCanvas(Display display, Castle midlet)
    {
        renderer = new ScreenDrawer(this);
        world = new WorldController(this);
        player = new Player2(this);
        mapLoader = new MapLoader(this);
        // Pool of 20 effects reused by spawnEffect, plus two player projectiles. Every slot gets
        // an object below, so paint never meets a null entry.
        particles = new MovingHazard[20];
        projectiles = new MovingHazard[2];
        visibleDecorations = new int[2];
        visibleHazards = new int[2];
        unlocked = new boolean[8];
        bossDefeated = false;
        sound = new SoundPlayer();
        cameraX = 0;
        cameraY = 0;
        jumpKeyFrames = 0;
        endingTimer = 0;
        bestScore = 0;
        score = 0;
        menuIndex = 1;
        levelChoice = 0;
        continued = false;
        storage = new RecordStorage();
        this.midlet = midlet;
        thread = new Thread(this);
        thread.start();
        for(int i = 0; i < particles.length; i++)
            particles[i] = new MovingHazard();

        projectiles[0] = new MovingHazard();
        projectiles[1] = new MovingHazard();
        // Set last, so the next paint reads the saved data and then moves on to the logo.
        state = 0;
    }

    /**
     * Loops forever, requesting a full-screen repaint after each 30 ms sleep. The frame period is
     * therefore the sleep plus the paint time. An interrupted sleep only shortens that wait.
     */
    public final void run()
    {
        do
        {
            try
            {
                Thread.sleep(30L);
            }
            catch(InterruptedException e) { }
            repaint(0, 0, 176, 208);
        } while(true);
    }

    private final void loadState()
    {
        // Fields read: 0 is the best score, 1 is the sound flag, 2 is the player data and 3 is the
        // unlock flags. saveState writes these same values to records 1 to 4 in that order.
        // parseInt throws if field 0 or 1 is not a decimal number.
        String data[] = storage.readAll();
        bestScore = Integer.parseInt(data[0]);
        player.loadState(data[2]);
        loadFlags(data[3]);
        // Only "0" means sound on. Any other number turns sound off.
        if(Integer.parseInt(data[1]) == 0)
            SoundPlayer.enabled = true;
        else
            SoundPlayer.enabled = false;
    }

    final void saveState()
    {
        storage.updateRecord(bestScore + "", 1);
        if(SoundPlayer.enabled)
            storage.updateRecord("0", 2);
        else
            storage.updateRecord("1", 2);
        storage.updateRecord(player.toString(), 3);
        storage.updateRecord(toString(), 4);
        // The store is closed after the fourth write, so every update must come before this call.
        storage.close();
    }

    /**
     * Each call handles one state. Most states do one step, pick the next state and return, so a
     * sequence such as load, logo, images and intro takes one repaint per step.
     */
    public final void paint(Graphics g)
    {
        renderer.setDirectGraphics(g);
        switch(state)
        {
        case 0:
            loadState();
            renderer.setDirectGraphics(g);
            state = 1;
            return;

        case 1:
            renderer.drawLogo(g);
            state = 2;
            return;

        case 2:
            // Images load in their own frame, after the logo frame has already been drawn.
            renderer.loadImages();
            state = 3;
            sound.playById(0);
            return;

        case 3:
            // The intro repeats each frame until drawIntroAnimation reports that it is finished.
            if(renderer.drawIntroAnimation(g))
            {
                state = 4;
                return;
            }
            break;

        case 4:
            renderer.drawMenu(menuIndex, g);
            return;

        case 6:
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, 176, 208);
            g.setColor(0, 0, 0);
            // 88 is half the 176-pixel width, so with HCENTER the text sits in the middle.
            g.drawString("Please Wait.....", 88, 50, Graphics.HCENTER | Graphics.TOP);
            // The message is painted in this frame and the MIDlet is destroyed in the next, so the
            // message shows before the exit.
            state = 7;
            return;

        case 7:
            midlet.destroyApp(true);
            return;

        case 12:
            renderer.drawStatus(player, g);
            return;

        case 13:
            paintWorld(g);
            // The world is redrawn frozen under the dialog. overlayFrame advances until
            // drawBossDialog returns true, and then play resumes.
            if(renderer.drawBossDialog(g, player.dialogueBoss, Trigger.overlayFrame))
            {
                state = 5;
                return;
            }
            Trigger.overlayFrame++;
            return;

        case 14:
            paintWorld(g);
            renderer.drawBonusPopup(g, Trigger.overlayFrame, player.bonusItem);
            Trigger.overlayFrame++;
            // The popup lasts 20 frames. Starting from 0 it draws frames 0..19, reaches 20 after
            // the 20th draw, and is then reset for the next popup.
            if(Trigger.overlayFrame >= 20)
            {
                Trigger.overlayFrame = 0;
                state = 5;
                return;
            }
            break;

        case 5:
            // The camera moves first, so the visibility windows and every draw below use this
            // frame's camera.
            world.scrollCamera(player);
            renderer.drawBackground(g);
            world.updateVisibleDecorations(visibleDecorations);
            world.updateVisibleHazards(visibleHazards);
            for(int i = visibleDecorations[0]; i < visibleDecorations[1]; i++)
                renderer.drawDecoration(decorations[i], g, world.shakePhase);

            // Support is tested only when jumpTimer is -99 or 5, and the result decides falling.
            // findSupport can also snap posY and change ledgeIndex, platformIndex and jumpTimer.
            if(player.jumpTimer == -99 || player.jumpTimer == 5)
                player.falling = !world.findSupport(player, ledges, platforms);
            player.update();
            for(int i = 0; i < ledges.length; i++)
                renderer.drawFloorStrip(ledges[i], g);

            // Only hazards inside the visible window move or deal damage. Hazards outside it stay
            // frozen.
            for(int i = visibleHazards[0]; i < visibleHazards[1]; i++)
            {
                hazards[i].move();
                player.takeDamage(hazards[i].hitDamage(player));
                renderer.drawHazard(hazards[i], g);
            }

            for(int i = 0; i < pendulums.length; i++)
            {
                pendulums[i].oscillate();
                player.takeDamage(pendulums[i].checkHit(player));
                renderer.drawPendulum(pendulums[i], g);
            }

            // Projectiles move and draw here but never hurt the player. Their hits on monsters are
            // tested in the monster loop.
            for(int i = 0; i < projectiles.length; i++)
            {
                projectiles[i].update(this);
                renderer.drawTrapEffect(projectiles[i], g);
            }

            for(int i = 0; i < turrets.length; i++)
            {
                turrets[i].updateAndDraw(this);
                renderer.drawTurret(turrets[i], g);
            }

            for(int i = 0; i < spikeChains.length; i++)
            {
                spikeChains[i].update(player);
                player.takeDamage(spikeChains[i].checkHit(player));
                renderer.drawChainLinks(spikeChains[i], g);
            }

            for(int i = 0; i < platforms.length; i++)
            {
                platforms[i].move(player);
                renderer.drawPlatform(platforms[i], g);
            }

            // Index of the monster shown in the HUD, or -1 when no living monster is on screen.
            int targetIndex = -1;
            for(int i = 0; i < monsters.length; i++)
            {
                // A dead monster is not hit, updated, drawn or considered for the HUD.
                if(!monsters[i].alive)
                    continue;
                // Melee deals 400 only during attackTimer 12..15 while casting magic 0, and only
                // to monsters overlapping the 176x208 screen.
                if(player.attackTimer >= 12 && player.attackTimer <= 15 && player.magic == 0 && WorldController.overlaps(monsters[i].x - cameraX, monsters[i].groundY - cameraY, monsters[i].width, monsters[i].height, 0, 0, 176, 208))
                    monsters[i].takeDamage(400);
                // Projectile 1 is tested only while projectile 0 is active. A hit deactivates the
                // projectile, so it can damage one monster at most.
                if(projectiles[0].active)
                {
                    monsters[i].takeDamage(projectiles[0].checkHit(monsters[i]));
                    monsters[i].takeDamage(projectiles[1].checkHit(monsters[i]));
                }
                monsters[i].update(player, this);
                monsters[i].checkCollision(player);
                renderer.drawEnemy(monsters[i], g);
                // The HUD shows the first on-screen monster, replaced by a later on-screen one when
                // the held monster is dead or its hurtFrame is -99.
                if(WorldController.overlaps(monsters[i].x - cameraX, monsters[i].groundY - cameraY, monsters[i].width, monsters[i].height, 0, 0, 176, 208))
                    if(targetIndex == -1)
                        targetIndex = i;
                    else
                    if(monsters[targetIndex].hurtFrame == -99 || !monsters[targetIndex].alive)
                        targetIndex = i;
            }

            // checkPlayerHit deactivates a particle on contact, so each spawned particle deals its
            // damage once.
            for(int i = 0; i < particles.length; i++)
            {
                particles[i].update(this);
                player.takeDamage(particles[i].checkPlayerHit(player));
                renderer.drawTrapEffect(particles[i], g);
            }

            for(int i = 0; i < triggers.length; i++)
            {
                triggers[i].trigger(player);
                renderer.drawTrigger(triggers[i], g);
            }

            for(int i = 0; i < gates.length; i++)
                renderer.drawGate(gates[i], g);

            // The player is drawn before the pillars, so the pillars cover the player.
            renderer.drawPlayer(player, g, true);
            for(int i = 0; i < pillars.length; i++)
                renderer.drawPillar(pillars[i], g);

            player.applyInput();
            if(targetIndex != -1)
                renderer.drawHud(player, monsters[targetIndex], g);
            else
                renderer.drawHud(player, null, g);
            // Draws the player again as a fixed icon at (cameraX+11, cameraY+35). The three fields
            // must be restored before checkGameOver reads posY.
            int restoreX = player.baseX;
            int restoreY = player.posY;
            int restoreBody = player.bodyX;
            player.baseX = cameraX + 11;
            player.posY = cameraY + 35;
            player.bodyX = player.baseX;
            renderer.drawPlayer(player, g, false);
            player.baseX = restoreX;
            player.posY = restoreY;
            player.bodyX = restoreBody;
            // Counts frames with jumpKeyTimer at 1, and after three such frames clears it to -99.
            if(player.jumpKeyTimer == 1)
                jumpKeyFrames++;
            if(jumpKeyFrames == 3)
            {
                jumpKeyFrames = 0;
                player.jumpKeyTimer = -99;
            }
            // Game over is checked last, so the final frame is still fully drawn before state 9
            // takes over.
            if(world.checkGameOver())
            {
                state = 9;
                return;
            }
            break;

        case 11:
            if(renderer.drawStageClear(g))
            {
                // levelIndex must advance before resetScroll, because resetScroll loads the map
                // for levelIndex.
                levelIndex++;
                world.resetScroll();
                state = 5;
                return;
            }
            break;

        case 9:
            // The world stays visible under the game-over fade only up to gameOverFrame 11.
            if(renderer.gameOverFrame <= 11)
                paintWorld(g);
            if(renderer.drawGameOver(g))
            {
                // Game over returns to the menu with continue hidden and the cursor on entry 1. A
                // higher score raises bestScore, which saveState persists.
                continued = false;
                menuIndex = 1;
                state = 4;
                if(score > bestScore)
                    bestScore = score;
                return;
            }
            break;

        case 17:
            // The timer grows before each draw, so the ending draws 1..81 and leaves on the 81st
            // frame.
            endingTimer++;
            renderer.drawEnding(g, endingTimer);
            // The ending runs until endingTimer passes 80.
            if(endingTimer > 80)
            {
                endingTimer = 0;
                continued = false;
                menuIndex = 1;
                state = 4;
                if(score > bestScore)
                    bestScore = score;
                return;
            }
            break;

        case 10:
            renderer.drawStageSelect(levelChoice, g);
            return;

        case 15:
            renderer.drawHighScore(g, bestScore);
            return;

        case 16:
            renderer.drawInstructions(g);
            return;
        }
    }

    /**
     * Draws the world without updating it, for overlay states. The HUD reads monsters[0], so
     * monsters must be non-empty.
     */
    public final void paintWorld(Graphics g)
    {
        // Decorations stay limited to the current window, but every hazard is drawn. Nothing moves
        // and no damage is applied.
        renderer.drawBackground(g);
        for(int i = visibleDecorations[0]; i < visibleDecorations[1]; i++)
            renderer.drawDecoration(decorations[i], g, world.shakePhase);

        for(int i = 0; i < ledges.length; i++)
            renderer.drawFloorStrip(ledges[i], g);

        for(int i = 0; i < hazards.length; i++)
            renderer.drawHazard(hazards[i], g);

        for(int i = 0; i < pendulums.length; i++)
            renderer.drawPendulum(pendulums[i], g);

        for(int i = 0; i < particles.length; i++)
            renderer.drawTrapEffect(particles[i], g);

        for(int i = 0; i < turrets.length; i++)
            renderer.drawTurret(turrets[i], g);

        for(int i = 0; i < spikeChains.length; i++)
            renderer.drawChainLinks(spikeChains[i], g);

        for(int i = 0; i < platforms.length; i++)
            renderer.drawPlatform(platforms[i], g);

        for(int i = 0; i < monsters.length; i++)
            renderer.drawEnemy(monsters[i], g);

        for(int i = 0; i < triggers.length; i++)
            renderer.drawTrigger(triggers[i], g);

        for(int i = 0; i < gates.length; i++)
            renderer.drawGate(gates[i], g);

        renderer.drawPlayer(player, g, true);
        for(int i = 0; i < pillars.length; i++)
            renderer.drawPillar(pillars[i], g);

        renderer.drawHud(player, monsters[0], g);
    }

    /**
     * Translates one key press into Player2 fields and actions. Up and keys 1 and 3 jump, and keys
     * 1 and 3 also steer left and right while airborne. Down dashes, 5 slides and 7 casts magic.
     */
    public final void handleGameKey(int keyCode)
    {
        int gameAction = getGameAction(keyCode);
        // The boost test runs before the end of this method sets jumpKeyTimer to 1. A boost
        // therefore needs a second jump press while the first press's timer is still 1, which
        // paint allows for three such frames.
        if(gameAction == UP || keyCode == KEY_NUM1 || keyCode == KEY_NUM3)
        {
            // A jump pressed while jumpKeyTimer is already 1 sets boosting.
            if(player.jumpKeyTimer == 1)
                player.boosting = true;
            player.startJump();
        }
        // Walking comes only from keys whose game action is LEFT or RIGHT, excluding the digit
        // keys 4 and 6. Key 1 or 3 sets a direction only while jumping or falling.
        if(gameAction == LEFT && keyCode != KEY_NUM4)
            player.moveDir = 1;
        else
        if(gameAction == RIGHT && keyCode != KEY_NUM6)
            player.moveDir = 2;
        else
        if((keyCode == KEY_NUM1 || keyCode == KEY_NUM3) && (player.jumpTimer != -99 || player.falling))
        {
            if(keyCode == KEY_NUM1)
                player.moveDir = 1;
            else
            if(keyCode == KEY_NUM3)
                player.moveDir = 2;
        }
        if(gameAction == DOWN)
            player.startDash();
        if(keyCode == KEY_NUM5)
            player.startSlide();
        if(keyCode == KEY_NUM7)
            player.castMagic();
        if(keyCode == KEY_NUM1 || keyCode == KEY_NUM3 || gameAction == UP)
            player.jumpKeyTimer = 1;
    }

    /**
     * Handles keys for the current state. State 3 ignores every key, so the intro cannot be
     * skipped.
     */
    public final void keyPressed(int keyCode)
    {
        int gameAction = getGameAction(keyCode);
        switch(state)
        {
        case 3:
            return;

        case 4:
            // Wrapping depends on continued. With it the range is 0..5, and without it 1..5. For
            // example, UP from 1 with continued false gives 0, which wraps to 5, and DOWN from 5
            // gives 6, which wraps to 0 or 1.
            if(gameAction == UP)
            {
                menuIndex--;
                if(continued)
                {
                    if(menuIndex < 0)
                        menuIndex = 5;
                } else
                if(menuIndex < 1)
                    menuIndex = 5;
            } else
            if(gameAction == DOWN)
            {
                menuIndex++;
                if(menuIndex > 5)
                    if(continued)
                        menuIndex = 0;
                    else
                        menuIndex = 1;
            }
            // Key code -6 confirms the same way FIRE does.
            if(gameAction == FIRE || keyCode == -6)
                switch(menuIndex)
                {
                case 0:
                    // Without continued, entry 0 does nothing.
                    if(continued)
                        state = savedState;
                    break;

                case 1:
                    state = 10;
                    // Clears leftover particles before a level is chosen.
                    for(int i = 0; i < particles.length; i++)
                        particles[i].active = false;

                    break;

                case 2:
                    state = 16;
                    break;

                case 3:
                    // Turning sound off also closes the player.
                    SoundPlayer.enabled = !SoundPlayer.enabled;
                    if(!SoundPlayer.enabled)
                        sound.close();
                    break;

                case 4:
                    state = 15;
                    break;

                case 5:
                    midlet.showAbout();
                    break;
                }
            if(keyCode == -7)
            {
                // Leads to the wait screen, and then state 7 destroys the MIDlet.
                state = 6;
                return;
            }
            break;

        case 5:
            // Every key reaches handleGameKey first, including -7 and -6.
            handleGameKey(keyCode);
            if(keyCode == -7)
            {
                // Pauses to the menu with entry 0 selected, so continuing restores play.
                savedState = state;
                state = 4;
                menuIndex = 0;
                return;
            }
            if(keyCode == -6)
            {
                state = 12;
                return;
            }
            break;

        case 10:
            if(gameAction == UP)
            {
                // Moves only to an unlocked neighbour inside 0..7. For example, at levelChoice 2
                // with unlocked[3] false, DOWN leaves the choice at 2.
                if(levelChoice - 1 >= 0 && unlocked[levelChoice - 1])
                    levelChoice--;
            } else
            if(gameAction == DOWN && levelChoice + 1 <= 7 && unlocked[levelChoice + 1])
                levelChoice++;
            if(keyCode != -6 && gameAction != FIRE)
            {
                if(keyCode == -7)
                {
                    state = 4;
                    return;
                }
            } else
            {
                // restartLevel loads the map for levelIndex, so levelIndex must be assigned first.
                levelIndex = levelChoice;
                world.restartLevel();
                state = 5;
                continued = true;
                return;
            }
            break;

        case 12:
            // Any key on the status screen sets slideTimer to -99 and recomputes stats, even when
            // the weapon did not change.
            player.slideTimer = -99;
            // Cycles weapon to the next owned entry of 4, or to the previous one on left, since
            // (v+3)%4 equals v-1 mod 4. At least one weapon must be owned, or the search never
            // ends.
            if(gameAction == RIGHT)
            {
                if(player.weapons[(player.weapon + 1) % 4])
                    player.weapon = (player.weapon + 1) % 4;
                else
                {
                    for(player.weapon = (player.weapon + 1) % 4; !player.weapons[player.weapon]; player.weapon = (player.weapon + 1) % 4)
                        ;
                }
            } else
            if(gameAction == LEFT)
                if(player.weapons[(player.weapon + 3) % 4])
                    player.weapon = (player.weapon + 3) % 4;
                else
                {
                    for(player.weapon = (player.weapon + 3) % 4; !player.weapons[player.weapon]; player.weapon = (player.weapon + 3) % 4)
                        ;
                }
            player.updateStats();
            if(keyCode == -7)
            {
                state = 5;
                return;
            }
            break;

        case 15:
            if(keyCode == -7)
            {
                state = 4;
                return;
            }
            break;

        case 16:
            if(keyCode == -7)
                state = 4;
            break;
        }
    }

    /**
     * Releasing any key during play stops walking, even a key that never set moveDir.
     */
    public final void keyReleased(int keyCode)
    {
        switch(state)
        {
        case 5:
            player.moveDir = 0;
            break;
        }
    }

    /**
     * Produces eight "true" or "false" values, each followed by a comma, for example
     * "true,false,false,false,false,false,false,false,". The trailing comma is needed because
     * loadFlags finds the end of each value by its comma.
     */
    public final String toString()
    {
        String dat = "";
        dat = dat + unlocked[0] + ",";
        dat = dat + unlocked[1] + ",";
        dat = dat + unlocked[2] + ",";
        dat = dat + unlocked[3] + ",";
        dat = dat + unlocked[4] + ",";
        dat = dat + unlocked[5] + ",";
        dat = dat + unlocked[6] + ",";
        dat = dat + unlocked[7] + ",";
        return dat;
    }

    /**
     * Reads the eight values in the order toString writes them. A value counts as set when it
     * starts with "tru". If a comma is missing, indexOf returns -1 and substring throws.
     */
    public final void loadFlags(String input)
    {
        unlocked[0] = input.substring(0, input.indexOf(',')).startsWith("tru");
        input = input.substring(input.indexOf(',') + 1);
        unlocked[1] = input.substring(0, input.indexOf(',')).startsWith("tru");
        input = input.substring(input.indexOf(',') + 1);
        unlocked[2] = input.substring(0, input.indexOf(',')).startsWith("tru");
        input = input.substring(input.indexOf(',') + 1);
        unlocked[3] = input.substring(0, input.indexOf(',')).startsWith("tru");
        input = input.substring(input.indexOf(',') + 1);
        unlocked[4] = input.substring(0, input.indexOf(',')).startsWith("tru");
        input = input.substring(input.indexOf(',') + 1);
        unlocked[5] = input.substring(0, input.indexOf(',')).startsWith("tru");
        input = input.substring(input.indexOf(',') + 1);
        unlocked[6] = input.substring(0, input.indexOf(',')).startsWith("tru");
        input = input.substring(input.indexOf(',') + 1);
        unlocked[7] = input.substring(0, input.indexOf(',')).startsWith("tru");
    }

    /**
     * When the canvas is hidden during play, the game pauses to the menu with continue selected.
     * Hiding it in any other state changes nothing.
     */
    public final void hideNotify()
    {
        if(state == 5)
        {
            savedState = 5;
            state = 4;
            menuIndex = 0;
        }
    }
}
