/*
 * Keeps persistent usage statistics for each generator as one comma-separated preference string,
 * with each value at the index of its Type constant, plus short-lived coin and ticket tallies in
 * static fields. Each collect method reads the string with parseStatsString and computes new
 * values from that snapshot. It stores each value through writeToString, which rereads the stored
 * string and replaces a single slot, so several writes in one call keep each other's changes.
 * Composite slots hold a percentage followed by raw counts in parentheses, and getExpr pulls those
 * counts out for the next update.
 */
package com.calsatro.randall.utils;

import android.content.Context;

import com.calsatro.randall.model.Card;

import java.util.Arrays;
import java.util.Locale;

public class UserStatistics {

	/**
	 * Compared by exact float equality in isMagicNumber; on a match its string form is stored in
	 * the MAGIC_NUM slot.
	 */
	private static final float MAGIC_NUMBER = 666.6f;
	/**
	 * These five counters are not part of the stored string: they are set by resetCoins/coinThrow
	 * and resetTickets/ticketsAdd and live only in memory.
	 */
	private static int sCoinThrowsTotal;
	private static int sCoinThrowsFaces;
	private static int sCoinThrowsBacks;
	private static int sTicketsTotal;
	private static int sTicketsHappy;

	public static void clearStats(Context context) {
		// Holds one entry per Type constant, 23 in order; the composite entries start with zero
		// counts so the collect methods find the slash and parentheses they split on.
		PrefHelper.setStats(context, "★,0,0,0,0,0,0,0,0,0,0,0,0,0/0(0/0),0,0,★,?,0%(0/0),0%(0),0%(0/0),0%(0),0%(0)");
	}

	// Positions of the values in the comma separated stats string
	enum Type {TITLE_1, NUMS, NUMS_COUNT, PASS, PASS_AVERAGE, DICES, DICES_COUNT, DICE_AVERAGE, ROULETTE, TICKETS, WISHES, COLORS, COINS, COINS_SIDE, CARDS, DECKS, TITLE_2, MAGIC_NUM, EXAMS_PASSED, ROULETTE_WINS, ROULETTE_WINS_ONE, DICES_X2, HAPPY_TICKETS}

	public static void collectNumStats(Context context, float[] nums) {
		String[] arr = parseStatsString(context);
		incrementGens(context, arr, Type.NUMS);
		// arr was read before incrementGens wrote, so this adds the batch size to the old count.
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
		// Running integer mean of text lengths, truncated on each update: with stored average 10,
		// gens 3 after the increment and a 13-character text, (10*2+13)/3 gives 11.
		int av = (getInt(arr, Type.PASS_AVERAGE) * (gens - 1) + passText.length()) / gens;
		writeToString(context, Type.PASS_AVERAGE, String.valueOf(av));
	}

	public static void collectExamStats(Context context, boolean pass) {
		String[] arr = parseStatsString(context);
		// The stored form is "p%(total/passed)", so counts[0] is the new total and counts[1] is the
		// passed count.
		int[] counts = parseAddInfo(arr, Type.EXAMS_PASSED, pass);
		// counts[0] is at least 1 after the increment, so this never divides by zero.
		int percent = Math.round(1f * counts[1] / counts[0] * 100);
		// Example: "50%(2/1)" with pass true becomes total 3 and passed 2, and round(2/3*100) =
		// 67, stored as "67%(3/2)".
		writeToString(context, Type.EXAMS_PASSED, String.format(Locale.getDefault(), "%d%%(%d/%d)", percent, counts[0], counts[1]));
	}

	/**
	 * Reads "total/passed" from inside the slot's parentheses and returns {total + 1, passed plus
	 * 1 if win}; the slot must hold that shape or parseInt or the index throws.
	 */
	private static int[] parseAddInfo(String[] arr, Type type, boolean win) {
		String stats = getExpr(arr, type);
		String[] counts = stats.split("/");
		int total = Integer.parseInt(counts[0]);
		int passed = Integer.parseInt(counts[1]);
		return new int[] {++total, passed + (win ? 1 : 0)};
	}

	public static void collectDiceStats(Context context, Integer[] dices) {
		String[] arr = parseStatsString(context);
		int gens = incrementGens(context, arr, Type.DICES);
		int count = getInt(arr, Type.DICES_COUNT);
		writeToString(context, Type.DICES_COUNT, String.valueOf(count + dices.length));
		// count is still the old number of dice because arr predates the write above, so the mean
		// is weighted by it: mean 3.5 over 2 dice plus a roll of 6 and 6 gives (7 + 12) / 4 =
		// 4.75.
		float av = Float.parseFloat(arr[Type.DICE_AVERAGE.ordinal()]);
		av = (av * count + sum(dices)) / (count + dices.length);
		// Rounds to two decimal places before storing.
		av = Math.round(av * 100f) / 100f;
		writeToString(context, Type.DICE_AVERAGE, String.valueOf(av));
		// Doubles are counted only for multi-die rolls, but the percentage divides by gens, which
		// counts every dice generation, single-die ones included.
		if(dices.length > 1) {
			int x2 = Integer.parseInt(getExpr(arr, Type.DICES_X2));
			if(isX2(dices))
				x2++;
			int percent = Math.round(1f * x2 / gens * 100);
			writeToString(context, Type.DICES_X2, String.format(Locale.getDefault(), "%d%%(%d)", percent, x2));
		}
	}

