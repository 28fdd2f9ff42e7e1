/*
 * Reads message templates and the variable fields of message scenes from two fixed entities, each
 * query taking the caller's single filter and returning only the selected columns.
 */
package kd.sihc.soebs.mservice;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.mservice.api.IEvalMsgTempService;

public class EvalMsgTempService implements IEvalMsgTempService {

    private static final HRBaseServiceHelper msgTempService = new HRBaseServiceHelper("soebs_msgtemplate");
    private static final HRBaseServiceHelper msgSceneFieldService = new HRBaseServiceHelper("soebs_msgscenefield");

    @Override
    public DynamicObject[] getMsgTemps(QFilter filter) {
        String selectFields = "id, sendchannel,emailtheme,emailrichtext_tag,smstemplate,systemplate,usescene.id";
        QFilter[] filters = new QFilter[]{filter};
        // Sorted by newest modification first, so index 0 is the most recently edited template
        // that matches the filter.
        DynamicObject[] msgTemps = msgTempService.query(selectFields, filters, "modifytime desc");
        return msgTemps;
    }

    @Override
    public DynamicObject[] getMsgSceneFields(QFilter filter) {
        String selectFields = "id, name, fieldname,usescene.id";
        QFilter[] filters = new QFilter[]{filter};
        // Scene fields come back ordered by their number.
        DynamicObject[] tempVariables = msgSceneFieldService.query(selectFields, filters, "number");
        return tempVariables;
    }
}
