/*
 * Tests the task screens reached from MainActivity's lists: task rows and their read mark,
 * WorkStatusFragment and HospStatusFragment, WorkDetailFragment, and WorkInAdapter's time and date
 * text. Most tests seed the server with transportTask or a laundry request and then compare what
 * the screens show with serverTask. Several use backEndFailsAfter to check that screens closed or
 * lists removed before their calls fail do not crash. top treats the last fragment the manager
 * holds as the one on view, and openTask taps a list's first row and waits for the wanted screen
 * class to be there.
 */
package com.tallatia.rfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tallatia.rfs.adapter.TaskStatusAdapter;
import com.tallatia.rfs.adapter.WorkInAdapter;
import com.tallatia.rfs.model.Task;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkTasksTest extends AppTestSupport {

    @Test
    public void newTaskIsListedUnreadAndTappingItMarksItRead() {
        String id = transportTask();
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        View row = firstRow(main, "in");

        assertEquals("รับส่งผู้ป่วย: ด่วน", text(row, R.id.nameTextView));
        assertEquals("ห้องฉุกเฉิน - อาคารผู้ป่วยใน", text(row, R.id.locationTextView));
        // assignDate1 comes as "yyyy-MM-dd HH:mm:ss", so substring(11, 16) is the HH:mm that the
        // row ends with.
        String assigned = serverTask(id).getAsJsonObject("assignDate1").get("date").getAsString();
        // The row shows the year plus 543, for example 2026 as 2569, so this expects the task to
        // be assigned in the current year.
        assertTrue(text(row, R.id.dateTextView).endsWith((LocalDate.now().getYear() + 543) + " " + assigned.substring(11, 16)));
        assertTrue(text(row, R.id.timeTextView).endsWith(" นาที"));
        assertEquals("เตียง 5", text(row, R.id.detailTextView));
        // The dot is visible while the task is still unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.dotTextView).getVisibility());

        row.performClick();
        // Tapping the row clears the dot and the server stores read_status "R".
        waitFor("read mark", () -> row.findViewById(R.id.dotTextView).getVisibility() == View.GONE);
        assertEquals("R", serverTask(id).get("read_status").getAsString());
        assertTrue(top(main) instanceof WorkStatusFragment);
    }

    @Test
    public void chosenStatusIsSentAndTheScreenReopensWithIt() {
        String id = transportTask();
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        Fragment status = openTask(main, "in", WorkStatusFragment.class);
        RecyclerView statuses = status.getView().findViewById(R.id.recyclerView);
        // A transport task has 7 status rows.
        waitForRows(statuses, 7);

        row(statuses, "รับงานแล้ว").findViewById(R.id.radioButton).performClick();
        // Choosing a status replaces the screen with a new status fragment instance, so the test
        // waits for one that is not the old one.
        waitFor("reopened status screen", () -> top(main) != status && top(main) instanceof WorkStatusFragment);
        // The row that was tapped is stored on the server as "PUP".
        assertEquals("PUP", serverTask(id).get("taskStatus").getAsString());
        RecyclerView reopened = top(main).getView().findViewById(R.id.recyclerView);
        waitForRows(reopened, 7);
        assertTrue(((RadioButton) row(reopened, "รับงานแล้ว").findViewById(R.id.radioButton)).isChecked());
        // Only the chosen row is checked on the reopened screen; the previous status row is not.
        assertFalse(((RadioButton) row(reopened, "รอรับงาน").findViewById(R.id.radioButton)).isChecked());
    }

    @Test
    public void savedDetailIsReadBack() {
        String id = transportTask();
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        Fragment status = openTask(main, "in", WorkStatusFragment.class);

        ((EditText) status.getView().findViewById(R.id.commentEditText)).setText("ผู้ป่วยใช้ออกซิเจน");
        status.getView().findViewById(R.id.saveButton).performClick();
        waitFor("saved", () -> "บันทึกเรียบร้อยแล้ว".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ผู้ป่วยใช้ออกซิเจน", serverTask(id).get("taskDetail").getAsString());
    }

    @Test
    public void detailSaveRefusedByTheServerIsNotShownAsSaved() {
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        // A task the server doesn't hold, so it answers the update with an error status.
        Bundle bundle = new Bundle();
        bundle.putString("id", "99");
        WorkStatusFragment status = new WorkStatusFragment();
        status.setArguments(bundle);
        // The screen is added straight onto fragmentLayout with no back stack, just enough to
        // reach its save button.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, status).commitNow();

        status.getView().findViewById(R.id.saveButton).performClick();
        // The test waits for either toast, so a wrong answer fails the assertion below instead of
        // timing out.
        List<String> answers = Arrays.asList("บันทึกเรียบร้อยแล้ว", "เกิดข้อผิดพลาด");
        waitFor("answer", () -> answers.contains(ShadowToast.getTextOfLatestToast()));
        assertEquals("เกิดข้อผิดพลาด", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusRowsSendOnlyTheUsersOwnChoice() {
        String id = transportTask();
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        Fragment status = openTask(main, "in", WorkStatusFragment.class);
        RecyclerView statuses = status.getView().findViewById(R.id.recyclerView);
        waitForRows(statuses, 7);

        // The unchecked second row's holder is recycled for the checked first row.
        TaskStatusAdapter adapter = (TaskStatusAdapter) statuses.getAdapter();
        // Binding position 0 into position 1's holder stands for recycling. Sending a status would
        // show a dialog, so the latest dialog must not be showing.
        adapter.onBindViewHolder((TaskStatusAdapter.MyViewHolder) statuses.findViewHolderForAdapterPosition(1), 0);
        assertFalse("a status was sent", ShadowDialog.getLatestDialog().isShowing());

        // Without an activity nothing can be sent, and a tap must not crash.
        statuses.setAdapter(new TaskStatusAdapter(null, new ArrayList<>(call(api().getTaskStatus(id))), id, "", "", "TRANS", ""));
        row(statuses, "รับงานแล้ว").findViewById(R.id.radioButton).performClick();
        // The server's status is still "NEW", so the tap sent nothing.
        assertEquals("NEW", serverTask(id).get("taskStatus").getAsString());
    }

    @Test
    public void statusAndDetailScreensLeftBeforeTheirCallsFailDoNotCrash() {
        transportTask();
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        View row = firstRow(main, "in");
        FragmentManager fragments = main.getSupportFragmentManager();
        // While the server holds calls, the test opens the status screen, then the detail screen,
        // each forced in by executePendingTransactions, and then pops both, so each screen is gone
        // before its call fails.
        backEndFailsAfter(() -> {
            row.performClick();
            fragments.executePendingTransactions();
            top(main).getView().findViewById(R.id.detailLayout).performClick();
            fragments.executePendingTransactions();
            fragments.popBackStackImmediate();
            fragments.popBackStackImmediate();
        });
        // No dialog is showing only after both failure callbacks have run.
        waitFor("both calls failed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void listsRemovedBeforeTheirCallsFailDoNotCrash() {
        signedIn("porter1", "TRANS");
        List<MainActivity> opened = new ArrayList<>();
        List<SwipeRefreshLayout> spinners = new ArrayList<>();
        // The test opens home and removes all three lists in one commitNow while their first loads
        // are held.
        backEndFailsAfter(() -> {
            MainActivity main = open(MainActivity.class);
            FragmentTransaction removal = main.getSupportFragmentManager().beginTransaction();
            for (Fragment list : main.getSupportFragmentManager().getFragments()) {
                // The spinners are kept so the test can still watch them after their fragments are
                // removed.
                spinners.add(list.getView().findViewById(R.id.swipeRefreshLayout));
                removal.remove(list);
            }
            removal.commitNow();
            opened.add(main);
        });
        waitFor("the lists' calls failed", () -> spinners.stream().noneMatch(SwipeRefreshLayout::isRefreshing));

        // A removed In list no longer follows the back stack.
        FragmentManager fragments = opened.get(0).getSupportFragmentManager();
        // Pushing and popping a plain fragment changes the back stack after the In list was
        // removed.
        fragments.beginTransaction().add(R.id.fragmentLayout, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
    }

    @Test
    public void closedTaskScreenIsLocked() {
        String id = transportTask();
        // porter1 closes the task on the server as "DEL" before porter2 opens it.
        call(api().updateTaskStatus(id, "DEL", "porter1"));
        signedIn("porter2", "TRANS");
        MainActivity main = open(MainActivity.class);
        // The task was asked for by porter2, so it sits in porter2's Out list.
        main.findViewById(R.id.outTextView).performClick();
        Fragment status = openTask(main, "out", WorkStatusFragment.class);

        assertFalse(status.getView().findViewById(R.id.commentEditText).isEnabled());
        assertEquals(View.GONE, status.getView().findViewById(R.id.saveButton).getVisibility());
        RecyclerView statuses = status.getView().findViewById(R.id.recyclerView);
        waitForRows(statuses, 7);
        // On a closed task, the status rows are shown but cannot be chosen.
        assertFalse(row(statuses, "รับงานแล้ว").findViewById(R.id.radioButton).isEnabled());
    }

    @Test
    public void detailShowsTheTasksEquipmentAndDocuments() {
        String id = transportTask();
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        Fragment status = openTask(main, "in", WorkStatusFragment.class);
        status.getView().findViewById(R.id.detailLayout).performClick();
        // The test waits for this task's id, not only for the detail screen, because the screen
        // can appear before its data loads.
        waitFor("detail", () -> top(main) instanceof WorkDetailFragment
                && id.equals(text(top(main).getView(), R.id.idTextView)));
        View detail = top(main).getView();

        assertEquals("เปลนอน", text(detail, R.id.typeTextView));
        assertEquals("ห้องฉุกเฉิน", text(detail, R.id.oDeptTextView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sendLayout).getVisibility());
        RecyclerView equip = detail.findViewById(R.id.equipRecyclerView);
        // The two equipment codes sent in transportTask, O2 and IV, give 2 rows.
        waitForRows(equip, 2);
        assertTrue(texts(equip).contains("ถังออกซิเจน"));
        assertTrue(texts(equip).contains("เสาน้ำเกลือ"));
        assertTrue(texts(detail.findViewById(R.id.documentRecyclerView)).contains("ฟิล์มเอกซเรย์"));
        // A transport task shows the send section but hides the parcel list.
        assertEquals(View.GONE, detail.findViewById(R.id.parcelRecyclerView).getVisibility());
    }

    @Test
    public void hospTaskOpensHospStatusAndFinishingClosesIt() {
        call(api().insertLaundryRequest("maid1", "หอ 3", "1234", "ผ้าปู 10 ผืน", "B2", "B2F3", "Z23C", "WARD3"));
        // After reset this laundry request is maid1's only task, so get(0) is its id.
        String id = call(api().getUserWorkIn("maid1", "out")).get(0).getTaskID();
        signedIn("maid1", "HOSP");
        MainActivity main = open(MainActivity.class);
        assertEquals("ขอเบิกผ้า", text(firstRow(main, "in"), R.id.nameTextView));
        Fragment status = openTask(main, "in", HospStatusFragment.class);
        assertEquals("ขอเบิกผ้า", text(status.getView(), R.id.nameTextView));

        status.getView().findViewById(R.id.detailLayout).performClick();
        waitFor("detail", () -> top(main) instanceof WorkDetailFragment
                && id.equals(text(top(main).getView(), R.id.idTextView)));
        View detail = top(main).getView();
        // The hospitality detail shows the big-cleaning box unchecked and hides the send section.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bigCleaningCheckBox).getVisibility());
        assertFalse(((CheckBox) detail.findViewById(R.id.bigCleaningCheckBox)).isChecked());
        assertEquals(View.GONE, detail.findViewById(R.id.sendLayout).getVisibility());
        detail.findViewById(R.id.backLayout).performClick();
        // backLayout returns to the same status fragment instance, not a new one.
        waitFor("back to status", () -> top(main) == status);

        RecyclerView statuses = status.getView().findViewById(R.id.recyclerView);
        // A hospitality task has 3 status rows.
        waitForRows(statuses, 3);
        row(statuses, "เสร็จสิ้น").findViewById(R.id.radioButton).performClick();
        // Choosing the final status pops every screen off the back stack, leaving only the lists.
        waitFor("closed", () -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        assertEquals("HOSP-S09", serverTask(id).get("taskStatus").getAsString());
        assertFalse(top(main) instanceof HospStatusFragment);
        // The finished task no longer appears in maid1's In list.
        waitForRows(list(main, "in"), 0);
    }

    @Test
    public void overrunIsShownInRedInDaysHoursAndMinutes() {
        // Gson builds the Task directly: assigned 2026-12-03 14:30, with the year, month, day,
        // hour and minute fields set to 2026-12-04 15:40.
        Task task = new Gson().fromJson("{\"taskID\":\"9\",\"taskType\":\"TRANS\",\"taskStatus\":\"PUP\",\"read_status\":\"R\","
                + "\"assignDate1\":{\"date\":\"2026-12-03 14:30:00\"},\"assignTime1\":{\"date\":\"2026-12-03 14:30:00\"},"
                + "\"year\":\"2026\",\"month\":\"12\",\"day\":\"4\",\"hour\":\"15\",\"minute\":\"40\"}", Task.class);
        // The 1510 minutes are 1440 for the day plus 70. Over by 1505 = 1440 + 60 + 5, which gives
        // 1 day, 1 hour and 5 minutes.
        View row = rows(task).getChildAt(0);

        // 1510 minutes used, 5 allowed: 1505 over
        assertEquals("-1 วัน 1 ชั่วโมง 5 นาที", text(row, R.id.timeTextView));
        // Red marks a time that has run over.
        assertEquals(context.getResources().getColor(R.color.colorRed), ((TextView) row.findViewById(R.id.timeTextView)).getCurrentTextColor());
        // The date shows 2026 as 2569, the year plus 543, with the time as HH:mm.
        assertEquals("3 ธ.ค 2569 14:30", text(row, R.id.dateTextView));
        // read_status "R" colours the dot green.
        assertEquals(context.getResources().getColor(R.color.colorGreen), ((TextView) row.findViewById(R.id.dotTextView)).getCurrentTextColor());
    }

    @Test
    public void taskWithoutAReadableAssignDateStillShows() {
        // The JSON is left without a closing brace, so the three variants can append no
        // assignDate1, an empty one, or a date in another format.
        String task = "{\"taskID\":\"9\",\"taskType\":\"TRANS\",\"taskStatus\":\"PUP\",\"read_status\":\"R\","
                + "\"year\":\"2026\",\"month\":\"12\",\"day\":\"4\",\"hour\":\"15\",\"minute\":\"40\"";
        Gson gson = new Gson();
        RecyclerView recyclerView = rows(gson.fromJson(task + "}", Task.class),
                gson.fromJson(task + ",\"assignDate1\":{}}", Task.class),
                gson.fromJson(task + ",\"assignDate1\":{\"date\":\"03/12/2026\"}}", Task.class));

        // Each of the three still renders a row, and each row's date falls back to "- ".
        assertEquals(3, recyclerView.getChildCount());
        for (int i = 0; i < 3; i++) assertEquals("- ", text(recyclerView.getChildAt(i), R.id.dateTextView));
    }

    /** The tasks as rows of the app's task list. */
    private RecyclerView rows(Task... tasks) {
        // This host needs no stored user, or LoginActivity would finish at once; setContentView
        // then replaces its form with the list.
        LoginActivity activity = open(LoginActivity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        // The adapter is given a mutable copy, not the fixed-size list from Arrays.asList.
        recyclerView.setAdapter(new WorkInAdapter(activity, new ArrayList<>(Arrays.asList(tasks))));
        activity.setContentView(recyclerView);
        layout(recyclerView);
        return recyclerView;
    }

    /** A transport task that porter2 asks for and porter1 is given. */
    private String transportTask() {
        // porter2 asks for a stretcher task from B1 to B2, with equipment O2 and IV and document
        // FILM; the detail test expects these back.
        call(api().insertTask("porter2", "STR", "เตียง 5", "B1", "B1F1", "Z11A", "ER", "B2", "", "", "", "", "",
                new ArrayList<>(Arrays.asList("O2", "IV")), new ArrayList<>(Arrays.asList("FILM")), "PT"));
        // After reset this is porter2's only task, so the first row of their Out list is its id.
        return call(api().getUserWorkIn("porter2", "out")).get(0).getTaskID();
    }

    private static RecyclerView list(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    private static View firstRow(MainActivity main, String tag) {
        RecyclerView list = list(main, tag);
        waitForRows(list, 1);
        return list.getChildAt(0);
    }

    private static Fragment openTask(MainActivity main, String tag, Class<? extends Fragment> screen) {
        firstRow(main, tag).performClick();
        waitFor(screen.getSimpleName(), () -> screen.isInstance(top(main)) && top(main).getView() != null);
        return top(main);
    }

    private static Fragment top(MainActivity main) {
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        // The manager always holds at least the three lists here, so the list is never empty.
        return fragments.get(fragments.size() - 1);
    }

    private static String text(View view, int id) {
        // The view with that id must be a TextView, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
