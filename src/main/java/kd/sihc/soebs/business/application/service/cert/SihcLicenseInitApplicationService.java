/*
 * Finds the licence groups that still have a detail row without shastr and has the cert service
 * rehash each one. The scan loads every row with no filter; null and empty shastr both count as
 * missing. A group is rehashed whole, so its rows that already had a value are overwritten too.
 */
package kd.sihc.soebs.business.application.service.cert;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.application.cert.ISIHCCertApplicationService;
import kd.sihc.soebs.business.application.impl.cert.SIHCCertApplicationServiceImpl;

/**
 * License信息初始化
 */
public class SihcLicenseInitApplicationService {

    private static final HRBaseServiceHelper CERT_DETAIL_HELPER = new HRBaseServiceHelper("soebs_certdetail");
    private final ISIHCCertApplicationService certApplicationService = new SIHCCertApplicationServiceImpl();

    /**
     * Fills shastr for every group that has licence detail rows without one.
     */
    public void licenseInit() {
        // The LinkedHashSet keeps each group once, in first-seen order, so a group with several
        // missing rows is rehashed only once.
        Set<String> groupIds = new LinkedHashSet<>();
        for (DynamicObject certDetailDO : CERT_DETAIL_HELPER.loadDynamicObjectArray(new QFilter[0])) {
            if (StringUtils.isEmpty(certDetailDO.getString("shastr"))) {
                groupIds.add(certDetailDO.getString("groupid"));
            }
        }
        groupIds.forEach(certApplicationService::updateCertDetailShaStr);
    }
}
