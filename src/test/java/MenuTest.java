/*
 * Checks the menu: up and down wrap, CONTINUE is offered only once a game is under way, and the
 * screens behind items 2, 4 and 5 open and close. The sound toggle decides whether playById opens
 * a media player. Every test starts at the menu, state 4, and leaves the shared phone there with
 * item 1 selected.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    GameCanvas game;

    @Before
    public void atTheMenu() {
        game = Phone.start();
        Phone.waitForState(4);
    }

    @Test
    public void upAndDownWrapOverNewGameToAboutAndTheLeftSoftKeyPicks() {
        // Before a game is under way, up from item 1 wraps past the missing CONTINUE, item 0, to
        // item 5.
        Phone.select(1);
        Phone.press(Phone.UP);
        assertEquals(5, game.menuIndex);
        Phone.press(Phone.DOWN);
        assertEquals(1, game.menuIndex);
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(10, GameCanvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(4, GameCanvas.state);
    }

    @Test
    public void continueJoinsTheWrapOnceAGameIsUnderWay() {
        Phone.run(() -> game.continued = true);
        try {
            Phone.select(0);
            Phone.press(Phone.UP);
            assertEquals(5, game.menuIndex);
            Phone.press(Phone.DOWN);
            assertEquals(0, game.menuIndex);
        } finally {
            // Turning continued off and moving back to item 1 leaves the shared menu the way the
            // other tests expect it.
            Phone.run(() -> game.continued = false);
            Phone.select(1);
        }
    }

    /** Picks the menu item, which shows state and ignores FIRE, and goes back with the right soft key. */
    void showsAndGoesBack(int item, int state) {
        Phone.select(item);
        Phone.press(Phone.FIRE);
        assertEquals(state, GameCanvas.state);
        // FIRE and UP must leave the screen showing. Only the right soft key leads back.
        Phone.press(Phone.FIRE, Phone.UP);
        assertEquals(state, GameCanvas.state);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(4, GameCanvas.state);
    }

    @Test
    public void instructionsAndBackWithTheRightSoftKey() {
        showsAndGoesBack(2, 16);
    }

    @Test
    public void highScoreAndBackWithTheRightSoftKey() {
        showsAndGoesBack(4, 15);
    }

    /** The media player the phone last opened for the MIDlet, or null. */
    @SuppressWarnings("unchecked")
    static Object lastMediaPlayer() throws Exception {
        // Reads MicroEmulator's private list of opened players by reflection. Its last entry is
        // the newest.
        Field players = MIDletBridge.class.getDeclaredField("players");
        players.setAccessible(true);
        List<Object> open = (List<Object>) players.get(null);
        return open.isEmpty() ? null : open.get(open.size() - 1);
    }

    @Test
    public void soundTogglesFromTheMenuAndOnlyThenReachesTheMediaPlayer() throws Exception {
        Phone.select(3);
        Phone.press(Phone.FIRE);
        assertFalse(SoundPlayer.enabled);
        Object before = lastMediaPlayer();
        Phone.run(() -> game.sound.playById(3));
        // With sound off, playById must open no player, so the newest player stays the same
        // object.
        assertSame("silent while off", before, lastMediaPlayer());
        Phone.press(Phone.FIRE);
        assertTrue(SoundPlayer.enabled);
        for (int id = 0; id < 4; id++) {
            int sound = id;
            Phone.run(() -> game.sound.playById(sound));
            // a new player for each sound; on this host it then fails to open a line
            assertNotSame("sound " + id, before, lastMediaPlayer());
            before = lastMediaPlayer();
        }
    }

    @Test
    public void aboutShowsTheManifestsNameVendorAndVersionAndBackReturns() {
        Phone.select(5);
        Phone.press(Phone.FIRE);
        Castle castle = (Castle) game.midlet;
        Phone.waitFor(() -> Display.getDisplay(castle).getCurrent() instanceof Form);
        Form about = (Form) Display.getDisplay(castle).getCurrent();
        // This text comes from the manifest that Phone.start passes with --propertiesjad.
        assertEquals("Game Name:\nCastle\n\nDeveloper:\nunknown\n\nVersion:\n1.0.0", ((StringItem) about.get(0)).getText());
        Phone.keys().commandAction(castle.backCommand, about);
        Phone.sync();
        assertEquals(4, GameCanvas.state);
        // The state returns to the menu first. The canvas becomes current again a little later,
        // hence the wait.
        Phone.waitFor(() -> Display.getDisplay(castle).getCurrent() == game);
        assertSame(game, Display.getDisplay(castle).getCurrent());
    }
}
