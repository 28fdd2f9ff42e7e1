/*
 * Reads HR parameter settings from the configuration record numbered 1010 in soebs_sihcconfig,
 * plus two switches from soebs_bakconfig. Most getters go through getConfigField, which reloads
 * that record on every call and returns the requested fields by name, so no value is cached
 * between calls.
 */
package kd.sihc.soebs.mservice.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.mservice.api.IParamConfigService;

public class ParamConfigServiceImpl implements IParamConfigService {

    private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("soebs_sihcconfig");
    private static final HRBaseServiceHelper BAKCONFIG_SERVICE_HELPER = new HRBaseServiceHelper("soebs_bakconfig");

    @Override
    public Map<String, Object> getTransPendingConfig() {
        return getConfigField(new String[] {"moveposi", "movepost"});
    }

    @Override
    public Map<String, Object> getPosChangePendingConfig() {
        return getConfigField(new String[] {"dismissposi", "dismisspost"});
    }

    @Override
    public String getPosChangeGeneraRule() {
        // String.valueOf turns a missing record or empty field into the text "null" rather than a
        // null reference.
        return String.valueOf(getConfigField(new String[] {"generarule"}).get("generarule"));
    }

    @Override
    public boolean getIsInterPushServe() {
        // With no record the value is null, String.valueOf gives "null", and parseBoolean returns
        // false.
        return Boolean.parseBoolean(String.valueOf(getConfigField(new String[] {"isinterpushserve"}).get("isinterpushserve")));
    }

    @Override
    public DynamicObject getConfigDyn() {
        return SERVICE_HELPER.loadDynamicObject(new QFilter[] {new QFilter("number", "=", "1010")});
    }

    @Override
    public String getMotionManageConfig() {
        return String.valueOf(getConfigField(new String[] {"motionmanage"}).get("motionmanage"));
    }

    /**
     * @return true 开启自动移池；false 关闭自动移池
     */

    @Override
    public boolean getMovePoolConfig() {
        DynamicObject configDyn = BAKCONFIG_SERVICE_HELPER.queryOne("movepool",
                new QFilter[] {new QFilter("number", "=", "1010")});
        // A missing record means automatic pool moving is treated as off.
        return configDyn != null && configDyn.getBoolean("movepool");
    }

    private Map<String, Object> getConfigField(String[] fields) {
        Map<String, Object> configMap = new HashMap<>(fields.length);
        DynamicObject configDyn = getConfigDyn();
        // Every requested name gets a key; with no config record each maps to null, for example
        // {moveposi=null, movepost=null}.
        Arrays.stream(fields).forEach(field -> configMap.put(field, Objects.isNull(configDyn) ? null : configDyn.get(field)));
        return configMap;
    }

    /**
     * 获取干部移交流程审批环节设置
     *
     * @return 开启：true 不开启：false
     */
    public boolean getRembakApprovalConfig() {
        // Unlike getMovePoolConfig, this selects a row by enable = 1 rather than by number 1010
        // and takes one matching row.
        DynamicObject rembakApprovalStatus = BAKCONFIG_SERVICE_HELPER
                .queryOne("rembakapproval", new QFilter("enable", "=", "1").toArray());

        // Returns false when no row matches or when the row lacks the rembakapproval property.
        return rembakApprovalStatus != null && rembakApprovalStatus.containsProperty("rembakapproval")
                ? rembakApprovalStatus.getBoolean("rembakapproval") : false;
    }
}
