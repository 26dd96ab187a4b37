/*
 * A view that, once inflated from XML, sets its minimum height to 135 dp converted to pixels for
 * the current screen density.
 */
package com.garsaBex.sithSaber;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ObfuscatePanel extends View {

    Resources resources = this.getResources();
    /**
     * Scales by display density, e.g. density 2.0 gives 270 px.
     */
    float heightPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135f, resources.getDisplayMetrics());
    int heightPixels = (int) heightPx;

    public ObfuscatePanel(Context context) {
        super(context);
    }

    public ObfuscatePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs only after XML inflation, so a panel built in code never gets this minimum height.
        setMinimumHeight(this.heightPixels);
    }

}
