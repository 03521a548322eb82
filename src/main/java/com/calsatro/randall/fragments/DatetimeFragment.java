/*
 * Shows a date with a season picture, that day's holiday text and a days-left text. It starts with
 * today's date and the "today" label, and each button press fills in a date from
 * RandomUtils.generateRandomDate. Dates travel as strings: the first two space-separated tokens
 * are shown as day and month, and setImage parses the whole string as "d MMM yyyy". The copy
 * action joins the date, days-left and holiday text views into one string.
 */
package com.calsatro.randall.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.randall.R;
import com.calsatro.randall.utils.DateHelper;
import com.calsatro.randall.utils.FilesParser;
import com.calsatro.randall.utils.RandomUtils;
import com.calsatro.randall.utils.TextAppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatetimeFragment extends PlaceholderFragment implements View.OnClickListener {

    /**
     * Three forms of the Russian word for day, passed to TextAppUtils.rusWordEnding, which picks
     * one for the count.
     */
    public static final String[] WORD_DAY_FORMS = {"день", "дня", "дней"};

    public static PlaceholderFragment newInstance(int sectionNumber) {
        return PlaceholderFragment.newInstance(sectionNumber, new DatetimeFragment());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_date, container, false);

        TextView tvRandomDate = (TextView) view.findViewById(R.id.tvRandomDate);
        // Starts empty, so if the conversion throws, setHoliday and setImage receive "".
        // setImage's parse then fails and is caught, leaving the layout's image.
        String todayDate = "";
        String shortDate;

        try {
            todayDate = DateHelper.convertLongToDateNumber(System.currentTimeMillis());
            // Keeps the day and month tokens and drops the year from the display.
            shortDate = todayDate.split(" ")[0] + " " + todayDate.split(" ")[1];

        } catch (ParseException e) {
            e.printStackTrace();
            shortDate = "";
        }
        tvRandomDate.setText(shortDate);

        setHoliday(view, todayDate);

        TextView tvDaysLeft = (TextView) view.findViewById(R.id.tvDaysLeft);
        // Today is shown, so the days-left count is not computed here.
        tvDaysLeft.setText(R.string.date_today);

        setImage(view, todayDate);
        view.findViewById(R.id.btnGenerate).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        View view = getView();
        if (view == null)
            return;

        TextView tvRandomDate = (TextView) view.findViewById(R.id.tvRandomDate);
        String randomDate = RandomUtils.generateRandomDate();

        // Trims the date to day and month as onCreateView does, while the helpers below receive
        // the full string.
        tvRandomDate.setText(String.format(Locale.getDefault(), "%s %s", randomDate.split(" ")[0], randomDate.split(" ")[1]));
        setImage(view, randomDate);
        setDaysLeft(view, randomDate);
        setHoliday(view, randomDate);
        playSound(getMain().getSoundManager().click);
    }

    private void setDaysLeft(View view, String randomDate) {
        TextView tvDaysLeft = (TextView) view.findViewById(R.id.tvDaysLeft);
        // Stays 0 if parsing fails, which then shows the "today" text.
        int daysLeft = 0;
        try {
            daysLeft = DateHelper.daysLeft(randomDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String rightForm = "";
        // Only for Russian: the formatted date_days_left text must have the count as its second
        // space-separated word. That word and WORD_DAY_FORMS go to rusWordEnding, and the chosen
        // form is appended with a leading space.
        if (Locale.getDefault().getLanguage().equals("ru")) {
            String strDaysLeft = String.format(Locale.getDefault(), getString(R.string.date_days_left), daysLeft);
            String onlyDays = strDaysLeft.split(" ")[1];
            rightForm = TextAppUtils.rusWordEnding(onlyDays, WORD_DAY_FORMS);
            rightForm = " " + rightForm;
        }

        // A count of 0 shows the "today" string; any other count uses the format string plus the
        // Russian word form, if any.
        String textDaysLeft = daysLeft == 0
                ? getString(R.string.date_today)
                : String.format(Locale.getDefault(), getString(R.string.date_days_left) + rightForm, daysLeft);
        tvDaysLeft.setText(textDaysLeft);
    }

    private void setHoliday(View view, String randomDate) {
        TextView tvHolidays = (TextView) view.findViewById(R.id.tvHolidayDay);
        // The holiday lookup gets the full date string and the default locale's language code.
        String holiday = FilesParser.parseHolidays(view.getContext(), randomDate, Locale.getDefault().getLanguage());

        tvHolidays.setText(holiday);
    }

    private void setImage(View view, String randomDate) {
        ImageView ivSeasonImage = (ImageView) view.findViewById(R.id.ivSeasonPicture);

        try {
            // The month abbreviation is parsed in the default locale. For example, "5 Mar 2014" in
            // an English locale gives Calendar.MONTH 2.
            Date date = new SimpleDateFormat("d MMM yyyy", Locale.getDefault()).parse(randomDate);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int month = c.get(Calendar.MONTH);

            // Calendar.MONTH is zero-based with January as 0, which matches the declaration order
            // of Months. So 2 selects MARCH and pic_spring.
            ivSeasonImage.setImageResource(Months.values()[month].getDrawable());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_copy) {
            copyData(collectCopyData());
            Toast.makeText(getActivity(), R.string.action_copy_done_datetime, Toast.LENGTH_LONG).show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String collectCopyData() {
        // For example, this gives "5 Mar (Today).\nHoliday text", taken from whatever the three
        // views show now.
        return String.format(Locale.getDefault(), "%s (%s).\n%s",
                textFrom(R.id.tvRandomDate),
                textFrom(R.id.tvDaysLeft),
                textFrom(R.id.tvHolidayDay));
    }

    /**
     * Returns "" when the view is gone, so the copy action still builds a string.
     */
    private String textFrom(int viewId) {
        String resultData = "";
        View view = getView();
        if (view != null) {
            resultData = ((TextView) view.findViewById(viewId)).getText().toString();
        }
        return resultData;
    }

    /**
     * Maps each month to a season picture. values() is indexed by Calendar.MONTH, so the entries
     * must stay in January-to-December order.
     */
    enum Months {
        JANUARY(R.drawable.pic_winter),
        FEBRUARY(R.drawable.pic_winter),
        MARCH(R.drawable.pic_spring),
        APRIL(R.drawable.pic_spring),
        MAY(R.drawable.pic_spring),
        JUNE(R.drawable.pic_summer),
        JULY(R.drawable.pic_summer),
        AUGUST(R.drawable.pic_summer),
        SEPTEMBER(R.drawable.pic_autumn),
        OCTOBER(R.drawable.pic_autumn),
        NOVEMBER(R.drawable.pic_autumn),
        DECEMBER(R.drawable.pic_winter);

        int drawable;

        Months(int drawable) {
            this.drawable = drawable;
        }

        public int getDrawable() {
            return drawable;
        }
    }
}
