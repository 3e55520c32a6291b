package com.melbetix.airraiden.airfighter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.xiaohu.tool.jni.ToolJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the native game's part. It starts the launcher activity, hands each tag of
 * -Dtags= to ToolJni as the native game does, and prints what is on screen after each.
 * mvn -B test -Dtest=Launch -Dtags=0,4,5,10,12,13,14
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void run() throws Exception {
		RsidenFighterAirRaid activity = Robolectric.buildActivity(RsidenFighterAirRaid.class).setup().get();
		print("launch", activity);
		for (String tag : System.getProperty("tags", "").split(",")) {
			if (!tag.trim().isEmpty()) {
				send(Integer.parseInt(tag.trim()));
				print("tag " + tag.trim(), activity);
			}
		}
	}

	private static void print(String step, RsidenFighterAirRaid activity) throws Exception {
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println(step + ": overlays " + overlays(activity) + ", ads " + ads()
				+ (started == null ? "" : ", started " + started + " " + started.getData()));
	}

	/** Hands a tag to ToolJni from another thread, as the native game does, and lets the main looper run. */
	static void send(int tag) throws InterruptedException {
		Thread game = new Thread(() -> ToolJni.sendMessage("", tag));
		game.start();
		game.join();
		shadowOf(getMainLooper()).idle();
	}

	/** The overlays that are on screen, of the XTAD strip, the AdMob banner and the StartApp banner. */
	static List<String> overlays(Activity activity) throws Exception {
		List<String> shown = new ArrayList<>();
		String[][] overlays = {{"parentLayput_xtad", "XTAD strip"}, {"parentLayput", "AdMob banner"},
				{"startappparentLayput", "StartApp banner"}};
		for (String[] overlay : overlays) {
			Field field = activity.getClass().getDeclaredField(overlay[0]);
			field.setAccessible(true);
			if (((View) field.get(activity)).isShown()) {
				shown.add(overlay[1]);
			}
		}
		return shown;
	}

	/** The titles of the ad dialogs shown since the last call. */
	static List<String> ads() {
		List<String> titles = new ArrayList<>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
		}
		ShadowDialog.reset();
		return titles;
	}
}
