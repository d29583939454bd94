/*
 * Checks that the Glide model loader registered for ResizableImage replaces the [WBFORMAT]
 * placeholder according to the image format and the screen density; the qualifiers run the test at
 * xxxhdpi. The url helper asks Glide's registry for the image's loaders. It builds load data with
 * the first loader at 100 by 100 and reads the URL from the GlideUrl source key.
 */
package com.gardenor.puresocle.glide;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.gardenor.puresocle.data.image.ResizableImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xxxhdpi")
public class GlideConfigurationTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void resizableImagesAskForTheFormatOfTheScreen() {
        Glide.tearDown(); // the loader factory reads the density once; start Glide at this test's density
        // SQUARE at xxxhdpi turns "a_[WBFORMAT].png" into "a_xxxh_square.png": the placeholder
        // becomes the density prefix, an underscore and the format name.
        assertEquals("http://host/a_xxxh_square.png", url(new ResizableImage("http://host/a_[WBFORMAT].png", ResizableImage.SQUARE)));
        // xxxh phones keep their density for articles but take the xxh slideshow format.
        assertEquals("http://host/b_xxxh_article_diapo.png", url(new ResizableImage("http://host/b_[WBFORMAT].png", ResizableImage.ARTICLE_DIAPO)));
        assertEquals("http://host/c_xxh_diapo.png", url(new ResizableImage("http://host/c_[WBFORMAT].png", ResizableImage.DIAPO)));
        // A URL with no placeholder passes through unchanged.
        assertEquals("http://host/plain.png", url(new ResizableImage("http://host/plain.png", ResizableImage.LARGE)));
    }

    private String url(ResizableImage image) {
        List<ModelLoader<ResizableImage, ?>> loaders = Glide.get(context).getRegistry().getModelLoaders(image);
        // The requested 100 by 100 size never appears in the expected URLs, so the format depends
        // only on the density and the image type.
        ModelLoader.LoadData<?> data = loaders.get(0).buildLoadData(image, 100, 100, new Options());
        return ((GlideUrl) data.sourceKey).toStringUrl();
    }
}
