/*
 * Checks MainActivity with a user written straight into preferences. The tests cover the on-duty
 * switch in both directions, the new-work screen for each group, tab switching, the In list
 * reloading on a second tap, and sign-out. Server state is seeded and read back through api().
 */
package com.tallatia.rfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tallatia.rfs.hospitality.WorkNewHospitalityActivity;
import com.tallatia.rfs.transportation.WorkNewActivity;

import org.junit.Test;

import java.util.ArrayList;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void onDutySwitchShowsAndSendsTheServersFlag() {
        // Setting the user on duty first means the switch can only turn on by reading the server's
        // flag.
        call(api().updateUserStatus("porter1", "1"));
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        Switch onDuty = main.findViewById(R.id.statusSwitch);
        // The switch is only set inside getUserStatus's callback, so the test waits for it.
        waitFor("on-duty flag", onDuty::isChecked);

        // This tap goes through the listener attached after the first answer, which sends "0".
        onDuty.performClick();
        // The test polls the server until the flag reads off.
        waitFor("off duty on the server", () -> !call(api().getUserStatus("porter1")).getStatus());
    }

    @Test
    public void newWorkOpensTheScreenOfTheUsersGroup() {
        signedIn("porter1", "TRANS");
        MainActivity porter = open(MainActivity.class);
        porter.findViewById(R.id.newButton).performClick();
        openNext(porter, WorkNewActivity.class);

        // Each MainActivity reads preferences in onCreate, so rewriting them before the second
        // open gives it the HOSP group.
        signedIn("maid1", "HOSP");
        MainActivity maid = open(MainActivity.class);
        maid.findViewById(R.id.newButton).performClick();
        openNext(maid, WorkNewHospitalityActivity.class);
    }

    @Test
    public void tabsShowOneListAtATime() {
        call(api().insertTask("porter2", "WCH", "", "B1", "", "", "", "", "", "", "", "", "",
                new ArrayList<String>(), new ArrayList<String>(), "PT"));
        signedIn("porter2", "TRANS");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.outTextView).performClick();
        // showTab commits asynchronously, so the test waits for the Out list to be shown.
        waitFor("out tab", () -> !list(main, "out").isHidden());
        assertTrue(list(main, "in").isHidden());
        assertTrue(list(main, "all").isHidden());
        assertTrue(main.findViewById(R.id.outTextView).isSelected());

        // porter2 asked for the task, which porter1 was given.
        waitForRows(rows(main, "out"), 1);
        waitForRows(rows(main, "all"), 1);
        // porter2 only asked for the task, so their In list stays empty.
        waitForRows(rows(main, "in"), 0);
    }

    @Test
    public void inTabReloadsWhileShowing() {
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        RecyclerView in = rows(main, "in");
        // The test waits for the first, empty load before inserting, so the later row can only
        // come from a reload.
        waitForRows(in, 0);
        call(api().insertTask("porter2", "WCH", "", "B1", "", "", "", "", "", "", "", "", "",
                new ArrayList<String>(), new ArrayList<String>(), "PT"));

        // In is already the active tab, so this tap reloads the list instead of switching tabs.
        main.findViewById(R.id.inTextView).performClick();
        waitForRows(in, 1);
    }

    @Test
    public void signOutForgetsTheUserAndReturnsToSignIn() {
        // Starting on duty means the final check can only pass if sign-out turned the flag off on
        // the server.
        call(api().updateUserStatus("porter1", "1"));
        signedIn("porter1", "TRANS");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.logoutButton).performClick();
        waitFor("sign-out", main::isFinishing);

        assertNull(context.getSharedPreferences("rfsPreference", Context.MODE_PRIVATE).getString("username", null));
        assertFalse(call(api().getUserStatus("porter1")).getStatus());
        LoginActivity login = openNext(main, LoginActivity.class);
        // The stored username was removed, so the sign-in screen stays open instead of going
        // straight home.
        assertFalse(login.isFinishing());
    }

    private static RecyclerView rows(MainActivity main, String tag) {
        return list(main, tag).getView().findViewById(R.id.recyclerView);
    }

    private static Fragment list(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
