/*
 * Robolectric tests for the user values and flags that PersistentUser stores. Each test starts
 * from the empty storage of a fresh test application. setAll writes six values, and values reads
 * them back in the same order as ALL_SET, so tests compare whole lists.
 */
package com.lanvavik.passwordsplaces.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PersistentUserTest {
    private static final List<String> ALL_SET = Arrays.asList("ann", "42", "pw", "token", "push", "{}");
    private final Context context = RuntimeEnvironment.getApplication();

    private void setAll() {
        PersistentUser.setUserName(context, "ann");
        PersistentUser.setUserID(context, "42");
        PersistentUser.setPassword(context, "pw");
        PersistentUser.setAccesstoken(context, "token");
        PersistentUser.setPushkey(context, "push");
        PersistentUser.setRestaurantInfo(context, "{}");
    }

    /** Reads user name, user ID, password, access token, push key and restaurant info. */
    private List<String> values() {
        return Arrays.asList(PersistentUser.getUserName(context), PersistentUser.getUserID(context),
                PersistentUser.getPassword(context), PersistentUser.getAccesstoken(context),
                PersistentUser.getPushkey(context), PersistentUser.getRestaurantInfo(context));
    }

    @Test
    public void userValuesReadBackAndUnsetOnesReadEmpty() {
        // Unset values read as empty strings, except the password, which has its own default.
        assertEquals(Arrays.asList("", "", "DEFAULT_PASSWORD_PLACEHOLDER", "", "", ""), values());
        setAll();
        assertEquals(ALL_SET, values());
    }

    @Test
    public void loginStateFollowsSetLoginAndLogOutKeepingValues() {
        setAll();
        // Storing values does not mark the user as logged in; setLogin does.
        assertFalse(PersistentUser.isLogged(context));
        PersistentUser.setLogin(context);
        assertTrue(PersistentUser.isLogged(context));
        PersistentUser.logOut(context);
        assertFalse(PersistentUser.isLogged(context));
        // logOut clears the login flag, and every stored value survives it.
        assertEquals(ALL_SET, values());
    }

    @Test
    public void ratingFlagIsSetOnce() {
        assertFalse(PersistentUser.isRating(context));
        PersistentUser.setRating(context);
        // The rating flag starts false and reads true once it has been set.
        assertTrue(PersistentUser.isRating(context));
    }

    @Test
    public void resetClearsOnlyUserNameAndId() {
        setAll();
        PersistentUser.resetAllData(context);
        // resetAllData empties the user name and ID, and leaves the other four values as they were
        // set.
        assertEquals(Arrays.asList("", "", "pw", "token", "push", "{}"), values());
    }
}
