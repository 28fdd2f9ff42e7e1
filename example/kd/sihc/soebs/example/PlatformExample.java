// Example: plays the platform's part. It stores a few rows, runs the upgrade steps, calls the
// microservices and hands each message consumer a message, printing what each returns.
package kd.sihc.soebs.example;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;
import kd.hr.hbp.business.service.message.IHRMsgTplService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.mservice.CadreFileProcessServiceImpl;
import kd.sihc.soebs.mservice.CadreSortUpdateService;
import kd.sihc.soebs.mservice.EvalMsgTempService;
import kd.sihc.soebs.mservice.cert.SIHCLicenseService;
import kd.sihc.soebs.mservice.cert.SihcLicenseInitService;
import kd.sihc.soebs.mservice.config.ParamConfigServiceImpl;
import kd.sihc.soebs.mservice.consumerService.CADMAppMsgConsumerService;
import kd.sihc.soebs.mservice.consumerService.CADMAppRemMsgConsumerService;
import kd.sihc.soebs.mservice.consumerService.CADMRemMsgConsumerService;
import kd.sihc.soebs.mservice.consumerService.HOMMsgConsumerService;
import kd.sihc.soebs.mservice.consumerService.QUITMsgConsumerService;
import kd.sihc.soebs.mservice.consumerService.TRANSFERInComMsgConsumerService;
import kd.sihc.soebs.mservice.consumerService.TRANSFEROutComMsgConsumerService;
import kd.sihc.soebs.mservice.upgrade.WortFileTempAttUpdateService;

/**
 * Besides main, its row, save and load helpers are imported statically by the tests to build and
 * read entity rows.
 */
public class PlatformExample {

