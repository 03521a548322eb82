package com.calsatro.randall.utils;

import android.content.Context;

import com.calsatro.randall.model.Card;

import java.util.Arrays;
import java.util.Locale;

public class UserStatistics {

	private static final float MAGIC_NUMBER = 666.6f;
	private static int COIN_THROWS_TOTAL;
	private static int COIN_THROWS_FACES;
	private static int COIN_THROWS_BACKS;
	private static int TICKETS_TOTAL;
	private static int TICKETS_HAPPY;

	public static void clearStats(Context context) {
		// The field order must match Type, one comma separated value per constant, or every
		// ordinal lookup reads the wrong value.
		PrefHelper.setStats(context, "★,0,0,0,0,0,0,0,0,0,0,0,0,0/0(0/0),0,0,★,?,0%(0/0),0%(0),0%(0/0),0%(0),0%(0)");
	}

	// Positions of the values in the comma separated stats string
	enum Type {TITLE_1, NUMS, NUMS_COUNT, PASS, PASS_AVERAGE, DICES, DICES_COUNT, DICE_AVERAGE, ROULETTE, TICKETS, WISHES, COLORS, COINS, COINS_SIDE, CARDS, DECKS, TITLE_2, MAGIC_NUM, EXAMS_PASSED, ROULETTE_WINS, ROULETTE_WINS_ONE, DICES_X2, HAPPY_TICKETS}

	public static void collectNumStats(Context context, float[] nums) {
		String[] arr = parseStatsString(context);
		incrementGens(context, arr, Type.NUMS);
		int count = getInt(arr, Type.NUMS_COUNT) + nums.length;
		writeToString(context, Type.NUMS_COUNT, String.valueOf(count));
		if(isMagicNumber(nums)) {
			writeToString(context, Type.MAGIC_NUM, String.valueOf(MAGIC_NUMBER));
		}
	}

	private static boolean isMagicNumber(float[] nums) {
		for(float n : nums) {
			if(n == MAGIC_NUMBER)
				return true;
		}
		return false;
	}

	public static void collectPassStats(Context context, String passText) {
		String[] arr = parseStatsString(context);
		int gens = incrementGens(context, arr, Type.PASS);
		// Running average in integer arithmetic, so it truncates: an average of 8 over 2 gens plus
		// a 13 character pass gives (16+13)/3 = 9.
		int av = (getInt(arr, Type.PASS_AVERAGE) * (gens - 1) + passText.length()) / gens;
		writeToString(context, Type.PASS_AVERAGE, String.valueOf(av));
	}

	public static void collectExamStats(Context context, boolean pass) {
		String[] arr = parseStatsString(context);
		// The stored form is "p%(total/passed)", so i[0] is the new total and i[1] is the passed
		// count.
		int[] i = parseAddInfo(arr, Type.EXAMS_PASSED, pass);
		// i[0] is at least 1 after the increment, so this never divides by zero.
		int p = Math.round(1f * i[1] / i[0] * 100);
		writeToString(context, Type.EXAMS_PASSED, String.format(Locale.getDefault(), "%d%%(%d/%d)", p, i[0], i[1]));
	}

	private static int[] parseAddInfo(String[] arr, Type type, boolean win) {
		String stats = getExpr(arr, type);
		String[] percentages = stats.split("/");
		int a = Integer.parseInt(percentages[0]);
		int b = Integer.parseInt(percentages[1]);
		return new int[] {++a, b + (win ? 1 : 0)};
	}

