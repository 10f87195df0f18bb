/*
 * Each check runs on the event thread through Phone.run while stage 1 is paused, so no frame moves
 * the player between a setup and its check. The player is placed by hand with put. Results are
 * then read from the game for support and platforms, xp and levels, monster hurt time, gates, map
 * loading and sorting, and the record store.
 */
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

    /**
     * Sets the left edge and the body together, as placePlayer does. feetY grows downward, so a
     * smaller value is higher.
     */
    void put(int x, int feetY) {
        player.baseX = player.bodyX = x;
        player.posY = feetY;
    }

    @Test
    public void findSupportSnapsToTheNearestLedgeAndRidesAPatrol() {
        Phone.run(() -> {
            put(640, 235);
            assertTrue(game.world.findSupport(player, game.ledges, game.platforms));
            // Feet at 235 sit 3 px below the step at 232. findSupport lifts them onto it and
            // records ledge 2.
            assertEquals("snapped onto the step", 232, player.posY);
            assertEquals(2, player.ledgeIndex);

            Patrol shuttle = game.platforms[1];
            put(shuttle.x + 2, shuttle.y + 3);
            assertTrue(game.world.findSupport(player, game.ledges, game.platforms));
            assertEquals(shuttle.y, player.posY);
            assertEquals(1, player.platformIndex);
            // Phase and x are reset to minX first, so the rider's position after one move can be
            // compared exactly.
            shuttle.phase = 0;
            shuttle.x = shuttle.minX;
            player.baseX = player.bodyX = shuttle.x + 2;
            shuttle.move(player);
            assertEquals("carried along", shuttle.minX + 6, player.baseX);
            assertTrue(game.world.findSupport(player, game.ledges, game.platforms));

            // At height 120 nothing lies under the feet, so findSupport fails and resets
            // platformIndex to -1.
            put(300, 120);
            assertFalse(game.world.findSupport(player, game.ledges, game.platforms));
            assertEquals(-1, player.platformIndex);
        });
    }

    @Test
    public void levelUpsCarryXpAndRaiseMaxHpAndStrengthBonus() {
        Phone.run(() -> {
            player.xp = 90;
            player.level = 2;
            player.strengthBonus = 0;
            player.maxHp = 505;
            player.hp = 1;
            // With levelIndex 4, the 100 gained is scaled twice by 19/20, from 100 to 95 to 90.
            // The total of 90 + 90 = 180 passes one level and leaves 80, and hp refills to the new
            // max of 510.
            game.levelIndex = 4;
            player.addXp(100);
            assertEquals("100 scaled twice by 19/20 is 90", 80, player.xp);
            assertEquals(3, player.level);
            assertEquals(1, player.strengthBonus);
            assertEquals(510, player.maxHp);
            assertEquals(510, player.hp);
            // At index 0 the full 170 counts. The total of 80 + 170 = 250 passes two levels and
            // leaves 50, and each level adds 5 max hp.
            game.levelIndex = 0;
            player.addXp(170);
            assertEquals("two levels at once", 50, player.xp);
            assertEquals(5, player.level);
            assertEquals(1, player.strengthBonus);
            assertEquals(520, player.maxHp);
        });
    }

    @Test
    public void aHitCancelsAMonstersAttackForAsLongAsItIsHurt() {
        Phone.run(() -> {
            Monster monster = game.monsters[0];
            monster.awake = true;
            put(450, 250);
            // Updates the awake monster until it starts an attack, at most eight times. An
            // attackFrame of -99 means idle.
            for (int i = 0; i < 8 && monster.attackFrame == -99; i++) {
                monster.update(player, game);
            }
            assertEquals("attacks on its eighth frame", 0, monster.attackFrame);
            // After a hit, twelve updates must not start an attack, so attackFrame stays idle
            // through the hurt time.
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
            Gate door = game.gates[0];
            // The shot is checked just past the door and the player just before it, so each check
            // straddles the gate.
            MovingHazard shot = new MovingHazard();
            shot.spawn(1130, 220, 0, 8192, 10, 13);
            put(1000, 250);
            player.hitHeight = 32;
            assertFalse(door.open);
            assertFalse(game.world.isPathClear(door.x - 10, player));
            assertFalse(game.world.isHazardClear(door.x + 10, shot));

            // Trigger 1 at 1048 opens the door. Trigger 2 at 1158, beyond it, closes it again
            // behind the player.
            put(1048, 250);
            assertTrue(game.triggers[1].trigger(player));
            assertTrue(door.open);
            assertTrue(game.world.isPathClear(door.x - 10, player));
            assertTrue(game.world.isHazardClear(door.x + 10, shot));

            put(1158, 250);
            assertTrue(game.triggers[2].trigger(player));
            assertFalse("closed again behind", door.open);
            assertFalse(game.world.isPathClear(door.x - 10, player));
        });
    }

    @Test
    public void everyShippedMapParsesWithWhatTheCodeNeeds() {
        Phone.run(() -> {
            // Loads each of the eight maps in turn. Each needs at least 18 decorations and hazards
            // ordered from the first, ledge 0 under the start at height 250, and one or more
            // monsters, gates and spike chains.
            for (int n = 0; n < 8; n++) {
                game.mapLoader.loadMap(n);
                String map = "map" + n;
                assertNotNull(map, game.pillars);
                assertTrue(map, game.decorations.length >= 18 && game.hazards.length >= 18);
                assertTrue(map, game.decorations[0].offsetX < 266 && game.hazards[0].x < 266);
                for (int i = 1; i < 18; i++) {
                    assertTrue(map, game.decorations[0].offsetX <= game.decorations[i].offsetX && game.hazards[0].x <= game.hazards[i].x);
                }
                assertTrue(map + " starts on ledge 0", game.ledges[0].offsetX <= 0 && game.ledges[0].offsetY == 250);
                assertTrue(map, game.monsters.length >= 1 && game.gates.length >= 1 && game.spikeChains.length >= 1);
                boolean exit = false;
                boolean boss = false;
                for (Trigger t : game.triggers) {
                    exit |= t.type == 1;
                }
                for (Monster m : game.monsters) {
                    boss |= m.boss;
                }
                assertTrue(map, exit);
                // The bossDefeated flag set by the loader must be false exactly when the map has a
                // boss.
                assertEquals(map + ": a boss guards the exit unless the stage starts open", !game.bossDefeated, boss);
            }
            // Stage 1's map is loaded again, so the paused game is left as the other tests expect.
            game.mapLoader.loadMap(0);
        });
    }

    @Test
    public void theMapLoaderSortsDecorationsAndHazardsFromTheFirstEntryOn() {
        Phone.run(() -> {
            // Reversed copies of the first three loaded entries must sort back into their loaded
            // order.
            SpriteFrame[] decorations = {game.decorations[2], game.decorations[1], game.decorations[0]};
            VerticalMover[] hazards = {game.hazards[2], game.hazards[1], game.hazards[0]};
            game.mapLoader.sortByOffsetX(decorations);
            game.mapLoader.sortByX(hazards);
            assertArrayEquals(new SpriteFrame[] {game.decorations[0], game.decorations[1], game.decorations[2]}, decorations);
            assertArrayEquals(new VerticalMover[] {game.hazards[0], game.hazards[1], game.hazards[2]}, hazards);
        });
    }

    @Test
    public void thePlayerAndTheUnlockedStagesRoundTripThroughTheRecordStore() {
        Phone.run(() -> {
            player.xp = 42;
            player.level = 7;
            player.maxHp = 530;
            player.strengthBonus = 2;
            player.weapons = new boolean[] {true, true, false, true};
            player.magicQueue = new int[] {1, 0, -1};
            game.unlocked = new boolean[] {true, true, true, false, false, false, false, true};
            game.saveState();

            // In the records read back, record 2 holds the player and record 3 the unlocked flags.
            String[] records = new RecordStorage().readAll();
            // A fresh Player2 reads the record, so every value asserted comes from the store and
            // not from the game's player.
            Player2 read = new Player2(game);
            read.loadState(records[2]);
            assertEquals(42, read.xp);
            assertEquals(7, read.level);
            assertEquals(530, read.maxHp);
            assertEquals(2, read.strengthBonus);
            assertArrayEquals(new boolean[] {true, true, false, true}, read.weapons);
            assertArrayEquals(new int[] {1, 0, -1}, read.magicQueue);
            // unlocked is emptied first, so loadFlags must rebuild every flag from the record.
            game.unlocked = new boolean[8];
            game.loadFlags(records[3]);
            assertArrayEquals(new boolean[] {true, true, true, false, false, false, false, true}, game.unlocked);
        });
    }
}
