/*
 * Checks, with the built overlay package loaded as the Robolectric application, what the host
 * serves from it. The tests stand alone. One checks the package name and its declared overlay
 * target, and one checks that each R field's id maps back to its own type and name. The rest
 * resolve colours, drawables, dimensions, style attributes and a layout, comparing chosen entries
 * with fixed values or with other resources.
 */
package com.google.android.talk.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The built overlay APK, loaded by Robolectric as the application: what the host serves from it. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    private static final String PACKAGE = "com.google.android.talk.overlay";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void hostTakesThePackageAsAnOverlayOfItsTarget() throws Exception {
        assertEquals(PACKAGE, app.getPackageName());
        // overlayTarget comes from the package info the host parsed, so this fails unless the
        // package declares that target.
        assertEquals("com.google.android.talk", app.getPackageManager().getPackageInfo(PACKAGE, 0).overlayTarget);
    }

    @Test
    public void everyNumberInRNamesItsResource() throws Exception {
        // getClasses returns every public nested class of R, so attr is checked as well as the
        // kinds used below.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getFields()) {
                // Style fields carry underscores where the resource names have dots, so they are
                // converted back before comparing.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                assertEquals(PACKAGE + ":" + type.getSimpleName() + "/" + name, res.getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void coloursResolveAndPaletteHoldsItsValues() throws Exception {
        TypedValue value = new TypedValue();
        for (Field field : R.color.class.getFields()) {
            // resolveRefs true follows references to their final value, so a colour that aliases
            // another still ends with a colour type.
            res.getValue(field.getInt(null), value, true);
            assertTrue(field.getName(), value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT);
        }
        int[][] palette = {
            {R.color.quantum_bluegrey100, 0xFFCFD8DC}, {R.color.quantum_bluegrey300, 0xFF90A4AE},
            {R.color.quantum_bluegrey400, 0xFF78909C}, {R.color.quantum_bluegrey500, 0xFF607D8B},
            {R.color.quantum_bluegrey600, 0xFF546E7A}, {R.color.quantum_bluegrey700, 0xFF455A64},
            {R.color.quantum_bluegrey800, 0xFF37474F}, {R.color.quantum_bluegrey900, 0xFF263238},
            {R.color.quantum_grey200, 0xFFEEEEEE}, {R.color.quantum_googgreen500, 0xFF4CAF50},
            {R.color.quantum_googgreen700, 0xFF388E3C}, {R.color.quantum_googgreenA200, 0xFF69F0AE},
            {R.color.quantum_googgreenA400, 0xFF00E676}, {R.color.quantum_googgreenA700, 0xFF00C853},
            {R.color.quantum_greyblack1000, 0xFF000000}, {R.color.quantum_greywhite1000, 0xFFFFFFFF},
            {R.color.quantum_white_100, 0xFFFFFFFF}, {R.color.quantum_black_text, 0xDE000000},
            {R.color.quantum_black_secondary_text, 0x8A000000}, {R.color.quantum_black_hint_text, 0x42000000},
            {R.color.quantum_black_divider, 0x1F000000}, {R.color.quantum_white_divider, 0x1FFFFFFF},
        };
        for (int[] colour : palette) {
            // The resource name is the assertion message, so a mismatch names the failing colour.
            assertEquals(res.getResourceName(colour[0]), colour[1], res.getColor(colour[0], null));
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Field field : R.drawable.class.getFields()) {
            assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
        }
    }

    @Test
    public void everyDimenResolves() throws Exception {
        for (Field field : R.dimen.class.getFields()) {
            // No value is checked here; a missing or non-dimension entry makes getDimension throw,
            // which fails the test.
            res.getDimension(field.getInt(null));
        }
        assertTrue(res.getDimension(R.dimen.divider_height) > 0);
    }

    @Test
    public void stylesGiveTheirAttributes() {
        Resources.Theme theme = res.newTheme();
        // force true lets this style's values replace any the theme already holds.
        theme.applyStyle(R.style.Themeable_Hangouts, true);
        // The returned array is indexed in the order the attrs are given, so 0, 1 and 2 are
        // colorPrimary, colorAccent and drawerArrowStyle.
        TypedArray main = theme.obtainStyledAttributes(new int[] {R.attr.colorPrimary, R.attr.colorAccent, R.attr.drawerArrowStyle});
        assertEquals(0xFF4CAF50, main.getColor(0, 0));
        assertEquals(res.getColor(R.color.accent, null), main.getColor(1, 0));
        assertEquals(R.style.drawerArrowToggle, main.getResourceId(2, 0));

        TypedArray toggle = app.obtainStyledAttributes(R.style.drawerArrowToggle,
                new int[] {R.attr.color, R.attr.gapBetweenBars, R.attr.barSize, R.attr.thickness});
        assertEquals(0xFFFFFFFF, toggle.getColor(0, 0));
        // The expected sizes are scaled by display density: at density 2.0 the gap, bar size and
        // thickness must be 6, 36 and 4 pixels, within 0.01.
        float dp = res.getDisplayMetrics().density;
        assertEquals(3 * dp, toggle.getDimension(1, 0), 0.01);
        assertEquals(18 * dp, toggle.getDimension(2, 0), 0.01);
        assertEquals(2 * dp, toggle.getDimension(3, 0), 0.01);

        TypedArray accounts = app.obtainStyledAttributes(R.style.AccountsSwitcher, new int[] {R.attr.accountDetailsTextColor});
        assertEquals(res.getColor(R.color.default_account_details_color, null), accounts.getColor(0, 0));
    }

    @Test
    public void listDividerInflatesToADividerHighView() {
        // Passing a parent with attachToRoot false gives the view layout params from the layout
        // file without adding it to the parent.
        View divider = LayoutInflater.from(app).inflate(R.layout.list_divider, new FrameLayout(app), false);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, divider.getLayoutParams().width);
        assertEquals(res.getDimensionPixelSize(R.dimen.divider_height), divider.getLayoutParams().height);
        // The cast needs the background to be a plain colour drawable; any other drawable type
        // throws ClassCastException.
        assertEquals(res.getColor(R.color.divider_background_color, null), ((ColorDrawable) divider.getBackground()).getColor());
    }
}
