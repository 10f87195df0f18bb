/*
 * Plays short MIDI effects through one MMAPI Player: playById maps ids 0 to 3 to resources, and
 * play either restarts the loaded sound or closes it and loads a new one. Every failure is
 * swallowed, so a missing resource just stays silent.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class SoundPlayer {

    /**
     * Static, so one switch mutes every instance.
     */
    static boolean enabled = true;
    private Player player;
    int currentId = -1;

    public SoundPlayer() {}

    public final void load(String resource, String mimeType, int id) {
        try {
            this.player = Manager.createPlayer(getClass().getResourceAsStream(resource), mimeType);
            this.player.realize();
            this.player.prefetch();
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public final void play(String resource, String mimeType, int id) {
        try {
            if (enabled) {
                // same sound already loaded: restart it instead of reloading
                if (id == this.currentId && this.player.getState() != 0) {
                    this.player.stop();
                    this.player.prefetch();
                    this.player.start();
                } else {
                    // On the first call player is null, so close throws and the exception is
                    // ignored.
                    close();
                    load(resource, mimeType, id);
                    this.player.start();
                    // Set only after start succeeds, so a failed load never matches a later call
                    // and the next call reloads.
                    this.currentId = id;
                }
            }
        } catch (Exception e) {
        }
    }

    public final void close() {
        try {
            this.player.close();
        } catch (Exception e) {
        }
    }

    public final void playById(int id) {
        switch (id) {
            case 0:
                play("/fs", "audio/midi", 0);
                return;
            case 1:
                play("/hurt", "audio/midi", 1);
                return;
            case 2:
                play("/go", "audio/midi", 2);
                return;
            case 3:
                play("/is", "audio/midi", 3);
                return;
            default:
                return;
        }
    }
}
