package com.pelvedex.wheresweed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsTitleAndHomeGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CharSequence title = activity.getSupportActionBar().getTitle();
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), StyledTypefaceSpan.class).length);
        GridView grid = (GridView) activity.findViewById(R.id.homeGrid);
        assertEquals(4, grid.getAdapter().getCount());
    }
}
