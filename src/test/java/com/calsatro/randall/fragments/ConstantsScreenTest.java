/*
 * Generates a constant, then finds its record in the English and Russian data files by rebuilding
 * the shown name from each line. The science label and the copied text are then checked against
 * that record.
 */
package com.calsatro.randall.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.calsatro.randall.R;
import com.calsatro.randall.ScreenTest;
import com.calsatro.randall.adapters.MainMenuAdapter.MainMenu;
import com.calsatro.randall.model.Const;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ConstantsScreenTest extends ScreenTest {

    @Test
    public void showsAConstantFromTheDataFileAndCopiesIt() throws Exception {
        open(MainMenu.CONSTANTS);
        waitFor(() -> !text(R.id.tvConstantName).isEmpty());
        ((TextView) find(R.id.tvConstantName)).setText("");
        // The name was blanked first, so the wait below ends only once this click has shown a
        // constant.
        click(R.id.btnGenerate);
        waitFor(() -> !text(R.id.tvConstantName).isEmpty());
        String[] record = null;
        for (String lang : new String[] {"en", "ru"}) {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    activity.getAssets().open("data/constants_" + lang + ".txt"), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                // A record has five "|" fields; the shown name is field 1 plus field 2 in
                // brackets, unless field 2 is "-". Lines with another field count cannot match.
                String[] f = line.split("\\|");
                String shown = f.length == 5 ? f[1] + ("-".equals(f[2]) ? "" : " (" + f[2] + ")") : null;
                if (text(R.id.tvConstantName).equals(shown)) {
                    record = f;
                }
            }
            in.close();
        }
        assertNotNull(text(R.id.tvConstantName), record);
        // Field 0 names the category, whose description must be the science label.
        assertEquals(activity.getString(Const.ConstantCategory.category(record[0]).getDescription()), text(R.id.tvScience));

        menu(R.id.action_copy);
        // The copied text is the name, " = ", field 3, then field 4 after a space unless field 4
        // is "-".
        assertEquals(text(R.id.tvConstantName) + " = " + record[3] + ("-".equals(record[4]) ? "" : " " + record[4]), clipboard());
    }
}
