package com.calsatro.randall.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.calsatro.randall.R;
import com.calsatro.randall.RandomApp;
import com.calsatro.randall.model.Generation;
import com.calsatro.randall.model.NumberGeneration;
import com.calsatro.randall.model.PasswordGeneration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class TextAppUtils
{
    /**
     * Divisor from nanoseconds to milliseconds, e.g. 2500000 ns / 10^6 = 2.5 ms.
     */
    private static final float NANO_TO_MS = 1000000.0f;         // 1 ms = 10^6 ns

    private TextAppUtils()
    {
        // to prevent instantiation
    }

    public static String setUnderline(String text)
    {
        return "<u>" + text + "</u>";
    }

    /**
     * Converts ordinary text to html-bold code
     *
     * @param text Ordinary text
     * @return Bold html-code
     */
    public static String setBold(String text)
    {
        return "<b>" + text + "</b>";
    }

    public static String setItalic(String text)
    {
        return "<i>" + text + "</i>";
    }

    /**
     * The label is appended only for non-premium users; premium users get the text back unchanged.
     */
    public static String addPremiumLabel(Context context, String text, int colorRes)
    {
        int labelColor = context.getResources().getColor(colorRes);

        return text + (RandomApp.isPremium() ?
                "" : " " + setColor(labelColor, context.getString(R.string.premium_not_supported)));
    }

    /**
     * Converts ordinary text to html-color code
     *
     * @param colorCode Color to convert
     * @param text Ordinary text
     * @return html-code with given color
     */
    public static String setColor(String colorCode, String text)
    {
        return String.format("<font color=\"%s\">%s</font>", colorCode, text);
    }

    /**
     * Converts ordinary text to html-color code
     *
     * @param colorCode Color to convert (from 'getColor' method)
     * @param text Ordinary text
     * @return html-code with given color
     */
    public static String setColor(int colorCode, String text)
    {
        // Masking with 0xFFFFFF drops the alpha byte so the result is a six-digit HTML color, e.g.
        // 0xFF336699 becomes "#336699".
        String htmlColorCode = String.format("#%06X", (0xFFFFFF & colorCode));
        return String.format("<font color=\"%s\">%s</font>", htmlColorCode, text);
    }

    /**
     * Converts color which set in resources or defined in usual
     * 0xAARRGGBB form
     *
     * @param context Application context
     * @param color Resource id or pure color
     * @param isResourceId Defines whether 'color' value is pure or resource id
     * @return Converted color without alpha value
     */
    public static String getColor(Context context, int color, boolean isResourceId)
    {
        // When isResourceId is true, color is treated as a resource id and resolved first;
        // otherwise it is already an ARGB value.
        color = isResourceId ? context.getResources().getColor(color) : color;
        return String.format("#%06X", (0xFFFFFF & color));
    }

    /**
     * Returns full string with information about history or archive item
     *
     * @param context Application context
     * @param generation Generation with data
     * @return Full detail information about 'item'
     */
    public static String getDetailedInfo(Context context, Generation generation)
    {
        // last modified date + execution time
        String string = setTimestamp(context, generation) + setExecutionTime(context, generation);

        // Other Generation subtypes get only the timestamp and execution-time lines.
        if(generation instanceof NumberGeneration)
            string += setNumbersArray(context, (NumberGeneration)generation);
        else if(generation instanceof PasswordGeneration)
            string += setPasswordWithOptions(context, (PasswordGeneration)generation);

        return string;
    }

    private static String setTimestamp(Context context, Generation generation)
    {
        try
        {
            String modifiedDate = DateHelper.convertLongToLongDate(generation.getTimestamp());

            // The label is added only when the date is non-empty, but the line break is always
            // appended.
            if(!"".equals(modifiedDate))
                modifiedDate = setBold(context.getString(R.string.num_history_detailed_last_modified)) + " " + modifiedDate;

            modifiedDate += addNewLine();
            return modifiedDate;
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }

        // A parse failure drops the whole timestamp line, including its line break.
        return "";
    }

    private static String setExecutionTime(Context context, Generation generation)
    {
        // Float division, so the shown time keeps a fractional part such as 0.25.
        float execTime = generation.getExecutionTime() / NANO_TO_MS;

        String string = setBold(context.getString(R.string.num_history_detailed_exec_time));
        string += " " + execTime + " " + context.getString(R.string.num_history_detailed_exec_time_unit);

        string += addNewLine();
        return string;
    }

    private static String setNumbersArray(Context context, NumberGeneration generation)
    {
        int flags = generation.getFlags();

        String string = setBold(context.getString(R.string.num_history_detailed_array));
        string += setFlagsText(context, flags) + addNewLine() + convertArrayRepresentation(generation);
        return string;
    }

    private static String setFlagsText(Context context, int flags)
    {
        // flag 1: unique numbers, flag 2: decimal numbers
        boolean isUnique = Generation.getFlagValue(flags, 1);
        boolean isDecimal = Generation.getFlagValue(flags, 2);
        String text = "";

        if(isUnique || isDecimal)
        {
            // Both flags set gives "(no repeats, decimal)"; neither set gives an empty string.
            if(isUnique && !isDecimal)
                text += " (" + setResText(context, R.string.num_sw_no_repeats) + ")";
            else if(!isUnique)
                text += " (" + setResText(context, R.string.num_sw_decimal) + ")";
            else
                text += " (" + setResText(context, R.string.num_sw_no_repeats)
                        + ", " + setResText(context, R.string.num_sw_decimal) + ")";
        }

        return text;
    }

    private static String setResText(Context context, int resId)
    {
        return context.getString(resId).toLowerCase(Locale.getDefault());
    }

    /**
     * Without the decimal flag the stored floats are shown as ints, e.g. [3, 7] instead of [3.0,
     * 7.0].
     */
    public static String convertArrayRepresentation(NumberGeneration generation)
    {
        int flags = generation.getFlags();
        // flag 2: decimal numbers
        return !Generation.getFlagValue(flags, 2) ?
                Arrays.toString(NumberArrayConverter.convertFloatToIntArray(generation.getNumbers())) : Arrays.toString(generation.getNumbers());
    }

    private static String setPasswordWithOptions(Context context, PasswordGeneration generation)
    {
        String string = setBold(context.getString(R.string.pass_history_detailed_password));
        string += " " + TextUtils.htmlEncode(generation.getPassword());

        return string;
    }

    /**
     * Check set of symbols on uniqueness and length
     *
     * @param set The string including all allowed symbols
     * @return Error string if occurs, otherwise returns null
     */
    public static String uniqueSetError(Context context, String set)
    {
        // The length check runs first, so a short set reports the length error even if it also has
        // duplicates.
        if(set.length() < 3)
            return context.getString(R.string.error_pass_min_length);

        ArrayList<Character> chars = new ArrayList<>();

        // Stops at the first repeated character and reports that one; the contains scan makes this
        // quadratic in set length.
        for(int i = 0; i < set.length(); ++i)
        {
            char currentChar = set.charAt(i);

            if(!chars.contains(currentChar))
                chars.add(currentChar);
            else
                return String.format(Locale.getDefault(),
                        context.getString(R.string.error_user_set_unique), String.valueOf(currentChar));
        }

        return null;
    }

    /**
     * Return right ending for given word
     *
     * @param number Count of something
     * @param endings String array with following order:
     *                1, 2 or 5 and more
     * @return Right ending for given number
     */
    public static String rusWordEnding(String number, String[] endings)
    {
        String ending;
        int len = number.length();

        if(len > 1 && number.charAt(len - 2) == '1')
            ending = endings[2];
        else if(Integer.parseInt(number.substring(len - 1)) < 5 &&
                Integer.parseInt(number.substring(len - 1)) != 0)
        {
            if(number.endsWith("1"))
                ending = endings[0];
            else
                ending = endings[1];
        }
        else ending = endings[2];

        return ending;
    }

    /**
     * Converts given text with usual superscript sings ('^') into HTML-format
     * @param text Text to converted
     * @return Text in html-format (bounded with <sup></sup> tags)
     */
    public static String sup(String text)
    {
        // offset tracks how far builder indices have shifted from text indices after each
        // insertion.
        StringBuilder builder = new StringBuilder(text);

        int openTagLen = "<sup>".length();
        int closeTagLen = "</sup>".length();
        int offset = 0;
        boolean inSuperscript = false;

        for(int i = 0; i < text.length(); ++i)
        {
            if(text.charAt(i) == '^')
            {
                builder.replace(i + offset, i + offset + 1, "<sup>");
                // The one-character '^' becomes the five-character "<sup>", so the net shift is 4.
                offset += openTagLen - 1;
                inSuperscript = true;
            }
            else if(inSuperscript)
            {
                // At the final character the superscript is closed after it, whatever that
                // character is, so it stays inside the tag.
                if(i == text.length() - 1)
                    builder.insert(i + 1 + offset, "</sup>");
                else if(!Character.isDigit(text.charAt(i)) && text.charAt(i) != '-' && text.charAt(i) != '.')
                {
                    builder.insert(i + offset, "</sup>");
                    offset += closeTagLen;
                    inSuperscript = false;
                }
            }
        }

        return builder.toString();
    }
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html)
    {
        // From Nougat on, fromHtml takes a mode flag; legacy mode matches the behaviour of the
        // older one-argument call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        else
            return Html.fromHtml(html);
    }

    public static String addNewLine()
    {
        return "<br />";
    }
}
