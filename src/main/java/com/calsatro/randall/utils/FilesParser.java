package com.calsatro.randall.utils;

import android.content.Context;

import com.calsatro.randall.adapters.MainMenuAdapter;
import com.calsatro.randall.model.Const;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Reads the data files in assets/data: one file per language ("constants_ru.txt"), English when
 * the language has none. One record a line, fields split by '|'; empty lines and lines starting
 * with '#' are skipped.
 */
public class FilesParser {

    private static final String PATH_DATA = "data/%s_%s.txt";
    private static final String DEFAULT_LANG = "en";
    private static final String SEPARATOR = "\\|";

    private FilesParser() {
    }

    /**
     * Lines of "category alias|name|definition|value|measure"; returns one at random, or null when
     * the file cannot be read.
     */
    public static Const parseConstantsFile(Context context, String lang) {
        List<String[]> records = readRecords(context, "constants", lang, 5);
        if (records.isEmpty()) {
            return null;
        }
        String[] fields = records.get(new Random().nextInt(records.size()));
        Const constant = new Const();
        constant.setCategory(Const.ConstantCategory.category(fields[0]));
        constant.setName(fields[1]);
        constant.setDefinition(fields[2]);
        constant.setValue(fields[3]);
        constant.setMeasure(fields[4]);
        return constant;
    }

    /**
     * Lines of "dd.MM|holiday". The date comes as "d MMM yyyy" in the default locale; every holiday
     * of that day is returned, one a line, and an empty string for a day without one.
     */
    public static String parseHolidays(Context context, String date, String lang) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return "";
        }
        String key = String.format(Locale.US, "%02d.%02d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH) + 1);
        StringBuilder holidays = new StringBuilder();
        for (String[] fields : readRecords(context, "holidays", lang, 2)) {
            if (fields[0].equals(key)) {
                holidays.append(holidays.length() > 0 ? "\n" : "").append(fields[1]);
            }
        }
        return holidays.toString();
    }

    /**
     * Lines of "menu position|html text"; the array is indexed by array_main_menu position, and a
     * position missing from the file stays null. Returns null when the file cannot be read.
     */
    public static String[] parseAbout(Context context, String lang) {
        List<String[]> records = readRecords(context, "about", lang, 2);
        if (records.isEmpty()) {
            return null;
        }
        String[] about = new String[MainMenuAdapter.MainMenu.values().length];
        for (String[] fields : records) {
            about[Integer.parseInt(fields[0].trim())] = fields[1];
        }
        return about;
    }

    private static List<String[]> readRecords(Context context, String name, String lang, int fieldsCount) {
        List<String[]> records = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(open(context, name, lang), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    records.add(line.split(SEPARATOR, fieldsCount));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return records;
    }

    private static InputStream open(Context context, String name, String lang) throws IOException {
        try {
            return context.getAssets().open(String.format(PATH_DATA, name, lang));
        } catch (IOException e) {
            return context.getAssets().open(String.format(PATH_DATA, name, DEFAULT_LANG));
        }
    }
}
