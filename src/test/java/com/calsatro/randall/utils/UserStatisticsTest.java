/*
 * Checks how UserStatistics records results and formats them as text. Each test starts from
 * cleared stats, feeds known results through the collect methods, and then reads the stored string
 * back. It compares each entry's text against the expected form. One test covers counts and
 * averages, and the other covers win rates shown as percentages with their raw counts.
 */
package com.calsatro.randall.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.calsatro.randall.model.Card;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserStatisticsTest {

    private Context context;

    /**
     * Stats persist through the context, so they are cleared before each test to start from zero.
     */
    @Before
    public void clear() {
        context = RuntimeEnvironment.getApplication();
        UserStatistics.clearStats(context);
    }

    /**
     * The parsed array is indexed by the Type's ordinal, so its entries must line up with the enum
     * order.
     */
    private String stat(UserStatistics.Type type) {
        return UserStatistics.parseStatsString(context)[type.ordinal()];
    }

    @Test
    public void countsAndAveragesKeepTheirForms() {
        UserStatistics.collectNumStats(context, new float[] {1f, 666.6f});
        UserStatistics.collectPassStats(context, "abcdefghij");
        // Passwords of ten and two characters give an average length of (10 + 2) / 2 = 6.
        UserStatistics.collectPassStats(context, "ab");
        UserStatistics.collectDiceStats(context, new Integer[] {3, 3});
        UserStatistics.collectDiceStats(context, new Integer[] {1, 2});
        // Five dice over three rolls give (3 + 3 + 1 + 2 + 4) / 5 = 13 / 5 = 2.6.
        UserStatistics.collectDiceStats(context, new Integer[] {4});
        UserStatistics.collectCardsStats(context, new Card(Card.RankRussian.ACE, Card.SuitSimple.HEARTS));
        // The assertions expect the card call to count one card and the null call to count one
        // deck.
        UserStatistics.collectCardsStats(context, null);

        assertEquals("1", stat(UserStatistics.Type.NUMS));
        assertEquals("2", stat(UserStatistics.Type.NUMS_COUNT));
        assertEquals("666.6", stat(UserStatistics.Type.MAGIC_NUM));
        assertEquals("2", stat(UserStatistics.Type.PASS));
        assertEquals("6", stat(UserStatistics.Type.PASS_AVERAGE));
        assertEquals("3", stat(UserStatistics.Type.DICES));
        assertEquals("5", stat(UserStatistics.Type.DICES_COUNT));
        assertEquals("2.6", stat(UserStatistics.Type.DICE_AVERAGE));
        // Only the two rolls with two dice are expected to count here, and one of them is a
        // double, so 1 of 2 gives 50%.
        assertEquals("50%(1)", stat(UserStatistics.Type.DICES_X2));
        assertEquals("1", stat(UserStatistics.Type.CARDS));
        assertEquals("1", stat(UserStatistics.Type.DECKS));
    }

    @Test
    public void winRatesKeepTheirForms() {
        UserStatistics.collectCoinsStats(context, true);
        UserStatistics.collectCoinsStats(context, true);
        UserStatistics.collectCoinsStats(context, false);
        UserStatistics.collectRouletteStats(context, false, true);
        UserStatistics.collectRouletteStats(context, false, false);
        UserStatistics.collectRouletteStats(context, true, true);
        UserStatistics.collectExamStats(context, true);
        UserStatistics.collectExamStats(context, false);
        UserStatistics.collectTicketsStats(context, true);
        UserStatistics.collectTicketsStats(context, false);

        // Two true results and one false out of three round to 67 and 33 percent.
        assertEquals("67/33(2/1)", stat(UserStatistics.Type.COINS_SIDE));
        assertEquals("2", stat(UserStatistics.Type.ROULETTE));
        assertEquals("50%(1)", stat(UserStatistics.Type.ROULETTE_WINS));
        assertEquals("100%(1/1)", stat(UserStatistics.Type.ROULETTE_WINS_ONE));
        // Two exams with one passed give 50%.
        assertEquals("50%(2/1)", stat(UserStatistics.Type.EXAMS_PASSED));
        // One happy ticket out of two gives 50%.
        assertEquals("50%(1)", stat(UserStatistics.Type.HAPPY_TICKETS));
    }
}
