/*
 * Boots the app under Robolectric the way a device launcher would, then reports what it shows.
 * start() first prepares the emulated device by adding a magnetic-field sensor and giving every
 * media source a fixed duration. It then finds the launcher activity through the package manager
 * and drives it through setup(). MainTest reuses start() before each test. The launch test prints
 * the toasts shown during startup, the root layout and its direct children, and draws the decor
 * view into a PNG; native graphics mode is what makes that drawing produce real pixels.
 */
package com.garsaBex.sithSaber;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches the app's launcher activity as Android does, with Robolectric as the host,
 * then prints what the screen shows and writes target/screenshot.png. Run it with
 * {@code mvn -q test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/** Every sound lasts this long on the emulated device. */
	static final int SOUND_MS = 200;

	/**
	 * Gives the device what the app asks of it (a magnetic-field sensor and playable sounds), then
	 * starts the activity that the manifest names as the launcher: created, started, resumed and
	 * visible.
	 */
	static ActivityController<? extends Activity> start() throws ClassNotFoundException {
		final Context context = RuntimeEnvironment.getApplication();
		final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity is built, so it is already present when the
		// activity is created and resumed. MainTest checks that Main is a listener right after
		// start, and reading() finds this sensor through getDefaultSensor.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		// Every data source gets a MediaInfo of SOUND_MS duration and no preparation delay.
		// Without a provider, ShadowMediaPlayer rejects a source it has no info for. The fixed
		// duration is what lets MainTest end a cut by advancing the clock by SOUND_MS.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(SOUND_MS, 0));

		// The package manager resolves the manifest's MAIN/LAUNCHER activity. If none is declared
		// the intent is null and the next statement throws NullPointerException.
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		final Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible in order. Passing the intent
		// makes the activity's getIntent() return the launcher intent.
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	@Test
	public void launch() throws Exception {
		final Activity activity = start().get();
		// The application shadow records every toast shown so far. The text is read by reflection
		// from the shadow's "text" field.
		for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
			System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
		}
		// The assignment casts to ViewGroup, so it throws ClassCastException if bgnd is some other
		// kind of view.
		final ViewGroup root = activity.findViewById(R.id.bgnd);
		print(root);
		// Only direct children are printed; nested views are not visited.
		for (int i = 0; i < root.getChildCount(); i++) {
			print(root.getChildAt(i));
		}

		final View screen = activity.getWindow().getDecorView();
		// setup() has already laid out the decor view. A width or height of zero would make
		// createBitmap throw IllegalArgumentException.
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory, which under Maven is the
		// project root. The target folder must exist, or the stream constructor throws
		// FileNotFoundException.
		final File file = new File("target/screenshot.png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	/**
	 * Builds one line per view: its id's entry name, simple class name, visibility, checked state
	 * for compound buttons, and background resource name. getResourceEntryName throws
	 * Resources.NotFoundException for a view with no id, so only views with ids can be passed.
	 */
	private static void print(final View view) {
		final StringBuilder line = new StringBuilder(view.getResources().getResourceEntryName(view.getId()));
		line.append(' ').append(view.getClass().getSimpleName());
		// Any value other than VISIBLE or GONE is reported as invisible.
		line.append(view.getVisibility() == View.VISIBLE ? " visible"
				: view.getVisibility() == View.GONE ? " gone" : " invisible");
		if (view instanceof CompoundButton) {
			line.append(((CompoundButton) view).isChecked() ? " checked" : " unchecked");
		}
		final Drawable background = view.getBackground();
		// A background not loaded from a resource gives no positive id, so it adds nothing to the
		// line.
		final int backgroundId = background == null ? 0 : shadowOf(background).getCreatedFromResId();
		if (backgroundId > 0) {
			line.append(" background ").append(view.getResources().getResourceEntryName(backgroundId));
		}
		System.out.println(line);
	}
}
