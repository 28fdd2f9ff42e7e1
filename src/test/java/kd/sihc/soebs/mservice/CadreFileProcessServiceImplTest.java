/*
 * Checks that process rows come back grouped by listed employee, with each group newest first.
 */
package kd.sihc.soebs.mservice;

import static java.util.stream.Collectors.toList;
import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CadreFileProcessServiceImplTest {

    @Test
    void groupsTheListedEmployeesRowsNewestFirst() {
        // The times make the newest-first stream interleave employees (4000 for unlisted employee
        // 3, 3000 for employee 1, 2000 for employee 2, 1000 for employee 1), so only real grouping
        // keeps employee 1's two rows together.
        save("soebs_cadrefileprocess",
            row("employee", 1L, "processname", "old", "processstatus", "B", "createtime", new Date(1000)),
            row("employee", 2L, "processname", "only", "processstatus", "A", "createtime", new Date(2000)),
            row("employee", 1L, "processname", "new", "processstatus", "A", "createtime", new Date(3000)),
            row("employee", 3L, "processname", "unlisted", "processstatus", "A", "createtime", new Date(4000)));

        Map<Long, List<Map<String, Object>>> info =
            new CadreFileProcessServiceImpl().getCadreFileProcessInfoByEmployee(Arrays.asList(1L, 2L));

        // Employee 3 must be missing even though its row is the newest, which shows that the in
        // filter applies.
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L)), info.keySet());
        assertEquals(Arrays.asList("new", "old"), info.get(1L).stream().map(r -> r.get("processname")).collect(toList()));
        assertEquals("only", info.get(2L).get(0).get("processname"));
        // createtime must come back as the saved Date value.
        assertEquals(new Date(2000), info.get(2L).get(0).get("createtime"));
    }
}
