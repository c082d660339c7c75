/*
 * Stand-in for MaterialSearchBar (com.mancj.materialsearchbar), which no registry here serves:
 * MainActivity only names it as a field type.
 */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialSearchBar extends FrameLayout {

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
