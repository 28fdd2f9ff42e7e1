/*
 * Consumes cadre ledger transfer messages: the Base64 msgcontent yields recordId, the change data
 * for that record yields the person, and a distributed lock named after the person wraps the
 * chgcategoryId check that decides fail or success. The lock name is shared with the CADM app, app
 * removal and removal consumers, so a person's messages across these handlers run one at a time.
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
import kd.sihc.soebs.mservice.api.IHOMMsgConsumerService;

/**
 * @className: HOMMsgConsumerService
 * @description: 干部台账异动消息
 */
public class HOMMsgConsumerService implements IHOMMsgConsumerService, IHRMsgTplService {

    private static final Log LOG = LogFactory.getLog(HOMMsgConsumerService.class);

    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject homMsgDO) {
        Map<String, Object> msgContent = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(homMsgDO.getString("msgcontent"));
        LOG.info("HOMMsgConsumerService-msgContent:{}", msgContent);
        // parseLong of a missing recordId throws on the text "null"; this happens before the try,
        // so the caller receives the exception.
        long recordId = Long.parseLong(String.valueOf(msgContent.get("recordId")));
        // 查询变动记录的四条数据
        Map<String, Object> fourDataMap = CadreInfoConsumerHelper.getChgInfoByRecordId(recordId);
        // Without change data the message fails immediately and no lock is created.
        if (CollectionUtils.isEmpty(fourDataMap)) {
            return HRMServiceResult.fail("HOMMsgConsumerService-msgContent:fourDataMap is null");
        }
        // 查询员工信息ID
        Long personId = CadreInfoConsumerHelper.getPersonInfoId(fourDataMap, "hrpi_person");
        // MessageFormat formats personId with digit grouping, so 1234567 gives
        // CadreInfo_ConsumerMsg_Service_1,234,567 under a US locale.
        DLock lock = DLock.create(MessageFormat.format("CadreInfo_ConsumerMsg_Service_{0}", personId));
        try {
            // Waits up to 60 seconds; if the wait times out, the body is skipped and the message
            // fails.
            if (lock.tryLock(60000L)) {
                //同一个人按单线程来执行
                Object chgCategoryIdOb = msgContent.get("chgcategoryId");
                // A missing chgcategoryId fails the message while the lock is held, and the
                // finally block then releases it.
                if (chgCategoryIdOb == null) {
                    LOG.info("HOMMsgConsumerService chgCategoryId is null");
                    return HRMServiceResult.fail("HOMMsgConsumerService chgCategoryId is null");
                }
            } else {
                return HRMServiceResult.fail("HOMMsgConsumerService lock timeout");
            }
        } catch (Exception exp) {
            LOG.error("HOMMsgConsumerService###consumeMsg### Exception", exp);
            return HRMServiceResult.fail(exp.toString());
        } finally {
            lock.unlock(); // 解锁
        }
        return HRMServiceResult.success();
    }

}
