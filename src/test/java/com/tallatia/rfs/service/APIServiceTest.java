package com.tallatia.rfs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tallatia.rfs.AppTestSupport;
import com.tallatia.rfs.model.Login;
import com.tallatia.rfs.model.Master;
import com.tallatia.rfs.model.Task;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The back end's answers to APIService, as the app's screens rely on them.
 */
public class APIServiceTest extends AppTestSupport {

    @Test
    public void loginChecksThePassword() {
        Login right = call(api().doLogin("maid1", "maid1pw", null));
        assertTrue(right.getStatus());
        assertEquals("HOSP", right.getHrGroup());

        Login wrong = call(api().doLogin("maid1", "porter1pw", null));
        assertFalse(wrong.getStatus());
    }

    @Test
    public void listsFilterBySearchAndParent() {
        List<Master> byText = call(api().getBuild("porter1", "ผู้ป่วยใน"));
        assertEquals(1, byText.size());
        assertEquals("B2", byText.get(0).getCode());

        List<Master> depts = call(api().getDept("porter1", "", "Z11A"));
        assertEquals(Arrays.asList("ER", "XRAY"), codes(depts));
        assertEquals("B1", depts.get(0).getBuildCode());
        assertEquals("ชั้น 1 ผู้ป่วยนอก", depts.get(0).getFloorName());
        assertEquals("Z11A", depts.get(0).getZoneCode());

        assertEquals(Arrays.asList("XRAY"), codes(call(api().getDept("porter1", "xr", "Z11A"))));
        assertEquals(5, call(api().getDept("porter1", "", "")).size());
    }

    @Test
    public void insertedTaskIsListedForRequesterAndAssignee() {
        call(api().insertTask("porter2", "STR", "เตียง 5", "B1", "B1F1", "Z11A", "ER", "B2", "", "", "",
                "", "", new ArrayList<>(Arrays.asList("O2")), new ArrayList<String>(), "PT"));

        List<Task> out = call(api().getUserWorkIn("porter2", "out"));
        assertEquals(1, out.size());
        Task task = out.get(0);
        assertEquals("ห้องฉุกเฉิน", task.getODeptName());
        assertEquals("อาคารผู้ป่วยใน", task.getDBuildingName());
        assertEquals(null, task.getDFloorName());
        assertEquals("N", task.getReadStatus());

        List<Task> in = call(api().getUserWorkIn("porter1", "in"));
        assertEquals(task.getTaskID(), in.get(0).getTaskID());
        assertTrue(call(api().getUserWorkIn("porter2", "in")).isEmpty());
    }

    @Test
    public void statusOutsideTheTasksListIsRefused() {
        call(api().insertKeyControl("maid1", "B1F1", "ER", "Z11A", "", "", "สมศรี", "1234", "K-1", ""));
        String id = call(api().getUserWorkIn("maid1", "out")).get(0).getTaskID();

        assertFalse(call(api().updateTaskStatus(id, "DEL", "maid1")).getStatus());
        assertTrue(call(api().updateTaskStatus(id, "HOSP-S02", "maid1")).getStatus());
        assertEquals("HOSP-S02", call(api().getHospStatus(id)).get(0).getTaskStatus());
    }

    private static List<String> codes(List<Master> rows) {
        List<String> codes = new ArrayList<>();
        for (Master row : rows) codes.add(row.getCode());
        return codes;
    }
}
