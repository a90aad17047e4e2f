/*
 * Walks the app's navigation in Robolectric. The launcher intent opens the splash screen, which
 * within two seconds of main-looper time starts the home screen and finishes. Each home button
 * must then start its section's activity, and several section screens must show their title and
 * close on back. Started activities are only recorded, not launched, so each check reads the next
 * recorded intent.
 */
package com.selteria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selteria.osmanmir.Activity.AboutusActivity;
import com.selteria.osmanmir.Activity.AudioActivity;
import com.selteria.osmanmir.Activity.AwardActivity;
import com.selteria.osmanmir.Activity.BiographyActivity;
import com.selteria.osmanmir.Activity.ContactActivity;
import com.selteria.osmanmir.Activity.EventsActivity;
import com.selteria.osmanmir.Activity.FilmographyActivity;
import com.selteria.osmanmir.Activity.GalleryActivity;
import com.selteria.osmanmir.Activity.GroupActivity;
import com.selteria.osmanmir.Activity.MainActivity;
import com.selteria.osmanmir.Activity.NewsActivity;
import com.selteria.osmanmir.Activity.SocialActivity;
import com.selteria.osmanmir.Activity.SplashActivity;
import com.selteria.osmanmir.Activity.VideoActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesHomeWhoseControlsOpenEachSection() {
        // The launch intent comes from the package manager, so the splash runs with the intent the
        // system would hand it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selteria.osmanmir");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advancing the looper two seconds runs anything the splash posted with a delay up to that
        // time. By then it must have started MainActivity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Home is built from the recorded intent, so whatever the splash put in it reaches
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Pairs each home button id with the activity it must open; the casts in the loop read the
        // pairs back.
        Object[][] controls = {{R.id.btnBiography, BiographyActivity.class}, {R.id.btnAudio, AudioActivity.class},
                {R.id.btnVideo, VideoActivity.class}, {R.id.btnFilmography, FilmographyActivity.class},
                {R.id.btnAward, AwardActivity.class}, {R.id.btnEvents, EventsActivity.class},
                {R.id.btnGallery, GalleryActivity.class}, {R.id.btnGroup, GroupActivity.class},
                {R.id.btnSocial, SocialActivity.class}, {R.id.btnNews, NewsActivity.class},
                {R.id.btnContact, ContactActivity.class}, {R.id.btnAboutus, AboutusActivity.class}};
        for (Object[] control : controls) {
            main.findViewById((Integer) control[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(((Class<?>) control[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sectionScreensShowTheirHeaderAndGoBack() {
        // Pairs screens with the header text each layout must show; only these six are checked
        // here.
        Object[][] sections = {{BiographyActivity.class, "Biography"}, {VideoActivity.class, "Videos"},
                {SocialActivity.class, "Social"}, {NewsActivity.class, "News"}, {ContactActivity.class, "Contact"},
                {AboutusActivity.class, "About us"}};
        for (Object[] section : sections) {
            // buildActivity needs a Class of an Activity type, so the Object entry is cast and the
            // unchecked warning silenced.
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) section[0]).setup().get();
            assertEquals(section[1], ((TextView) screen.findViewById(R.id.lblHeader)).getText().toString());
            // The back button must finish the screen rather than start another.
            screen.findViewById(R.id.btnBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
