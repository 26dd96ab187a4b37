// Stand-in for the Mobclix ad SDK, which no registry serves: the callbacks Main implements.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	void onSuccessfulLoad(MobclixAdView adView);

	void onFailedLoad(MobclixAdView adView, int errorCode);

	void onAdClick(MobclixAdView adView);

	boolean onOpenAllocationLoad(MobclixAdView adView, int openAllocationCode);

	void onCustomAdTouchThrough(MobclixAdView adView, String customText);

	String keywords();

	String query();
}
