package com.bravinix.library.basicsdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilsTest {

    @Test
    public void storedObjectComesBackUntilPutNull() throws Exception {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        ArrayList<String> user = new ArrayList<>(Arrays.asList("7", "Ann"));

        PreferenceUtils.putObject(sp, "user", user);
        assertEquals(user, PreferenceUtils.getObject(sp, "user", null));

        PreferenceUtils.putObject(sp, "user", null);
        assertEquals("none", PreferenceUtils.getObject(sp, "user", "none"));
    }
}
