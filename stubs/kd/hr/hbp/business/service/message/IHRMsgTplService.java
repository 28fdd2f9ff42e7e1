// Stand-in for what the platform's message framework calls on a consumer.
package kd.hr.hbp.business.service.message;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.mservice.HRMServiceResult;

public interface IHRMsgTplService {

    HRMServiceResult consumerSaveMsg(DynamicObject msgDO);
}
