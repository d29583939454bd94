/*
 * Checks what PureSectionRecyclerBuilder produces and that the resulting PureSection models come
 * back whole from a Parcel. An edito build gives the section followed by a separator. A list build
 * gives a PureSectionRecycler holding Entity items. Each test writes to a Parcel, rewinds it and
 * reads back with the models' class loader. Values are then compared field by field, including
 * subclass, position and view type.
 */
package com.gardenor.puresocle.data.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;

import com.gardenor.puresocle.R;
import com.gardenor.puresocle.data.sections.builder.PureSectionRecyclerBuilder;
import com.gardenor.puresocle.data.sections.models.PureSection;
import com.gardenor.puresocle.data.sections.models.PureSectionEdito;
import com.gardenor.puresocle.data.sections.models.PureSectionNotifsInactive;
import com.gardenor.puresocle.data.sections.models.PureSectionRecycler;
import com.gardenor.puresocle.data.sections.models.PureSectionSeparator;
import com.gardenor.puresoclesdk.model.object.Entity;
import com.gardenor.puresoclesdk.model.object.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PureSectionRecyclerBuilderTest {

    @Test
    public void anEditoSectionIsFollowedByItsSeparatorAndSurvivesAParcel() {
        // The builder is given type 0, yet the edito comes back below with view type
        // sections_edito_4, so buildEdito sets the view type itself.
        List<PureSection> sections = PureSectionRecyclerBuilder.withType(0)
                .title("Musique")
                .titleImage(R.drawable.facebook_icon)
                .more("Plus")
                .source("Home")
                .position(13)
                .hasNativeAd(true)
                .addSeparatorColor(Color.RED)
                .buildEdito(new Tag("Musique", 280), 3);
        // The edito plus one separator, which is added because a separator color was set.
        assertEquals(2, sections.size());
        PureSectionSeparator separator = (PureSectionSeparator) sections.get(1);
        // The separator takes the next position: 13 + 1 = 14.
        assertEquals(14, separator.getPosition());
        assertEquals(Color.RED, separator.getColor());
        // The separator's view type is separator_view_holder, not the edito's.
        assertEquals(R.id.separator_view_holder, separator.getViewType());

        ArrayList<PureSection> list = new ArrayList<>(sections);
        // A PureSectionNotifsInactive is added so that a third subclass goes through the same
        // list.
        list.add(new PureSectionNotifsInactive(20));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("sections", list);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds the parcel. Without this, reading would start past the written data.
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The unparcelled bundle needs a loader that can see the PureSection classes before its
        // list is read.
        read.setClassLoader(PureSection.class.getClassLoader());
        // Each element is rebuilt with its own creator, so the order and the subclasses come back
        // as edito, separator, notifs.
        ArrayList<PureSection> back = read.getParcelableArrayList("sections");

        PureSectionEdito edito = (PureSectionEdito) back.get(0);
        assertEquals(13, edito.getPosition());
        assertEquals(R.id.sections_edito_4, edito.getViewType());
        assertEquals("Musique", edito.getTitle());
        assertEquals(R.drawable.facebook_icon, edito.getTitleImage());
        assertEquals("Home", edito.getSource());
        assertTrue(edito.hasNativeAd());
        assertEquals(280, edito.getTag().getId());
        assertEquals(Color.RED, ((PureSectionSeparator) back.get(1)).getColor());
        // The notifs section keeps position 20 and has the view type section_notifs_home.
        assertEquals(20, back.get(2).getPosition());
        assertEquals(R.id.section_notifs_home, back.get(2).getViewType());
    }

    @Test
    public void aListSectionKeepsItsItemsThroughAParcel() {
        ArrayList<Entity> people = new ArrayList<>();
        people.add(new Entity(101, "Léa Martin"));
        people.add(new Entity(102, "Hugo Bernard"));
        // build returns a list, and its first element is the recycler section holding the two
        // entities.
        PureSectionRecycler section = (PureSectionRecycler) PureSectionRecyclerBuilder.withType(R.id.sections_entity)
                .title("Stars")
                .datas(people)
                .build().get(0);

        Parcel parcel = Parcel.obtain();
        // writeParcelable stores the class name with the data, so readParcelable can find the
        // creator through the loader given.
        parcel.writeParcelable(section, 0);
        parcel.setDataPosition(0);
        PureSectionRecycler back = parcel.readParcelable(PureSectionRecycler.class.getClassLoader());

        // Both items come back, and the second keeps id 102, so item order survives.
        assertEquals(2, back.getDatas().size());
        assertEquals(102L, ((Entity) back.getDatas().get(1)).getId());
    }
}
