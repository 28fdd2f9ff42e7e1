/*
 * Checks the roster upgrade step that copies one field per entity from each row's extentity into
 * the row itself. It does this first on a clean run, then on a run that fails partway.
 */
package kd.sihc.soebs.mservice;

import static kd.sihc.soebs.example.PlatformExample.load;
import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import kd.bos.service.upgrade.UpgradeResult;

class CadreSortUpdateServiceTest {

    /**
     * Entity and field pairs, in the order the second run relies on: the first three are expected
     * to be updated and the rest are not.
     */
    private static final String[][] ENTITY_FIELDS = {{"soebs_rosterpercre", "ismajor"}, {"soebs_rosterpereduexp", "ishighestdegree"},
        {"soebs_rosterperprotitle", "ishigh"}, {"soebs_rosterperocpqual", "ismajor"}, {"soebs_rosterempentrel", "islatestrecord"},
        {"soebs_rosterbaselocation", "businessstatus"}};

    @Test
    void copiesEachFieldFromExtentityUntilARowHasNone() {
        for (String[] entityField : ENTITY_FIELDS) {
            // An own value of old and an extentity value of ext make any copy visible.
            save(entityField[0], row(entityField[1], "old", "extentity", row(entityField[1], "ext")));
        }
        UpgradeResult result = new CadreSortUpdateService().afterExecuteSqlWithResult("1.0", "1", "sihc", "upgrade.sql");
        assertTrue(result.isSuccess());
        assertEquals("afterExecuteSqlWithResult update over", result.getLog());
        for (String[] entityField : ENTITY_FIELDS) {
            assertEquals("ext", load(entityField[0])[0].get(entityField[1]), entityField[0]);
        }

        // a row without extentity in the fourth entity stops the upgrade there
        for (String[] entityField : ENTITY_FIELDS) {
            save(entityField[0], row(entityField[1], "old", "extentity", row(entityField[1], "newer")));
        }
        save("soebs_rosterperocpqual", row("ismajor", "old"));
        result = new CadreSortUpdateService().afterExecuteSqlWithResult("1.0", "1", "sihc", "upgrade.sql");
        assertFalse(result.isSuccess());
        for (int i = 0; i < ENTITY_FIELDS.length; i++) {
            // Index 1 is the second run's row. The fourth entity keeps old even on this row, which
            // has an extentity, and the fifth and sixth entities are not changed either.
            assertEquals(i < 3 ? "newer" : "old", load(ENTITY_FIELDS[i][0])[1].get(ENTITY_FIELDS[i][1]), ENTITY_FIELDS[i][0]);
        }
    }
}
