/*
 * Drives the hospitality screens as the signed-in user maid1. Each test opens a screen through the
 * shared test support, fills its pickers and text fields, and taps save. It then reads back from
 * the server the task that the form filed. The private helpers pickHeader, addFabric, send and
 * type wrap steps that several tests share. send waits for the app to reach MainActivity before it
 * fetches the first entry of maid1's out work list, so it only fits tests still signed in as
 * maid1.
 */
package com.tallatia.rfs.hospitality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tallatia.rfs.AppTestSupport;
import com.tallatia.rfs.MainActivity;
import com.tallatia.rfs.R;
import com.tallatia.rfs.select.SelectBuildActivity;
import com.tallatia.rfs.select.SelectCompanyActivity;
import com.tallatia.rfs.select.SelectCounterActivity;
import com.tallatia.rfs.select.SelectDeptActivity;
import com.tallatia.rfs.select.SelectFabricTypeActivity;
import com.tallatia.rfs.select.SelectFloorActivity;
import com.tallatia.rfs.select.SelectHrActivity;
import com.tallatia.rfs.select.SelectSectionActivity;
import com.tallatia.rfs.select.SelectSiteActivity;
import com.tallatia.rfs.select.SelectZoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class HospitalityTest extends AppTestSupport {

    /**
     * Runs before every test; send later looks up work under the same user name maid1, so the two
     * must stay in step.
     */
    @Before
    public void signIn() {
        signedIn("maid1", "HOSP");
    }

    @Test
    public void eachTileOpensItsScreen() {
        WorkNewHospitalityActivity menu = open(WorkNewHospitalityActivity.class);
        // Each row pairs a tile's view id with the activity class it must start; the casts below
        // rely on element 0 being an Integer id and element 1 a Class.
        Object[][] tiles = {{R.id.sendLayout, LaundrySendNewActivity.class}, {R.id.returnLayout, LaundryReturnNewActivity.class},
                {R.id.requestLayout, LaundryRequestNewActivity.class}, {R.id.keyControlLayout, KeyControlNewActivity.class},
                {R.id.auditLayout, AuditNewActivity.class}};
        for (Object[] tile : tiles) {
            // getNextStartedActivity removes the intent it returns from the queue, so each loop
            // pass checks only the launch caused by its own click.
            menu.findViewById((Integer) tile[0]).performClick();
            assertEquals(((Class<?>) tile[1]).getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void laundrySendIsHeldWithItsCounts() {
        LaundrySendNewActivity header = open(LaundrySendNewActivity.class);
        pickHeader(header);
        header.findViewById(R.id.nextLayout).performClick();
        LaundrySendSaveActivity counts = openNext(header, LaundrySendSaveActivity.class);
        type(counts, R.id.normalEditText, "12");
        // Typed with a leading zero; the expected values below hold "3", so the count is sent as
        // its number and not as the raw text "03".
        type(counts, R.id.infectEditText, "03");
        type(counts, R.id.totalEditText, "15");
        JsonObject task = send(counts);

        // 15 is 12 + 3; green, newFabric and other were never typed and must arrive as 0, while
        // site, hr and company come from the names picked in pickHeader.
        String[][] sent = {{"site", "SITE1"}, {"hr", "HR02"}, {"company", "CO1"}, {"detail", "รถรอบเช้า"}, {"normal", "12"},
                {"green", "0"}, {"infect", "3"}, {"newFabric", "0"}, {"total", "15"}, {"other", "0"}};
        // The key doubles as the assertion message, so a failure names the field that differs.
        for (String[] value : sent) assertEquals(value[0], value[1], task.get(value[0]).getAsString());
        assertEquals("ส่งผ้า", task.get("hospWoRequestTypeName").getAsString());
    }

    @Test
    public void laundryReturnSendsItsFabricTypesInOrder() {
        LaundryReturnNewActivity header = open(LaundryReturnNewActivity.class);
        pickHeader(header);
        header.findViewById(R.id.nextLayout).performClick();
        LaundryReturnSaveListActivity list = openNext(header, LaundryReturnSaveListActivity.class);
        TextView total = list.findViewById(R.id.totalTextView);
        RecyclerView rows = list.findViewById(R.id.recyclerView);

        addFabric(list, "ผ้าปูที่นอน", "5");
        addFabric(list, "ชุดผู้ป่วย", "3");
        // Sheets (5) plus patient gowns (3) give 8; the gowns, added second, are expected at row
        // 0.
        assertEquals("8 ชิ้น", total.getText().toString());
        assertEquals(2, rows.getAdapter().getItemCount());
        // Laid out first so getChildAt(0) has a child view to read.
        layout(rows);
        assertEquals("ชุดผู้ป่วย", ((TextView) rows.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());

        // A null count only taps the type that is already listed; the picker must stay open and
        // show the already-chosen warning.
        SelectFabricTypeActivity again = addFabric(list, "ผ้าปูที่นอน", null);
        assertFalse(again.isFinishing());
        assertEquals("ประเภทผ้านี้มีการเลือกไปแล้ว กรุณาตรวจสอบ", ShadowToast.getTextOfLatestToast());

        // Removing the 3 gowns drops the total from 8 to 5; adding 2 towels then brings it to 7.
        row(rows, "ชุดผู้ป่วย").findViewById(R.id.removeTextView).performClick();
        assertEquals("5 ชิ้น", total.getText().toString());
        addFabric(list, "ผ้าเช็ดตัว", "2");
        assertEquals("7 ชิ้น", total.getText().toString());

        list.findViewById(R.id.nextLayout).performClick();
        LaundryReturnSaveActivity counts = openNext(list, LaundryReturnSaveActivity.class);
        type(counts, R.id.totalEditText, "7");
        JsonObject task = send(counts);

        // Codes and counts are parallel arrays in row order: the towel (added last, count 2) comes
        // before the sheet (count 5), and the removed gown is absent.
        assertEquals("[\"TOWEL\",\"SHEET\"]", task.get("code[]").toString());
        assertEquals("[\"2\",\"5\"]", task.get("number[]").toString());
        assertEquals("CO1", task.get("company").getAsString());
        assertEquals("7", task.get("total").getAsString());
    }

    @Test
    public void laundryRequestIsHeldWithItsPlace() {
        LaundryRequestNewActivity request = open(LaundryRequestNewActivity.class);
        // Each pick chooses a row by its shown name; the codes asserted below (B2, B2F1, Z21A,
        // PHAR) are what these names map to on the test server.
        pick(request, R.id.dBuildLayout, SelectBuildActivity.class, "อาคารผู้ป่วยใน");
        pick(request, R.id.dFloorLayout, SelectFloorActivity.class, "ชั้น 1 ผู้ป่วยใน");
        pick(request, R.id.dZoneLayout, SelectZoneActivity.class, "โซนหน้า");
        pick(request, R.id.dDeptLayout, SelectDeptActivity.class, "ห้องยา");
        type(request, R.id.requestEditText, "พยาบาลวันดี");
        type(request, R.id.telEditText, "2210");
        type(request, R.id.detailEditText, "ผ้าขวาง 20 ผืน ");
        // The typed detail ends in a space, and after this tap the sent detail is that text
        // followed by ดำเนินการเรียบร้อยแล้ว.
        request.findViewById(R.id.successTextView).performClick();
        JsonObject task = send(request);

        String[][] sent = {{"dBuild", "B2"}, {"dFloor", "B2F1"}, {"dZone", "Z21A"}, {"dDept", "PHAR"}, {"request", "พยาบาลวันดี"},
                {"tel", "2210"}, {"detail", "ผ้าขวาง 20 ผืน ดำเนินการเรียบร้อยแล้ว"}};
        for (String[] value : sent) assertEquals(value[0], value[1], task.get(value[0]).getAsString());
    }

    @Test
    public void keyControlIsHeldWithItsPlace() {
        KeyControlNewActivity key = open(KeyControlNewActivity.class);
        pick(key, R.id.dDeptLayout, SelectDeptActivity.class, "ห้องฉุกเฉิน");
        // Picking the department alone fills the zone label; the sent task below also carries
        // floor B1F1 and zone Z11A, which were never picked directly.
        assertEquals("โซน A", ((TextView) key.findViewById(R.id.dZoneTextView)).getText().toString());
        pick(key, R.id.dSectionLayout, SelectSectionActivity.class, "สังเกตอาการ");
        pick(key, R.id.dCounterLayout, SelectCounterActivity.class, "เตียงสังเกต 1");
        type(key, R.id.requestEditText, "ร.ป.ภ. สมหมาย");
        type(key, R.id.telEditText, "1111");
        type(key, R.id.keyEditText, "กุญแจห้อง 3");
        type(key, R.id.detailEditText, "คืนภายในวัน");
        JsonObject task = send(key);

        String[][] sent = {{"dFloor", "B1F1"}, {"dZone", "Z11A"}, {"dDept", "ER"}, {"dSection", "ER-OBS"}, {"dCounter", "C-OBS1"},
                {"request", "ร.ป.ภ. สมหมาย"}, {"tel", "1111"}, {"key", "กุญแจห้อง 3"}, {"detail", "คืนภายในวัน"}};
        for (String[] value : sent) assertEquals(value[0], value[1], task.get(value[0]).getAsString());
    }

    @Test
    public void laundryFormsStayOpenWhenACountOrTheServerRefuses() {
        for (Class<? extends Activity> form : Arrays.asList(LaundrySendSaveActivity.class, LaundryReturnSaveActivity.class)) {
            Activity counts = open(form);
            // Eleven digits, well above 2147483647, the int maximum; both laundry forms must
            // answer with the count warning.
            type(counts, R.id.totalEditText, "99999999999");
            counts.findViewById(R.id.nextLayout).performClick();
            assertEquals("กรุณาระบุจำนวนให้ถูกต้อง", ShadowToast.getTextOfLatestToast());
        }

        // A user the back end no longer knows: it refuses what they file.
        signedIn("ghost", "HOSP");
        for (Class<? extends Activity> form : Arrays.asList(LaundrySendSaveActivity.class, LaundryReturnSaveActivity.class,
                LaundryRequestNewActivity.class)) {
            Activity screen = open(form);
            // Cleared so the wait below can only end on a toast raised by this screen's save, not
            // on one left from an earlier form.
            ShadowToast.reset();
            screen.findViewById(R.id.nextLayout).performClick();
            // The server's reply comes back asynchronously, so the test polls until a toast
            // appears.
            waitFor("refusal", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("เกิดข้อผิดพลาด", ShadowToast.getTextOfLatestToast());
            // Null means the refused save started no screen, so the form stays open.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void auditLeadsHome() {
        AuditNewActivity audit = open(AuditNewActivity.class);
        // Audit is checked only for its path: next leads to the save screen, and that screen's
        // next leads to MainActivity.
        audit.findViewById(R.id.nextLayout).performClick();
        AuditSaveActivity save = openNext(audit, AuditSaveActivity.class);
        save.findViewById(R.id.nextLayout).performClick();
        openNext(save, MainActivity.class);
    }

    /**
     * Fills the header shared by the send and return flows; the codes SITE1, HR02 and CO1 asserted
     * later come from these shown names.
     */
    private void pickHeader(Activity header) {
        pick(header, R.id.dSiteLayout, SelectSiteActivity.class, "โรงพยาบาลกลาง");
        pick(header, R.id.hrLayout, SelectHrActivity.class, "นายวิชัย ชัยชนะ");
        pick(header, R.id.companyLayout, SelectCompanyActivity.class, "บริษัท ซักสะอาด จำกัด");
        type(header, R.id.detailEditText, "รถรอบเช้า");
    }

    /** Adds a fabric type with its count through the picker's number dialog; no count: only taps the row. */
    private SelectFabricTypeActivity addFabric(LaundryReturnSaveListActivity list, String name, String count) {
        list.findViewById(R.id.typeLayout).performClick();
        // Peeked before openNext, because receiveResult below must hand the picker's answer back
        // against this same request intent.
        Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
        SelectFabricTypeActivity types = openNext(list, SelectFabricTypeActivity.class);
        RecyclerView rows = types.findViewById(R.id.recyclerView);
        // Waits for the picker's four fabric types to load before tapping a row by name.
        waitForRows(rows, 4);
        row(rows, name).performClick();
        if (count != null) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.numberEditText)).setText(count);
            dialog.findViewById(R.id.positiveButton).performClick();
            // The picker's result code and intent are handed to the list by hand; this is what
            // adds the row and updates the total.
            shadowOf(list).receiveResult(request, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        }
        return types;
    }

    /** Taps the screen's save and returns the task the server then holds, once the app is back home. */
    private JsonObject send(Activity screen) {
        screen.findViewById(R.id.nextLayout).performClick();
        // Peeks rather than takes the intent, so it stays queued for openNext to check.
        waitFor("home", () -> shadowOf(screen).peekNextStartedActivity() != null);
        openNext(screen, MainActivity.class);
        // Index 0 of maid1's out list is taken as the task just filed.
        return serverTask(call(api().getUserWorkIn("maid1", "out")).get(0).getTaskID());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
