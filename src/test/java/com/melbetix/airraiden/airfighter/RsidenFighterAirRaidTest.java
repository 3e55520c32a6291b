/*
 * Robolectric tests drive the launcher activity the way the native game does: Launch.send hands a
 * tag to ToolJni from another thread and idles the main looper, then overlays() and ads() read
 * back which overlay views are shown and which ad dialogs were opened. The stubbed ad libraries
 * decide the outcome. AdMob loads and XTAD downloads finish only while a network is active, and
 * XTAD's share is 0, so banners go to AdMob unless setAdsproperty changes the split. ads() and
 * logs() both clear what they read, so tests call them first to drop what launch left behind. The
 * GCM tests install a package in the shadow package manager and run a push server on port 8090 to
 * steer the registration task.
 */
package com.melbetix.airraiden.airfighter;

import static android.os.Looper.getMainLooper;
import static com.melbetix.airraiden.airfighter.Launch.ads;
import static com.melbetix.airraiden.airfighter.Launch.overlays;
import static com.melbetix.airraiden.airfighter.Launch.send;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.view.ViewGroup;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pushserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class RsidenFighterAirRaidTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Kept so tests can pause, resume or destroy the activity after start().
	 */
	private ActivityController<RsidenFighterAirRaid> controller;

	private RsidenFighterAirRaid start() {
		controller = Robolectric.buildActivity(RsidenFighterAirRaid.class).setup();
		return controller.get();
	}

	/**
	 * Must run before start(): with no active network, AdRequest.online and XTAD.start both see
	 * the device as offline, so AdMob loads fail and XTAD downloads never finish.
	 */
	private void goOffline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		// ShadowLog.clear drops entries for every tag, so each call returns only what was logged
		// since the previous call.
		ShadowLog.clear();
		return messages;
	}

	/** Sets the XTAD ads share that splits banners and ads between AdMob and StartApp. */
	private static void setAdsproperty(Activity activity, int share) throws Exception {
		// The XTAD stub describes this share as tenths going to StartApp, so 10 sends all of it to
		// StartApp and 0 keeps AdMob.
		java.lang.reflect.Field adsproperty = activity.getClass().getDeclaredField("adsproperty");
		adsproperty.setAccessible(true);
		adsproperty.setInt(activity, share);
	}

	@Test
	public void launchShowsTheGameOverlaysAndAds() throws Exception {
		RsidenFighterAirRaid activity = start();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		for (int id : new int[] {R.id.simage1, R.id.simage2, R.id.simage3, R.id.simage4, R.id.present_image}) {
			assertTrue(activity.findViewById(id).isShown());
		}
		assertEquals(asList("XTAD strip", "AdMob banner", "StartApp banner"), overlays(activity));
		// With the device online, launch opens the AdMob interstitial first and then the XTAD
		// dialog.
		assertEquals(asList("AdMob", "XTAD"), ads());
	}

	@Test
	public void menuShowsTheXtadStripAndHidesBothBanners() throws Exception {
		RsidenFighterAirRaid activity = start();
		send(0);
		assertEquals(asList("XTAD strip"), overlays(activity));
	}

	@Test
	public void moreGamesShowsTheXtadDialogOnceItsDownloadsAreDone() throws Exception {
		start();
		// Drops the dialogs opened at launch, so only tag 4's dialog is counted.
		ads();
		send(4);
		assertEquals(asList("XTAD"), ads());
	}

	@Test
	public void offlineMoreGamesAndTheAdCounterFallBackToStartApp() throws Exception {
		goOffline();
		start();
		// Offline, launch falls back to StartApp. On tag 10 the first counter step shows nothing
		// and the second shows a StartApp ad.
		assertEquals(asList("StartApp"), ads());
		send(4);
		assertEquals(asList("StartApp"), ads());
		send(10);
		assertEquals(emptyList(), ads());
		send(10);
		assertEquals(asList("StartApp"), ads());
	}

	@Test
	public void rateOpensThePlayStorePageOfThisAppAndGoesOnWithoutTheStore() throws Exception {
		RsidenFighterAirRaid activity = start();
		send(5);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.melbetix.airraiden.airfighter", intent.getDataString());
		assertEquals("com.android.vending", intent.getComponent().getPackageName());
		assertEquals("com.android.vending.AssetBrowserActivity", intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
		// From here on, starting an activity that nothing resolves throws, so the second tag 5
		// passes only if the activity copes with a missing store.
		shadowOf(activity.getApplication()).checkActivities(true);
		send(5);
	}

	@Test
	public void lesserCopyBuildsItsOverlaysAtLaunchAndRatesWithoutTheStore() throws Exception {
		fRsidenFighterAirRaid activity = Robolectric.buildActivity(fRsidenFighterAirRaid.class).setup().get();
		send(0);
		assertEquals(asList("XTAD strip"), overlays(activity));
		setAdsproperty(activity, 10);
		send(12);
		assertEquals(asList("XTAD strip", "StartApp banner"), overlays(activity));
		shadowOf(activity.getApplication()).checkActivities(true);
		send(5);
	}

	@Test
	public void gameTagsHideOverlaysAndPauseShowsOneBannerBySplit() throws Exception {
		RsidenFighterAirRaid activity = start();
		// Tags 10, 13 and 14 hide every overlay. With a share of 0, tag 12 shows only the AdMob
		// banner.
		send(10);
		assertEquals(emptyList(), overlays(activity));
		send(12);
		assertEquals(asList("AdMob banner"), overlays(activity));
		send(13);
		assertEquals(emptyList(), overlays(activity));
		send(12);
		send(14);
		assertEquals(emptyList(), overlays(activity));
		setAdsproperty(activity, 10);
		ads();
		send(12);
		assertEquals(asList("StartApp banner"), overlays(activity));
		send(12);
		// Dialogs were cleared before the two tag 12 sends, so between them they open exactly one
		// StartApp ad.
		assertEquals(asList("StartApp"), ads());
	}

	@Test
	public void tagsWithNoActionAreOnlyLogged() throws Exception {
		RsidenFighterAirRaid activity = start();
		ads();
		logs("jnimsg");
		send(3);
		send(99);
		// Unknown tags are logged under "jnimsg" as "tag:" plus the number, and nothing on screen
		// changes.
		assertEquals(asList("tag:3", "tag:99"), logs("jnimsg"));
		assertEquals(asList("XTAD strip", "AdMob banner", "StartApp banner"), overlays(activity));
		assertEquals(emptyList(), ads());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void adCounterLogsOnStepOneShowsAdsOnTwoToFourAndStartsOver() throws Exception {
		start();
		ads();
		logs("msg:");
		// Two rounds of four tag 10 sends check that the counter starts over: step 1 only logs a
		// message with what=0, and steps 2 to 4 each show one AdMob ad.
		for (int round = 0; round < 2; round++) {
			send(10);
			assertEquals(emptyList(), ads());
			assertTrue(logs("msg:").get(0).contains("what=0"));
			for (int step = 2; step <= 4; step++) {
				send(10);
				assertEquals(asList("AdMob"), ads());
				assertEquals(emptyList(), logs("msg:"));
			}
		}
	}

	@Test
	public void staticCallsReachTheStaticHandlerAndShowBarRunsThreeSeconds() {
		RsidenFighterAirRaid.moreGame();
		RsidenFighterAirRaid.rateGame();
		RsidenFighterAirRaid.startGame();
		RsidenFighterAirRaid.pauseGame();
		RsidenFighterAirRaid.exitGame();
		RsidenFighterAirRaid.showAD();
		RsidenFighterAirRaid.overGame();
		shadowOf(getMainLooper()).idle();
		List<String> messages = logs("msg:");
		assertEquals(7, messages.size());
		for (int what = 0; what <= 6; what++) {
			// The trailing space keeps "what=1" from matching a longer number. The messages arrive
			// in call order, what=0 to what=6.
			assertTrue(messages.get(what).contains("what=" + what + " "));
		}
		RsidenFighterAirRaid.showBar();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two seconds after showBar a task is still scheduled, and after the third second none is,
		// so the bar's work spans three seconds.
		assertNotEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void pauseAndResumeReportToAnalyticsAndStartApp() {
		start();
		// The logs call here also clears StartApp's launch-time onResume, so the check after
		// resume sees only the new one.
		assertEquals(asList("onResume"), logs("MobclickAgent"));
		controller.pause();
		assertEquals(asList("onPause"), logs("MobclickAgent"));
		controller.resume();
		assertEquals(asList("onResume"), logs("StartApp"));
	}

	private void installGsf() {
		PackageInfo gsf = new PackageInfo();
		gsf.packageName = "com.google.android.gsf";
		// Makes the GSF package findable through getPackageInfo, which is how
		// CheckPackage.isInstall answers.
		shadowOf(app.getPackageManager()).installPackage(gsf);
	}

	/** Lets the GCM server task run out, with its result handed back on the main looper. */
	private static void finish(AsyncTask<Void, Void, Void> task) throws InterruptedException {
		// The task runs on a real background thread and hands its result back on the main looper,
		// so the loop keeps polling and idling until the task is FINISHED. A null task ends the
		// loop at once.
		while (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
	}

	@Test
	public void gcmRegistersOnlyWhenGsfIsInstalled() {
		start();
		// Without GSF, launch leaves the id empty. After GSF is installed, a fresh launch stores
		// one.
		assertEquals("", GCMRegistrar.getRegistrationId(app));
		installGsf();
		start();
		assertNotEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void storedGcmIdStaysWhenThePushServerAcceptsIt() throws Exception {
		installGsf();
		GCMRegistrar.register(app, "sender");
		String regId = GCMRegistrar.getRegistrationId(app);
		// The push server answers 200, so ServerUtilities.register returns true and the stored id
		// is kept.
		HttpServer server = PushServer.start(8090);
		try {
			finish(start().mRegisterTask);
		} finally {
			server.stop(0);
		}
		assertEquals(regId, GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void storedGcmIdIsDroppedWhenThePushServerCantBeReached() throws Exception {
		installGsf();
		GCMRegistrar.register(app, "sender");
		// No server listens on 8090, so register meets an IOException and returns false, and the
		// activity drops the stored id.
		finish(start().mRegisterTask);
		assertEquals("", GCMRegistrar.getRegistrationId(app));
	}

	@Test
	public void destroyCancelsTheServerTaskAndEndsGcm() throws Exception {
		installGsf();
		GCMRegistrar.register(app, "sender");
		AsyncTask<Void, Void, Void> task;
		// The bound socket never answers, so the request waits for a response while destroy runs.
		// Closing the socket then ends the request, and finish() waits for the task to wind down.
		try (ServerSocket silentServer = new ServerSocket(8090)) {
			task = start().mRegisterTask;
			controller.destroy();
			assertTrue(task.isCancelled());
		}
		finish(task);
		// Destroy calls GCMRegistrar.onDestroy exactly once.
		assertEquals(asList("onDestroy"), logs("GCMRegistrar"));
	}
}
