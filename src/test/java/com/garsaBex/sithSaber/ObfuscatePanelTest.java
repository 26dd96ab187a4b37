package com.garsaBex.sithSaber;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ObfuscatePanelTest {

	@Test
	@Config(qualifiers = "hdpi")
	public void heightIs135dpInPixelsTruncated() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// Traced: hdpi density is 1.5, so 135 × 1.5 = 202.5, which truncates to 202.
		assertEquals(202, new ObfuscatePanel(context).heightPixels);

		// inflated from a layout, it is at least that high: the inflater constructs it, then calls onFinishInflate
		final ObfuscatePanel panel = (ObfuscatePanel) LayoutInflater.from(context).createView(context,
				ObfuscatePanel.class.getName(), null, Robolectric.buildAttributeSet().build());
		panel.onFinishInflate();
		assertEquals(202, panel.getMinimumHeight());
	}
}
