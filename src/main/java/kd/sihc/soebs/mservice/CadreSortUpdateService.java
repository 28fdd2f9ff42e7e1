/*
 * Copies selected field values from each roster row's linked extentity object onto the row itself,
 * for six roster entities in a fixed sequence, as a platform upgrade step that runs after SQL
 * scripts. afterExecuteSqlWithResult pairs each entity with its one field and calls updateData,
 * which loads, copies and saves that whole entity before the next one starts. Any exception stops
 * the sequence and marks the upgrade result as failed.
 */
package kd.sihc.soebs.mservice;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 花名册字段从扩展实体同步的升级服务
 * */
public class CadreSortUpdateService  implements IUpgradeService {

    private static final Log LOG = LogFactory.getLog(CadreSortUpdateService.class);

    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {

        UpgradeResult upResult = new UpgradeResult();
        try {
            // Each list holds the field names to copy, and the same name is read from extentity
            // and written to the row, so every soebs_rosterpercre row gets ismajor set to its
            // extentity's ismajor.
            List<String> percreFields= new ArrayList<>(1);
            percreFields.add("ismajor");
            updateData("soebs_rosterpercre",percreFields);
            LOG.info("soebs_rosterpercre update over");

            //人员教育经历信息表
            List<String> pereduexpFields= new ArrayList<>(1);
            pereduexpFields.add("ishighestdegree");
            updateData("soebs_rosterpereduexp",pereduexpFields);
            LOG.info("soebs_rosterpereduexp update over");

            //职称信息
            List<String> perprotitleFields= new ArrayList<>(1);
            perprotitleFields.add("ishigh");
            updateData("soebs_rosterperprotitle",perprotitleFields);
            LOG.info("soebs_rosterperprotitle update over");

            //职(工)资资格信息
            List<String> perocpqualFields= new ArrayList<>(1);
            perocpqualFields.add("ismajor");
            updateData("soebs_rosterperocpqual",perocpqualFields);
            LOG.info("soebs_rosterperocpqual update over");

            //聘用信息
            List<String> empentrelFields= new ArrayList<>(1);
            empentrelFields.add("islatestrecord");
            updateData("soebs_rosterempentrel",empentrelFields);
            LOG.info("soebs_rosterempentrel update over");

            List<String> baselocationFields= new ArrayList<>(1);
            baselocationFields.add("businessstatus");
            updateData("soebs_rosterbaselocation",baselocationFields);
            LOG.info("soebs_rosterbaselocation update over");

            upResult.setLog("afterExecuteSqlWithResult update over");
            upResult.setSuccess(true);
        } catch (Exception exception) {
            upResult.setSuccess(false);
            LOG.error("CadreSortUpdateService error:", exception);
        }
        return upResult;
    }

    public void updateData(String upEntityName,List<String> upFields){
        HRBaseServiceHelper rosterHP = new HRBaseServiceHelper(upEntityName);
        // The id != 0 filter selects every row with a nonzero id, so the whole entity is loaded
        // into memory as one array.
        QFilter qFilter = new QFilter("id","!=",0);
        DynamicObject[] rosterDOs = rosterHP.loadDynamicObjectArray(new QFilter[]{qFilter});

        for (DynamicObject dynamicObject: rosterDOs) {
            for(String upField: upFields) {
                dynamicObject.set(upField, dynamicObject.getDynamicObject("extentity").get(upField));
            }
        }
        // All rows of the entity are saved in a single call after the copy loop, not row by row.
        rosterHP.save(rosterDOs);
    }

}
