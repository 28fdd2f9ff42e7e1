/*
 * Consumes cadre ledger retirement and resignation messages with the same steps as the other cadre
 * info consumers: decode the Base64 msgcontent, load change data by recordId, resolve the person,
 * and check chgcategoryId under a per-person distributed lock. Its lock name starts with
 * QUITMsgConsumerService instead of the shared cadre info prefix, so it is serialized only against
 * itself for the same person, not against those other consumers.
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
import kd.sihc.soebs.mservice.api.IQUITMsgConsumerService;

/**
 * @className: QUITMsgConsumerService
 * @description: 干部台账离退休消息
 */
public class QUITMsgConsumerService implements IQUITMsgConsumerService, IHRMsgTplService {

    private static final Log LOG = LogFactory.getLog(QUITMsgConsumerService.class);

    @Override
    public HRMServiceResult consumerSaveMsg(DynamicObject homMsgDO) {
        Map<String, Object> msgContent = (Map<String, Object>) SerializationUtils.deSerializeFromBase64(homMsgDO.getString("msgcontent"));
        LOG.info("QUITMsgConsumerService-msgContent:{}", msgContent);
        // A null or non-numeric recordId makes parseLong throw outside the try block, so the
        // exception is not turned into a fail result.
        long recordId = Long.parseLong(String.valueOf(msgContent.get("recordId")));
        // 查询变动记录的四条数据
        Map<String, Object> fourDataMap = CadreInfoConsumerHelper.getChgInfoByRecordId(recordId);
        // Missing change data fails the message before the lock is created.
        if (CollectionUtils.isEmpty(fourDataMap)) {
            return HRMServiceResult.fail("QUITMsgConsumerService-msgContent:fourDataMap is null");
        }
        // 查询员工信息ID
        Long personId = CadreInfoConsumerHelper.getPersonInfoId(fourDataMap, "hrpi_person");
        // With no separator, person 1234567 yields QUITMsgConsumerService1,234,567 in a US locale,
        // since MessageFormat groups the digits.
        DLock lock = DLock.create(MessageFormat.format("QUITMsgConsumerService{0}", personId));
        try {
            // 等待时间单位：毫秒
            if (lock.tryLock(60000L)) {
                //同一个人按单线程来执行
                Object chgCategoryIdOb = msgContent.get("chgcategoryId");
                if (chgCategoryIdOb == null) {
                    LOG.info("QUITMsgConsumerService chgCategoryId is null");
                    return HRMServiceResult.fail("QUITMsgConsumerService chgCategoryId is null");
                }
            } else {
                return HRMServiceResult.fail("QUITMsgConsumerService lock timeout");
            }
        } catch (Exception exp) {
            LOG.error("QUITMsgConsumerService###consumeMsg### Exception", exp);
            return HRMServiceResult.fail(exp.toString());
        } finally {
            lock.unlock(); // 解锁
        }
        return HRMServiceResult.success();
    }

}
