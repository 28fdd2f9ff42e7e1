/*
 * Stamps each licence detail row of one group with a digest of its own groupid and person. It does
 * one filtered load, hashes each row, then saves the whole array in one call. Rows of other groups
 * are not touched.
 */
package kd.sihc.soebs.business.application.impl.cert;

import org.apache.commons.codec.digest.DigestUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.application.cert.ISIHCCertApplicationService;

public class SIHCCertApplicationServiceImpl implements ISIHCCertApplicationService {

    private static final HRBaseServiceHelper CERT_DETAIL_HELPER = new HRBaseServiceHelper("soebs_certdetail");

    /**
     * Sets each licence detail row of the group to the SHA-256 hex of its groupid followed by its person.
     */
    @Override
    public void updateCertDetailShaStr(String groupId) {
        DynamicObject[] certDetailDOs = CERT_DETAIL_HELPER.loadDynamicObjectArray(new QFilter("groupid", "=", groupId).toArray());
        for (DynamicObject certDetailDO : certDetailDOs) {
            // For groupid g1 and person 7, the hashed text is g17.
            certDetailDO.set("shastr", DigestUtils.sha256Hex(certDetailDO.getString("groupid") + certDetailDO.getString("person")));
        }
        CERT_DETAIL_HELPER.save(certDetailDOs);
    }
}
