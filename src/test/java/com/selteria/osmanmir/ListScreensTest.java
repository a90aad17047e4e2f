/*
 * Exercises the awards, events, filmography, gallery and group screens against the stub API
 * server. The tests read the rendered rows to check what each category shows and which screen each
 * tap opens. Lists are awaited with Host.until because replies arrive on Volley threads. A detail
 * screen is built from the intent its list screen started, but only after checking that the intent
 * names the expected activity. Host.serverReplies briefly installs a queue that answers every
 * request with fixed JSON, to cover empty and unreadable replies. Comparing thread counts before
 * and after shows that later requests reuse the app's existing queue.
 */
package com.selteria.osmanmir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selteria.osmanmir.Activity.AwardActivity;
import com.selteria.osmanmir.Activity.EventsActivity;
import com.selteria.osmanmir.Activity.EventsDetails;
import com.selteria.osmanmir.Activity.FilmographyActivity;
import com.selteria.osmanmir.Activity.FilmographyDetails;
import com.selteria.osmanmir.Activity.GalleryActivity;
import com.selteria.osmanmir.Activity.GroupActivity;
import com.selteria.osmanmir.Activity.PosterViewActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    @Before
    public void server() {
        // Each screen here loads its first list during setup, so the server has to be answering
        // before any screen is built.
        Host.serverUp();
    }

    /**
     * One overload reads a view inside a row; the other searches the whole window through the
     * decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void chooseCategory(Activity activity, int position) {
        activity.findViewById(R.id.layoutTitleList).performClick();
        shadowOf((ListView) activity.findViewById(R.id.listView)).performItemClick(position);
    }

    /**
     * Waits until the adapter exists and both its item count and the laid-out child count equal
     * rows; checking the adapter alone could leave getChildAt returning null while layout is still
     * pending.
     */
    private static RecyclerView listOf(Activity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Checking the class name first means a wrong target fails as a plain mismatch before the
     * activity is built from that intent.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void awardsAndNominationsListAndTheirPictureOpensThePhoto() throws Exception {
        AwardActivity activity = Robolectric.buildActivity(AwardActivity.class).setup().get();
        // The default category brings two awards, and index 1 is the second of them.
        RecyclerView list = listOf(activity, R.id.awardlist, 2);
        View row = list.getChildAt(1);
        assertEquals("Folk Music Honour", text(row, R.id.lblAwardName));
        assertEquals("2021-11-05", text(row, R.id.lblAwardDate));
        assertEquals("Ahmedabad", text(row, R.id.lblAwardVanue));
        assertEquals("Folk Music Honour at Ahmedabad", text(row, R.id.lblAwardDesc));

        chooseCategory(activity, 1);
        // Waiting on the first row's text rather than on a count catches the refreshed list even
        // if it is the same size as the one before.
        Host.until(() -> text(list.getChildAt(0), R.id.lblAwardName).equals("Best Male Vocalist"));
        // Tapping the picture starts PosterViewActivity with the image URL under the
        // intentFlagPosterLink extra.
        list.getChildAt(0).findViewById(R.id.imgAward).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterViewActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("http://api.example/media/nomination1.png", poster.getStringExtra("intentFlagPosterLink"));

        // A category with nothing in it shows no rows of the one before.
        Host.serverReplies("{\"data\":[]}", () -> {
            // Inside serverReplies every request is answered with an empty data array, so the
            // adapter must drop the earlier rows and reach zero.
            chooseCategory(activity, 0);
            Host.until(() -> list.getAdapter().getItemCount() == 0);
        });
    }

    @Test
    public void eventsListByCategoryAndDetailsWrapRound() throws Exception {
        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        RecyclerView list = listOf(activity, R.id.eventslist, 2);
        assertEquals("Sufi Evening", text(list.getChildAt(0), R.id.lblEventsName));
        assertEquals("Gulf Tour", text(list.getChildAt(1), R.id.lblEventsName));

        chooseCategory(activity, 1);
        Host.until(() -> text(list.getChildAt(0), R.id.lblEventsName).equals("Navratri Night"));
        chooseCategory(activity, 2);
        // Category 2 is confirmed by its second row, which also carries the country UK.
        Host.until(() -> text(list.getChildAt(1), R.id.lblEventsName).equals("Europe Tour"));
        assertEquals("UK", text(list.getChildAt(1), R.id.lblEventsCountry));

        list.getChildAt(1).performClick();
        // open checks that the started intent names EventsDetails before the details screen is
        // built.
        EventsDetails details = open(EventsDetails.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("Europe Tour", text(details, R.id.lblName));
        assertEquals("2020-05-20", text(details, R.id.lblDate));
        assertEquals("Europe Tour live in London", text(details, R.id.lblDesc));
        // Next from Europe Tour shows Gulf Tour in the header, and previous brings Europe Tour
        // back.
        details.findViewById(R.id.imgNext).performClick();
        assertEquals("Gulf Tour", text(details, R.id.lblheaderEvent));
        details.findViewById(R.id.imgPrev).performClick();
        assertEquals("Europe Tour", text(details, R.id.lblheaderEvent));
        ImageView image = details.findViewById(R.id.imageViewEvent);
        // The event image loads on another thread, so the test waits for the drawable.
        Host.until(() -> image.getDrawable() != null);

        // A type with no events on the server shows the empty label.
        Method load = EventsActivity.class.getDeclaredMethod("eventsDetails", String.class);
        load.setAccessible(true);
        load.invoke(activity, "Concert");
        Host.until(() -> activity.findViewById(R.id.lblEventRecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void filmsOfACategoryOpenTheirDetailsWhichWrapRound() throws Exception {
        FilmographyActivity activity = Robolectric.buildActivity(FilmographyActivity.class).setup().get();
        RecyclerView list = listOf(activity, R.id.filmographylist, 3);
        assertEquals("Raat Ke Raahi", text(list.getChildAt(2), R.id.lblFilmName));
        // A reply the screen can't read still closes the loading dialog.
        Host.serverReplies("{\"data\":[{\"name\":\"Untitled\"}]}", () -> {
            chooseCategory(activity, 1);
            Host.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        });
        // Once serverReplies returns, the app's own queue is back, so the same category now loads
        // its two films.
        chooseCategory(activity, 1);
        Host.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);

        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is checked for the TYPE extra "2" before the details screen is opened
        // with it.
        assertEquals("2", intent.getStringExtra("TYPE"));
        FilmographyDetails details = open(FilmographyDetails.class, intent);
        // The film details are fetched after the screen opens, so the name is awaited.
        Host.until(() -> text(details, R.id.lblName).equals("Kutch Ni Kahani"));
        assertEquals("Bhavesh Rana", text(details, R.id.lblFilmographyStar));
        assertEquals("Jignesh Modi", text(details, R.id.lblFilmographyMusicDir));
        assertEquals("Pravin Desai", text(details, R.id.lblFilmographyDirec));
        assertEquals("Kirit Patel", text(details, R.id.lblFilmographyPro));
        assertEquals("Dilip Joshi", text(details, R.id.lblFilmographyLyri));
        RecyclerView songs = listOf(details, R.id.listviewplayer, 1);
        assertEquals("Kutch Ka Mela", text(songs.getChildAt(0), R.id.lblFilmSong));

        // Tapping lblDesc shows the description layout and hides the songs; tapping lblSong shows
        // the songs again.
        details.findViewById(R.id.lblDesc).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.layoutDesc).getVisibility());
        assertEquals(View.GONE, songs.getVisibility());
        details.findViewById(R.id.lblSong).performClick();
        assertEquals(View.VISIBLE, songs.getVisibility());

        // Next and previous each fetch another film, and the thread count staying equal shows both
        // went through the existing queue.
        long threads = Host.requestThreads();
        details.findViewById(R.id.imgNext).performClick();
        Host.until(() -> text(details, R.id.lblName).equals("Rann Utsav"));
        details.findViewById(R.id.imgPrev).performClick();
        Host.until(() -> text(details, R.id.lblName).equals("Kutch Ni Kahani"));
        assertEquals(threads, Host.requestThreads());

        // A film with no songs lists none of the film before.
        Host.serverReplies("{\"data\":[{\"name\":\"Silent\",\"starcast\":\"\",\"musicdirector\":\"\",\"director\":\"\","
                + "\"producer\":\"\",\"lyricist\":\"\",\"photo\":\"http://api.example/media/silent.png\",\"songlist\":[]}]}", () -> {
            details.findViewById(R.id.imgNext).performClick();
            Host.until(() -> text(details, R.id.lblName).equals("Silent") && songs.getAdapter().getItemCount() == 0);
        });
    }

    @Test
    public void filmDetailsOfflineShowTheToastAndSendNothing() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network, getActiveNetworkInfo returns null and UtilsFile.hasConnection
        // returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, FilmographyDetails.class).putExtra("POS", 0).putExtra("TYPE", "1");
        FilmographyDetails details = Robolectric.buildActivity(FilmographyDetails.class, intent).setup().get();
        // The toast text is compared exactly as the screen spells it.
        assertEquals("NO Internet COnn", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling the name is still empty, because no request was sent to fill it.
        assertEquals("", text(details, R.id.lblName));
    }

    @Test
    public void galleryShowsTwoColumnsOfThumbnailsThatOpenThePhoto() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        RecyclerView grid = listOf(activity, R.id.photolist, 3);
        // Rows 0 and 1 share a top edge, so there are two per row, and row 2 starts where row 1
        // ends.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertEquals(grid.getChildAt(1).getBottom(), grid.getChildAt(2).getTop());

        long threads = Host.requestThreads();
        chooseCategory(activity, 1);
        Host.until(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        assertEquals(threads, Host.requestThreads());
        grid.getChildAt(1).performClick();
        Intent poster = shadowOf(activity).getNextStartedActivity();
        // Row 1 in category 1 passes its own photo link to the poster screen.
        assertEquals("http://api.example/media/celebrity2.png", poster.getStringExtra("intentFlagPosterLink"));
    }

    @Test
    public void groupShowsTheFiveMembers() {
        GroupActivity activity = Robolectric.buildActivity(GroupActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.grouplist);
        // A single idle is enough here, so the five members are already in place without waiting
        // on another thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, list.getAdapter().getItemCount());
        View last = list.getChildAt(4);
        assertEquals("Kabir Nair", text(last, R.id.lblMemberName));
        assertEquals("Rhythm Player", text(last, R.id.lblMemberInst));
        assertNotNull(((ImageView) last.findViewById(R.id.imgMember)).getDrawable());
        // The back button finishes the activity.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
