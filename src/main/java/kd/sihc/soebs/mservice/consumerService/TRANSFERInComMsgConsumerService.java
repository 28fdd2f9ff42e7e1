/*
 * Handles an incoming transfer message for a cadre record. It decodes the payload into a map,
 * loads the change data for the record it names, and finds the person that data belongs to. Work
 * for each person is serialized by a distributed lock. Under that lock the message only has to
 * carry a change category before success is reported.
 */
package kd.sihc.soebs.mservice.consumerService;

import java.text.MessageFormat;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dlock.DLock;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.service.message.IHRMsgTplService;
import kd.hr.hbp.common.mservice.HRMServiceResult;
import kd.sihc.soebs.business.message.apiconsumer.helper.CadreInfoConsumerHelper;
import kd.sihc.soebs.mservice.api.ITRANSFERInComMsgConsumerService;

public class TRANSFERInComMsgConsumerService implements ITRANSFERInComMsgConsumerService, IHRMsgTplService {


    private static final Log LOG = LogFactory.getLog(TRANSFERInComMsgConsumerService.class);



    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject homMsgDO) {

        // The msgcontent field holds a Base64-encoded serialized object, which is cast to a
        // string-keyed map without checking its type.
        Map<String, Object> msgContent = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(homMsgDO.getString("msgcontent"));

        LOG.info("TRANSFERInComMsgConsumerService-msgContent:{}", msgContent);

        // A missing recordId becomes the text "null" and parseLong throws NumberFormatException;
        // because this runs before the try, the exception reaches the caller instead of becoming a
        // fail result.
        long recordId = Long.parseLong(String.valueOf(msgContent.get("recordId")));

        Map<String, Object> fourDataMap = CadreInfoConsumerHelper.getChgInfoByRecordId(recordId);
        // When the helper finds no change data for the record, the message is rejected before any
        // lock is created.
        if (CollectionUtils.isEmpty(fourDataMap)) {
            return HRMServiceResult.fail("TRANSFERInComMsgConsumerService-msgContent:fourDataMap is null");
        }

        // The lock key uses the same text as the outgoing-transfer consumer, so both message kinds
        // for one person wait on each other; MessageFormat groups digits, so id 1234567 gives
        // CadreInfo_ConsumerMsg_Service_1,234,567 in a comma-grouping locale.
        Long personId = CadreInfoConsumerHelper.getPersonInfoId(fourDataMap, "hrpi_person");
        // Messages for the same person are processed one at a time
        DLock lock = DLock.create(MessageFormat.format("CadreInfo_ConsumerMsg_Service_{0}", personId));
        try {
            // Waits up to 60 s; if the lock is not obtained, the block is skipped and fail is
            // returned.
            if (lock.tryLock(60000L)) {
                // If chgcategoryId is present, control leaves the try, the lock is released, and
                // success is returned.
                Object chgCategoryIdOb = msgContent.get("chgcategoryId");
                if (chgCategoryIdOb == null) {
                    LOG.info("TRANSFERInComMsgConsumerService chgCategoryId is null");
                    return HRMServiceResult.fail("TRANSFERInComMsgConsumerService chgCategoryId is null");
                }
            } else {
                return HRMServiceResult.fail("TRANSFERInComMsgConsumerService lock timeout");
            }
        } catch (Exception exp) {
            LOG.error("TRANSFERInComMsgConsumerService###consumeMsg### Exception", exp);
            return HRMServiceResult.fail(exp.toString());
        } finally {
            lock.unlock();
        }
        return HRMServiceResult.success();
    }
}
