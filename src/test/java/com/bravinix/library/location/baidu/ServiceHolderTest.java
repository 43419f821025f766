package com.bravinix.library.location.baidu;

import android.app.Application;
import static org.junit.Assert.assertTrue;

import com.bravinix.library.location.baidu.provider.DefaultSaver;
import com.bravinix.library.location.baidu.provider.SaverRegistry;
import com.bravinix.library.location.baidu.sp.GingerbreadSharedPreferencesSaverInterface;
import com.bravinix.library.location.baidu.sp.SharedPreferencesSaverManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceHolderTest {

    @Test
    public void theRegisteredSaverIsChosenWhereItLoadsAndFitsElseTheDefault() {
        // registered for API 9 and present: chosen on this platform
        assertTrue(new SharedPreferencesSaverManager().get() instanceof GingerbreadSharedPreferencesSaverInterface);
        // registered class is no Saver: the default stays
        assertTrue(new SaverRegistry().get() instanceof DefaultSaver);
        // registered class is missing: the default stays
        assertTrue(new LocationRequestService().get() instanceof DefaultLocationRequest);
    }
}
