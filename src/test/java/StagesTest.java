import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The shipped maps: each stage, chosen on the stage select, can be walked from start to exit. */
public class StagesTest {

    @Test
    public void everyStageCanBeWalkedFromItsStartToItsExit() {
        Phone.start();
        for (int stage = 0; stage < 8; stage++) {
            Phone.newGame(stage);
            assertEquals("stage " + stage, stage == 7 ? 17 : 11, Phone.playToEnd());
            Phone.waitForState(stage == 7 ? 4 : 5);
        }
    }
}
