/*
 * Generates a password in the background from the password preferences and records it with flags
 * and timing in the passwords table. It then trims that table and posts the result as a
 * PasswordGeneratedEvent. Without an activity it returns null and nothing is posted.
 */
package com.calsatro.randall.tasks;

import com.calsatro.randall.MainActivity;
import com.calsatro.randall.db.PasswordsTable;
import com.calsatro.randall.events.PasswordGeneratedEvent;
import com.calsatro.randall.model.PasswordGeneration;
import com.calsatro.randall.utils.PrefHelper;
import com.calsatro.randall.utils.RandomUtils;

import de.greenrobot.event.EventBus;

public class GeneratePasswordTask extends BaseTask {
    public GeneratePasswordTask(MainActivity mainActivity) {
        super(mainActivity);
    }

    @Override
    protected Object doInBackground(Object... params) {
        MainActivity mainActivity = activityRef.get();
        if (mainActivity != null) {
            int length = PrefHelper.getPassLength(mainActivity);
            boolean useDigits = PrefHelper.isPassUseDigits(mainActivity);
            boolean useSpecChars = PrefHelper.isPassUseSpecChars(mainActivity);
            boolean onlyDigits = PrefHelper.isPassOnlyDigits(mainActivity);
            boolean onlyHex = PrefHelper.isPassOnlyHex(mainActivity);
            boolean useSet = PrefHelper.isPassUseUserSet(mainActivity);
            // Every option is passed to the generator, including no repeats and the user character
            // set, even though those two are not stored in the flags.
            String password = RandomUtils.generatePassword(mainActivity, length,
                    PrefHelper.isPassNoRepeats(mainActivity), useDigits, useSpecChars, onlyDigits, onlyHex, useSet);
            // Digits add 1, special characters 2, only digits 4 and only hex 8. For example,
            // digits plus special characters gives 3, and only hex alone gives 8.
            int flags = getFlag(useDigits, 1) + getFlag(useSpecChars, 2)
                    + getFlag(onlyDigits, 4) + getFlag(onlyHex, 8);
            PasswordGeneration passwordGeneration = new PasswordGeneration();
            passwordGeneration.setTimestamp(String.valueOf(System.currentTimeMillis()));
            // Read after generatePassword returns, because the duration sits in a static field of
            // RandomUtils.
            passwordGeneration.setExecutionTime(RandomUtils.lastExecutionTime);
            passwordGeneration.setFlags(flags);
            passwordGeneration.setPassword(password);
            PasswordsTable.insert(passwordGeneration);
            // Called with a fixed 100 right after the insert, whereas the number task passes a
            // limit constant from its fragment.
            PasswordsTable.delete(100);
            return passwordGeneration;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        PasswordGeneration passwordGeneration = (PasswordGeneration)object;
        if (passwordGeneration != null) {
            EventBus.getDefault().post(new PasswordGeneratedEvent(passwordGeneration));
        }
    }

    /**
     * Returns the bit value when the option is on and 0 when it is off, so the results can be
     * summed into one mask.
     */
    private int getFlag(boolean enabled, int flag) {
        return enabled ? flag : 0;
    }
}
