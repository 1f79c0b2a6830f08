/*
 * Each test reaches the app the way a user would: launch resolves the launcher activity, clicks
 * drive the views, and next pops the activity each click started. Network work runs on real
 * background threads, so waitFor alternates sleeping with advancing the main looper until a
 * condition holds. The app keeps its lists and flags in static fields and the local
 * PromotionServer counts clicks, so reset puts all of these back before every test.
 */
package com.pelrara.smallwaistworkout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pu_hi_st.yoga.addicon.PU_HI_ST_ConstantsBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.PromotionServer;

/** What the app does, from the manifest's launcher activity on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PU_HI_ST_AppTest {
	/**
	 * Also the "from" part of click keys and the tail of the rate link, so it must match the app's
	 * own package.
	 */
	static final String PACKAGE = "com.pelrara.smallwaistworkout";

	/** Starts the activity that the manifest names for MAIN/LAUNCHER, as Android would. */
	static PU_HI_ST_MainActivity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first activity the package manager matches; setup() then runs it through
		// create, start and resume.
		ActivityInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo;
		main.setClassName(info.packageName, info.name);
		return (PU_HI_ST_MainActivity) Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
	}

	/** Runs the main looper, 50 ms at a time with the background threads going on, until done or 5 s. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 100 rounds of 50 ms, about 5 s; on timeout it just returns, so callers assert
		// afterwards. The sleep lets background threads finish, and idleFor then runs what they
		// posted to the main thread, such as onPostExecute.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Before
	public void reset() throws Exception {
		// start makes the server only once, so later tests reuse it; its click counts are cleared
		// instead.
		PromotionServer.start(8765);
		PromotionServer.clicks.clear();
		// gridStaysEmptyWhenTheServerIsUnreachable points SERVER elsewhere, so it is set back
		// here.
		PU_HI_ST_ConstantsBanner.SERVER = "http://localhost:8765/";
		PU_HI_ST_Grid_Utils.load = false;
		// With the flags false and the lists empty, each test's menu fetches both lists afresh.
		PU_HI_ST_Utils.list_flag = PU_HI_ST_Utils.list_flag2 = false;
		PU_HI_ST_Utils.TitleList.clear();
		PU_HI_ST_Utils.video_list_path.clear();
		PU_HI_ST_Utils.TitleList2.clear();
		PU_HI_ST_Utils.video_list_path2.clear();
	}

	static void goOffline() {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static Intent next(Activity activity) {
		// Robolectric hands back each started intent once, in order, and null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	static PU_HI_ST_MainActivity loadedGrid() throws Exception {
		PU_HI_ST_MainActivity main = launch();
		waitFor(() -> main.gridViewapps.getChildCount() > 0);
		return main;
	}

	static PU_HI_ST_Main_menu2 openMenu() throws Exception {
		PU_HI_ST_MainActivity main = launch();
		// Start stays disabled for 2 s after launch, which waitFor covers in about 40 rounds.
		waitFor(() -> main.Start.isEnabled());
		main.Start.performClick();
		Intent menu = next(main);
		assertEquals(PU_HI_ST_Main_menu2.class.getName(), menu.getComponent().getClassName());
		// Robolectric does not start the next activity itself, so the menu is built from the
		// intent Start sent.
		return Robolectric.buildActivity(PU_HI_ST_Main_menu2.class, menu).setup().get();
	}

	@Test
	public void startIsDisabledForTwoSeconds() throws Exception {
		PU_HI_ST_MainActivity main = launch();
		assertFalse(main.Start.isEnabled());
		// 1900 ms and then 100 ms more puts the switch at exactly 2 s after launch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(main.Start.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(main.Start.isEnabled());
	}

	@Test
	public void startOpensTheMenuScreen() throws Exception {
		assertNotNull(openMenu());
	}

	@Test
	public void offlineToastsAndShowsNoGridNorMenu() throws Exception {
		goOffline();
		PU_HI_ST_MainActivity main = launch();
		assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
		assertNull(main.gridViewapps.getAdapter());
		main.Start.performClick();
		assertNull(next(main));
		assertEquals("No network available!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreOpensTheMoreLink() throws Exception {
		PU_HI_ST_MainActivity main = launch();
		main.More.performClick();
		assertEquals(main.getString(R.string.more_link), next(main).getDataString());
	}

	@Test
	public void menuPopupSharesRatesAndOpensMore() throws Exception {
		PU_HI_ST_MainActivity main = launch();
		String rateLink = main.getString(R.string.share_link) + PACKAGE;
		main.btn_more.performClick();
		assertTrue(main.pwindow.isShowing());
		assertEquals(View.VISIBLE, main.pop_bg_img.getVisibility());
		// llSetting is the share entry: it sends a chooser wrapping the share intent.
		main.pwindow.getContentView().findViewById(R.id.llSetting).performClick();
		Intent chooser = next(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(rateLink));
		// Picking an entry closes the popup and hides its dim background.
		assertFalse(main.pwindow.isShowing());
		assertEquals(View.GONE, main.pop_bg_img.getVisibility());

		main.btn_more.performClick();
		main.pwindow.getContentView().findViewById(R.id.llRate).performClick();
		assertEquals(rateLink, next(main).getDataString());
		main.btn_more.performClick();
		main.pwindow.getContentView().findViewById(R.id.llMore).performClick();
		assertEquals(main.getString(R.string.more_link), next(main).getDataString());

		main.btn_more.performClick();
		main.pop_bg_img.performClick();
		assertEquals(View.GONE, main.pop_bg_img.getVisibility());
	}

	@Test
	public void gridShowsPromotedAppsNotInstalledWithTheirNames() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.armsworkout";
		// The package manager now reports this package as installed, so the grid must leave it out
		// while keeping the server's order for the rest.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		PU_HI_ST_MainActivity main = loadedGrid();
		assertEquals(Arrays.asList("com.example.hipworkout", "com.example.legsworkout", "com.example.absworkout"), PU_HI_ST_Grid_Utils.packArr);
		assertEquals(Arrays.asList("Hip Workout", "Legs Workout", "Abs Workout"), PU_HI_ST_Grid_Utils.namearr);
		// Child 1 is the second app, because grid positions follow the indexes of packArr and
		// namearr.
		View row = main.gridViewapps.getChildAt(1);
		assertEquals("Legs Workout", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.img)).getDrawable()).getBitmap());
		ImageView icon = row.findViewById(R.id.icon);
		// The icon comes from the server later, unlike img, so it is waited for.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		assertTrue(icon.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void gridStaysEmptyWhenTheServerIsUnreachable() throws Exception {
		// Nothing listens on port 1, so each read fails.
		PU_HI_ST_ConstantsBanner.SERVER = "http://localhost:1/";
		// Set true first so the wait can see the load end by clearing it.
		PU_HI_ST_Grid_Utils.packageisLoad = true;
		PU_HI_ST_MainActivity main = launch();
		waitFor(() -> !PU_HI_ST_Grid_Utils.packageisLoad);
		assertFalse(PU_HI_ST_Grid_Utils.packageisLoad);
		assertNull(main.gridViewapps.getAdapter());
	}

	@Test
	public void rowAndInstallCountTheClickAndOpenTheStore() throws Exception {
		PU_HI_ST_MainActivity main = loadedGrid();
		View row = main.gridViewapps.getChildAt(0);
		// Keys are "app from tag", as the server counts them: the tapped app, this app and the tag
		// "icon".
		String key = "com.example.hipworkout " + PACKAGE + " icon";
		row.findViewById(R.id.btn_install).performClick();
		assertEquals("market://details?id=com.example.hipworkout", next(main).getDataString());
		// Waits for the first count so that the later get(key) is not null, which would throw when
		// unboxed for == 2.
		waitFor(() -> PromotionServer.clicks.containsKey(key));
		row.performClick();
		assertEquals("market://details?id=com.example.hipworkout", next(main).getDataString());
		// The install button and the row count under the same key, so two clicks give 2.
		waitFor(() -> PromotionServer.clicks.get(key) == 2);
		assertEquals(2, (int) PromotionServer.clicks.get(key));
	}

	@Test
	public void backClearsTheVideoListsAndGoesHome() throws Exception {
		openMenu();
		waitFor(() -> PU_HI_ST_Utils.list_flag && PU_HI_ST_Utils.list_flag2);
		// A new launcher activity receives Back while the menu's lists are still filled.
		PU_HI_ST_MainActivity main = launch();
		main.onBackPressed();
		assertFalse(PU_HI_ST_Utils.list_flag || PU_HI_ST_Utils.list_flag2);
		assertTrue(PU_HI_ST_Utils.TitleList.isEmpty() && PU_HI_ST_Utils.video_list_path2.isEmpty());
		assertTrue(next(main).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void tabsAndSwipesChangeThePageAndTheTabImages() throws Exception {
		PU_HI_ST_Main_menu2 menu = openMenu();
		menu.tvTabSecond.performClick();
		assertEquals(1, menu.pager.getCurrentItem());
		assertEquals(R.drawable.recent_unpressed, shadowOf(menu.tvTabFirst.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.trending_pressed, shadowOf(menu.tvTabSecond.getDrawable()).getCreatedFromResId());
		// Moving the pager by code, as a swipe does, must swap the tab images back.
		menu.pager.setCurrentItem(0);
		assertEquals(R.drawable.recent_pressed, shadowOf(menu.tvTabFirst.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.trending_unpressed, shadowOf(menu.tvTabSecond.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tabsListTheirVideosFetchedOnceAndOpenThem() throws Exception {
		PU_HI_ST_Main_menu2 menu = openMenu();
		waitFor(() -> PU_HI_ST_Utils.list_flag && PU_HI_ST_Utils.list_flag2);
		assertEquals(Arrays.asList("Standing Side Bends", "Russian Twists", "Bicycle Crunches"), PU_HI_ST_Utils.TitleList);
		assertEquals(Arrays.asList("Side Plank Dips", "Hula Hoop Hips"), PU_HI_ST_Utils.TitleList2);
		ListView list = menu.findViewById(android.R.id.list);
		assertEquals("Standing Side Bends", ((TextView) list.getChildAt(0)).getText().toString());
		// Row 1 must open path 1, since titles and paths share indexes.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(PU_HI_ST_Utils.video_list_path.get(1), next(menu).getDataString());

		openMenu();
		// With both flags set the new menu fetches nothing; this condition should never hold, so
		// the wait runs its full 5 s before the size is checked.
		waitFor(() -> PU_HI_ST_Utils.video_list_path.size() > 3);
		assertEquals(3, PU_HI_ST_Utils.video_list_path.size());
	}

	@Test
	public void backButtonClosesTheMenuScreen() throws Exception {
		PU_HI_ST_Main_menu2 menu = openMenu();
		menu.back.performClick();
		assertTrue(menu.isFinishing());
	}
}
