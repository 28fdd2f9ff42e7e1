/*
 * Checks the licence service and the cert application service on the shastr field of licence
 * detail rows.
 */
package kd.sihc.soebs.mservice.cert;

import static kd.sihc.soebs.example.PlatformExample.load;
import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.business.application.impl.cert.SIHCCertApplicationServiceImpl;

class SIHCLicenseServiceTest {

    @Test
    void updateCertDetailIsRefusedByTheLicenceCheck() {
        save("soebs_certdetail", row("groupid", "g1", "person", 7L));

        // The service call must refuse: exeFlag false with the message check infotype is
        // FORBIDDEN, and the saved row must keep no shastr.
        Map<String, Object> result = new SIHCLicenseService().updateCertDetail("g1");

        assertEquals(Boolean.FALSE, result.get("exeFlag"));
        assertEquals("check infotype is FORBIDDEN", result.get("msg"));
        assertNull(load("soebs_certdetail")[0].get("shastr"));
    }

    @Test
    void updateCertDetailShaStrSetsOnlyThatGroupsRows() {
        save("soebs_certdetail", row("groupid", "g2", "person", 7L), row("groupid", "g3", "person", 7L));

        // Calling the application service directly skips that check.
        new SIHCCertApplicationServiceImpl().updateCertDetailShaStr("g2");

        for (DynamicObject detail : load("soebs_certdetail")) {
            // Only the g2 row may hold the fixed digest, for which the impl hashes the text g27;
            // the g3 row keeps null.
            assertEquals("g2".equals(detail.get("groupid")) ? "d1e5e19672155c5d8a4020aa7f0fab163aa0bb97cce0966c6b4e9a9547d3f848" : null,
                detail.get("shastr"));
        }
    }
}
