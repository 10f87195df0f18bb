/*
 * Runs the game as a MIDlet: startApp builds the display, GameCanvas and Back command and shows
 * the canvas, showAbout swaps in a form filled from the application properties, and Back returns
 * to the canvas. showAbout needs startApp to have run first, since it uses display and
 * backCommand. On destroy the canvas saves its state before the display is cleared.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class Castle extends MIDlet implements CommandListener {

    Display display;
    Command backCommand;
    Form aboutForm;
    GameCanvas game;
    private boolean started = false;

    public final void startApp() {
        // startApp runs again after every resume, so the flag makes the display, canvas and Back
        // command get built once and later resumes show the same canvas.
        if (!started) {
            display = Display.getDisplay(this);
            game = new GameCanvas(display, this);
            backCommand = new Command("Back", Command.BACK, 1);
            started = true;
        }
        display.setCurrent(game);
    }

    public final void showAbout() {
        String lName = getAppProperty("MIDlet-Name");
        String lVendor = getAppProperty("MIDlet-Vendor");
        String lVer = getAppProperty("MIDlet-Version");
        aboutForm = new Form("About");
        aboutForm.append("Game Name:\n" + lName + "\n\nDeveloper:\n" + lVendor + "\n\nVersion:\n" + lVer);
        aboutForm.addCommand(backCommand);
        aboutForm.setCommandListener(this);
        display.setCurrent(aboutForm);
    }

    public final void commandAction(Command cmd, Displayable d) {
        if (cmd == backCommand) {
            aboutForm = null;
            // Sets the shared GameCanvas state to 4 before showing the canvas again; dropping the
            // form means a later showAbout builds a fresh one.
            GameCanvas.state = 4;
            display.setCurrent(game);
        }
    }

    protected final void destroyApp(boolean unconditional) {
        game.saveState();
        display.setCurrent(null);
        notifyDestroyed();
    }

    protected final void pauseApp() {}
}
