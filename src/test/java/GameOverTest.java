/*
 * Checks the two ways play ends on stage 1, a fall into the pit and hp running out. Each passes
 * through state 9 to the menu, and the best score is raised only by a higher score. The last test
 * checks the immune frames of takeDamage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class GameOverTest {

    GameCanvas game;

    @Before
    public void onStageOne() {
        game = Phone.start();
        Phone.newGame(0);
    }

    @Test
    public void aFallIntoThePitFadesToGameOverThenTheMenuKeepingTheBestScore() {
        Phone.run(() -> {
            game.score = 777;
            game.bestScore = 700;
        });
        Phone.placePlayer(1566);
        Phone.waitForState(9);
        // Feet minus hit height is the top of the body, and y grows downward. A top below 260
        // means the whole body has dropped past the floor at 250.
        assertTrue(game.player.posY - game.player.hitHeight > 260);
        Phone.waitForState(4);
        assertEquals(777, game.bestScore);
        assertEquals(1, game.menuIndex);
        assertFalse(game.continued);
    }

    @Test
    public void usedUpHpEndsPlayButALowerScoreLeavesTheBest() {
        Phone.run(() -> {
            game.score = 10;
            game.bestScore = 700;
            game.player.hp = 5;
            game.player.takeDamage(12);
        });
        Phone.waitForState(9);
        Phone.waitForState(4);
        assertEquals(700, game.bestScore);
    }

    @Test
    public void hurtAndAttackFramesMakeThePlayerImmune() {
        Phone.press(Phone.SOFT_RIGHT);
        Player2 player = game.player;
        Phone.run(() -> {
            player.hp = 100;
            // A zero hit leaves hurtTimer at the idle -99. A real hit sets it to -1, and while it
            // is not -99 further hits do nothing. A running attackTimer does the same.
            player.takeDamage(0);
            assertEquals(-99, player.hurtTimer);
            player.takeDamage(10);
            assertEquals(90, player.hp);
            assertEquals(-1, player.hurtTimer);
            player.takeDamage(10);
            assertEquals("immune while hurt", 90, player.hp);
            player.hurtTimer = -99;
            player.attackTimer = 3;
            player.takeDamage(10);
            assertEquals("immune while attacking", 90, player.hp);
        });
    }
}
