/*
 * Contract for reading cadre file process rows grouped by employee id.
 */
package kd.sihc.soebs.mservice.api;

import java.util.List;
import java.util.Map;

public interface ICadreFileProcessService {

    Map<Long, List<Map<String, Object>>> getCadreFileProcessInfoByEmployee(List<Long> employeeList);
}
