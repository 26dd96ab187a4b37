/*
 * Turns the phone into a toy light saber. Toggling a hilt button animates the blade images in or
 * out and starts or stops a looping hum. Magnetic-field readings, processed at most once per 100
 * ms, become a "speed" value; above a threshold it plays random swing and cut clips, chosen by
 * which toggles are on. The clash and zap buttons start looping sounds on press and release them
 * on lift. Menu hilt changes go through prepareHilt, which defers the hilt swap until a lit blade
 * has retracted. The MediaPlayer fields are shared by all these handlers and by killAllMps, which
 * onPause calls after unchecking the toggles.
 */
package com.garsaBex.sithSaber;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.Random;

/**
 * Registers itself both as the sensor listener and as the ad banner's listener, so these callbacks
 * arrive on this one instance.
 */
public class Main extends Activity implements SensorEventListener, MobclixAdViewListener {

	CharSequence welcomeMsg = "Welcome to Sith Saber.  For options press the menu button on your phone.";
	CharSequence contactMsg = "Feel free to contact Example Studio for any suggestions, this app is improved regularly.";
	CharSequence clashMsg = "Lightsaber must be activated";
	private ToggleButton sHilt;
	private ToggleButton dHilt;
	private ToggleButton vader;
	private ToggleButton duel;
	private ImageButton clash;
	private ImageButton zap;
	private ImageView bgnd2;
	private RelativeLayout layout;
	private ImageView blade1;
	private ImageView blade2;
	private ImageView blade3;
	private CompoundButton.OnCheckedChangeListener dHiltListener;
	private CompoundButton.OnCheckedChangeListener sHiltListener;
	private CompoundButton.OnCheckedChangeListener vaderListener;
	private final int INVISIBLE = View.INVISIBLE;
	private final int VISIBLE = View.VISIBLE;
	/**
	 * Durations in ms for the blade slide animations; singleBladeTime also sets the fade-out
	 * length in deactivateBlade1.
	 */
	private int singleBladeTime = 550;
	private int doubleBladeTime = 400;
	/**
	 * Set by prepareHilt just before it unchecks a lit hilt; the retract animation's end listener
	 * reads it, swaps which hilt is visible, then clears it.
	 */
	private boolean switchingHilts;
	/**
	 * Which hilt kind is showing; it starts false, so the single hilt is taken to be the visible
	 * one at launch.
	 */
	private boolean currentIsDouble;
	/**
	 * playRandomSound picks an index with rnd.nextInt of these sizes, so each size must equal the
	 * number of entries SetUpSoundsTask fills into its table.
	 */
	private final int CUT_NUM = 10;
	private final int SWING_NUM = 6;
	private final int DSWING_NUM = 5;
	private int[] cutSoundFx = new int[CUT_NUM];
	private int[] swingSoundFx = new int[SWING_NUM];
	private int[] dswingSoundFx = new int[DSWING_NUM];
	/**
	 * Each flag is read and written only under its matching lock, and is true while a clip of that
	 * kind plays, so a new clip of the same kind is dropped rather than overlapped.
	 */
	private boolean swingPlaying, dSwingPlaying, cutPlaying;
	private Random rnd = new Random();
	/**
	 * IDs for loopSound. They can serve as switch case labels because they are final ints with
	 * constant initializers.
	 */
	private final int loopClash = 0;
	private final int loopHum = 1;
	private final int loopScream = 2;
	private final int loopVader = 3;
	private final int loopZap = 4;
	/**
	 * IDs for playRandomSound; the value 1 is not used by any case.
	 */
	private final int idCut = 0;
	private final int idSwing = 2;
	private final int idDSwing = 3;
	MobclixMMABannerXLAdView banner;

	/**
	 * Set when a clash press has interrupted the hum, so that the release path restarts the hum
	 * only in that case.
	 */
	private boolean wasPressed = false;

	/**
	 * Holds the most recent one-shot player from playSound; each call overwrites it. The clash
	 * release path runs its cleanup only when this field is non-null.
	 */
	MediaPlayer mp;
	MediaPlayer swingMp;
	MediaPlayer dSwingMp;
	MediaPlayer zapMp;
	MediaPlayer humMp;
	MediaPlayer cutMp;
	MediaPlayer clashMp;
	MediaPlayer screamMp;
	MediaPlayer vaderMp;

