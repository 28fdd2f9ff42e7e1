/*
 * Links each system-preset word template to its attachment. It loads the templates whose
 * issyspreset is true, looks up one attachment per template by equal number, stores it in the
 * template's attachment field, and saves all the templates in one call. Templates that are not
 * preset are not loaded, so they keep whatever attachment they had.
 */
package kd.sihc.soebs.business.domain.tempmanage;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 系统预置word文件模板的附件更新
 */
public class WortFileTemplateAttachmentUpdateService {

    private static final HRBaseServiceHelper TEMPLATE_HELPER = new HRBaseServiceHelper("soebs_wortfiletemp");
    private static final HRBaseServiceHelper ATTACHMENT_HELPER = new HRBaseServiceHelper("soebs_tempattachment");

    /**
     * Links each preset template to the preset attachment with the template's number.
     */
    public void sysPresetAttachmentUpdate() {
        DynamicObject[] templateDOs = TEMPLATE_HELPER.loadDynamicObjectArray(new QFilter("issyspreset", "=", Boolean.TRUE).toArray());
        for (DynamicObject templateDO : templateDOs) {
            templateDO.set("attachment", ATTACHMENT_HELPER.loadDynamicObject(new QFilter("number", "=", templateDO.getString("number")).toArray()));
        }
        TEMPLATE_HELPER.save(templateDOs);
    }
}
