/*
 * Runs as an upgrade step after SQL execution. It obtains the template attachment update service
 * from the service factory and has it update the system-preset attachments, writing begin and
 * success messages to the result log.
 */
package kd.sihc.soebs.mservice.upgrade;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.sihc.soebs.business.domain.tempmanage.WortFileTemplateAttachmentUpdateService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

public class WortFileTempAttUpdateService implements IUpgradeService {
    private static final Log log = LogFactory.getLog(WortFileTempAttUpdateService.class);

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult upResult = new UpgradeResult();

        try {
            upResult.setLog("WortFileTempAttUpdateService update begin");
            WortFileTemplateAttachmentUpdateService wortFileTemplateAttachmentUpdateService = (WortFileTemplateAttachmentUpdateService) ServiceFactory.getService(WortFileTemplateAttachmentUpdateService.class);
            wortFileTemplateAttachmentUpdateService.sysPresetAttachmentUpdate();
            upResult.setLog("WortFileTempAttUpdateService update success");
        } catch (Exception e) {
            log.info("WortFileTempAttUpdateService error ", e);
        }
        // Success is set even when the update threw, because the catch only logs at info level, so
        // a failed attachment update does not fail the upgrade.
        upResult.setSuccess(true);

        return upResult;
    }

}