	private Vibrator cutVibrator;
	private Vibrator clashVibrator;
	/**
	 * The stream whose volume the volume keys adjust.
	 */
	private final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;

	// motion sensor used to detect swings
	private SensorManager sensorMgr;
	/**
	 * With -1 the first reading always passes the 100 ms gate, but diffTime is then the whole
	 * clock value plus one, which makes speed tiny, so the first reading never plays a swing.
	 */
	private long lastUpdate = -1;
	private float last_x;
	private float last_y;
	private float last_z;
	/**
	 * Compared against the scaled speed in onSensorChanged, which is a change in summed field
	 * components per ms times 10000.
	 */
	private static final int SHAKE_THRESHOLD = 500;

	private float x;

	private float y;

	private float z;

	/**
	 * Separate locks let cut, swing and double-swing clips play at the same time while each kind
	 * stays limited to one clip.
	 */
	private final Object cutLock = new Object();
	private final Object swingLock = new Object();
	private final Object dSwingLock = new Object();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// removes title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// requestWindowFeature above has to run before this call, and setUpViews below needs the
		// inflated layout for its findViewById lookups.
		setContentView(R.layout.main);

		// fill the sound resource tables in the background
		new SetUpSoundsTask().execute();

		// The same Vibrator is used by the clash loop and cancelled when the clash button is
		// released.
		clashVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

		// register for magnetic field sensor updates
		boolean accelSupported = sensorMgr.registerListener(this,
				sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);

		// only keep listening if the sensor is supported
		if (!accelSupported) {
			sensorMgr.unregisterListener(this);
		}

		// set up the views and their listeners
		setUpViews();

