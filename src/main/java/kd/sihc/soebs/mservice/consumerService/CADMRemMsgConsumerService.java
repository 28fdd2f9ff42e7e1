/*
 * Consumes cadre ledger appointment and removal messages by decoding msgcontent from Base64,
 * reading recordId, and fetching the change data for it. The person id from that data names a
 * distributed lock, and under it the handler fails when chgcategoryId is absent and succeeds
 * otherwise. It shares the lock name pattern with the app, app removal and HOM consumers, so these
 * handlers process one person at a time.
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
import kd.sihc.soebs.mservice.api.ICADMRemMsgConsumerService;

/**
 * @className: CADMRemMsgConsumerService
 * @description: 干部台账任免消息
 */
public class CADMRemMsgConsumerService implements ICADMRemMsgConsumerService, IHRMsgTplService {

    private static final Log LOG = LogFactory.getLog(CADMRemMsgConsumerService.class);

    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject remMsgDO) {
        Map<String, Object> msgContentRem = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(remMsgDO.getString("msgcontent"));
        LOG.info("CADMRemMsgConsumerService-msgContent:{}", msgContentRem);
        // A recordId that is null or not a number makes parseLong throw before the try, so the
        // exception propagates to the caller.
        long recordId = Long.parseLong(String.valueOf(msgContentRem.get("recordId")));
        LOG.info("CADMRemMsgConsumerService-consumer-msg: recordId={}", recordId);
        // 查询变动记录的四条数据
        Map<String, Object> fourDataMap = CadreInfoConsumerHelper.getChgInfoByRecordId(recordId);
        // The message fails early when no change data exists for the record.
        if (CollectionUtils.isEmpty(fourDataMap)) {
            return HRMServiceResult.fail("CADMRemMsgConsumerService-msgContent:fourDataMap is null");
        }
        // 查询员工信息ID
        Long personId = CadreInfoConsumerHelper.getPersonInfoId(fourDataMap, "hrpi_person");
        // For personId 1234567 the name becomes CadreInfo_ConsumerMsg_Service_1,234,567 in a US
        // locale, because MessageFormat groups number digits.
        DLock lock = DLock.create(MessageFormat.format("CadreInfo_ConsumerMsg_Service_{0}", personId));
        try {
            // Up to 60 seconds of waiting; if the lock is not obtained the message fails.
            if (lock.tryLock(60000L)) {
                Object chgCategoryIdOb = msgContentRem.get("chgcategoryId");
                if (chgCategoryIdOb == null) {
                    LOG.info("CADMRemMsgConsumerService chgCategoryId is null");
                    return HRMServiceResult.fail("CADMRemMsgConsumerService chgCategoryId is null");
                }
            } else {
                return HRMServiceResult.fail("CADMRemMsgConsumerService lock timeout");
            }
        } catch (Exception exp) {
            LOG.error("CADMRemMsgConsumerService###consumeMsg### Exception", exp);
            return HRMServiceResult.fail(exp.toString());
        } finally {
            lock.unlock(); // 解锁
        }
        return HRMServiceResult.success();
    }

}
