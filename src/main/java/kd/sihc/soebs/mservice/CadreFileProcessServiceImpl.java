/*
 * Exposes the cadre file process lookup as a microservice by passing the employee id list straight
 * to CadreFileProcessUtil and returning its per-employee map unchanged.
 */
package kd.sihc.soebs.mservice;

import java.util.List;
import java.util.Map;

import kd.sihc.soebs.business.util.CadreFileProcessUtil;
import kd.sihc.soebs.mservice.api.ICadreFileProcessService;

public class CadreFileProcessServiceImpl  implements ICadreFileProcessService {

    @Override
    public Map<Long, List<Map<String, Object>>> getCadreFileProcessInfoByEmployee(List<Long> employeeList) {
        return CadreFileProcessUtil.getCadreFileProcessInfo(employeeList);
    }
}
