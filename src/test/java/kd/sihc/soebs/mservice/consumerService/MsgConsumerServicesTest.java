/*
 * Runs the same four message cases against each of the seven consumer classes, created
 * reflectively with their no-argument constructor. The cases are a valid message, a missing change
 * category, a record id that matches no record, and a lock wait cut short. Each failure message
 * starts with the class's simple name.
 */
package kd.sihc.soebs.mservice.consumerService;

import static kd.sihc.soebs.example.PlatformExample.row;
import static kd.sihc.soebs.example.PlatformExample.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.hr.hbp.business.service.message.IHRMsgTplService;
import kd.hr.hbp.common.mservice.HRMServiceResult;

class MsgConsumerServicesTest {

    @ParameterizedTest
    @ValueSource(classes = {CADMAppMsgConsumerService.class, CADMAppRemMsgConsumerService.class, CADMRemMsgConsumerService.class,
        HOMMsgConsumerService.class, QUITMsgConsumerService.class, TRANSFERInComMsgConsumerService.class,
        TRANSFEROutComMsgConsumerService.class})
    void consumesAMessageForAnExistingChangeRecordWithACategory(Class<?> consumerClass) throws Exception {
        IHRMsgTplService consumer = (IHRMsgTplService) consumerClass.getDeclaredConstructor().newInstance();
        DynamicObject person = row();
        save("hrpi_person", person);
        // The change record references a saved person and an unsaved employee row with id 5.
        DynamicObject chgRecord = row("person", person, "employee", row("id", 5L));
        save("hpfs_chgrecord", chgRecord);
        String name = consumerClass.getSimpleName();

        assertTrue(consumer.consumerSaveMsg(message(chgRecord.getLong("id"), 1L)).isSuccess());

        HRMServiceResult withoutCategory = consumer.consumerSaveMsg(message(chgRecord.getLong("id"), null));
        assertEquals(name + " chgCategoryId is null", withoutCategory.getMessage());

        // Record id -1 matches no saved change record; this message joins the name and the text
        // with a hyphen, not a space.
        HRMServiceResult withoutRecord = consumer.consumerSaveMsg(message(-1L, 1L));
        assertEquals(name + "-msgContent:fourDataMap is null", withoutRecord.getMessage());

        // An interrupt ends the stand-in lock's wait at once, as a 60-second timeout would.
        Thread.currentThread().interrupt();
        HRMServiceResult withoutLock = consumer.consumerSaveMsg(message(chgRecord.getLong("id"), 1L));
        // Thread.interrupted clears the flag before the assertion, so the interrupt does not carry
        // into later code on this thread.
        Thread.interrupted();
        assertEquals(name + " lock timeout", withoutLock.getMessage());
    }

    /**
     * Builds the message as the consumers read it: a map with recordId and chgcategoryId,
     * Java-serialized to Base64 in msgcontent.
     */
    private static DynamicObject message(long recordId, Long chgCategoryId) {
        Map<String, Object> content = new HashMap<>();
        content.put("recordId", recordId);
        content.put("chgcategoryId", chgCategoryId);
        return row("msgcontent", SerializationUtils.serializeToBase64(content));
    }
}
