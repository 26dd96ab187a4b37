// Stand-in for the Mobclix ad SDK, which no registry serves: a plain view that shows no ad.
// With no ad network here, every request fails and its listeners are told so.
package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MobclixAdView extends View {

	/** Reported to the listeners when no ad can be fetched. */
	private static final int NO_AD_NETWORK = -1;

	private final List<MobclixAdViewListener> listeners = new ArrayList<MobclixAdViewListener>();

	public MobclixAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
		listeners.add(listener);
	}

	/** Asks each listener for its keywords and query, as a request does, then reports that it failed. */
	public void getAd() {
		for (MobclixAdViewListener listener : listeners) {
			listener.keywords();
			listener.query();
			listener.onFailedLoad(this, NO_AD_NETWORK);
		}
	}
}
