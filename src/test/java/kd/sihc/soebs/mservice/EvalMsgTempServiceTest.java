/*
 * Checks that both lookups filter by the scene id and sort their result: templates by latest
 * modifytime, and scene fields by number.
 */
package kd.sihc.soebs.mservice;

import static java.util.stream.Collectors.toList;
import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

class EvalMsgTempServiceTest {

    /**
     * The scenes are bare rows with fixed ids 1 and 2, which is enough for the usescene.id filter.
     */
    private final DynamicObject scene = row("id", 1L);
    private final DynamicObject otherScene = row("id", 2L);

    @Test
    void getMsgTempsReturnsTheMatchingTemplatesLatestModifiedFirst() {
        // The rows are saved out of order, and the other scene's template has the latest time, so
        // it would lead the result if the filter let it through.
        save("soebs_msgtemplate", row("usescene", scene, "emailtheme", "older", "modifytime", new Date(1000)),
            row("usescene", otherScene, "emailtheme", "other", "modifytime", new Date(3000)),
            row("usescene", scene, "emailtheme", "newer", "modifytime", new Date(2000)));

        DynamicObject[] temps = new EvalMsgTempService().getMsgTemps(new QFilter("usescene.id", "=", 1L));

        assertEquals(Arrays.asList("newer", "older"), Arrays.stream(temps).map(t -> t.getString("emailtheme")).collect(toList()));
    }

    @Test
    void getMsgSceneFieldsReturnsTheMatchingFieldsInNumberOrder() {
        // The other scene's field has number 00, so it would come first if it leaked into the
        // result.
        save("soebs_msgscenefield", row("usescene", scene, "fieldname", "second", "number", "02"),
            row("usescene", otherScene, "fieldname", "other", "number", "00"),
            row("usescene", scene, "fieldname", "first", "number", "01"));

        DynamicObject[] fields = new EvalMsgTempService().getMsgSceneFields(new QFilter("usescene.id", "=", 1L));

        assertEquals(Arrays.asList("first", "second"), Arrays.stream(fields).map(f -> f.getString("fieldname")).collect(toList()));
    }
}
