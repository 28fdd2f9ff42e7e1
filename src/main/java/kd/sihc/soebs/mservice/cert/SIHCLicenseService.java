/*
 * Checks the license count for a group and, unless the result is forbidden, queues an asynchronous
 * update of the group's certificate detail. The result map reports the decision at once under
 * exeFlag and msg, before any queued update has run.
 */
package kd.sihc.soebs.mservice.cert;

import java.util.HashMap;
import java.util.Map;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;
import kd.hr.hbp.bussiness.cert.HRCertCommonHelper;
import kd.hr.hbp.bussiness.cert.HRCertPromptInfoTypeEnum;
import kd.sihc.soebs.business.application.cert.ISIHCCertApplicationService;
import kd.sihc.soebs.business.application.impl.cert.SIHCCertApplicationServiceImpl;
import kd.sihc.soebs.mservice.api.cert.ISIHCLicenseService;

import org.apache.commons.lang3.StringUtils;

public class SIHCLicenseService implements ISIHCLicenseService {
    private static final Log log = LogFactory.getLog(SIHCLicenseService.class);
    private static final ISIHCCertApplicationService service = new SIHCCertApplicationServiceImpl();
    private static final String EXE_FLAG = "exeFlag";
    private static final String MESSAGE = "msg";
    private static ThreadPool threadPool;

    static {
        try {
            // One worker thread, so queued certificate updates run one after another in submission
            // order across all callers of this class.
            threadPool = ThreadPools.newFixedThreadPool("SIHC_SOEBS_LICENSE_SERVICE_POOL", 1);
        } catch (Exception e) {
            log.error("LICENSE_SERVICE_POOL create error", e);
        }
    }

    @Override
    public Map<String, Object> updateCertDetail(String groupId) {
        Map<String, String> map = HRCertCommonHelper.verifyCertCount(groupId);
        Map<String, Object> resultMap = new HashMap<>();
        // Only the FORBIDDEN info type blocks the update; any other value, including a missing
        // infoType, takes the success branch.
        if (StringUtils.equals(map.get("infoType"), HRCertPromptInfoTypeEnum.FORBIDDEN.getName())) {
            resultMap.put(EXE_FLAG, Boolean.FALSE);
            resultMap.put(MESSAGE, "check infotype is FORBIDDEN");
        } else {
            resultMap.put(EXE_FLAG, Boolean.TRUE);
            resultMap.put(MESSAGE, "success");
            // exeFlag true means the update was queued, not that it finished, and failures inside
            // updateCertDetailShaStr never reach the returned map.
            threadPool.execute(() -> service.updateCertDetailShaStr(groupId));
        }
        return resultMap;
    }
}
