/*
 * Checks each parameter getter twice: first with no config rows, then with two rows in each of
 * soebs_sihcconfig and soebs_bakconfig. The values in those rows differ, so each assertion shows
 * which row was read.
 */
package kd.sihc.soebs.mservice.config;

import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ParamConfigServiceImplTest {

    @Test
    void readsEachSettingFromTheConfigRowsAndDefaultsWithoutThem() {
        ParamConfigServiceImpl config = new ParamConfigServiceImpl();
        // Without rows, the pending maps still hold both keys, each mapped to null.
        assertEquals(pending("moveposi", null, "movepost", null), config.getTransPendingConfig());
        assertEquals(pending("dismissposi", null, "dismisspost", null), config.getPosChangePendingConfig());
        // The rule comes back as the four-letter text null, not as a null reference.
        assertEquals("null", config.getPosChangeGeneraRule());
        assertFalse(config.getIsInterPushServe());
        assertFalse(config.getMovePoolConfig());
        assertFalse(config.getRembakApprovalConfig());

        // Only the 1010 row carries the expected sihcconfig values; the 2020 row's generarule of
        // other must not be returned.
        save("soebs_sihcconfig", row("number", "2020", "generarule", "other"),
            row("number", "1010", "moveposi", true, "movepost", false, "dismissposi", false, "dismisspost", true,
                "generarule", "rule", "isinterpushserve", true, "motionmanage", "manual"));
        // movepool is true only on the 1010 row and rembakapproval is true only on the 2020 row,
        // whose enable is 1, so the two getters are expected to read different rows.
        save("soebs_bakconfig", row("number", "1010", "enable", "0", "movepool", true, "rembakapproval", false),
            row("number", "2020", "enable", "1", "movepool", false, "rembakapproval", true));

        assertEquals(pending("moveposi", true, "movepost", false), config.getTransPendingConfig());
        assertEquals(pending("dismissposi", false, "dismisspost", true), config.getPosChangePendingConfig());
        assertEquals("rule", config.getPosChangeGeneraRule());
        assertTrue(config.getIsInterPushServe());
        assertEquals("manual", config.getMotionManageConfig());
        assertTrue(config.getMovePoolConfig());
        assertTrue(config.getRembakApprovalConfig());
    }

    private static Map<String, Object> pending(String posi, Object posiValue, String post, Object postValue) {
        Map<String, Object> pending = new HashMap<>();
        pending.put(posi, posiValue);
        pending.put(post, postValue);
        return pending;
    }
}
