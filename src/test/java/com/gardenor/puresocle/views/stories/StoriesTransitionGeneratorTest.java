/*
 * Checks the transitions of the stories generator. The first transition zooms from a
 * viewport-shaped crop centred in the picture to a smaller crop around the same centre. The next
 * call reverses the move.
 */
package com.gardenor.puresocle.views.stories;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.RectF;

import com.flaviofaria.kenburnsview.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoriesTransitionGeneratorTest {

    @Test
    public void zoomsIntoTheCentreThenBackKeepingTheViewShape() {
        StoriesTransitionGenerator generator = new StoriesTransitionGenerator();
        RectF picture = new RectF(0, 0, 1000, 600);
        RectF viewport = new RectF(0, 0, 300, 600);

        Transition in = generator.generateNextTransition(picture, viewport);
        // The crop keeps the viewport's 1:2 shape at the picture's full height: 600 tall gives 300
        // wide, centred on x 500, so it runs from 350 to 650.
        assertEquals(new RectF(350, 0, 650, 600), in.getSourceRect());
        // The target rect is the source scaled by 5/6: 300 x 600 becomes 250 x 500, with the same
        // centre at x 500.
        assertEquals(250f, in.getDestinyRect().width(), 0.01f);
        assertEquals(500f, in.getDestinyRect().height(), 0.01f);
        assertEquals(500f, in.getDestinyRect().centerX(), 0.01f);

        // A second call on the same generator swaps source and destiny, so the generator carries
        // state from one call to the next.
        Transition out = generator.generateNextTransition(picture, viewport);
        assertEquals(in.getDestinyRect(), out.getSourceRect());
        assertEquals(in.getSourceRect(), out.getDestinyRect());
    }
}
