/*
 * Handles a cadre ledger app message: decodes the Base64 msgcontent into a map, loads the change
 * record by recordId, resolves the person, and under a per-person distributed lock checks that
 * chgcategoryId is present, returning fail or success. The lock name is the same one the app
 * removal, removal and HOM consumers build, so those consumers handle one person's messages one at
 * a time.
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
import kd.sihc.soebs.mservice.api.ICADMAppMsgConsumerService;

/**
 * @className: CADMAppMsgConsumerService
 * @description: 干部台账App消息
 */
public class CADMAppMsgConsumerService implements ICADMAppMsgConsumerService, IHRMsgTplService {

    private static final Log LOG = LogFactory.getLog(CADMAppMsgConsumerService.class);

    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject appMsgDO) {
        Map<String, Object> msgContentApp = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(appMsgDO.getString("msgcontent"));
        LOG.info("CADMAppMsgConsumerService-msgContent:{}", msgContentApp);
        // A missing recordId becomes the text "null" and parseLong throws; this happens outside
        // the try, so the exception leaves the method uncaught.
        long recordId = Long.parseLong(String.valueOf(msgContentApp.get("recordId")));
        LOG.info("CADMAppMsgConsumerService-consumer-msg: recordId={}", recordId);
        // 查询变动记录的四条数据
        Map<String, Object> fourDataMap = CadreInfoConsumerHelper.getChgInfoByRecordId(recordId);
        // An empty change map fails the message before any lock is created.
        if (CollectionUtils.isEmpty(fourDataMap)) {
            return HRMServiceResult.fail("CADMAppMsgConsumerService-msgContent:fourDataMap is null");
        }
        // 查询员工信息ID
        Long personId = CadreInfoConsumerHelper.getPersonInfoId(fourDataMap, "hrpi_person");
        // MessageFormat formats the Long with digit grouping, so person 1234567 gives
        // CadreInfo_ConsumerMsg_Service_1,234,567 under a US locale; the key stays the same for
        // the same person.
        DLock lock = DLock.create(MessageFormat.format("CadreInfo_ConsumerMsg_Service_{0}", personId));
        try {
            // Waits up to 60 seconds. If the lock is not obtained, the message fails.
            if (lock.tryLock(60000L)) {
                Object chgCategoryIdOb = msgContentApp.get("chgcategoryId");
                if (chgCategoryIdOb == null) {
                    LOG.info("CADMAppMsgConsumerService chgCategoryId is null");
                    return HRMServiceResult.fail("CADMAppMsgConsumerService chgCategoryId is null");
                }
            } else {
                return HRMServiceResult.fail("CADMAppMsgConsumerService lock timeout");
            }
        } catch (Exception exp) {
            LOG.error("CADMAppMsgConsumerService###consumeMsg### Exception", exp);
            return HRMServiceResult.fail(exp.toString());
        } finally {
            lock.unlock(); // 解锁
        }
        return HRMServiceResult.success();
    }
}
