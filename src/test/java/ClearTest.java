/*
 * Drives the shared phone through a stage's exit. On stage 1 the boss dies and the next stage
 * opens with score and hp kept. On stage 8 the ending plays and the menu follows. While the boss
 * lives, the exit trigger stays armed. Each test reuses the phone that Phone.start left running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class ClearTest {

    GameCanvas game;

    @Before
    public void started() {
        game = Phone.start();
    }

    @Test
    public void theExitAfterTheBossClearsTheStageUnlocksAndStartsTheNextCarryingScoreAndHp() {
        Phone.newGame(0);
        // Stage 2 is relocked first, so finding it unlocked later shows that clearing stage 1
        // unlocked it.
        Phone.run(() -> game.unlocked[1] = false);
        Phone.placePlayer(1630);
        // playToEnd returns the state play ended in. Here it is 11, against 17 on the last stage,
        // which tells a clear leading to another stage apart from the ending.
        assertEquals(11, Phone.playToEnd());
        assertFalse(game.monsters[1].alive);
        int score = game.score;
        int hp = game.player.hp;
        assertTrue(score > hp);
        assertTrue(game.unlocked[1]);
        Phone.waitForState(5);
        assertEquals(1, game.levelIndex);
        assertEquals("the next stage starts at its beginning", 0, game.player.baseX);
        assertEquals(score, game.score);
        assertEquals(hp, game.player.hp);
    }

    /** Plays stage 8 from just before its boss to the end; returns how long the ending showed. */
    long lastStageEndingMillis() {
        Phone.newGame(7);
        Phone.placePlayer(1630);
        assertEquals(17, Phone.playToEnd());
        long start = System.currentTimeMillis();
        Phone.waitForState(4);
        return System.currentTimeMillis() - start;
    }

    @Test
    public void theLastStagesExitShowsTheEndingThenTheMenuEachTime() {
        for (int time = 1; time <= 2; time++) {
            int best = game.bestScore;
            // Two seconds over 80 frames means each ending frame lasts at least 25 ms. The loop
            // runs twice so that a second ending must also reset the menu.
            assertTrue("80 frames of ending, time " + time, lastStageEndingMillis() >= 2000);
            assertEquals(1, game.menuIndex);
            assertFalse("CONTINUE is gone", game.continued);
            assertEquals("the best score is kept", Math.max(best, game.score), game.bestScore);
        }
    }

    @Test
    public void theExitReArmsWhileTheBossLivesAndOpensOnceItDies() {
        Phone.newGame(0);
        Phone.press(Phone.SOFT_RIGHT);
        Trigger exit = game.triggers[4];
        Monster boss = game.monsters[1];
        Player2 player = game.player;
        // This runs between frames with play paused by the right soft key, so only trigger changes
        // the game. While the boss lives, the exit fires but arms itself again.
        Phone.run(() -> {
            player.baseX = player.bodyX = 1965;
            assertTrue(exit.trigger(player));
        });
        assertTrue("re-armed", exit.active);
        assertEquals(4, GameCanvas.state);
        assertFalse(game.bossDefeated);
        Phone.run(() -> {
            // The boss gets a few updates after the killing blow, so that its death goes on to set
            // bossDefeated.
            boss.takeDamage(boss.health);
            for (int i = 0; i < 5; i++) {
                boss.update(player, game);
            }
        });
        assertFalse(boss.alive);
        assertTrue("the boss's death opens the exit", game.bossDefeated);
        Phone.run(() -> assertTrue(exit.trigger(player)));
        assertFalse(exit.active);
        Phone.waitForState(5);
        assertEquals(1, game.levelIndex);
    }
}