	/**
	 * True when every die equals the first; dices[i] is unboxed to compare with the int pair, so
	 * values are compared, not references.
	 */
	private static boolean isX2(Integer[] dices) {
		int pair = dices[0];
		for(int i = 1; i < dices.length; i++) {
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
		// Two separate records: multi-number spins use the ROULETTE generation count as
		// denominator, while single-number spins keep their own "wins/spins" pair inside the slot.
		if(!singleNum) {
			int gens = incrementGens(context, arr, Type.ROULETTE);
			String stats = getExpr(arr, Type.ROULETTE_WINS);
			int wins = Integer.parseInt(stats) + (win ? 1 : 0);
			int percent = Math.round(1f * wins / gens * 100);
			writeToString(context, Type.ROULETTE_WINS, String.format(Locale.getDefault(), "%d%%(%d)", percent, wins));
		} else {
			// Order here is wins then spins, the reverse of the exam slot: "0%(0/0)" after a win
			// becomes "100%(1/1)".
			String[] counts = getExpr(arr, Type.ROULETTE_WINS_ONE).split("/");
			int wins = Integer.parseInt(counts[0]) + (win ? 1 : 0);
			int spins = Integer.parseInt(counts[1]) + 1;
			int percent = Math.round(1f * wins / spins * 100);
			writeToString(context, Type.ROULETTE_WINS_ONE, String.format(Locale.getDefault(), "%d%%(%d/%d)", percent, wins, spins));
		}
	}

	public static void collectTicketsStats(Context context, boolean happyTicket) {
		String[] arr = parseStatsString(context);
		int gens = incrementGens(context, arr, Type.TICKETS);
		String stats = getExpr(arr, Type.HAPPY_TICKETS);
		int happy = Integer.parseInt(stats) + (happyTicket ? 1 : 0);
		// Share of all ticket generations that were happy, e.g. 1 happy out of 3 gives 33.
		int percent = Math.round(1f * happy / gens * 100);
		writeToString(context, Type.HAPPY_TICKETS, String.format(Locale.getDefault(), "%d%%(%d)", percent, happy));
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
		String[] counts = stats.split("/");
		// Slot holds "facePercent/backPercent(faces/backs)"; from "50/50(1/1)" with gens now 3 and
		// side true, faces 2 and backs 1 give "67/33(2/1)".
		int faces = Integer.parseInt(counts[0]) + (side ? 1 : 0);
		int backs = Integer.parseInt(counts[1]) + (side ? 0 : 1);
		int facesPercent = Math.round(1f * faces / gens * 100);
		int backsPercent = Math.round(1f * backs / gens * 100);
		writeToString(context, Type.COINS_SIDE, String.format(Locale.getDefault(), "%d/%d(%d/%d)", facesPercent, backsPercent, faces, backs));
	}

	public static void collectCardsStats(Context context, Card card) {
		String[] arr = parseStatsString(context);
		// A null card counts as a new deck rather than a drawn card.
		if(card == null) {
			int decks = getInt(arr, Type.DECKS);
			writeToString(context, Type.DECKS, String.valueOf(decks + 1));
		} else {
			incrementGens(context, arr, Type.CARDS);
		}
	}

	/**
	 * Returns the new count so callers can use it as a denominator that already includes this
	 * generation.
	 */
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
		String value = arr[type.ordinal()];
		// For "67%(3/2)" this yields "3/2"; with no "(" indexOf gives -1, so the whole value minus
		// its last character is returned.
		return value.substring(value.indexOf("(") + 1, value.length() - 1);
	}

	private static void writeToString(Context context, Type type, String value) {
		// Rereads the stored string rather than using a caller's array, so earlier writes in the
		// same collect call are kept; a value containing a comma would split into two slots and
		// shift every later index.
		String[] arr = parseStatsString(context);
		arr[type.ordinal()] = value;
		String string = Arrays.toString(arr);
		// Arrays.toString gives "[a, b, ...]"; dropping the brackets leaves ", " separators, whose
		// spaces parseStatsString trims off.
		string = string.substring(1, string.length() - 1);
		PrefHelper.setStats(context, string);
	}

	public static String[] parseStatsString(Context context) {
		String[] arr = PrefHelper.getStats(context).split(",");
		for(int i = 0; i < arr.length; i++)
			arr[i] = arr[i].replace(",", "").trim();
		return arr;
	}

	public static void resetCoins() {
		sCoinThrowsTotal = 0;
		sCoinThrowsFaces = 0;
		sCoinThrowsBacks = 0;
	}

	public static void coinThrow(boolean face) {
		sCoinThrowsTotal++;
		if(face)
			sCoinThrowsFaces++;
		else
			sCoinThrowsBacks++;
	}

	public static String[] showThrows() {
		return new String[] {showSideStats(true), showSideStats(false)};
	}

	private static String showSideStats(boolean face) {
		int count = face ? sCoinThrowsFaces : sCoinThrowsBacks;
		return String.format(Locale.getDefault(), "%d (%d%%)", count, calcCoinPercents(face));
	}

	private static int calcCoinPercents(boolean face) {
		float f = (face ? sCoinThrowsFaces : sCoinThrowsBacks) * 100f;
		// With no throws since the last reset this is 0/0, which is NaN in float arithmetic, and
		// Math.round(NaN) returns 0, so the display shows 0%.
		return Math.round(f / sCoinThrowsTotal);
	}

	public static void resetTickets() {
		sTicketsHappy = 0;
		sTicketsTotal = 0;
	}

	public static void ticketsAdd(boolean happy) {
		sTicketsTotal++;
		if(happy)
			sTicketsHappy++;
	}

	public static String showTicketStats() {
		return String.format(Locale.getDefault(), "%d(%d) - %d%%", sTicketsHappy, sTicketsTotal, calcTicketPercents());
	}

	private static int calcTicketPercents() {
		// As with coins, 0f/0 with no tickets is NaN and rounds to 0.
		return Math.round(sTicketsHappy * 100f / sTicketsTotal);
	}

}