    /**
     * The order of the steps matters: rows are saved before the upgrades read them, the upgrades
     * run before the prints that show their effect, and the change record is saved before its id
     * goes into the message.
     */
    public static void main(String[] args) {
        // ismajor is false on the row and true in its extentity, so the printout after the
        // upgrades shows whether the roster upgrade copied the value over.
        save("soebs_rosterpercre", row("extentity", row("ismajor", true), "ismajor", false));
        // Each other roster entity gets a row with an empty extentity, since
        // CadreSortUpdateServiceTest shows that a row without one makes that upgrade fail for its
        // entity and for the entities after it.
        for (String entity : new String[] {"soebs_rosterpereduexp", "soebs_rosterperprotitle", "soebs_rosterperocpqual",
            "soebs_rosterempentrel", "soebs_rosterbaselocation"}) {
            save(entity, row("extentity", row()));
        }
        // Employee 100 is one of the two ids asked for later; employee 200 has no process row.
        save("soebs_cadrefileprocess", row("employee", 100L, "processname", "appoint", "processstatus", "A", "createtime", new Date()));
        // The same scene object is the usescene of the template and field rows and gives the id
        // for the lookup filter.
        DynamicObject scene = row("name", "eval");
        save("soebs_msgscene", scene);
        save("soebs_msgtemplate", row("usescene", scene, "emailtheme", "Evaluation", "modifytime", new Date()));
        save("soebs_msgscenefield", row("usescene", scene, "name", "Name", "fieldname", "name", "number", "01"));
        // Both config rows use number 1010; ParamConfigServiceImplTest shows the sihcconfig
        // settings being read from the 1010 row.
        save("soebs_sihcconfig", row("number", "1010", "moveposi", true, "generarule", "rule-1", "isinterpushserve", true));
        save("soebs_bakconfig", row("number", "1010", "enable", "1", "movepool", true, "rembakapproval", true));
        // There is no shastr here, so the licence init upgrade finds group g1 and fills it.
        save("soebs_certdetail", row("groupid", "g1", "person", 1L));
        // The attachment and the preset template share number T01, which is what the attachment
        // upgrade matches on.
        save("soebs_tempattachment", row("number", "T01", "name", "preset.docx"));
        save("soebs_wortfiletemp", row("number", "T01", "issyspreset", true));
        DynamicObject person = row();
        save("hrpi_person", person);
        // The change record references the person saved just before it.
        DynamicObject chgRecord = row("person", person);
        save("hpfs_chgrecord", chgRecord);

        for (IUpgradeService upgrade : new IUpgradeService[] {new CadreSortUpdateService(), new SihcLicenseInitService(),
            new WortFileTempAttUpdateService()}) {
            // The same four arguments as the upgrade tests pass.
            UpgradeResult result = upgrade.afterExecuteSqlWithResult("1.0", "1", "sihc", "upgrade.sql");
            System.out.println(upgrade.getClass().getSimpleName() + ": success=" + result.isSuccess() + ", log=" + result.getLog());
        }
        System.out.println("roster ismajor: " + load("soebs_rosterpercre")[0].get("ismajor"));
        System.out.println("certdetail: " + load("soebs_certdetail")[0]);
        System.out.println("wortfiletemp: " + load("soebs_wortfiletemp")[0]);

        System.out.println("cadre file process: " + new CadreFileProcessServiceImpl().getCadreFileProcessInfoByEmployee(Arrays.asList(100L, 200L)));
        EvalMsgTempService evalMsgTempService = new EvalMsgTempService();
        QFilter sceneFilter = new QFilter("usescene.id", "=", scene.getLong("id"));
        System.out.println("msg templates: " + Arrays.toString(evalMsgTempService.getMsgTemps(sceneFilter)));
        System.out.println("msg scene fields: " + Arrays.toString(evalMsgTempService.getMsgSceneFields(sceneFilter)));
        ParamConfigServiceImpl paramConfig = new ParamConfigServiceImpl();
        System.out.println("params: transPending=" + paramConfig.getTransPendingConfig() + ", rule=" + paramConfig.getPosChangeGeneraRule()
            + ", interPush=" + paramConfig.getIsInterPushServe() + ", movePool=" + paramConfig.getMovePoolConfig()
            + ", rembakApproval=" + paramConfig.getRembakApprovalConfig());
        // SIHCLicenseServiceTest expects this call to answer exeFlag false with a FORBIDDEN
        // message and to leave shastr unset.
        System.out.println("licence update: " + new SIHCLicenseService().updateCertDetail("g1"));

        Map<String, Object> content = new HashMap<>();
        // The consumers read recordId and chgcategoryId; MsgConsumerServicesTest shows that a null
        // category is refused.
        content.put("recordId", chgRecord.getLong("id"));
        content.put("chgcategoryId", 1L);
        DynamicObject msgDO = row("msgcontent", SerializationUtils.serializeToBase64(content));
        // Every consumer gets the same message object.
        for (IHRMsgTplService consumer : new IHRMsgTplService[] {new CADMAppMsgConsumerService(), new CADMAppRemMsgConsumerService(),
            new CADMRemMsgConsumerService(), new HOMMsgConsumerService(), new QUITMsgConsumerService(),
            new TRANSFERInComMsgConsumerService(), new TRANSFEROutComMsgConsumerService()}) {
            System.out.println(consumer.getClass().getSimpleName() + ": " + consumer.consumerSaveMsg(msgDO));
        }
    }

    /** A row of the given properties and values, also used by the tests. */
    public static DynamicObject row(Object... propertiesAndValues) {
        DynamicObject row = new DynamicObject();
        // Arguments are name, value pairs: row("a", 1, "b", 2) sets a to 1 and b to 2. An odd
        // count throws ArrayIndexOutOfBoundsException on the last name, and a non-String name
        // throws ClassCastException.
        for (int i = 0; i < propertiesAndValues.length; i += 2) {
            row.set((String) propertiesAndValues[i], propertiesAndValues[i + 1]);
        }
        return row;
    }

    public static void save(String entityName, DynamicObject... rows) {
        // Each call builds a new HRBaseServiceHelper for the named entity and saves all the given
        // rows with it.
        new HRBaseServiceHelper(entityName).save(rows);
    }

    public static DynamicObject[] load(String entityName) {
        // An empty filter array, so no condition is applied to the load.
        return new HRBaseServiceHelper(entityName).loadDynamicObjectArray(new QFilter[0]);
    }
}