	public static void collectDiceStats(Context context, Integer[] dices) {
		String[] arr = parseStatsString(context);
		int gens = incrementGens(context, arr, Type.DICES);
		int count = getInt(arr, Type.DICES_COUNT);
		writeToString(context, Type.DICES_COUNT, String.valueOf(count + dices.length));
		float av = Float.parseFloat(arr[Type.DICE_AVERAGE.ordinal()]);
		// count is the number of dice before this roll, so the old average is weighted by it; an
		// average of 3.5 over 4 dice plus a roll summing 9 on 2 dice gives (14+9)/6 = 3.83.
		av = (av * count + sum(dices)) / (count + dices.length);
		av = Math.round(av * 100f) / 100f;
		writeToString(context, Type.DICE_AVERAGE, String.valueOf(av));
		if(dices.length > 1) {
			int x2 = Integer.parseInt(getExpr(arr, Type.DICES_X2));
			if(isX2(dices))
				x2++;
			// gens counts every dice roll, including single-die ones that never reach this block,
			// so the percentage is measured against all rolls.
			int percentages = Math.round(1f * x2 / gens * 100);
			writeToString(context, Type.DICES_X2, String.format(Locale.getDefault(), "%d%%(%d)", percentages, x2));
		}
	}

	private static boolean isX2(Integer[] dices) {
		// A roll counts as x2 only when every die shows the same value as the first one.
		int pair = dices[0];
		for(int i = 1; i < dices.length; i++) {
			// This compares Integer objects, not int values.
			if(dices[i] != pair)
				return false;
		}
		return true;
	}

	private static float sum(Integer[] dices) {
		float sum = 0;
		for(int i : dices)
			sum += i;
		return sum;
	}

	public static void collectRouletteStats(Context context, boolean singleNum, boolean win) {
		String[] arr = parseStatsString(context);
		if(!singleNum) {
			int gens = incrementGens(context, arr, Type.ROULETTE);
			String stats = getExpr(arr, Type.ROULETTE_WINS);
			int w = Integer.parseInt(stats) + (win ? 1 : 0);
			int p = Math.round(1f * w / gens * 100);
			writeToString(context, Type.ROULETTE_WINS, String.format(Locale.getDefault(), "%d%%(%d)", p, w));
		} else {
			// Single-number spins are tracked only here, as "p%(wins/spins)", and do not increment
			// the ROULETTE count.
			String[] percentages = getExpr(arr, Type.ROULETTE_WINS_ONE).split("/");
			int x = Integer.parseInt(percentages[0]) + (win ? 1 : 0);
			int y = Integer.parseInt(percentages[1]) + 1;
			int p = Math.round(1f * x / y * 100);
			writeToString(context, Type.ROULETTE_WINS_ONE, String.format(Locale.getDefault(), "%d%%(%d/%d)", p, x, y));
		}
	}

	public static void collectTicketsStats(Context context, boolean happyTicket) {
		String[] arr = parseStatsString(context);
		int gens = incrementGens(context, arr, Type.TICKETS);
		String stats = getExpr(arr, Type.HAPPY_TICKETS);
		int h = Integer.parseInt(stats) + (happyTicket ? 1 : 0);
		int perc = Math.round(1f * h / gens * 100);
		writeToString(context, Type.HAPPY_TICKETS, String.format(Locale.getDefault(), "%d%%(%d)", perc, h));
	}

	public static void collectWishesStats(Context context) {
		String[] arr = parseStatsString(context);
		incrementGens(context, arr, Type.WISHES);
	}

	public static void collectColorStats(Context context) {
		String[] arr = parseStatsString(context);
		incrementGens(context, arr, Type.COLORS);
	}

	public static void collectCoinsStats(Context context, boolean side) {
		String[] arr = parseStatsString(context);
		int gens = incrementGens(context, arr, Type.COINS);
		String stats = getExpr(arr, Type.COINS_SIDE);
		String[] percentages = stats.split("/");
		int a = Integer.parseInt(percentages[0]) + (side ? 1 : 0);
		int b = Integer.parseInt(percentages[1]) + (side ? 0 : 1);
		// Both percentages use the COINS count as denominator, so they sum to about 100 only if
		// every COINS increment also went through this method.
		int aP = Math.round(1f * a / gens * 100);
		int bP = Math.round(1f * b / gens * 100);
		writeToString(context, Type.COINS_SIDE, String.format(Locale.getDefault(), "%d/%d(%d/%d)", aP, bP, a, b));
	}

