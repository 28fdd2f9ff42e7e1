/*
 * Runs the license initialization application service once as a platform upgrade step after SQL
 * scripts execute.
 */
package kd.sihc.soebs.mservice.cert;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.sihc.soebs.business.application.service.cert.SihcLicenseInitApplicationService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * License信息初始化服务
 * */
public class SihcLicenseInitService implements IUpgradeService {

    private static final Log LOG = LogFactory.getLog(SihcLicenseInitService.class);

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

        UpgradeResult upResult = new UpgradeResult();
        try {
            final SihcLicenseInitApplicationService sihcLicenseInitApplicationService = (SihcLicenseInitApplicationService) ServiceFactory
                .getService(SihcLicenseInitApplicationService.class);
            sihcLicenseInitApplicationService.licenseInit();
            upResult.setLog("SihcLicenseInitService init over");
        } catch (Exception exception) {
            LOG.info("SihcLicenseInitService error:", exception);
        }
        // Success is set outside the try block, so the upgrade reports success even when
        // licenseInit throws; the exception reaches the log only at info level and the result log
        // text stays unset.
        upResult.setSuccess(true);
        return upResult;
    }
}
