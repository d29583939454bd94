/*
 * Inflates every generated view binding that matches a layout in R.layout. A layout whose views no
 * longer match the ids and types its binding declares fails the test. Layout names are turned into
 * binding class names. Classes that are missing, are not view bindings, or are data bindings are
 * skipped. Merge layouts, whose binding has only a two-argument inflate, are inflated into a
 * parent frame. A second test checks an included layout and one camel-cased id field directly.
 */
package com.gardenor.puresocle.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import com.gardenor.puresocle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingLayoutsTest {

    /**
     * Every view binding in the build finds each view it declares, with its declared type, in the
     * layout of the same name.
     */
    @Test
    public void everyViewBindingInTheBuildBindsItsLayout() throws Exception {
        // The inflater comes from a set-up AppCompatActivity, so the layouts inflate with an
        // activity context and its theme.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> bound = new ArrayList<>();
        // Each public field of R.layout is one layout, and the field name is the layout's name.
        for (Field layout : R.layout.class.getFields()) {
            Class<?> bindingClass;
            try {
                // Bindings are looked up in this test's package. For example, className turns
                // cell_news_small into CellNewsSmallBinding.
                bindingClass = Class.forName(ViewBindingLayoutsTest.class.getPackage().getName() + "." + className(layout.getName()));
            } catch (ClassNotFoundException notBound) {
                // A layout with no binding class is skipped.
                continue;
            }
            // Data binding classes also implement ViewBinding, but they are left out here.
            if (!ViewBinding.class.isAssignableFrom(bindingClass) || ViewDataBinding.class.isAssignableFrom(bindingClass)) {
                continue;
            }
            ViewBinding binding;
            try {
                // Calls the static one-argument inflate. Any failure inside the binding surfaces
                // as an exception from invoke and fails the test.
                binding = (ViewBinding) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            } catch (NoSuchMethodException merge) {
                // Only bindings without a one-argument inflate get here. Their inflate needs a
                // parent and returns that parent as root, which the assertSame checks.
                FrameLayout parent = new FrameLayout(activity);
                Method inflate = bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                binding = (ViewBinding) inflate.invoke(null, inflater, parent);
                assertSame(parent, binding.getRoot());
            }
            // The layout name is the message, so a failure names the layout.
            assertNotNull(layout.getName(), binding.getRoot());
            bound.add(layout.getName());
        }
        // These two names make sure the loop really bound something. If the package or the name
        // mapping stopped matching, every layout would be skipped silently.
        assertTrue(bound.toString(), bound.contains("cell_news_small"));
        assertTrue(bound.toString(), bound.contains("header_listing_view"));
    }

    @Test
    public void separatorCellBindsItsIncludedLine() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CellSeparatorBinding binding = CellSeparatorBinding.inflate(LayoutInflater.from(activity));

        // separatorCell comes from an include, so the field is itself a binding whose root is the
        // view with that id.
        assertSame(binding.getRoot().findViewById(R.id.separatorCell), binding.separatorCell.getRoot());
        // The id small_news_container appears as the camel-cased field smallNewsContainer.
        assertEquals(R.id.small_news_container, CellNewsSmallBinding.inflate(LayoutInflater.from(activity)).smallNewsContainer.getId());
    }

    private static String className(String layoutName) {
        StringBuilder name = new StringBuilder();
        // Splits on underscores and upper-cases the first letter of each part, then appends
        // "Binding".
        for (String part : layoutName.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