	public static void collectCardsStats(Context context, Card card) {
		String[] arr = parseStatsString(context);
		if(card == null) {
			int decks = getInt(arr, Type.DECKS);
			writeToString(context, Type.DECKS, String.valueOf(decks + 1));
		} else {
			incrementGens(context, arr, Type.CARDS);
		}
	}

	private static int incrementGens(Context context, String[] arr, Type type) {
		int gens = getInt(arr, type);
		gens++;
		writeToString(context, type, String.valueOf(gens));
		return gens;
	}

	private static int getInt(String[] arr, Type type) {
		return Integer.parseInt(arr[type.ordinal()]);
	}

	// Returns the part of the value between "(" and the last character
	private static String getExpr(String[] arr, Type type) {
		String percentages = arr[type.ordinal()];
		// Strips everything up to and including the first "(" and the last character, so
		// "50%(3/6)" gives "3/6" and "0%(0)" gives "0".
		return percentages.substring(percentages.indexOf("(") + 1, percentages.length() - 1);
	}

	/**
	 * Re-reads the stored string instead of using the caller's array, so earlier writes made in
	 * the same collect call are kept.
	 */
	private static void writeToString(Context context, Type type, String replace) {
		String[] arr = parseStatsString(context);
		arr[type.ordinal()] = replace;
		String string = Arrays.toString(arr);
		// Arrays.toString wraps the list in brackets and separates with ", ", so this drops the
		// brackets; the spaces are trimmed again on the next parse.
		string = string.substring(1, string.length() - 1);
		PrefHelper.setStats(context, string);
	}

	public static String[] parseStatsString(Context context) {
		// Values must never contain a comma, since the whole string is split on commas.
		String[] arr = PrefHelper.getStats(context).split(",");
		for(int i = 0; i < arr.length; i++)
			arr[i] = arr[i].replace(",", "").trim();
		return arr;
	}

	/**
	 * These counters only live in memory and are separate from the stored stats string.
	 */
	public static void resetCoins() {
		COIN_THROWS_TOTAL = 0;
		COIN_THROWS_FACES = 0;
		COIN_THROWS_BACKS = 0;
	}

	public static void coinThrow(boolean face) {
		COIN_THROWS_TOTAL++;
		if(face)
			COIN_THROWS_FACES++;
		else
			COIN_THROWS_BACKS++;
	}

	public static String[] showThrows() {
		String f = showSideStats(true);
		String b = showSideStats(false);
		String[] out = new String[] {f, b};
		return out;
	}

	private static String showSideStats(boolean face) {
		int t = face ? COIN_THROWS_FACES : COIN_THROWS_BACKS;
		String s = String.format(Locale.getDefault(), "%d (%d%%)", t, calcCoinPercents(face));
		return s;
	}

	private static int calcCoinPercents(boolean face) {
		float f = (face ? COIN_THROWS_FACES : COIN_THROWS_BACKS) * 100f;
		// Returns 0 when no throws are recorded, because Math.round of NaN is 0.
		return Math.round(f / COIN_THROWS_TOTAL);
	}

	public static void resetTickets() {
		TICKETS_HAPPY = 0;
		TICKETS_TOTAL = 0;
	}

	public static void ticketsAdd(boolean happy) {
		TICKETS_TOTAL++;
		if(happy)
			TICKETS_HAPPY++;
	}

	public static String showTicketStats() {
		return String.format(Locale.getDefault(), "%d(%d) - %d%%", TICKETS_HAPPY, TICKETS_TOTAL, calcTicketPercents());
	}

	private static int calcTicketPercents() {
		// With no tickets this is 0/0, NaN, which Math.round turns into 0.
		return Math.round(TICKETS_HAPPY * 100f / TICKETS_TOTAL);
	}

}
