/*
 * Tests the bag and the town's places: the item and weapon shops, the prophet, the story talk,
 * fishing and the chest game. town() reaches the town as a player does, or reuses it when an
 * earlier test left the shared canvas there. Each place is entered by setting the hero's x and
 * pressing up. own sets up money and the bag, and tests that fix random draws restore a plain
 * Random before they end so that later tests get ordinary draws.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

public class TownTest extends HeadlessGame {

    /** The town after stage 0, reached as a player does: the stage's gem taken. */
    static ActionCanvas town() {
        ActionCanvas c = start();
        // The host starts once per JVM, so a town left by an earlier test is used as it is;
        // otherwise stage 0 is played and its gem taken.
        if (c.Now_Stage != 6 || c.GameState != ActionCanvas.GAME) {
            play();
            drop(23);
            press(RIGHT);
            waitFor("the town", () -> c.Now_Stage == 6 && c.victory_cnt == 0);
        }
        return c;
    }

    /** Stands the hero at x in the town and presses up there. */
    static void enter(int x) {
        onGameThread(() -> canvas.Hero.cx = x);
        press(UP);
    }

    /** The hero's money, and count copies of item in a bag that holds nothing else. */
    static void own(int money, int item, int count) {
        ActionCanvas c = canvas;
        onGameThread(() -> {
            c.Hero.Val_Money = money;
            for (int i = 0; i < 28; i++) {
                c.Hero.HaveItem[i] = 0;
            }
            c.Hero.HaveItem[item] = count;
            // Setting_HeroStats is called after the bag changes, as the other tests do, so the
            // values derived from the bag follow it.
            c.Setting_HeroStats();
        });
    }

    static void leaveShop() {
        press(SOFT_RIGHT);
        // The shop runs out by itself after the right soft key, so this waits for GAME instead of
        // checking at once.
        waitFor("the town", () -> canvas.GameState == ActionCanvas.GAME);
    }

    @Test
    public void theBagUsesPotionsEquipsAndSetsOffBombs() {
        ActionCanvas c = play();
        onGameThread(() -> {
            // Items 0 and 3 are the potions of group 0, 7, 11 and 17 are weapon, armour and
            // accessory, and 22 is a bomb.
            int[] owned = {0, 3, 7, 11, 17, 22};
            for (int item : owned) {
                c.Hero.HaveItem[item] = 1;
            }
            c.Hero.HaveItem[0] = 2;
            // Low Hp and Mp leave room to see each potion work, and live enemies with 100 Hp show
            // the bomb's damage.
            c.Hero.Hp = 10;
            c.Hero.Mp = 0;
            for (int i = 0; i < c.Max_Enemy; i++) {
                c.Enemys[i].EStatus = 2;
                c.Enemys[i].Hp = 100;
            }
        });
        press(ActionCanvas.KEY_NUM1);
        assertEquals(ActionCanvas.ITEM, c.GameState);
        // Max_Weapon is set when the bag is drawn, so the test waits for a frame.
        waitFor("the bag", () -> c.Max_Weapon == 3); // group 0: two of item 0, one of item 3
        press(RIGHT, RIGHT);
        assertEquals(2, c.slted_Item);
        press(RIGHT);
        assertEquals(0, c.slted_Item); // past the last copy: back to the first
        // Copy 0 is item 0, which heals 30 % of MaxHp: 10 + 15 = 25.
        press(SELECT);
        assertEquals(25, c.Hero.Hp); // 30 % of MaxHp 50
        onGameThread(() -> c.Hero.Hp = 45);
        press(SELECT);
        assertEquals(50, c.Hero.Hp); // capped at MaxHp
        // With both copies of item 0 used, only item 3 is left, and it gives 30 % of MaxMp: 0 + 3.
        waitFor("the bag redrawn", () -> c.Max_Weapon == 1);
        press(SELECT);
        assertEquals(3, c.Hero.Mp); // 30 % of MaxMp 10
        assertEquals(0, c.Hero.HaveItem[0] + c.Hero.HaveItem[3]);

        // KEY_NUM3 moves to the next group, and SELECT equips its single item.
        press(ActionCanvas.KEY_NUM3, SELECT);
        assertEquals(6, c.Hero.Power); // weapon 7: +1
        press(ActionCanvas.KEY_NUM3, SELECT);
        assertEquals(1, c.Hero.defence); // armour 11
        press(ActionCanvas.KEY_NUM3, SELECT);
        assertEquals(60, c.Hero.MaxHp); // accessory 17: +10
        // From group 3, two presses wrap past 4 to 0, and four more reach group 4, the bombs.
        press(ActionCanvas.KEY_NUM3, ActionCanvas.KEY_NUM3);
        assertEquals(0, c.item_group);
        press(ActionCanvas.KEY_NUM3, ActionCanvas.KEY_NUM3, ActionCanvas.KEY_NUM3, ActionCanvas.KEY_NUM3);
        assertEquals(4, c.item_group);
        press(SELECT); // the bomb
        assertEquals(ActionCanvas.GAME, c.GameState);
        assertEquals(0, c.Hero.HaveItem[22]);
        // The blast takes 40 Hp from each enemy, 100 down to 60, and whoesBomb is back at 0 once
        // it is over.
        waitFor("the blast", () -> c.whoesBomb == 0);
        for (int i = 0; i < c.Max_Enemy; i++) {
            assertEquals(60, c.Enemys[i].Hp);
        }
        press(ActionCanvas.KEY_NUM1, SOFT_RIGHT);
        assertEquals(ActionCanvas.GAME, c.GameState);
    }

    @Test
    public void theItemShopSellsAtItsPriceRefusesAndBuysBackAtAThird() {
        ActionCanvas c = town();
        own(500, 0, 0);
        // x 50 is the item shop's door; SELECT, DOWN, SELECT buys item 1 for 40, taking 500 to
        // 460.
        enter(50);
        assertEquals(ActionCanvas.SHOP, c.GameState);
        press(SELECT, DOWN, SELECT); // buy item 1
        assertEquals(1, c.Hero.HaveItem[1]);
        assertEquals(460, c.Hero.Val_Money);
        press(SELECT);
        // 39 is one short of the price, so the buy is refused with message 0.
        onGameThread(() -> c.Hero.Val_Money = 39);
        press(SELECT);
        assertEquals(0, c.Buy_MsgNum); // too little money
        assertEquals(1, c.Hero.HaveItem[1]);
        press(SELECT);
        onGameThread(() -> {
            c.Hero.Val_Money = 500;
            // 14 copies of item 0 plus the item 1 fill group 0 to 15, so the buy is refused with
            // message 1.
            c.Hero.HaveItem[0] = 14;
            c.Setting_HeroStats();
        });
        press(SELECT);
        assertEquals(1, c.Buy_MsgNum); // the group is full
        assertEquals(1, c.Hero.HaveItem[1]);
        leaveShop();

        own(0, 1, 1);
        enter(50);
        // RIGHT then SELECT chooses selling, and item 1 is bought back at a third of 40, which is
        // 13 in integer division.
        press(RIGHT, SELECT); // sell
        waitFor("the goods", () -> c.Max_Weapon == 1);
        press(SELECT);
        assertEquals(0, c.Hero.HaveItem[1]);
        assertEquals(40 / 3, c.Hero.Val_Money);
        leaveShop();
    }

    @Test
    public void theWeaponShopSellsItsOwnListAndBuysBackEachEquipmentGroup() {
        ActionCanvas c = town();
        own(500, 11, 1);
        // x 130 is the weapon shop, whose first item is weapon 7 at 200, taking 500 to 300.
        enter(130);
        press(SELECT, SELECT); // buy weapon 7
        assertEquals(1, c.Hero.HaveItem[7]);
        assertEquals(300, c.Hero.Val_Money);
        leaveShop();

        enter(130);
        // Selling starts with the weapon group, and KEY_NUM3 goes on to accessories and then
        // armour; armour 11 sells for a third of 150, 50.
        press(RIGHT, SELECT);
        assertEquals(1, c.item_group); // weapons first
        press(ActionCanvas.KEY_NUM3);
        assertEquals(3, c.item_group); // then accessories
        press(ActionCanvas.KEY_NUM3);
        assertEquals(2, c.item_group); // and armour
        waitFor("the armour", () -> c.Max_Weapon == 1);
        press(SELECT);
        assertEquals(0, c.Hero.HaveItem[11]);
        assertEquals(300 + 150 / 3, c.Hero.Val_Money);
        leaveShop();
    }

    @Test
    public void theProphetTakesTheGemForItsMoneyThenTheRoadLeadsOnAndSaves() throws Exception {
        ActionCanvas c = town();
        // NextStage 4 and gem 26 stand for a save made after stage 3, and from x 470 holding right
        // must not leave the town while the gem is held.
        onGameThread(() -> { // as a save after stage 3's gem
            c.NextStage = 4;
            c.Hero.HaveItem[26] = 1;
            c.Hero.Val_Money = 0;
            c.Hero.cx = 470;
        });
        hold(RIGHT);
        sleep(1000);
        release(RIGHT);
        assertEquals(6, c.Now_Stage); // not with the gem
        // Speed 4 makes the talk's pages run fast; it is set back to 2 afterwards.
        c.Speed = 4;
        enter(295);
        assertEquals(ActionCanvas.TALK, c.GameState);
        waitFor("the talk's end", () -> c.GameState == ActionCanvas.GAME);
        assertEquals(0, c.Hero.HaveItem[26]);
        // At x 295 the prophet takes gem 26 and pays 2000.
        assertEquals(2000, c.Hero.Val_Money);

        onGameThread(() -> c.NextStage = 5); // after stage 4 the prophet still has the last talk
        enter(295);
        assertEquals(ActionCanvas.TALK, c.GameState);
        waitFor("the talk's end", () -> c.GameState == ActionCanvas.GAME);
        c.Speed = 2;

        // Without the gem and after the prophet's talk, walking right from 470 reaches stage 5,
        // and the save's first int records it.
        onGameThread(() -> c.Hero.cx = 470);
        hold(RIGHT);
        waitFor("the next stage", () -> c.Now_Stage == 5);
        release(RIGHT);
        assertEquals(5, savedInt(0));
    }

    @Test
    public void upAt470TellsTheStoryTalkWhichRunsBackToPlay() {
        ActionCanvas c = town();
        own(100, 23, 1);
        c.Speed = 4;
        enter(470);
        assertEquals(ActionCanvas.TALK, c.GameState);
        waitFor("the talk's end", () -> c.GameState == ActionCanvas.GAME);
        c.Speed = 2;
        // Talk_count ends at the story data's length divided by 3, one count per three entries.
        assertEquals(c.TALK_DATA2[c.NextStage].length / 3, c.Talk_count); // every page shown
        assertEquals(100, c.Hero.Val_Money); // not the prophet's talk
        assertEquals(1, c.Hero.HaveItem[23]);
    }

    @Test
    public void fishingCostsACastAndTheHookAtItsLowestCatchesAnItem() {
        ActionCanvas c = town();
        own(150, 0, 0);
        fixRandom(0); // the catch is item 0
        // x 375 is fishing; a cast costs 100, taking 150 to 50, and SELECT once userCount reaches
        // 12 catches the hook's item.
        enter(375);
        assertEquals(ActionCanvas.MINIGAME1, c.GameState);
        press(SELECT);
        assertEquals(50, c.Hero.Val_Money);
        waitFor("the hook at its lowest", () -> c.userCount >= 12);
        press(SELECT);
        assertEquals(1, c.Hero.HaveItem[0]);
        // Another cast with only 50 is refused with Shop_Index 10.
        press(SELECT, SELECT);
        assertEquals(10, c.Shop_Index); // too little money
        assertEquals(50, c.Hero.Val_Money);

        // With a full group of 15 item 0s, the catch is refused with Shop_Index 11 and the count
        // stays.
        own(100, 0, 15);
        press(SELECT, LEFT, SELECT); // back to the offer, and cast
        waitFor("the hook at its lowest", () -> c.userCount >= 12);
        press(SELECT);
        assertEquals(11, c.Shop_Index); // the group is full
        assertEquals(15, c.Hero.HaveItem[0]);
        press(SELECT, SELECT);
        assertEquals(ActionCanvas.GAME, c.GameState);
        // A plain Random is restored so that later tests on the shared canvas get ordinary draws.
        c.rand = new Random();
    }

    @Test
    public void theChestGameCostsAPlayGivesAChestsItemAndItsBombBlowsUp() {
        ActionCanvas c = town();
        own(200, 0, 0);
        fixRandom(0); // the chest holds item 0
        // x 215 is the chest game, and each play costs 100.
        enter(215);
        assertEquals(ActionCanvas.MINIGAME2, c.GameState);
        waitFor("the offer", () -> c.Shop_Index == 11);
        press(SELECT);
        assertEquals(100, c.Hero.Val_Money);
        press(RIGHT, DOWN, SELECT);
        assertEquals(4, c.mapSel);
        assertEquals(1, c.Hero.HaveItem[0]);

        // Draws of 7 put the bomb, item 22, in the chest; the second play spends the last 100, and
        // the blast ends the game back in the town.
        fixRandom(7); // the bomb
        press(SELECT, SELECT, SELECT);
        assertEquals(0, c.Hero.Val_Money);
        assertEquals(1, c.Hero.HaveItem[22]);
        waitFor("the blast to end the game", () -> c.GameState == ActionCanvas.GAME);
        c.rand = new Random();
    }
}
