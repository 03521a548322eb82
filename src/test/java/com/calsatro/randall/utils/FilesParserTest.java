/*
 * Robolectric tests for FilesParser, which reads the app's language files: random constants cover
 * every category and fall back to English for an unknown language. Holidays are matched by a
 * locale-formatted date, and the about texts come in equal numbers and differ between English and
 * Russian.
 */
package com.calsatro.randall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calsatro.randall.model.Const;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FilesParserTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void constantsOfEveryCategoryComeFromTheLanguageFileOrEnglish() {
        Set<Const.ConstantCategory> seen = EnumSet.noneOf(Const.ConstantCategory.class);
        // Constants are drawn at random, so 300 draws are used to see every category.
        for (int i = 0; i < 300; i++) {
            Const c = FilesParser.parseConstantsFile(mContext, "en");
            assertNotNull(c.getName(), c.getCategory());
            assertTrue(c.getName(), c.getName().matches("[A-Za-z0-9' ]+"));
            assertNotNull(c.getMeasure());
            seen.add(c.getCategory());
        }
        assertEquals(EnumSet.allOf(Const.ConstantCategory.class), seen);
        assertTrue(FilesParser.parseConstantsFile(mContext, "ru").getName().matches("[А-Яа-яЁё0-9 ]+"));
        // The unknown language "xx" still yields an English name.
        assertTrue(FilesParser.parseConstantsFile(mContext, "xx").getName().matches("[A-Za-z0-9' ]+"));
    }

    @Test
    public void holidaysAreFoundByDayAndMonthOfTheLocaleDate() {
        for (Locale locale : new Locale[] {Locale.ENGLISH, new Locale("ru")}) {
            Locale.setDefault(locale);
            SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy", locale);
            // GregorianCalendar months start at zero, so 4 is May and 2 is March. The date is
            // formatted in the locale under test.
            String may4 = format.format(new GregorianCalendar(2017, 4, 4).getTime());
            String mar3 = format.format(new GregorianCalendar(2017, 2, 3).getTime());
            assertEquals(locale.getLanguage().equals("ru") ? "День «Звёздных войн»" : "Star Wars Day",
                    FilesParser.parseHolidays(mContext, may4, locale.getLanguage()));
            // A date without a holiday yields an empty string, not null.
            assertEquals("", FilesParser.parseHolidays(mContext, mar3, locale.getLanguage()));
        }
    }

    @Test
    public void aboutHasOneTextPerMenuPositionInBothLanguages() {
        String[] en = FilesParser.parseAbout(mContext, "en");
        String[] ru = FilesParser.parseAbout(mContext, "ru");
        // Sixteen entries are expected in each language.
        assertEquals(16, en.length);
        assertEquals(16, ru.length);
        for (int i = 0; i < en.length; i++) {
            assertNotNull(String.valueOf(i), en[i]);
            assertNotNull(String.valueOf(i), ru[i]);
            assertNotEquals(en[i], ru[i]);
        }
        assertTrue(en[6], en[6].contains("dice"));
        assertTrue(ru[12], ru[12].contains("монет"));
    }
}
