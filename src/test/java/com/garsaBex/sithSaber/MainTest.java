/*
 * Exercises Main through the same launch as Launch.start. Tests drive it only by touches on its
 * views, real menu selections, synthetic magnetic-field readings and lifecycle calls, then inspect
 * the MediaPlayer and vibrator shadows, toasts and views. Each test gets a fresh activity from
 * start(), which also waits for the background sound setup to finish. Time is test-controlled:
 * reading() moves the shadow clock 120 ms per event, and idling the main looper runs posted work
 * and animations. Instrumenting the app's own package lets Robolectric rewrite its classes as it
 * does the framework's.
 */
package com.garsaBex.sithSaber;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.android.internal.view.menu.MenuBuilder;

import java.time.Duration;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The app's jobs, each through Main as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.garsaBex.sithSaber")
public class MainTest {

	/**
	 * Kept so tests can pause and resume the same activity.
	 */
	private ActivityController<?> controller;
	private Main main;
	private SensorManager sensors;
	private Vibrator vibrator;

	@Before
	public void start() throws Exception {
		controller = Launch.start();
		main = (Main) controller.get();
		sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
		// SetUpSoundsTask runs on the serial executor: a task queued after it ends after it.
		final FutureTask<Void> after = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		// The task itself does nothing; only its completion matters. If the setup task does not
		// finish within five seconds, get throws TimeoutException and the test fails.
		after.get(5, TimeUnit.SECONDS);
	}

