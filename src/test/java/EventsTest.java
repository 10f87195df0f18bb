/*
 * Places the player on two stage 1 triggers. The dialogue trigger pauses play in state 13 and the
 * bonus box grants a weapon in state 14. Each returns to play, state 5, and leaves its trigger
 * inactive.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EventsTest {

    GameCanvas game;

    @Before
    public void onStageOne() {
        game = Phone.start();
        Phone.newGame(0);
    }

    @Test
    public void aDialogueTriggerShowsItsBossDialogueThenPlayResumes() {
        Phone.placePlayer(1596);
        Phone.waitForState(13);
        assertEquals("boss 0 speaks", 0, game.player.dialogueBoss);
        Phone.waitForState(5);
        assertTrue(Trigger.overlayFrame >= 64);
        assertFalse(game.triggers[3].active);
    }

    @Test
    public void aBonusBoxGivesItsWeaponShowsThePopupThenPlayResumes() {
        // Weapon 1 is cleared first, so owning it afterwards proves the box gave it.
        Phone.run(() -> game.player.weapons[1] = false);
        Phone.placePlayer(795);
        Phone.waitForState(14);
        assertTrue("weapon 1 is owned", game.player.weapons[1]);
        assertEquals("the popup shows item 1", 1, game.player.bonusItem);
        Phone.waitForState(5);
        assertFalse("the box is used", game.triggers[0].active);
    }
}
