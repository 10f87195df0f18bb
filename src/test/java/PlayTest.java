/*
 * Plays stage 1 or 2 through the keys. It covers the stage select, movement and the camera,
 * pausing and continuing, and the weapon choice on the status screen. Positions are set between
 * frames with placePlayer, and waits poll game fields until a move has finished.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

public class PlayTest {

    GameCanvas game;
    Player2 player;

    @Before
    public void started() {
        game = Phone.start();
        player = game.player;
    }

    @Test
    public void stageSelectMovesOnlyOntoUnlockedStagesAndStartsTheChosenOne() {
        Phone.newGame(0);
        // Right after pausing, CONTINUE is selected. DOWN moves to NEW GAME, and FIRE opens the
        // stage select, state 10.
        Phone.press(Phone.SOFT_RIGHT, Phone.DOWN, Phone.FIRE);
        assertEquals(10, GameCanvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("the right soft key goes back", 4, GameCanvas.state);
        Phone.press(Phone.FIRE);
        Phone.run(() -> {
            game.unlocked[1] = true;
            game.unlocked[2] = false;
        });
        // UP at stage 1 stays at choice 0 rather than wrapping. The second DOWN stops at choice 1
        // because stage 3 is locked.
        Phone.press(Phone.UP);
        assertEquals(0, game.levelChoice);
        Phone.press(Phone.DOWN, Phone.DOWN);
        assertEquals("stage 3 is locked", 1, game.levelChoice);
        Phone.press(Phone.SOFT_LEFT);
        Phone.waitForState(5);
        assertEquals(1, game.levelIndex);
        assertTrue(game.continued);
        assertEquals(7, game.ledges.length);
        assertEquals(250, player.posY);
        Phone.frames(3);
        assertEquals("stands on the first floor", 0, player.ledgeIndex);
        assertFalse(player.falling);
        assertEquals(5, GameCanvas.state);
    }

    @Test
    public void playWalksJumpsDashesSlidesAndCastsMagicWithTheCameraFollowing() {
        Phone.newGame(0);
        Phone.placePlayer(100);
        Phone.hold(Phone.RIGHT);
        Phone.frames(10);
        Phone.release(Phone.RIGHT);
        int x = player.baseX;
        assertTrue("walked right", x > 130);
        // The walk starts at 100 and moves 6 px a frame, so x keeps remainder 4 by 6. For example,
        // 100 + 6 * 7 = 142, and 142 % 6 = 4.
        assertEquals("walks 6 px a frame", 4, x % 6);
        // The camera settles 70 px left of the player.
        Phone.waitFor(() -> game.cameraX == x - 70);

        Phone.press(Phone.UP);
        Phone.waitFor(() -> player.posY < 240);
        Phone.waitFor(() -> player.posY == 250 && player.jumpTimer == -99 && !player.falling);

        Phone.press(Phone.DOWN);
        Phone.waitFor(() -> player.dashTimer == -99);
        assertEquals("a dash goes 80 px", x + 80, player.baseX);

        Phone.press('5');
        Phone.waitFor(() -> player.attackHeight > 0);
        Phone.waitFor(() -> player.slideTimer == -99);

        // The queue is set to 0, then 1, then -1. Casting with '7' makes the head the current
        // magic and shifts the rest forward, with -1 marking the empty end.
        Phone.run(() -> player.magicQueue = new int[] {0, 1, -1});
        Phone.press('7');
        assertEquals(0, player.magic);
        assertEquals(1, player.magicQueue[0]);
        assertEquals(-1, player.magicQueue[1]);
        Phone.waitFor(() -> player.attackTimer == -99);
    }

    @Test
    public void aNewGameAfterPausingInMidJumpStartsStanding() {
        Phone.newGame(0);
        Phone.press(Phone.UP, Phone.SOFT_RIGHT);
        // UP and the right soft key in one batch pause play while the jump is still running.
        assertNotEquals("paused in mid-jump", -99, player.jumpTimer);
        Phone.newGame(0);
        Phone.frames(2);
        assertEquals(250, player.posY);
        assertEquals(-99, player.jumpTimer);
    }

    @Test
    public void pauseGoesToTheMenuAndContinueReturnsWhereItWas() {
        Phone.newGame(0);
        Phone.placePlayer(300);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(4, GameCanvas.state);
        assertEquals("CONTINUE is selected", 0, game.menuIndex);
        Phone.press(Phone.FIRE);
        assertEquals(5, GameCanvas.state);
        assertEquals(300, player.baseX);

        Castle castle = (Castle) game.midlet;
        // Showing another screen over the canvas sends play to the menu with CONTINUE selected,
        // the way an incoming call would.
        Phone.run(() -> Display.getDisplay(castle).setCurrent(new Form("call")));
        Phone.waitForState(4);
        assertEquals(0, game.menuIndex);
        Phone.run(() -> Display.getDisplay(castle).setCurrent(game));
        Phone.press(Phone.FIRE);
        assertEquals(5, GameCanvas.state);
        assertEquals(300, player.baseX);
    }

    @Test
    public void statusScreenChoosesAmongOwnedWeaponsOnly() {
        Phone.newGame(0);
        Phone.run(() -> {
            player.weapons = new boolean[] {true, false, true, false};
            player.weapon = 0;
        });
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(12, GameCanvas.state);
        Phone.press(Phone.RIGHT);
        assertEquals("weapon 2 follows 0, skipping 1", 2, player.weapon);
        // Choosing weapon 2 sets strength to 153 plus the bonus and dexterity to 87.
        assertEquals(153 + player.strengthBonus, player.strength);
        assertEquals(87, player.dexterity);
        Phone.press(Phone.RIGHT);
        assertEquals("wraps past 3 to 0", 0, player.weapon);
        Phone.press(Phone.LEFT);
        assertEquals(2, player.weapon);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(5, GameCanvas.state);
        // Leaving the status screen keeps the weapon chosen there.
        assertNotEquals(0, player.weapon);
    }
}
