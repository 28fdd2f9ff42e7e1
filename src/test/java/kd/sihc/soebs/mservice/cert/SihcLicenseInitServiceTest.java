/*
 * Checks that the licence init upgrade fills shastr only for groups that lack it.
 */
package kd.sihc.soebs.mservice.cert;

import static kd.sihc.soebs.example.PlatformExample.load;
import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.service.upgrade.UpgradeResult;

class SihcLicenseInitServiceTest {

    @Test
    void fillsShaStrForTheGroupsThatLackIt() {
        // Group g1 has no shastr and gets filled; group g9 already holds kept, so that group is
        // skipped and its value survives.
        save("soebs_certdetail", row("groupid", "g1", "person", 7L), row("groupid", "g9", "person", 7L, "shastr", "kept"));

        UpgradeResult result = new SihcLicenseInitService().afterExecuteSqlWithResult("1.0", "1", "sihc", "upgrade.sql");

        assertTrue(result.isSuccess());
        assertEquals("SihcLicenseInitService init over", result.getLog());
        // The expected digest is the one the cert application service computes for groupid g1 and
        // person 7.
        assertEquals("7f7ac235babc6fe82c282a41a3c5bf332b720ba9b62b241395a5c674f89e0d62", load("soebs_certdetail")[0].get("shastr"));
        assertEquals("kept", load("soebs_certdetail")[1].get("shastr"));
    }
}
