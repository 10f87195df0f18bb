import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Castle in MicroEmulator's headless phone, on the system class loader so that
 * tests read the game's fields directly, with the jar's manifest for its properties, and works its
 * keys. The game's statics live as long as the JVM, so each test class starts the phone once.
 */
final class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static GameCanvas game;

    /** Starts the phone, with MicroEmulator options such as "--rms file", and waits for the menu. */
    static GameCanvas start(String... options) {
        if (game == null) {
            String[] args = new String[options.length + 5];
            System.arraycopy(options, 0, args, 0, options.length);
            System.arraycopy(new String[] {"--appclassloader", "system", "Castle", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF"}, 0, args, options.length, 5);
            Headless.main(args);
            waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof Castle && ((Castle) MIDletBridge.getCurrentMIDlet()).game != null);
            game = ((Castle) MIDletBridge.getCurrentMIDlet()).game;
            waitForState(4);
        }
        return game;
    }

    static DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases each key in turn, then waits until the phone has handled them. */
    static void press(int... keyCodes) {
        for (int key : keyCodes) {
            keys().keyPressed(key);
            keys().keyReleased(key);
        }
        sync();
    }

    static void hold(int keyCode) {
        keys().keyPressed(keyCode);
        sync();
    }

    static void release(int keyCode) {
        keys().keyReleased(keyCode);
        sync();
    }

    /** Runs r on the phone's event thread, between two frames, and waits for it. */
    static void run(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = {null};
        Display.getDisplay(game.midlet).callSerially(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            assertTrue("the phone did not run it", done.await(60, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    static void sync() {
        run(() -> {});
    }

    /** Waits for n more frames of play. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            sync();
            sleep(30);
        }
    }

    static void waitForState(int state) {
        waitFor(() -> GameCanvas.state == state);
    }

    static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.holds()) {
            assertTrue("timed out in state " + GameCanvas.state, System.currentTimeMillis() < end);
            sleep(5);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the menu's selector down onto item. */
    static void select(int item) {
        while (game.menuIndex != item) {
            press(DOWN);
        }
    }

    /** From play or the menu, starts stage (0-based) through NEW GAME and the stage select. */
    static void newGame(int stage) {
        if (GameCanvas.state == 5) {
            press(SOFT_RIGHT);
        }
        waitForState(4);
        select(1);
        press(FIRE);
        waitForState(10);
        run(() -> {
            for (int i = 0; i <= stage; i++) {
                game.unlocked[i] = true;
            }
        });
        while (game.levelChoice < stage) {
            press(DOWN);
        }
        while (game.levelChoice > stage) {
            press(UP);
        }
        press(FIRE);
        waitForState(5);
    }

    /** Puts the player's left edge at x, feet on the floor, between two frames. */
    static void placePlayer(int x) {
        run(() -> {
            game.player.baseX = x;
            game.player.bodyX = x;
            game.player.posY = 250;
        });
    }

    /**
     * Plays as a person would: walks right, jumps what blocks the way or a gap ahead, and turns
     * and slides at monsters in front, until play ends; returns the state it ended in.
     */
    static int playToEnd() {
        Player2 p = game.player;
        long end = System.currentTimeMillis() + 120000;
        int lastX = -1;
        long still = System.currentTimeMillis();
        while (GameCanvas.state == 5 || GameCanvas.state == 13 || GameCanvas.state == 14) {
            assertTrue("stuck at x " + p.baseX + " y " + p.posY, System.currentTimeMillis() < end);
            sleep(5);
            if (GameCanvas.state != 5) {
                continue;
            }
            Monster target = null;
            for (Monster m : game.monsters) {
                if (m.alive && Math.abs(m.groundY - p.posY) < 20 && m.x + m.width > p.bodyX - 10 && m.x < p.bodyX + p.hitWidth + 30) {
                    target = m;
                }
            }
            boolean grounded = p.jumpTimer == -99 && !p.falling;
            if (target != null) {
                if (p.moveDir != 0) {
                    keys().keyReleased(RIGHT);
                }
                if (target.x + target.width / 2 < p.bodyX + p.hitWidth / 2 && p.flipBits == 0) {
                    keys().keyPressed(LEFT);
                    sleep(70);
                    keys().keyReleased(LEFT);
                } else if (grounded && p.slideTimer == -99) {
                    keys().keyPressed('5');
                }
                continue;
            }
            if (p.moveDir != 2) {
                keys().keyPressed(RIGHT);
            }
            if (p.baseX != lastX) {
                lastX = p.baseX;
                still = System.currentTimeMillis();
            } else if (grounded && System.currentTimeMillis() - still > 150 || grounded && p.moveDir == 2 && !floorAt(p.bodyX + p.hitWidth + 28, p.posY)) {
                keys().keyPressed('3');
                still = System.currentTimeMillis();
            }
        }
        release(RIGHT);
        return GameCanvas.state;
    }

    private static boolean floorAt(int x, int y) {
        for (Hitbox h : game.ledges) {
            if (h.offsetY == y && h.offsetX <= x && x < h.offsetX + h.width) {
                return true;
            }
        }
        return false;
    }

    interface Condition {
        boolean holds();
    }
}
