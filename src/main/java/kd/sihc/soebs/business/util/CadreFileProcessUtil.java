/*
 * Groups the process rows of the given employees by employee id, copying each row into a plain map
 * of five fields. The query sorts by createtime descending, and the LinkedHashMap keeps keys in
 * the order each employee first appears, so the employee with the newest row comes first.
 */
package kd.sihc.soebs.business.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 干部档案流程信息
 */
public class CadreFileProcessUtil {

    private static final HRBaseServiceHelper PROCESS_HELPER = new HRBaseServiceHelper("soebs_cadrefileprocess");
    private static final String[] FIELDS = {"id", "employee", "processname", "processstatus", "createtime"};

    /**
     * @return each listed employee's process rows, newest createtime first; an employee with no
     * rows has no key
     */
    public static Map<Long, List<Map<String, Object>>> getCadreFileProcessInfo(List<Long> employeeList) {
        DynamicObject[] processDOs = PROCESS_HELPER.query(String.join(",", FIELDS),
            new QFilter("employee", "in", employeeList).toArray(), "createtime desc");
        Map<Long, List<Map<String, Object>>> processInfo = new LinkedHashMap<>();
        for (DynamicObject processDO : processDOs) {
            Map<String, Object> row = new HashMap<>(FIELDS.length);
            for (String field : FIELDS) {
                row.put(field, processDO.get(field));
            }
            // Example: rows at 3000 (employee 1), 2000 (employee 2) and 1000 (employee 1) give
            // {1=[3000, 1000], 2=[2000]}.
            processInfo.computeIfAbsent(processDO.getLong("employee"), employee -> new ArrayList<>()).add(row);
        }
        return processInfo;
    }
}
