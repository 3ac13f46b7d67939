/*
 * Prints, for each color, dimen, drawable, layout and style field of R, the id the running
 * resource host returns for that type and name in this package, followed by what the id resolves
 * to. printWhatTheHostResolves walks the R classes and hands each id to resolve. resolve picks a
 * readout by kind and sends styles on to styleAttributes. A final lookup shows what an unknown
 * name gives.
 */
package com.google.android.talk.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the target app's part with the overlay loaded in its host. Each resource is looked up
 * by type and name, as the target app's own names are matched, and what the host resolves is printed.
 * Run it with {@code mvn -q test -Dtest=OverlayExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayExample {
    private static final String PACKAGE = "com.google.android.talk.overlay";

    /**
     * The Robolectric application for this test; res is taken from it when the instance is built,
     * so both serve the same package.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void printWhatTheHostResolves() throws Exception {
        for (Class<?> type : new Class<?>[] {R.color.class, R.dimen.class, R.drawable.class, R.layout.class, R.style.class}) {
            String kind = type.getSimpleName();
            for (Field field : type.getFields()) {
                // Style names with dots appear in R with underscores, so the dots are put back to
                // match the name the resource table holds.
                String name = type == R.style.class ? field.getName().replace('_', '.') : field.getName();
                int id = res.getIdentifier(name, kind, PACKAGE);
                System.out.printf("%s/%s 0x%08x: %s%n", kind, name, id, resolve(kind, id));
            }
        }
        // This shows the not-found case: getIdentifier returns 0 for an unknown name rather than
        // throwing.
        int missing = res.getIdentifier("no_such_colour", "color", PACKAGE);
        System.out.println("color/no_such_colour: " + (missing == 0 ? "the host has none" : String.format("0x%08x", missing)));
    }

    private String resolve(String kind, int id) throws Exception {
        switch (kind) {
            case "color":
                return String.format("#%08X", res.getColor(id, null));
            case "dimen":
                return res.getDimension(id) + "px";
            case "drawable":
                return res.getDrawable(id, null).getClass().getSimpleName();
            case "layout":
                // A parent is given with attachToRoot false so the root gets layout params built
                // from the layout's width and height without being added to it; with no parent,
                // getLayoutParams would be null.
                View view = LayoutInflater.from(app).inflate(id, new FrameLayout(app), false);
                return view.getClass().getSimpleName() + ", width " + view.getLayoutParams().width
                        + ", height " + view.getLayoutParams().height + "px";
            default:
                // Only style reaches here, since it is the one kind in the outer loop's list not
                // matched above.
                return styleAttributes(id);
        }
    }

    /** The attrs of R.attr that the style sets, with their values. */
    private String styleAttributes(int style) throws Exception {
        Field[] attrs = R.attr.class.getFields();
        int[] ids = new int[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            ids[i] = attrs[i].getInt(null);
        }
        // obtainStyledAttributes expects attr ids in ascending order, and its indexes refer to
        // this sorted array, which is why ids[index] names the attr.
        Arrays.sort(ids);
        TypedArray values = app.obtainStyledAttributes(style, ids);
        StringBuilder out = new StringBuilder();
        TypedValue value = new TypedValue();
        // getIndexCount counts only the attrs the style gives a value, so unset attrs are skipped
        // and a style setting none leaves out empty.
        for (int i = 0; i < values.getIndexCount(); i++) {
            int index = values.getIndex(i);
            values.getValue(index, value);
            out.append(res.getResourceEntryName(ids[index])).append('=');
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                out.append(String.format("#%08X", value.data));
            } else if (value.type == TypedValue.TYPE_REFERENCE) {
                out.append('@').append(res.getResourceName(value.data));
            } else {
                out.append(value.coerceToString());
            }
            out.append(' ');
        }
        values.recycle();
        return out.length() == 0 ? "(no attrs of R.attr)" : out.toString().trim();
    }
}
