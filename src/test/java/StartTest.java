/*
 * Starts the game through Phone and checks that it settles in state 4 with the intro past frame
 * 64, the last image loaded, and a fresh save store's defaults read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsThroughLogoImagesAndIntroToTheMenuReadingTheSavedData() {
        // The assertions read the canvas's static state along with fields on its renderer and
        // player.
        GameCanvas game = Phone.start();
        assertEquals(4, GameCanvas.state);
        assertTrue("the intro ran to its end", game.renderer.introFrame > 64);
        assertNotNull("every image loaded, the last one too", game.renderer.selImage);
        // state 0 read a fresh store's defaults back
        assertTrue(game.unlocked[0]);
        assertFalse(game.unlocked[1]);
        assertEquals(500, game.player.maxHp);
        assertTrue(SoundPlayer.enabled);
    }
}
