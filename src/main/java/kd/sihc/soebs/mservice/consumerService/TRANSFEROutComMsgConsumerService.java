/*
 * Handles an outgoing transfer message for a cadre record. It reads the record id from the decoded
 * payload, loads that record's change data and resolves the person from it. It then takes a
 * per-person distributed lock before checking that a change category was sent. Apart from
 * exceptions thrown before the try block, every problem ends as a fail result with a text reason.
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
import kd.sihc.soebs.mservice.api.ITRANSFEROutComMsgConsumerService;

public class TRANSFEROutComMsgConsumerService implements ITRANSFEROutComMsgConsumerService, IHRMsgTplService {


    private static final Log LOG = LogFactory.getLog(TRANSFEROutComMsgConsumerService.class);


    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject homMsgDO) {

        // The payload is a Base64 serialized map under the msgcontent field; the cast is
        // unchecked.
        Map<String, Object> msgContent = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(homMsgDO.getString("msgcontent"));

        LOG.info("TRANSFEROutComMsgConsumerService-msgContent:{}", msgContent);

        // This parse sits outside the try, so a missing or non-numeric recordId throws to the
        // caller rather than returning fail.
        long recordId = Long.parseLong(String.valueOf(msgContent.get("recordId")));

        Map<String, Object> fourDataMap = CadreInfoConsumerHelper.getChgInfoByRecordId(recordId);
        if (CollectionUtils.isEmpty(fourDataMap)) {
            return HRMServiceResult.fail("TRANSFEROutComMsgConsumerService-msgContent:fourDataMap is null");
        }

        // The lock key text matches the incoming-transfer consumer, so in and out messages for the
        // same person cannot run together; a null person id is formatted as "null".
        Long personId = CadreInfoConsumerHelper.getPersonInfoId(fourDataMap, "hrpi_person");
        // Messages for the same person are processed one at a time
        DLock lock = DLock.create(MessageFormat.format("CadreInfo_ConsumerMsg_Service_{0}", personId));
        try {
            // Waits up to 60 s; if the lock is not obtained, the check is skipped and fail is
            // returned.
            if (lock.tryLock(60000L)) {
                Object chgCategoryIdOb = msgContent.get("chgcategoryId");
                if (chgCategoryIdOb == null) {
                    LOG.info("TRANSFEROutComMsgConsumerService chgCategoryId is null");
                    return HRMServiceResult.fail("TRANSFEROutComMsgConsumerService chgCategoryId is null");
                }
            } else {
                return HRMServiceResult.fail("TRANSFEROutComMsgConsumerService lock timeout");
            }
        } catch (Exception exp) {
            // Exceptions raised while holding the lock are logged with their stack trace and
            // returned as fail with the exception's toString text.
            LOG.error("TRANSFEROutComMsgConsumerService###consumeMsg### Exception", exp);
            return HRMServiceResult.fail(exp.toString());
        } finally {
            // Runs on every exit from the try, including both early fail returns and the timeout
            // branch.
            lock.unlock();
        }
        return HRMServiceResult.success();
    }
}
