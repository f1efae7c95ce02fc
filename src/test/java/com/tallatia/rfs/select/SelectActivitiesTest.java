/*
 * Tests the shared picker screens on their own, opening each with the extras a calling form would
 * pass. A department picker limited to zone Z11A is checked for text filtering, clearing the
 * search and the extras it returns. A second test checks that it ignores a search reply that
 * arrives after its text has changed. The fabric type picker is checked for refusing codes already
 * chosen and counts below one.
 */
package com.tallatia.rfs.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.AppTestSupport;
import com.tallatia.rfs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectActivitiesTest extends AppTestSupport {

    @Test
    public void pickerFiltersByTextAndParentAndReturnsTheRowWithItsParents() {
        signedIn("porter1", "TRANS");
        SelectDeptActivity depts = open(SelectDeptActivity.class,
                new Intent(context, SelectDeptActivity.class).putExtra("zone", "Z11A"));
        RecyclerView list = depts.findViewById(R.id.recyclerView);
        waitForRows(list, 2);

        ((EditText) depts.findViewById(R.id.searchEditText)).setText("XR");
        // Typing XR leaves one row and shows the cancel control; tapping cancel restores both rows
        // and hides the control again.
        waitForRows(list, 1);
        assertEquals(View.VISIBLE, depts.findViewById(R.id.cancelLayout).getVisibility());
        depts.findViewById(R.id.cancelLayout).performClick();
        waitForRows(list, 2);
        assertEquals(View.GONE, depts.findViewById(R.id.cancelLayout).getVisibility());

        row(list, "รังสีวิทยา").performClick();
        assertTrue(depts.isFinishing());
        // 1 is the result code the picker finishes with for a chosen row.
        assertEquals(1, shadowOf(depts).getResultCode());
        Intent result = shadowOf(depts).getResultIntent();
        // Besides its own code and name, the row returns its building, floor and zone, so a caller
        // can fill those fields without separate picks.
        String[][] extras = {{"code", "XRAY"}, {"name", "รังสีวิทยา"}, {"buildCode", "B1"}, {"buildName", "อาคารผู้ป่วยนอก"},
                {"floorCode", "B1F1"}, {"floorName", "ชั้น 1 ผู้ป่วยนอก"}, {"zoneCode", "Z11A"}, {"zoneName", "โซน A"}};
        for (String[] extra : extras) assertEquals(extra[1], result.getStringExtra(extra[0]));
    }

    @Test
    public void replyForOlderSearchTextIsNotShown() throws InterruptedException {
        signedIn("porter1", "TRANS");
        SelectDeptActivity depts = open(SelectDeptActivity.class,
                new Intent(context, SelectDeptActivity.class).putExtra("zone", "Z11A"));
        RecyclerView list = depts.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        RecyclerView.Adapter<?> shown = list.getAdapter();

        // The text is cleared again before the reply for "XR" is handled.
        EditText search = depts.findViewById(R.id.searchEditText);
        // Two searches are now pending: XR, then empty text.
        search.setText("XR");
        search.setText("");
        // Replies are handled one at a time, in the order they came back, until the list changes.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        // The main looper runs one task per pass instead of draining all at once, so the XR reply
        // is handled before the list can change; the ten-second deadline ends the loop if no
        // change comes.
        while (list.getAdapter() == shown && System.currentTimeMillis() < deadline) {
            if (looper.isIdle()) Thread.sleep(10);
            else looper.runOneTask();
        }
        // Two rows means the list follows the empty search, not the one-row XR reply.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void countPickerRefusesChosenTypesAndCountsBelowOne() {
        signedIn("maid1", "HOSP");
        SelectFabricTypeActivity types = open(SelectFabricTypeActivity.class, new Intent(context, SelectFabricTypeActivity.class)
                .putStringArrayListExtra("stringArrayList", new ArrayList<>(Arrays.asList("SHEET"))));
        RecyclerView list = types.findViewById(R.id.recyclerView);
        waitForRows(list, 4);

        row(list, "ผ้าปูที่นอน").performClick();
        // The sheet row is refused with the warning, and the gown row is found by the text GOWN:
        // ฟ้า.
        assertEquals("ประเภทผ้านี้มีการเลือกไปแล้ว กรุณาตรวจสอบ", ShadowToast.getTextOfLatestToast());
        assertTrue(row(list, "GOWN: ฟ้า") != null);

        row(list, "ชุดผู้ป่วย").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText number = dialog.findViewById(R.id.numberEditText);
        // An empty count and 0 are both refused, and the picker stays open for another try.
        for (String refused : new String[]{"", "0"}) {
            number.setText(refused);
            dialog.findViewById(R.id.positiveButton).performClick();
            assertEquals("กรุณาระบุจำนวนให้ถูกต้อง", ShadowToast.getTextOfLatestToast());
            assertFalse(types.isFinishing());
        }

        // 007 is accepted and returned as 7, with the leading zeros dropped.
        number.setText("007");
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(types.isFinishing());
        Intent result = shadowOf(types).getResultIntent();
        assertEquals("GOWN", result.getStringExtra("code"));
        assertEquals("ฟ้า", result.getStringExtra("name2"));
        assertEquals("7", result.getStringExtra("number"));
    }
}
