/*
 * Checks that the attachment upgrade links only preset templates, each to the attachment with the
 * same number.
 */
package kd.sihc.soebs.mservice.upgrade;

import static kd.sihc.soebs.example.PlatformExample.load;
import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.service.upgrade.UpgradeResult;

class WortFileTempAttUpdateServiceTest {

    @Test
    void linksPresetTemplatesToTheAttachmentWithTheirNumber() {
        // Both numbers have an attachment, so only the preset flag can explain why T01 stays
        // unlinked.
        save("soebs_tempattachment", row("number", "T01", "name", "first.docx"), row("number", "T02", "name", "second.docx"));
        // T02 is preset and saved first, and the assertions below index it as 0; T01 is not
        // preset.
        save("soebs_wortfiletemp", row("number", "T02", "issyspreset", true), row("number", "T01", "issyspreset", false));

        UpgradeResult result = new WortFileTempAttUpdateService().afterExecuteSqlWithResult("1.0", "1", "sihc", "upgrade.sql");

        assertTrue(result.isSuccess());
        assertEquals("WortFileTempAttUpdateService update success", result.getLog());
        DynamicObject[] templates = load("soebs_wortfiletemp");
        // T02 must get second.docx, not the first saved attachment.
        assertEquals("second.docx", templates[0].getDynamicObject("attachment").get("name"));
        assertNull(templates[1].get("attachment"));
    }
}
