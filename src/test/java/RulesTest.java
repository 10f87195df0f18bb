import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules play rests on, called between frames with the game paused on stage 1's map. */
public class RulesTest {

    GameCanvas game;
    Player2 player;

    @Before
    public void pausedOnStageOne() {
        game = Phone.start();
        Phone.newGame(0);
        Phone.press(Phone.SOFT_RIGHT);
        player = game.player;
    }

    void put(int x, int feetY) {
        player.baseX = player.bodyX = x;
        player.screenY = feetY;
    }

    @Test
    public void findSupportSnapsToTheNearestLedgeAndRidesAPatrol() {
        Phone.run(() -> {
            put(640, 235);
            assertTrue(game.world.findSupport(player, game.ledges, game.coins));
            assertEquals("snapped onto the step", 232, player.screenY);
            assertEquals(2, player.stateCounter);

            Patrol shuttle = game.coins[1];
            put(shuttle.x + 2, shuttle.y + 3);
            assertTrue(game.world.findSupport(player, game.ledges, game.coins));
            assertEquals(shuttle.y, player.screenY);
            assertEquals(1, player.jumpPhase);
            shuttle.phase = 0;
            shuttle.x = shuttle.minX;
            player.baseX = player.bodyX = shuttle.x + 2;
            shuttle.move(player);
            assertEquals("carried along", shuttle.minX + 6, player.baseX);
            assertTrue(game.world.findSupport(player, game.ledges, game.coins));

            put(300, 120);
            assertFalse(game.world.findSupport(player, game.ledges, game.coins));
            assertEquals(-1, player.jumpPhase);
        });
    }

    @Test
    public void levelUpsCarryXpAndRaiseBudgetCapAndStage() {
        Phone.run(() -> {
            player.xp = 90;
            player.level = 2;
            player.stage = 0;
            player.budgetCap = 505;
            player.budget = 1;
            game.levelIndex = 4;
            player.addXp(100);
            assertEquals("100 scaled twice by 19/20 is 90", 80, player.xp);
            assertEquals(3, player.level);
            assertEquals(1, player.stage);
            assertEquals(510, player.budgetCap);
            assertEquals(510, player.budget);
            game.levelIndex = 0;
            player.addXp(170);
            assertEquals("two levels at once", 50, player.xp);
            assertEquals(5, player.level);
            assertEquals(1, player.stage);
            assertEquals(520, player.budgetCap);
        });
    }

    @Test
    public void aHitCancelsAMonstersAttackForAsLongAsItIsHurt() {
        Phone.run(() -> {
            Monster monster = game.doors[0];
            monster.awake = true;
            put(450, 250);
            for (int i = 0; i < 8 && monster.attackFrame == -99; i++) {
                monster.update(player, game);
            }
            assertEquals("attacks on its eighth frame", 0, monster.attackFrame);
            monster.takeDamage(10);
            for (int i = 0; i < 12; i++) {
                monster.update(player, game);
                assertEquals("no new attack while hurt", -99, monster.attackFrame);
            }
        });
    }

    @Test
    public void gatesBlockWalkersAndHazardsUntilAKeyOpensThem() {
        Phone.run(() -> {
            Gate door = game.pads[0];
            MovingHazard shot = new MovingHazard();
            shot.spawn(1130, 220, 0, 8192, 10, 13);
            put(1000, 250);
            player.hitHeight = 32;
            assertFalse(door.open);
            assertFalse(game.world.isPathClearLeft(door.x - 10, player));
            assertFalse(game.world.isHazardClear(door.x + 10, shot));

            put(1048, 250);
            assertTrue(game.bridges[1].trigger(player));
            assertTrue(door.open);
            assertTrue(game.world.isPathClearLeft(door.x - 10, player));
            assertTrue(game.world.isHazardClear(door.x + 10, shot));

            put(1158, 250);
            assertTrue(game.bridges[2].trigger(player));
            assertFalse("closed again behind", door.open);
            assertFalse(game.world.isPathClearLeft(door.x - 10, player));
        });
    }

    @Test
    public void everyShippedMapParsesWithWhatTheCodeNeeds() {
        Phone.run(() -> {
            for (int n = 0; n < 8; n++) {
                game.input.loadMap(n);
                String map = "map" + n;
                assertNotNull(map, game.sparks);
                assertTrue(map, game.units.length >= 18 && game.bonuses.length >= 18);
                assertTrue(map, game.units[0].offsetX < 266 && game.bonuses[0].x < 266);
                for (int i = 1; i < 18; i++) {
                    assertTrue(map, game.units[0].offsetX <= game.units[i].offsetX && game.bonuses[0].x <= game.bonuses[i].x);
                }
                assertTrue(map + " starts on ledge 0", game.ledges[0].offsetX <= 0 && game.ledges[0].offsetY == 250);
                assertTrue(map, game.doors.length >= 1 && game.pads.length >= 1 && game.crates.length >= 1);
                boolean exit = false;
                boolean boss = false;
                for (Trigger t : game.bridges) {
                    exit |= t.type == 1;
                }
                for (Monster m : game.doors) {
                    boss |= m.boss;
                }
                assertTrue(map, exit);
                assertEquals(map + ": a boss guards the exit unless the stage starts open", !game.muted, boss);
            }
            game.input.loadMap(0);
        });
    }

    @Test
    public void theMapLoaderSortsUnitsAndBonusesFromTheFirstEntryOn() {
        Phone.run(() -> {
            SpriteFrame[] units = {game.units[2], game.units[1], game.units[0]};
            VerticalMover[] bonuses = {game.bonuses[2], game.bonuses[1], game.bonuses[0]};
            game.input.sortByOrder(units);
            game.input.sortByRank(bonuses);
            assertArrayEquals(new SpriteFrame[] {game.units[0], game.units[1], game.units[2]}, units);
            assertArrayEquals(new VerticalMover[] {game.bonuses[0], game.bonuses[1], game.bonuses[2]}, bonuses);
        });
    }

    @Test
    public void thePlayerAndTheUnlockedStagesRoundTripThroughTheRecordStore() {
        Phone.run(() -> {
            player.xp = 42;
            player.level = 7;
            player.budgetCap = 530;
            player.stage = 2;
            player.toggles = new boolean[] {true, true, false, true};
            player.inputQueue = new int[] {1, 0, -1};
            game.unlocked = new boolean[] {true, true, true, false, false, false, false, true};
            game.saveState();

            String[] records = new RecordStorage().readAll();
            Player2 read = new Player2(game);
            read.loadState(records[2]);
            assertEquals(42, read.xp);
            assertEquals(7, read.level);
            assertEquals(530, read.budgetCap);
            assertEquals(2, read.stage);
            assertArrayEquals(new boolean[] {true, true, false, true}, read.toggles);
            assertArrayEquals(new int[] {1, 0, -1}, read.inputQueue);
            game.unlocked = new boolean[8];
            game.loadFlags(records[3]);
            assertArrayEquals(new boolean[] {true, true, true, false, false, false, false, true}, game.unlocked);
        });
    }
}
