/*
 * Drives the app's launch under Robolectric with native graphics, capturing each screen it
 * reaches. The class setup registers two people on the backend through AppHost. The first test
 * swipes the intro pager to its last page, which reveals the enter button. It then taps that
 * button and follows the started MainActivity, whose home list in preferences must name both
 * people. The second test clears the first-start flag before launching, so the launcher goes
 * straight to MainActivity.
 */
package com.melnetro.app.modelcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melnetro.app.modelcard.app.MoKaApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

/**
 * The app's start as Android runs it: the Application, then the manifest's launcher activity and the
 * screens it opens, against the stand-in backend. Each screen is written to target/start as a PNG with
 * its visible texts (the README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Runs once before both tests, so both people already exist when the first test reads the home
     * list.
     */
    @BeforeClass
    public static void backend() throws IOException {
        AppHost.register("13800000001", "secret1", "模特小雅", "1");
        AppHost.register("13800000002", "secret2", "模特小雯", "1");
    }

    @Test
    public void firstRunShowsTheIntroAndItsEnterButtonOpensTheMainWindow() throws IOException {
        Activity entrance = AppHost.start(AppHost.launchIntent());
        AppHost.capture(entrance);
        ViewPager pager = (ViewPager) entrance.findViewById(R.id.viewpager);
        View enter = entrance.findViewById(R.id.enter_textview);
        // The enter button stays hidden until the last intro page, so this checks the starting
        // state.
        assertEquals(View.GONE, enter.getVisibility());

        // Jumps to the last page: for an adapter of 3 pages this is index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the page change run on the looper, so the button's visibility is updated before it
        // is read.
        AppHost.settle();
        AppHost.capture(entrance);
        assertEquals(View.VISIBLE, enter.getVisibility());
        AppHost.tap(enter);

        // The tap only records the start request; nextStarted returns that intent and start then
        // creates the activity from it.
        Intent next = AppHost.nextStarted();
        assertEquals("com.melnetro.app.modelcard.activity.MainActivity", next.getComponent().getClassName());
        Activity main = AppHost.start(next);
        List<String> texts = AppHost.capture(main);
        assertTrue(texts.toString(), texts.contains("首页"));
        // A missing entry reads as "", which makes the check below fail rather than throw.
        String homePage = MoKaApplication.getInstance().getPreferences().getString("home_index_list", "");
        assertTrue(homePage, homePage.contains("模特小雅") && homePage.contains("模特小雯"));
    }

    @Test
    public void laterRunGoesStraightToTheMainWindow() {
        // Marks the install as already started, so the launcher skips the intro.
        MoKaApplication.getInstance().saveInstallFirstStart(false);
        AppHost.start(AppHost.launchIntent());
        Intent next = AppHost.nextStarted();
        assertEquals("com.melnetro.app.modelcard.activity.MainActivity", next.getComponent().getClassName());
    }
}