	@Test
	public void startShowsWelcomeSingleHiltAndListensToTheSensor() {
		assertTrue(ShadowToast.showedToast(main.welcomeMsg));
		assertTrue(ShadowToast.showedToast(main.contactMsg));
		assertEquals(View.GONE, main.banner.getVisibility());
		assertEquals(View.VISIBLE, view(R.id.shilt).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.dhilt).getVisibility());
		assertTrue(shadowOf(sensors).getListeners().contains(main));
		// The sound id arrays are private, so they are read by reflection. assertArrayEquals
		// compares element by element, so order matters as well as content.
		assertArrayEquals(new int[] {R.raw.cut0, R.raw.cut01, R.raw.cut02, R.raw.cut03, R.raw.cut04,
				R.raw.cut05, R.raw.cut06, R.raw.cut07, R.raw.cut08, R.raw.cut09},
				(int[]) ReflectionHelpers.getField(main, "cutSoundFx"));
		assertArrayEquals(new int[] {R.raw.swing0, R.raw.swing01, R.raw.swing02, R.raw.swing03,
				R.raw.swing04, R.raw.swing05}, (int[]) ReflectionHelpers.getField(main, "swingSoundFx"));
		assertArrayEquals(new int[] {R.raw.dswing0, R.raw.dswing01, R.raw.dswing02, R.raw.dswing03,
				R.raw.dswing04}, (int[]) ReflectionHelpers.getField(main, "dswingSoundFx"));
	}

	@Test
	public void singleHiltPressLightsThenTurnsOff() {
		pressOnThenOff(R.id.shilt, R.id.blade1);
	}

	@Test
	public void doubleHiltPressAnimatesBothBladesThenTurnsOff() {
		// With the saber off, choosing maul swaps to the double hilt at once, as hiltMenuRules
		// shows.
		select(R.id.maul);
		pressOnThenOff(R.id.dhilt, R.id.blade2, R.id.blade3);
	}

	/** A press lights the hilt: the on sound, its blades animating, the hum looping; a second press turns it off. */
	private void pressOnThenOff(final int hilt, final int... blades) {
		touch(hilt, MotionEvent.ACTION_DOWN);
		assertPlaying(main.mp, R.raw.saberonrotj);
		for (final int blade : blades) {
			assertNotNull(view(blade).getAnimation());
		}
		assertLooping(main.humMp, R.raw.loop_hum);

		// The hum player is captured before the second press so its END state (released) can still
		// be checked, whatever the field holds afterwards.
		final MediaPlayer hum = main.humMp;
		touch(hilt, MotionEvent.ACTION_DOWN);
		assertPlaying(main.mp, R.raw.saberoff);
		assertEquals(State.END, shadowOf(hum).getState());
	}

	@Test
	public void clashWithSingleLitPlaysAndVibratesUntilReleased() {
		touch(R.id.shilt, MotionEvent.ACTION_DOWN);
		touch(R.id.clash, MotionEvent.ACTION_DOWN);
		assertTrue(plays(main.swingMp, "swing"));
		assertTrue(plays(main.cutMp, "cut"));
		assertLooping(main.clashMp, R.raw.loop_clash);
		// The shadow records the requested length: a 100000 ms vibration that releasing the clash
		// cancels.
		assertEquals(100000, shadowOf(vibrator).getMilliseconds());

		// Captured for the same reason as the hum player in pressOnThenOff.
		final MediaPlayer clash = main.clashMp;
		touch(R.id.clash, MotionEvent.ACTION_UP);
		assertEquals(State.END, shadowOf(clash).getState());
		assertFalse(shadowOf(vibrator).isVibrating());
		// Checks only that a hum loops again; it does not check whether it is the same player.
		assertLooping(main.humMp, R.raw.loop_hum);
	}

	@Test
	public void clashRules() {
		// no saber lit: a toast, nothing else
		touch(R.id.clash, MotionEvent.ACTION_DOWN);
		assertEquals(main.clashMsg, ShadowToast.getTextOfLatestToast());
		assertFalse(shadowOf(vibrator).isVibrating());
		// No clash player is created when nothing is lit.
		assertNull(main.clashMp);

		// double lit: double swing, the cut 300 ms later, then the clash loop
		select(R.id.maul);
		touch(R.id.dhilt, MotionEvent.ACTION_DOWN);
		final long before = SystemClock.uptimeMillis();
		touch(R.id.clash, MotionEvent.ACTION_DOWN);
		// The uptime clock only moves here when something advances it. A gap of 300 ms or more
		// means the touch handling itself advanced it before the cut started.
		assertTrue(SystemClock.uptimeMillis() - before >= 300);
		assertTrue(plays(main.dSwingMp, "dswing"));
		assertTrue(plays(main.cutMp, "cut"));
		assertLooping(main.clashMp, R.raw.loop_clash);
	}

	@Test
	public void zapLoopsLightningAndScreamWhileHeld() {
		touch(R.id.zap, MotionEvent.ACTION_DOWN);
		assertLooping(main.zapMp, R.raw.loop_lightning);
		assertLooping(main.screamMp, R.raw.loop_scream);

		touch(R.id.zap, MotionEvent.ACTION_UP);
		// The field still refers to the released player after the release, so no capture is needed
		// here.
		assertEquals(State.END, shadowOf(main.zapMp).getState());
		assertEquals(State.END, shadowOf(main.screamMp).getState());
	}

	@Test
	public void vaderToggleLoopsBreathing() {
		touch(R.id.vader, MotionEvent.ACTION_DOWN);
		assertLooping(main.vaderMp, R.raw.vader_breath_normal);

		touch(R.id.vader, MotionEvent.ACTION_DOWN);
		assertEquals(State.END, shadowOf(main.vaderMp).getState());
	}

	@Test
	public void swingByMotionPlaysASwing() {
		touch(R.id.shilt, MotionEvent.ACTION_DOWN);
		reading(0);
		// Traced: 0 then 7, 120 ms apart, is a change of 7, which crosses the threshold.
		// swingRules shows that 6 does not.
		reading(7);
		assertTrue(plays(main.swingMp, "swing"));
	}

	@Test
	public void swingRules() {
		// no saber lit: nothing
		reading(0);
		reading(20);
		// No saber is lit, so neither swing player was ever created.
		assertNull(main.swingMp);
		assertNull(main.dSwingMp);

		// the threshold is strict: 6 over 120 ms is not a swing (7 is, as above)
		touch(R.id.shilt, MotionEvent.ACTION_DOWN);
		reading(20);
		// Traced: the last reading was 20, so this pair gives changes of 0 and then 6, both below
		// the threshold.
		reading(26);
		assertNull(main.swingMp);
	}

	@Test
	public void swingValueRulesAndOneCutAtATime() {
		select(R.id.maul);
		touch(R.id.dhilt, MotionEvent.ACTION_DOWN);
		reading(0);
		// Traced: 0 to 10 is a double swing. Duel is off, so no cut player exists yet.
		reading(10);
		assertTrue(plays(main.dSwingMp, "dswing"));
		assertNull(main.cutMp);

		// duel adds a cut and a short vibration
		touch(R.id.duel, MotionEvent.ACTION_DOWN);
		// Traced: 10 to 20 is another swing. With duel on, it now also starts a cut and a 25 ms
		// vibration.
		reading(20);
		assertTrue(plays(main.cutMp, "cut"));
		assertEquals(25, shadowOf(vibrator).getMilliseconds());

		// a second cut while one plays is dropped
		final MediaPlayer cut = main.cutMp;
		// Traced: 20 to 30 would cut again, but the first cut is still within its SOUND_MS length,
		// so the player is unchanged.
		reading(30);
		assertSame(cut, main.cutMp);

		// once it has completed, a new one plays (idling also runs the blades' animations to
		// their end, which moves the clock on further, so this reading changes more)
		ShadowSystemClock.advanceBy(Duration.ofMillis(Launch.SOUND_MS));
		ShadowLooper.idleMainLooper();
		// A jump from 30 to 200 crosses the threshold even if more than 120 ms has passed.
		reading(200);
		assertNotSame(cut, main.cutMp);
		assertTrue(plays(main.cutMp, "cut"));
	}

	@Test
	public void hiltMenuWithSaberLitSwapsHiltsAfterTheBladeRetracts() {
		touch(R.id.shilt, MotionEvent.ACTION_DOWN);
		assertTrue(select(R.id.maul));
		// The saber turns off at once, but the single hilt stays visible while its blade retracts.
		assertFalse(((CompoundButton) view(R.id.shilt)).isChecked());
		assertEquals(View.VISIBLE, view(R.id.shilt).getVisibility());

		// One second of looper time runs the retraction and the hilt swap that follows it.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, view(R.id.shilt).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.dhilt).getVisibility());
		assertEquals(R.drawable.hiltmaul, shadowOf(view(R.id.dhilt).getBackground()).getCreatedFromResId());
	}

	@Test
	public void hiltMenuRules() {
		// saber off: the hilts swap at once, both ways
		select(R.id.kun);
		assertEquals(View.INVISIBLE, view(R.id.shilt).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.dhilt).getVisibility());
		select(R.id.dooku);
		assertEquals(View.VISIBLE, view(R.id.shilt).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.dhilt).getVisibility());
		assertEquals(R.drawable.hiltdooku, shadowOf(view(R.id.shilt).getBackground()).getCreatedFromResId());

		// an id the menu does not hold is not handled
		final MenuBuilder menu = new MenuBuilder(main);
		// blade1 is a view id, not a menu item, so the item is unhandled and the call returns
		// false.
		assertFalse(main.onOptionsItemSelected(menu.add(0, R.id.blade1, 0, "other")));
	}

	@Test
	public void backgroundMenuSetsThePlanet() {
		assertTrue(select(R.id.tatooine));
		assertEquals(R.drawable.bgtatooine, shadowOf(view(R.id.bgnd).getBackground()).getCreatedFromResId());
	}

	@Test
	public void pauseTurnsEverythingOffAndResumeListensAgain() {
		touch(R.id.shilt, MotionEvent.ACTION_DOWN);
		touch(R.id.vader, MotionEvent.ACTION_DOWN);
		reading(0);
		reading(7);
		// The players are captured before pause so their released state can be checked afterwards.
		final MediaPlayer hum = main.humMp;
		final MediaPlayer breath = main.vaderMp;
		final MediaPlayer swing = main.swingMp;

		controller.pause();
		assertFalse(((CompoundButton) view(R.id.shilt)).isChecked());
		assertFalse(((CompoundButton) view(R.id.vader)).isChecked());
		assertEquals(State.END, shadowOf(hum).getState());
		assertEquals(State.END, shadowOf(breath).getState());
		assertEquals(State.END, shadowOf(main.mp).getState());
		assertFalse(shadowOf(sensors).getListeners().contains(main));

		controller.resume();
		assertTrue(shadowOf(sensors).getListeners().contains(main));

		// the swing cut short by the pause does not block the next one
		touch(R.id.shilt, MotionEvent.ACTION_DOWN);
		// Traced: the last reading was 7 and only 120 ms has passed, so this fall to 0 is a change
		// of 7, enough for a swing.
		reading(0);
		assertNotSame(swing, main.swingMp);
		assertTrue(plays(main.swingMp, "swing"));
	}

	@Test
	public void adBannerShowsOnLoadAndHidesOnFailure() {
		main.onSuccessfulLoad(main.banner);
		assertEquals(View.VISIBLE, main.banner.getVisibility());
		main.onFailedLoad(main.banner, 1);
		assertEquals(View.GONE, main.banner.getVisibility());
	}

	private View view(final int id) {
		return main.findViewById(id);
	}

	private void touch(final int id, final int action) {
		// The event goes straight to the view at its origin, bypassing the window, so no hit test
		// takes place.
		view(id).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
	}

	/** Chooses an item of the real menu, as the options menu does. */
	private boolean select(final int id) {
		// A fresh menu is built and filled by Main each time, so the items have the real ids.
		// findItem gives null for an id that is not in it.
		final MenuBuilder menu = new MenuBuilder(main);
		main.onCreateOptionsMenu(menu);
		return main.onOptionsItemSelected(menu.findItem(id));
	}

	/** Sends a magnetic-field reading of (value, 0, 0), 120 ms after the one before. */
	private void reading(final float value) {
		// The clock moves before the event is sent, so any time read while the event is handled is
		// 120 ms later than at the last reading.
		ShadowSystemClock.advanceBy(Duration.ofMillis(120));
		// The event reaches every registered listener synchronously. getDefaultSensor finds the
		// sensor that Launch.start added.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD))
				.setValues(new float[] {value, 0, 0}).build());
	}

	private static void assertPlaying(final MediaPlayer player, final int sound) {
		assertEquals(sound, shadowOf(player).getSourceResId());
		// The shadow reports really playing only while the player is in the started state.
		assertTrue(shadowOf(player).isReallyPlaying());
	}

	private static void assertLooping(final MediaPlayer player, final int sound) {
		assertPlaying(player, sound);
		assertTrue(player.isLooping());
	}

	/** Whether the player plays one of the sounds whose name starts with the prefix (cut, swing, dswing). */
	private static boolean plays(final MediaPlayer player, final String prefix) {
		// A null player, or one without a resource source, gives 0, so the check is false.
		final int sound = player == null ? 0 : shadowOf(player).getSourceResId();
		return sound != 0 && RuntimeEnvironment.getApplication().getResources().getResourceEntryName(sound)
				.startsWith(prefix);
	}
}