		// While this activity is in front, the hardware volume keys adjust the music stream that
		// all the players here use.
		this.setVolumeControlStream(STREAM_MUSIC);
	}

	// unregister listener
	@Override
	public void onPause() {
		super.onPause();
		// Nulled so that onResume always fetches the service again before registering.
		if (sensorMgr != null) {
			sensorMgr.unregisterListener(this);
			sensorMgr = null;
		}

		// setChecked(false) fires the checked listeners only for toggles that were on. Those
		// listeners run the blade-off and vader-stop paths, and killAllMps then releases whatever
		// players remain, including the off sound just started in mp.
		sHilt.setChecked(false);
		dHilt.setChecked(false);
		vader.setChecked(false);

		killAllMps();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registration below uses SENSOR_DELAY_GAME, a faster rate than onCreate uses, but
		// onSensorChanged still processes at most one reading per 100 ms.
		sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

		// After onCreate the listener is registered already; registering the same sensor again
		// fails, and the failure would unregister it below.
		sensorMgr.unregisterListener(this);

		// register for magnetic field sensor updates
		boolean accelSupported = sensorMgr.registerListener(this,
				sensorMgr.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_GAME);

		// only keep listening if the sensor is supported
		if (!accelSupported) {
			sensorMgr.unregisterListener(this);
		}
	}

	/**
	 * Slides blade1 up and fades it in. The slide lasts singleBladeTime, 550 ms, and the fade
	 * lasts 900 ms; fill-after keeps the end state. On a screen with density 2.0, px is 200, so
	 * the blade moves from 350 px below its layout position to 200 px above it.
	 */
	private void activateBlade1() {
		final AnimationSet bladeSet = new AnimationSet(false);
		final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// Converts 100 dp to pixels for this screen; at density 1.5 the result is 150.0f.
		final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);

		final int fromXDelta = 0;
		final int fromYDelta = -350;
		final int toXDelta = 0;
		final int toYDelta = (int) px;

		// The arguments are fromX, toX, fromY, toY, each negated. A fromYDelta of -350 therefore
		// starts the blade 350 px below its place, because positive Y points down.
		final TranslateAnimation bladeOut = new TranslateAnimation(-fromXDelta, -toXDelta,
				-fromYDelta, -toYDelta);
		bladeOut.setDuration(singleBladeTime);
		bladeOut.setFillEnabled(true);
		bladeOut.setFillAfter(true);

		final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(900);

		bladeSet.addAnimation(bladeOut);
		bladeSet.addAnimation(fadeIn);
		// Without fill-after on the set, the blade would snap back to its layout position and full
		// opacity once the animation ends.
		bladeSet.setFillAfter(true);
		bladeSet.setFillEnabled(true);

		blade1.startAnimation(bladeSet);
	}

	/**
	 * Slides blade2 from its layout position to px above it over doubleBladeTime (400 ms) while
	 * fading in over 500 ms.
	 */
	private void activateBlade2() {
		final AnimationSet bladeSet = new AnimationSet(false);
		final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);

		final int fromXDelta = 0;
		final int fromYDelta = 0;
		final int toXDelta = 0;
		final int toYDelta = (int) px;

		final TranslateAnimation bladeOut = new TranslateAnimation(-fromXDelta, -toXDelta,
				-fromYDelta, -toYDelta);
		bladeOut.setDuration(doubleBladeTime);
		bladeOut.setFillEnabled(true);
		bladeOut.setFillAfter(true);

		final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);

		bladeSet.addAnimation(bladeOut);
		bladeSet.addAnimation(fadeIn);
		bladeSet.setFillAfter(true);
		bladeSet.setFillEnabled(true);

		blade2.startAnimation(bladeSet);
	}

	/**
	 * Here px is negative, for example -150 at density 1.5, and the negation turns it into +150,
	 * so blade3 slides downward, opposite to blade2.
	 */
	private void activateBlade3() {
		final AnimationSet bladeSet = new AnimationSet(false);
		final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -100, displayMetrics);

		final int fromXDelta = 0;
		final int fromYDelta = 0;
		final int toXDelta = 0;
		final int toYDelta = (int) px;

		final TranslateAnimation bladeOut = new TranslateAnimation(-fromXDelta, -toXDelta,
				-fromYDelta, -toYDelta);
		bladeOut.setDuration(doubleBladeTime);
		bladeOut.setFillEnabled(true);
		bladeOut.setFillAfter(true);

		final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setDuration(500);

		bladeSet.addAnimation(bladeOut);
		bladeSet.addAnimation(fadeIn);
		bladeSet.setFillAfter(true);
		bladeSet.setFillEnabled(true);

		blade3.startAnimation(bladeSet);
	}

	/**
	 * Both blades start together. The second playSound call overwrites mp, so only the later
	 * on-sound player is reachable through mp; the hum loop then starts under both.
	 */
	private void activateDouble() {
		playSound(R.raw.saberonrotj);
		activateBlade2();
		playSound(R.raw.saberonrotj);
		activateBlade3();
		loopSound(loopHum);
	}

	private void activateSingle() {
		playSound(R.raw.saberonrotj);
		activateBlade1();
		loopSound(loopHum);
	}

	/**
	 * Moves blade1 from px above its place to 200 px below over 400 ms while fading it out over
	 * 550 ms. Fill-after leaves it invisible.
	 */
	private void deactivateBlade1() {
		final AnimationSet bladeSet = new AnimationSet(false);
		final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);

		final int fromXDelta = 0;
		final int fromYDelta = (int) px;
		final int toXDelta = 0;
		final int toYDelta = -200;

		final TranslateAnimation bladeIn = new TranslateAnimation(-fromXDelta, -toXDelta,
				-fromYDelta, -toYDelta);
		bladeIn.setDuration(400);
		bladeIn.setFillEnabled(true);
		bladeIn.setFillAfter(true);

		final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(singleBladeTime);

		bladeSet.addAnimation(bladeIn);
		bladeSet.addAnimation(fadeOut);
		bladeSet.setFillAfter(true);
		bladeSet.setFillEnabled(true);

		bladeSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(final Animation animation) {
				// True only when prepareHilt unchecked a lit double hilt. The hilt swap waits
				// until this retract animation has finished.
				if (switchingHilts) {
					sHilt.setVisibility(INVISIBLE);
					dHilt.setVisibility(VISIBLE);
					switchingHilts = false;
				}
			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
				// do nothing
			}

			@Override
			public void onAnimationStart(final Animation animation) {
				// do nothing
			}
		});
		blade1.startAnimation(bladeSet);
	}

	/**
	 * Returns blade2 from px above to its layout position while fading out. Its end listener swaps
	 * the double hilt for the single one when a switch is pending.
	 */
	private void deactivateBlade2() {
		final AnimationSet bladeSet = new AnimationSet(false);
		final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);

		final int fromXDelta = 0;
		final int fromYDelta = (int) px;
		final int toXDelta = 0;
		final int toYDelta = 0;

		final TranslateAnimation bladeIn = new TranslateAnimation(-fromXDelta, -toXDelta,
				-fromYDelta, -toYDelta);
		bladeIn.setDuration(doubleBladeTime);
		bladeIn.setFillEnabled(true);
		bladeIn.setFillAfter(true);

		final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);

		bladeSet.addAnimation(bladeIn);
		bladeSet.addAnimation(fadeOut);
		bladeSet.setFillAfter(true);
		bladeSet.setFillEnabled(true);

		bladeSet.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd(final Animation animation) {
				// blade3 has no end listener, so this listener alone handles the double-to-single
				// swap; both blades use the same durations.
				if (switchingHilts) {
					dHilt.setVisibility(INVISIBLE);
					sHilt.setVisibility(VISIBLE);
					switchingHilts = false;
				}

			}

			@Override
			public void onAnimationRepeat(final Animation animation) {
				// do nothing
			}

			@Override
			public void onAnimationStart(final Animation animation) {
				// do nothing
			}
		});

		blade2.startAnimation(bladeSet);
	}

	/**
	 * Returns blade3 from px below to its layout position while fading it out over 500 ms.
	 */
	private void deactivateBlade3() {
		final AnimationSet bladeSet = new AnimationSet(false);
		final DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		final float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -100, displayMetrics);

		final int fromXDelta = 0;
		final int fromYDelta = (int) px;
		final int toXDelta = 0;
		final int toYDelta = 0;

		final TranslateAnimation bladeIn = new TranslateAnimation(-fromXDelta, -toXDelta,
				-fromYDelta, -toYDelta);
		bladeIn.setDuration(doubleBladeTime);
		bladeIn.setFillEnabled(true);
		bladeIn.setFillAfter(true);

		final AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setDuration(500);

		bladeSet.addAnimation(bladeIn);
		bladeSet.addAnimation(fadeOut);
		bladeSet.setFillAfter(true);
		bladeSet.setFillEnabled(true);

		blade3.startAnimation(bladeSet);
	}

	/**
	 * Mirrors activateDouble: it plays the off sound twice and retracts both blades; blade2's end
	 * listener may then swap hilts.
	 */
	private void deactivateDouble() {

		// just in case the user turns off the light saber while the hum sound
		// is looping...
		if ((humMp != null) && humMp.isPlaying()) {
			humMp.release();
		}
		playSound(R.raw.saberoff);
		deactivateBlade2();
		playSound(R.raw.saberoff);
		deactivateBlade3();
	}

	private void deactivateSingle() {
		if ((humMp != null) && humMp.isPlaying()) {
			humMp.release();
		}
		playSound(R.raw.saberoff);
		deactivateBlade1();
	}

	/**
	 * Sums weights of dHilt 1, sHilt 2 and duel 2. With a lit hilt required by the caller: dHilt
	 * alone gives 1, sHilt alone 2, dHilt plus duel 3, sHilt plus duel 4. Both hilts give 3, or 5
	 * with duel, which matches no case.
	 */
	private int getSwingValue() {
		int swingValue = 0;

		if (dHilt.isChecked()) {
			swingValue++;
		}

		if (sHilt.isChecked()) {
			swingValue++;
			swingValue++;
		}

		if (duel.isChecked()) {
			swingValue++;
			swingValue++;
		}

		return swingValue;
	}

	/**
	 * Releases the shared players that exist; cutMp and dSwingMp are not included here and release
	 * themselves on completion.
	 */
	private void killAllMps() {
		if (clashMp != null) {
			clashMp.release();
		}

		if (humMp != null) {
			humMp.release();
		}

		if (mp != null) {
			mp.release();
		}

		if (screamMp != null) {
			screamMp.release();
		}

		if (swingMp != null) {
			swingMp.release();

			// A released player never completes, so its listener cannot clear the flag.
			synchronized (swingLock) {
				swingPlaying = false;
			}
		}

		if (vaderMp != null) {
			vaderMp.release();
		}

		if (zapMp != null) {
			zapMp.release();
		}
	}

	/**
	 * Creates a new looping player for the chosen ID and stores it in that loop's field, replacing
	 * any earlier reference. IDs that match no case do nothing.
	 */
	private void loopSound(final int loopId) {
		switch (loopId) {
			case loopClash:
				clashMp = MediaPlayer.create(getBaseContext(), R.raw.loop_clash);
				clashMp.setLooping(true);
				clashMp.start();
				// Vibrates for 100000 ms, which is 100 s; the clash release path cancels it
				// sooner.
				clashVibrator.vibrate(100000);

				break;
			case loopHum:
				humMp = MediaPlayer.create(getBaseContext(), R.raw.loop_hum);
				humMp.setLooping(true);
				humMp.start();
				break;
			case loopScream:
				screamMp = MediaPlayer.create(getBaseContext(), R.raw.loop_scream);
				screamMp.setLooping(true);
				screamMp.start();
				break;
			case loopVader:
				vaderMp = MediaPlayer.create(getBaseContext(), R.raw.vader_breath_normal);
				vaderMp.setLooping(true);
				vaderMp.start();
				break;
			case loopZap:
				zapMp = MediaPlayer.create(getBaseContext(), R.raw.loop_lightning);
				zapMp.setLooping(true);
				zapMp.start();
				break;
			default:
				// Nothing
				break;
		}
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Unknown item IDs leave this false, so the framework's default handling gets the item.
		boolean handled = false;

		switch (item.getItemId()) {
		// hilts
			case R.id.vader:
				// prepareHilt runs before the background is set, so the chosen image lands on the
				// hilt toggle of the matching kind, single or double.
				prepareHilt(false);
				sHilt.setBackgroundResource(R.drawable.hiltvader);
				handled = true;
				break;
			case R.id.anakin:
				prepareHilt(false);
				sHilt.setBackgroundResource(R.drawable.hiltanakin);
				handled = true;
				break;
			case R.id.ventress:
				prepareHilt(false);
				sHilt.setBackgroundResource(R.drawable.hiltventress);
				handled = true;
				break;
			case R.id.dooku:
				prepareHilt(false);
				sHilt.setBackgroundResource(R.drawable.hiltdooku);
				handled = true;
				break;
			case R.id.maul:
				prepareHilt(true);
				dHilt.setBackgroundResource(R.drawable.hiltmaul);
				handled = true;
				break;
			case R.id.sidious:
				prepareHilt(false);
				sHilt.setBackgroundResource(R.drawable.hiltsidious);
				handled = true;
				break;
			case R.id.kun:
				prepareHilt(true);
				dHilt.setBackgroundResource(R.drawable.hiltexarkun);
				handled = true;
				break;
			case R.id.coruscant:
				// Background items only change the root layout image; they never touch the hilt
				// state.
				layout.setBackgroundResource(R.drawable.bgcoruscant);
				handled = true;
				break;
			case R.id.dagobah:
				layout.setBackgroundResource(R.drawable.bgdagobah);
				handled = true;
				break;
			case R.id.deathstar:
				layout.setBackgroundResource(R.drawable.bgdeathstar);
				handled = true;
				break;
			case R.id.executor:
				layout.setBackgroundResource(R.drawable.bgexecutor);
				handled = true;
				break;
			case R.id.geonosis:
				layout.setBackgroundResource(R.drawable.bggeonosis);
				handled = true;
				break;
			case R.id.kashyyyk:
				layout.setBackgroundResource(R.drawable.bgkashyyyk);
				handled = true;
				break;
			case R.id.mustafar:
				layout.setBackgroundResource(R.drawable.bgmustafar);
				handled = true;
				break;
			case R.id.naboo:
				layout.setBackgroundResource(R.drawable.bgnaboo);
				handled = true;
				break;
			case R.id.tatooine:
				layout.setBackgroundResource(R.drawable.bgtatooine);
				handled = true;
				break;
			case R.id.yavin:
				layout.setBackgroundResource(R.drawable.bgyavin);
				handled = true;
				break;
			default:
				break;
		}
		return handled;
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		final Sensor mySensor = event.sensor;
		float speed;
		if (mySensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			// Uses wall-clock milliseconds, which is the unit of both the 100 ms gate and the
			// speed formula.
			final long curTime = System.currentTimeMillis();
			// only allow one update every 100ms.
			if ((curTime - lastUpdate) > 100) {
				// Readings inside the 100 ms window are skipped entirely, last_x/y/z included, so
				// diffTime is always above 100.
				final long diffTime = curTime - lastUpdate;
				lastUpdate = curTime;

				x = event.values[SensorManager.DATA_X];
				y = event.values[SensorManager.DATA_Y];
				z = event.values[SensorManager.DATA_Z];

				// Example: if the component sum changes by 30 over 150 ms, speed is 30 / 150 *
				// 10000 = 2000, which is above 500 and plays a swing. A change of 5 over 200 ms
				// gives 250, which plays nothing.
				speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;

				if (speed > SHAKE_THRESHOLD) {
					// Swing sounds play only while a hilt is lit; duel alone never triggers
					// anything.
					if (sHilt.isChecked() || dHilt.isChecked()) {
						switch (getSwingValue()) {
							case 1:
								// dSwing
								playRandomSound(idDSwing);
								break;
							case 2:
								// swing
								playRandomSound(idSwing);
								break;
							case 3:
								// dSwing and cut
								playRandomSound(idDSwing);
								playRandomSound(idCut);
								break;
							case 4:
								// swing and cut
								playRandomSound(idSwing);
								playRandomSound(idCut);
								break;
							default:
								// Nothing
								break;
						}
					}
				}

				// Stored whether or not a sound played, so the next speed is measured against this
				// reading.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	/**
	 * For each kind, the check-and-set under its lock lets only one clip of that kind start. The
	 * completion listener releases the player and clears the flag, which allows the next clip. A
	 * cut also vibrates for 25 ms.
	 */
	private void playRandomSound(final int soundId) {

		switch (soundId) {
		// cut
			case idCut:
				synchronized (cutLock) {
					if (cutPlaying) {
						return;
					}

					cutPlaying = true;
				}

				// nextInt(CUT_NUM) returns 0 to 9, so the index always falls within cutSoundFx.
				cutMp = MediaPlayer.create(getBaseContext(), cutSoundFx[rnd.nextInt(CUT_NUM)]);
				cutMp.setOnCompletionListener(new OnCompletionListener() {

					public void onCompletion(final MediaPlayer mp) {
						cutMp.release();

						synchronized (cutLock) {
							cutPlaying = false;
						}

					}
				});

				cutMp.start();
				cutVibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
				cutVibrator.vibrate(25);
				break;

			// swing
			case idSwing:
				synchronized (swingLock) {
					if (swingPlaying) {
						return;
					}

					swingPlaying = true;
				}

				swingMp = MediaPlayer.create(getBaseContext(), swingSoundFx[rnd.nextInt(SWING_NUM)]);
				swingMp.setOnCompletionListener(new OnCompletionListener() {

					public void onCompletion(final MediaPlayer mp) {
						mp.release();

						synchronized (swingLock) {
							swingPlaying = false;
						}
					}
				});
				swingMp.start();
				break;

			// dswing
			case idDSwing:
				synchronized (dSwingLock) {
					if (dSwingPlaying) {
						return;
					}

					dSwingPlaying = true;
				}

				dSwingMp = MediaPlayer.create(getBaseContext(), dswingSoundFx[rnd.nextInt(DSWING_NUM)]);
				dSwingMp.setOnCompletionListener(new OnCompletionListener() {

					public void onCompletion(final MediaPlayer mp) {
						mp.release();

						synchronized (dSwingLock) {
							dSwingPlaying = false;
						}
					}
				});
				dSwingMp.start();
				break;
			default:
				break;
		}
	}

	/**
	 * Plays a one-shot clip that releases itself on completion; mp keeps only the latest such
	 * player.
	 */
	private void playSound(final int soundFx) {
		mp = MediaPlayer.create(getBaseContext(), soundFx);
		mp.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(final MediaPlayer mp) {
				mp.release();
			}
		});
		mp.start();
	}

	public void setUpViews() {

		// The banner needs the activity as its listener before getAd, so the load callbacks can
		// show or hide it.
		banner = (MobclixMMABannerXLAdView) findViewById(R.id.banner_adview);
		banner.addMobclixAdViewListener(this);
		banner.getAd();

		// background
		bgnd2 = (ImageView) findViewById(R.id.bgnd2);
		layout = (RelativeLayout) findViewById(R.id.bgnd);
		layout.setBackgroundResource(R.drawable.bgmustafar);// default image

		// light saber blade setup
		blade1 = (ImageView) findViewById(R.id.blade1);
		blade2 = (ImageView) findViewById(R.id.blade2);
		blade3 = (ImageView) findViewById(R.id.blade3);

		// The three checked-change listeners are built here before the toggles are looked up, and
		// attached to them further down.
		dHiltListener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

				if (dHilt.isChecked()) {
					activateDouble();
				}

				if (!dHilt.isChecked()) {
					deactivateDouble();
				}
			}
		};

		sHiltListener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

				if (sHilt.isChecked()) {
					activateSingle();
				}

				if (!sHilt.isChecked()) {
					deactivateSingle();
				}

			}
		};

		vaderListener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

				if (vader.isChecked()) {
					loopSound(loopVader);
				}

				if (!vader.isChecked()) {

					if (vaderMp != null) {
						vaderMp.stop();
						vaderMp.release();
					}
				}

			}
		};

		// Hilt clash
		clash = (ImageButton) findViewById(R.id.clash);

		// On ACTION_DOWN with a lit hilt, the handler stops the hum, plays a hit, starts the clash
		// loop with vibration, and returns early. Release and cancel fall through to the cleanup
		// below, which restarts the hum.
		clash.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (v.getId() == R.id.clash) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (sHilt.isChecked()) {
								wasPressed = true;
								clash.setPressed(true);
								// this *should* be a synchronized call...
								humMp.release();

								// two sounds being made here.
								playRandomSound(idSwing);
								playRandomSound(idCut);

								loopSound(loopClash);
								return true;
							}

							if (dHilt.isChecked()) {
								wasPressed = true;
								clash.setPressed(true);
								humMp.release();

								// two sounds being made here.
								playRandomSound(idDSwing);

								// Pauses the UI thread for 300 ms so the cut clip starts after the
								// double-swing clip.
								SystemClock.sleep(300);
								playRandomSound(idCut);
								loopSound(loopClash);
								return true;
							}

							if (!sHilt.isChecked() && !dHilt.isChecked()) {
								final Context context = getApplicationContext();
								final int duration = Toast.LENGTH_SHORT;
								final Toast hello = Toast.makeText(context, clashMsg, duration);
								hello.show();
							}

							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// Nothing
							break;
						// Move and other events return here and skip the cleanup below. Only
						// ACTION_UP, ACTION_CANCEL, or ACTION_DOWN with no hilt lit, reach it.
						default:
							return true;
					}
					// The cleanup runs only when mp is non-null. That holds once any on, off or
					// one-shot sound has been created.
					clash.setPressed(false);

					if (mp != null) {
						mp.release();

						if (clashMp != null) {
							clashMp.release();

							// May need to double check that this is set to null
							// before getting
							// to this next code block.
							// Also, might take care of the combination of hum or
							// clash
							clashMp = null;
						}

						if (clashVibrator != null) {
							clashVibrator.cancel();
						}

						// The hum restarts only if this press stopped it, so a press with no hilt
						// lit does not start a hum.
						if (wasPressed) {
							loopSound(loopHum);
							wasPressed = false;
						}
					}
				}

				return true;
			}
		});

		// lightening
		zap = (ImageButton) findViewById(R.id.zap);
		zap.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (v.getId() == R.id.zap) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Both loops start together on press and are both released on
							// ACTION_UP or ACTION_CANCEL.
							loopSound(loopZap);
							loopSound(loopScream);
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							// Both fields hold the players created on the matching ACTION_DOWN.
							zapMp.release();
							screamMp.release();
							break;
						default:
							break;
					}
				}
				return true;
			}
		});

		// single saber hilt
		sHilt = (ToggleButton) findViewById(R.id.shilt);
		// Calling setChecked before the listener is attached resets the toggle without running
		// deactivateSingle.
		sHilt.setChecked(false);

		sHilt.setOnCheckedChangeListener(sHiltListener);

		// Flipping the state on ACTION_DOWN and returning true for every event consumes the touch.
		// The button's own click toggle therefore never runs, which would flip the state a second
		// time.
		sHilt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (v.getId() == R.id.shilt) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (sHilt.isChecked()) {
							sHilt.setChecked(false);
						}
						else {
							sHilt.setChecked(true);
						}
					}
				}
				return true;
			}
		});

		// double saber hilt
		dHilt = (ToggleButton) findViewById(R.id.dhilt);
		dHilt.setChecked(false);

		dHilt.setOnCheckedChangeListener(dHiltListener);

		dHilt.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (v.getId() == R.id.dhilt) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (dHilt.isChecked()) {
							dHilt.setChecked(false);
						}
						else {
							dHilt.setChecked(true);
						}
					}
				}
				return true;
			}
		});

		// for duel swing
		duel = (ToggleButton) findViewById(R.id.duel);
		// duel has no checked listener; only getSwingValue reads its state.
		duel.setChecked(false);

		duel.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (v.getId() == R.id.duel) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (duel.isChecked()) {
							duel.setChecked(false);
						}
						else {
							duel.setChecked(true);
						}
					}
				}
				return true;
			}
		});

		// for vader sound
		vader = (ToggleButton) findViewById(R.id.vader);
		vader.setChecked(false);

		vader.setOnCheckedChangeListener(vaderListener);

		vader.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (v.getId() == R.id.vader) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (vader.isChecked()) {
							vader.setChecked(false);
						}
						else {
							vader.setChecked(true);
						}
					}
				}
				return true;
			}
		});

		// Toasts that appear on screen
		final Context context = getApplicationContext();
		final int duration = Toast.LENGTH_LONG;
		final Toast hello = Toast.makeText(context, welcomeMsg, duration);
		hello.show();

		final Toast report = Toast.makeText(context, contactMsg, duration);
		report.show();
	}

	/**
	 * Does nothing when the chosen kind is already showing. A lit hilt is unchecked with
	 * switchingHilts set, and its retract animation swaps visibility at the end. An unlit hilt is
	 * swapped at once. currentIsDouble updates immediately in both cases.
	 */
	public void prepareHilt(final boolean chosenIsDouble) {
		if (currentIsDouble != chosenIsDouble) {

			if (currentIsDouble && (chosenIsDouble == false) && dHilt.isChecked()) {
				switchingHilts = true;
				dHilt.setChecked(false);
				currentIsDouble = false;
			}

			else if (currentIsDouble && (chosenIsDouble == false) && !dHilt.isChecked()) {
				dHilt.setVisibility(INVISIBLE);
				sHilt.setVisibility(VISIBLE);
				currentIsDouble = false;
			}

			else if (!currentIsDouble && chosenIsDouble && sHilt.isChecked()) {
				switchingHilts = true;
				sHilt.setChecked(false);
				currentIsDouble = true;
			}

			else if (!currentIsDouble && chosenIsDouble && !sHilt.isChecked()) {
				sHilt.setVisibility(INVISIBLE);
				dHilt.setVisibility(VISIBLE);
				currentIsDouble = true;
			}
		}
	}

	/**
	 * Fills the three resource ID tables off the UI thread; until it runs, every entry is still 0.
	 */
	public class SetUpSoundsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(final Void... params) {

			cutSoundFx[0] = R.raw.cut0;
			cutSoundFx[1] = R.raw.cut01;
			cutSoundFx[2] = R.raw.cut02;
			cutSoundFx[3] = R.raw.cut03;
			cutSoundFx[4] = R.raw.cut04;
			cutSoundFx[5] = R.raw.cut05;
			cutSoundFx[6] = R.raw.cut06;
			cutSoundFx[7] = R.raw.cut07;
			cutSoundFx[8] = R.raw.cut08;
			cutSoundFx[9] = R.raw.cut09;

			swingSoundFx[0] = R.raw.swing0;
			swingSoundFx[1] = R.raw.swing01;
			swingSoundFx[2] = R.raw.swing02;
			swingSoundFx[3] = R.raw.swing03;
			swingSoundFx[4] = R.raw.swing04;
			swingSoundFx[5] = R.raw.swing05;

			dswingSoundFx[0] = R.raw.dswing0;
			dswingSoundFx[1] = R.raw.dswing01;
			dswingSoundFx[2] = R.raw.dswing02;
			dswingSoundFx[3] = R.raw.dswing03;
			dswingSoundFx[4] = R.raw.dswing04;

			return null;
		}
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String customText) {

		Log.v("MobclixAdvertisingView", "The custom ad responded with '" + customText
				+ "' when touched!");

	}

	/**
	 * Returns the keyword string the ad banner requests with.
	 */
	@Override
	public String keywords() {

		return "demo,mobclix";
	}

	@Override
	public String query() {

		return "query";
	}

	@Override
	public void onSuccessfulLoad(MobclixAdView adView) {
		Log.v("MobclixAdvertisingView", "The ad request was successful!");
		adView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onFailedLoad(MobclixAdView adView, int errorCode) {
		Log.v("MobclixAdvertisingView", "The ad request failed with error code: " + errorCode);
		// A failed load hides the banner with GONE, so it takes no layout space.
		adView.setVisibility(View.GONE);

	}

	@Override
	public void onAdClick(MobclixAdView adView) {
		Log.v("MobclixAdvertisingView", "Ad clicked!");

	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode) {
		Log.v("MobclixAdvertisingView", "The ad request returned open allocation code: "
				+ openAllocationCode);

		return false;
	}
}
