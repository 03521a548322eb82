/*
 * Generates a set of random numbers between min and max using the number preferences (count,
 * decimals, no repeats, sort). It stores the result with its flags and timing in the numbers
 * table, trims that history, and posts the result as a NumberGeneratedEvent. Nothing is generated
 * or posted if the activity is gone.
 */
package com.calsatro.randall.tasks;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.db.NumbersTable;
import com.calsatro.randall.events.NumberGeneratedEvent;
import com.calsatro.randall.fragments.NumbersFragment;
import com.calsatro.randall.model.NumberGeneration;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.RandomUtils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

public class GenerateNumberTask extends BaseTask {
    public GenerateNumberTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params[0] and params[1] must be Integers holding min and max.
        int min = (Integer) params[0];
        int max = (Integer) params[1];
        MainActivity mainActivity = activityRef.get();
        if (mainActivity != null) {
            boolean decimal = PrefHelper.isNumberDecimal(mainActivity);
            int decimalCount = PrefHelper.getNumberDecimalCount(mainActivity);
            boolean noRepeats = PrefHelper.isNumberNoRepeats(mainActivity);
            boolean sort = PrefHelper.isNumberSort(mainActivity);
            int numberCount = PrefHelper.getNumberCount(mainActivity);
            // Bit value 1 marks no repeats and 2 marks decimals. For example, no repeats without
            // decimals gives 1, and both together give 3.
            int flags = (noRepeats ? 1 : 0) + (decimal ? 2 : 0);
            // Passes max + 1 as the upper argument, so min 1 and max 6 reach the generator as 1
            // and 7. Decimal places are forced to 0 unless decimals are on.
            float[] numbers = RandomUtils.getRandomGeneration(numberCount,
                    min, max + 1, decimal ? decimalCount : 0, noRepeats);
            if (sort) {
                Arrays.sort(numbers);
            }
            NumberGeneration numberGeneration = new NumberGeneration();
            numberGeneration.setTimestamp(String.valueOf(System.currentTimeMillis()));
            numberGeneration.setFlags(flags);
            numberGeneration.setNumbers(numbers);
            // Read right after the generation call, since RandomUtils keeps the duration in a
            // static field that the next generation replaces.
            numberGeneration.setExecutionTime(RandomUtils.lastExecutionTime);
            NumbersTable.insert(numberGeneration);
            // Called after the insert with HISTORY_NUMBER_LIMIT, so the new row already counts
            // toward the limit.
            NumbersTable.delete(NumbersFragment.HISTORY_NUMBER_LIMIT);
            return numberGeneration;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        NumberGeneration numberGeneration = (NumberGeneration)object;
        if (numberGeneration != null) {
            EventBus.getDefault().post(new NumberGeneratedEvent(numberGeneration));
        }
    }
}
