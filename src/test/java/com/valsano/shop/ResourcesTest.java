/*
 * Runs the compiled resource constants of R through Android's resource system in Robolectric's
 * application context. The helper ids reflects over one nested class of R, checks each constant's
 * resource name and returns them by field name. Each test then loads that kind's resources as
 * their type, so a constant with a wrong name or type fails. Font styleables are read separately
 * through a hand-built attribute set.
 */
package com.valsano.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

/** Every constant of R reaches its resource in the app's resource table. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * The int constants of one class of R, by field name, each checked to resolve as
     * com.valsano.shop:<kind>/<name> (a style's name with '.' where R.java has '_').
     */
    private Map<String, Integer> ids(Class<?> kind) throws IllegalAccessException {
        Map<String, Integer> ids = new LinkedHashMap<>();
        for (Field field : kind.getFields()) {
            if (field.getType() == int.class) {
                // Style names may hold dots, which Java fields can't, so R.java writes them with
                // underscores; a field Base_Theme is checked as com.valsano.shop:style/Base.Theme.
                String name = kind == R.style.class ? field.getName().replace('_', '.') : field.getName();
                assertEquals("com.valsano.shop:" + kind.getSimpleName() + "/" + name,
                        resources.getResourceName(field.getInt(null)));
                ids.put(field.getName(), field.getInt(null));
            }
        }
        // A kind with no int constants fails here, named by its simple class name, so a test can't
        // pass by looping over nothing.
        assertFalse(kind.getSimpleName(), ids.isEmpty());
        return ids;
    }

    @Test
    public void everyStringHasTextUnderItsName() throws Exception {
        for (Map.Entry<String, Integer> string : ids(R.string.class).entrySet()) {
            assertFalse(string.getKey(), context.getString(string.getValue()).isEmpty());
        }
    }

    @Test
    public void everyValueReadsUnderItsName() throws Exception {
        // The returned values are dropped; each read only has to succeed, and a resource that
        // can't be read as the asked type throws and fails the test.
        for (int color : ids(R.color.class).values()) {
            resources.getColor(color, null);
        }
        for (int dimen : ids(R.dimen.class).values()) {
            resources.getDimension(dimen);
        }
        for (int bool : ids(R.bool.class).values()) {
            resources.getBoolean(bool);
        }
        for (int integer : ids(R.integer.class).values()) {
            resources.getInteger(integer);
        }
    }

    @Test
    public void everyStyleAppliesUnderItsDottedName() throws Exception {
        for (int style : ids(R.style.class).values()) {
            // A fresh theme per style keeps styles from mixing; force true lets the style
            // overwrite attributes the theme already holds.
            resources.newTheme().applyStyle(style, true);
        }
    }

    @Test
    public void fontAttributesReadThroughTheStyleables() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.fontStyle, "italic")
                .addAttribute(R.attr.fontWeight, "700")
                .addAttribute(R.attr.fontProviderFetchTimeout, "forever")
                .addAttribute(R.attr.fontProviderFetchStrategy, "async")
                .build();
        TypedArray font = context.obtainStyledAttributes(set, R.styleable.FontFamilyFont);
        // One attribute set serves both styleables, each TypedArray holding only the attributes
        // its styleable lists; italic must read as 1, forever as -1 and async as 1. The default 0
        // differs from every expected value, so an unread attribute fails.
        assertEquals(1, font.getInt(R.styleable.FontFamilyFont_fontStyle, 0));
        assertEquals(700, font.getInt(R.styleable.FontFamilyFont_fontWeight, 0));
        font.recycle();
        TypedArray family = context.obtainStyledAttributes(set, R.styleable.FontFamily);
        assertEquals(-1, family.getInt(R.styleable.FontFamily_fontProviderFetchTimeout, 0));
        assertEquals(1, family.getInt(R.styleable.FontFamily_fontProviderFetchStrategy, 0));
        family.recycle();
    }

    @Test
    public void everyLayoutInflatesAndEveryIdResolves() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (Map.Entry<String, Integer> layout : ids(R.layout.class).entrySet()) {
            assertNotNull(layout.getKey(), inflater.inflate(layout.getValue(), null));
        }
        // Id constants have no value to load, so they are only checked to resolve under their
        // names.
        ids(R.id.class);
    }

    @Test
    public void everyImageLoadsUnderItsName() throws Exception {
        for (Map.Entry<String, Integer> drawable : ids(R.drawable.class).entrySet()) {
            assertNotNull(drawable.getKey(), context.getDrawable(drawable.getValue()));
        }
        for (Map.Entry<String, Integer> mipmap : ids(R.mipmap.class).entrySet()) {
            assertNotNull(mipmap.getKey(), context.getDrawable(mipmap.getValue()));
        }
    }

    @Test
    public void everySoundIsAWaveAndEveryXmlIsAPathList() throws Exception {
        for (Map.Entry<String, Integer> raw : ids(R.raw.class).entrySet()) {
            byte[] header = new byte[12];
            try (InputStream sound = resources.openRawResource(raw.getValue())) {
                // A WAVE file starts with RIFF in bytes 0 to 3, a chunk size in 4 to 7 and WAVE in
                // 8 to 11; a single read must fill all twelve.
                assertEquals(12, sound.read(header));
            }
            String text = new String(header, StandardCharsets.US_ASCII);
            assertTrue(raw.getKey(), text.startsWith("RIFF") && text.endsWith("WAVE"));
        }
        for (int xml : ids(R.xml.class).values()) {
            XmlResourceParser parser = resources.getXml(xml);
            int event;
            // Skips the document start and any processing instructions or comments before the root
            // element; if the document ends first, getName is null and the next assertion fails.
            while ((event = parser.next()) != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            }
            assertEquals("paths", parser.getName());
            // nextTag skips whitespace and requires a tag next, so the root's first child must be
            // an element; only that child is checked.
            assertEquals(XmlPullParser.START_TAG, parser.nextTag());
            assertTrue(parser.getName(), parser.getName().endsWith("-path"));
            assertEquals(".", parser.getAttributeValue(null, "path"));
            parser.close();
        }
    }
}
