/*
 * Consumes a cadre ledger app appointment and removal message. The Base64 msgcontent is decoded
 * into a map, its recordId loads the change record, and the person id found there names a
 * distributed lock; inside the lock only the presence of chgcategoryId decides fail or success.
 * The lock name matches the app, removal and HOM consumers, so messages for one person from any of
 * these are serialized.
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
import kd.sihc.soebs.mservice.api.ICADMAppRemMsgConsumerService;

/**
 * @className: CADMAppRemMsgConsumerService
 * @description: 干部台账App任免消息
 */
public class CADMAppRemMsgConsumerService implements ICADMAppRemMsgConsumerService, IHRMsgTplService {

    private static final Log LOG = LogFactory.getLog(CADMAppRemMsgConsumerService.class);

    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject appRemMsgDO) {
        Map<String, Object> msgContentAppRem = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(appRemMsgDO.getString("msgcontent"));
        LOG.info("CADMAppRemMsgConsumerService-msgContent:{}", msgContentAppRem);
        // recordId must be numeric; null or non-numeric text makes parseLong throw
        // NumberFormatException outside the try block.
        long recordId = Long.parseLong(String.valueOf(msgContentAppRem.get("recordId")));
        LOG.info("CADMAppRemMsgConsumerService-consumer-msg: recordId={}", recordId);
        // 查询变动记录的四条数据
        Map<String, Object> fourDataMap = CadreInfoConsumerHelper.getChgInfoByRecordId(recordId);
        // No change data for the record ends the call with fail, and no lock is taken.
        if (CollectionUtils.isEmpty(fourDataMap)) {
            return HRMServiceResult.fail("CADMAppRemMsgConsumerService-msgContent:fourDataMap is null");
        }
        // 查询员工信息ID
        Long personId = CadreInfoConsumerHelper.getPersonInfoId(fourDataMap, "hrpi_person");
        // The name embeds personId through MessageFormat, which applies number grouping, e.g.
        // 1234567 becomes 1,234,567 in a US locale; the same person yields the same name.
        DLock lock = DLock.create(MessageFormat.format("CadreInfo_ConsumerMsg_Service_{0}", personId));
        try {
            // Waits up to 60 seconds; on timeout the body is skipped and the method returns
            // fail.
            if (lock.tryLock(60000L)) {
                Object chgCategoryIdOb = msgContentAppRem.get("chgcategoryId");
                if (chgCategoryIdOb == null) {
                    LOG.info("CADMAppRemMsgConsumerService chgCategoryId is null");
                    return HRMServiceResult.fail("CADMAppRemMsgConsumerService chgCategoryId is null");
                }
            } else {
                return HRMServiceResult.fail("CADMAppRemMsgConsumerService lock timeout");
            }
        } catch (Exception exp) {
            LOG.error("CADMAppRemMsgConsumerService###consumeMsg### Exception", exp);
            return HRMServiceResult.fail(exp.toString());
        } finally {
            lock.unlock(); // 解锁
        }
        return HRMServiceResult.success();
    }

}
