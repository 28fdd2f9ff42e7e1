/*
 * Reads one change record by id and collects up to four objects it references (person, employee,
 * cmpemp, depemp) into a map, which callers then query with getPersonInfoId.
 */
package kd.sihc.soebs.business.message.apiconsumer.helper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 干部台账消息：读取变动记录的四条数据
 */
public class CadreInfoConsumerHelper {

    private static final HRBaseServiceHelper CHG_RECORD_HELPER = new HRBaseServiceHelper("hpfs_chgrecord");
    /**
     * Field names of the change record; each one also names its map key with the hrpi_ prefix
     * added, so employee becomes hrpi_employee.
     */
    private static final String[] FOUR_DATA = {"person", "employee", "cmpemp", "depemp"};

    /**
     * @return the change record's referenced person, employee, cmpemp and depemp, keyed by their
     * entity (hrpi_person...); empty when there is no such record
     */
    public static Map<String, Object> getChgInfoByRecordId(long recordId) {
        Map<String, Object> fourDataMap = new HashMap<>(FOUR_DATA.length);
        DynamicObject chgRecord = CHG_RECORD_HELPER.loadDynamicObject(new QFilter("id", "=", recordId).toArray());
        if (chgRecord == null) {
            return fourDataMap;
        }
        for (String field : FOUR_DATA) {
            DynamicObject data = chgRecord.getDynamicObject(field);
            // Unset references are left out, so the map never holds a null value and
            // getPersonInfoId treats an absent key like an unset field.
            if (data != null) {
                fourDataMap.put("hrpi_" + field, data);
            }
        }
        return fourDataMap;
    }

    public static Long getPersonInfoId(Map<String, Object> fourDataMap, String entityName) {
        DynamicObject data = (DynamicObject) fourDataMap.get(entityName);
        return data == null ? null : data.getLong("id");
    }
}
