/*
 * Checks that saving on exit survives a full restart. Best score, the sound switch, unlocked
 * stages and xp are set, and the right soft key on the menu ends the MIDlet. The MIDlet is then
 * started again in a class loader of its own. The new game's fields can only be reached by
 * reflection, which the helpers here do.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.lang.reflect.Field;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class ExitSaveTest {

    /**
     * Deletes depth first, because File.delete fails on a directory that still has children.
     * listFiles returns null for a plain file or a missing path, which ends the recursion.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        f.delete();
    }

    /**
     * Reflection is needed because the restarted game's classes come from another loader and
     * cannot be named in this test's code.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static Object staticField(ClassLoader loader, String className, String name) throws Exception {
        Field field = loader.loadClass(className).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void theRightSoftKeyOnTheMenuSavesAndEndsAndTheNextStartReadsItBack() throws Exception {
        // MicroEmulator's store under the home directory is wiped, so that only what this run
        // saves can be read back.
        delete(new File(System.getProperty("user.home"), ".microemulator"));
        GameCanvas game = Phone.start("--rms", "file");
        MIDlet first = game.midlet;
        Phone.run(() -> {
            game.bestScore = 4321;
            game.unlocked[2] = true;
            game.player.xp = 33;
        });
        // Item 3 toggles sound. The restart must keep it off, which shows the switch is saved too.
        Phone.select(3);
        Phone.press(Phone.FIRE);
        assertFalse(SoundPlayer.enabled);
        Phone.press(Phone.SOFT_RIGHT);
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != first);

        // the next start: the phone loads the MIDlet's classes afresh, in a class loader of its own
        Headless.main(new String[] {"--rms", "file", "--appclasspath", "target/classes", "Castle", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"});
        // The new MIDlet is named Castle but is not the Castle class this test loaded, which
        // proves it came from the fresh loader.
        Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != null && MIDletBridge.getCurrentMIDlet().getClass().getName().equals("Castle")
                && MIDletBridge.getCurrentMIDlet().getClass() != Castle.class);
        MIDlet next = MIDletBridge.getCurrentMIDlet();
        ClassLoader loader = next.getClass().getClassLoader();
        Phone.waitFor(() -> {
            try {
                return field(next, "game") != null && (Integer) staticField(loader, "GameCanvas", "state") == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Object nextGame = field(next, "game");
        assertNotSame(game, nextGame);
        assertEquals(4321, field(nextGame, "bestScore"));
        assertEquals(false, staticField(loader, "SoundPlayer", "enabled"));
        assertArrayEquals(new boolean[] {true, false, true, false, false, false, false, false}, (boolean[]) field(nextGame, "unlocked"));
        assertEquals(33, field(field(nextGame, "player"), "xp"));
    }
}
