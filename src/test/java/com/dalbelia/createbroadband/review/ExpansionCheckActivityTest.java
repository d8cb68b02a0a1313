/*
 * Starts ExpansionCheckActivity directly with a bundle built the way ProgressActivity builds it.
 * It checks which place section shows for areaType 1, 2 and blank, and that every shown field
 * carries the matching allInfo value of the full-dose row.
 */
package com.dalbelia.createbroadband.review;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The place sections of 扩容审核 by area type: "1" town, "2" village, any other neither. */
public class ExpansionCheckActivityTest extends ScreenTestBase {

    /** Opens the screen the way ProgressActivity does, for an expansion of this full-dose row. */
    private ExpansionCheckActivity open(JsonObject place) {
        // The record holds only allInfo and status 1. Gson maps it into ExpansionDataTable, which
        // travels in the bundle as a Serializable extra.
        JsonObject record = new JsonObject();
        record.add("allInfo", place);
        record.addProperty("scheduleStatus", "1");
        Bundle bundle = new Bundle();
        bundle.putString("type", "expapansion");
        bundle.putSerializable("expansionDataTable", new Gson().fromJson(record, ExpansionDataTable.class));
        return Robolectric.buildActivity(ExpansionCheckActivity.class,
                new Intent(context(), ExpansionCheckActivity.class).putExtras(bundle)).setup().get();
    }

    private static void assertShown(ExpansionCheckActivity check, int town, int village) {
        // Visibility is compared as the raw View constants, so VISIBLE and GONE must match
        // exactly, and INVISIBLE would fail.
        assertEquals(town, check.findViewById(R.id.townRelative).getVisibility());
        assertEquals(village, check.findViewById(R.id.villageRelative).getVisibility());
    }

    @Test
    public void placeSectionFollowsTheAreaType() {
        JsonObject town = fullDoseRow("1");
        ExpansionCheckActivity check = open(town);
        assertShown(check, View.VISIBLE, View.GONE);
        assertEquals("城镇", text(check, R.id.grid_info));
        assertFields(check, town, new String[] {"county", "district", "township", "sceneType", "sceneDesignation",
                "addressStreet", "addressStreetNum", "residentCapacity", "customerSize"}, R.id.county_info,
                R.id.area_info, R.id.town_info, R.id.sceneType_info, R.id.sceneName_info, R.id.street_info,
                R.id.streetNum_info, R.id.tfamily_info, R.id.tpeople_info);

        JsonObject village = fullDoseRow("2");
        check = open(village);
        assertShown(check, View.GONE, View.VISIBLE);
        assertEquals("乡村", text(check, R.id.grid_info));
        assertFields(check, village, new String[] {"county", "villageDesignation", "villageType", "villageNum",
                "residentCapacity", "customerSize"}, R.id.county_info, R.id.village_info, R.id.villageType_info,
                R.id.villageNum_info, R.id.vfamily_info, R.id.vpeopleNum_info);

        // Only areaType changes on the village row that was already used, and a blank value hides
        // both sections.
        village.addProperty("areaType", "");
        assertShown(open(village), View.GONE, View.GONE);
    }

    private static void assertFields(ExpansionCheckActivity check, JsonObject place, String[] names, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            // The field name is the failure message, so a mismatch says which field differs. Names
            // and ids pair up by index, and ids sets how many are compared.
            assertEquals(names[i], place.get(names[i]).getAsString(), text(check, ids[i]));
        }
    }
}
