package com.garsaBex.sithSaber;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ObfuscatePanelTest {

	@Test
	@Config(qualifiers = "hdpi")
	public void heightIs135dpInPixelsTruncated() {
		assertEquals(202, new ObfuscatePanel(RuntimeEnvironment.getApplication()).heightPixels);
	}
}
