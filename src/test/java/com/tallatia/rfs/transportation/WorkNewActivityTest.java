/*
 * Walks the transport request wizard as a TRANS user across four screens: shipment and work type,
 * origin and destination, equipment, and documents. It then checks that the task stored on the
 * server holds every picked code. Values chosen on earlier screens end up in the single task sent
 * from the last screen, after which the app returns to MainActivity. Other tests cover equipment
 * check marks surviving view-holder reuse, and a refused send leaving the document screen open.
 */
package com.tallatia.rfs.transportation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tallatia.rfs.AppTestSupport;
import com.tallatia.rfs.MainActivity;
import com.tallatia.rfs.R;
import com.tallatia.rfs.adapter.EquipAdapter;
import com.tallatia.rfs.select.SelectBuildActivity;
import com.tallatia.rfs.select.SelectDeptActivity;
import com.tallatia.rfs.select.SelectFloorActivity;
import com.tallatia.rfs.select.SelectShipmentTypeActivity;
import com.tallatia.rfs.select.SelectWoTypeActivity;
import com.tallatia.rfs.select.SelectZoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WorkNewActivityTest extends AppTestSupport {

    @Test
    public void wizardSendsTheWholeTask() {
        signedIn("porter2", "TRANS");
        WorkNewActivity type = open(WorkNewActivity.class);
        pick(type, R.id.typeLayout, SelectShipmentTypeActivity.class, "เปลนอน");
        type.findViewById(R.id.nextLayout).performClick();
        // With only the shipment type picked, next warns that data is missing, and the null below
        // shows that no screen was started.
        assertEquals("กรุณากรอกข้อมูล", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(type).getNextStartedActivity());

        pick(type, R.id.woTypeLayout, SelectWoTypeActivity.class, "รับส่งผู้ป่วย");
        ((EditText) type.findViewById(R.id.commentEditText)).setText("ด่วนมาก");
        type.findViewById(R.id.nextLayout).performClick();
        WorkNewLocationActivity location = openNext(type, WorkNewLocationActivity.class);

        pick(location, R.id.oDeptLayout, SelectDeptActivity.class, "รังสีวิทยา");
        // Picking the origin department alone fills its building; the sent task below also carries
        // B1 and Z11A for it.
        assertEquals("อาคารผู้ป่วยนอก", ((TextView) location.findViewById(R.id.oBuildTextView)).getText().toString());
        pick(location, R.id.dBuildLayout, SelectBuildActivity.class, "อาคารผู้ป่วยใน");
        SelectFloorActivity floors = pick(location, R.id.dFloorLayout, SelectFloorActivity.class, "ชั้น 3 ผู้ป่วยใน");
        // pick returns the floor picker so its list can be checked: after building B2 was chosen,
        // it must hold two rows.
        assertEquals(2, ((RecyclerView) floors.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        pick(location, R.id.dZoneLayout, SelectZoneActivity.class, "โซน C");
        pick(location, R.id.dDeptLayout, SelectDeptActivity.class, "หอผู้ป่วยอายุรกรรม");
        location.findViewById(R.id.nextLayout).performClick();
        WorkNewEquipActivity equip = openNext(location, WorkNewEquipActivity.class);

        // Clicking a row checks it; the task below must carry O2 and MON for these two rows.
        check(equip, "ถังออกซิเจน", "เครื่องวัดสัญญาณชีพ");
        ((EditText) equip.findViewById(R.id.otherEditText)).setText("รถเข็นเสริม");
        equip.findViewById(R.id.nextLayout).performClick();
        WorkNewDocumentActivity document = openNext(equip, WorkNewDocumentActivity.class);

        check(document, "แฟ้มประวัติ");
        ((EditText) document.findViewById(R.id.otherEditText)).setText("ใบนัด");
        document.findViewById(R.id.nextLayout).performClick();
        // The send completes asynchronously, so the test polls until the app has started its next
        // screen.
        waitFor("home", () -> shadowOf(document).peekNextStartedActivity() != null);
        openNext(document, MainActivity.class);

        // porter2's first out entry is taken as the task just filed.
        JsonObject task = serverTask(call(api().getUserWorkIn("porter2", "out")).get(0).getTaskID());
        String[][] sent = {{"shipmentType", "STR"}, {"woType", "PT"}, {"comment", "ด่วนมาก"},
                {"oBuild", "B1"}, {"oFloor", "B1F1"}, {"oZone", "Z11A"}, {"oDept", "XRAY"},
                {"dBuild", "B2"}, {"dFloor", "B2F3"}, {"dZone", "Z23C"}, {"dDept", "WARD3"},
                {"otherEquip", "รถเข็นเสริม"}, {"otherDocument", "ใบนัด"}};
        for (String[] value : sent) assertEquals(value[0], value[1], task.get(value[0]).getAsString());
        assertEquals("[\"O2\",\"MON\"]", task.get("equip[]").toString());
        assertEquals("[\"CHART\"]", task.get("document[]").toString());
    }

    @Test
    public void recycledEquipmentRowShowsItsOwnCheck() {
        signedIn("porter2", "TRANS");
        WorkNewEquipActivity equip = open(WorkNewEquipActivity.class);
        check(equip, "ถังออกซิเจน");
        RecyclerView list = equip.findViewById(R.id.recyclerView);
        EquipAdapter adapter = (EquipAdapter) list.getAdapter();
        // The holder at position 0 is the oxygen row checked above.
        EquipAdapter.MyViewHolder holder = (EquipAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        CheckBox checkBox = holder.itemView.findViewById(R.id.checkBox);

        // The checked first row's holder is recycled for the second row, then for the first again.
        adapter.onBindViewHolder(holder, 1);
        assertFalse(checkBox.isChecked());
        adapter.onBindViewHolder(holder, 0);
        assertTrue(checkBox.isChecked());
    }

    @Test
    public void wizardRefusedByTheServerStaysOpen() {
        // A user the back end no longer knows: it refuses the lists and the task.
        signedIn("ghost", "TRANS");
        WorkNewEquipActivity equip = open(WorkNewEquipActivity.class);
        // The refused user gets no equipment rows; next still moves on to the document screen.
        waitForRows(equip.findViewById(R.id.recyclerView), 0);
        equip.findViewById(R.id.nextLayout).performClick();
        WorkNewDocumentActivity document = openNext(equip, WorkNewDocumentActivity.class);
        waitForRows(document.findViewById(R.id.recyclerView), 0);

        document.findViewById(R.id.nextLayout).performClick();
        // Waits specifically for the error toast, since the send is refused asynchronously.
        waitFor("refusal", () -> "เกิดข้อผิดพลาด".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(document).getNextStartedActivity());
    }

    private static void check(Activity activity, String... names) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits until three rows have loaded, because rows are looked up by their shown names.
        waitForRows(list, 3);
        for (String name : names) row(list, name).performClick();
    }
}
