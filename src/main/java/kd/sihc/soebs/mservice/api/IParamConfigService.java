/*
 * Contract for reading parameter settings: pending flags as maps, a generation rule, push and pool
 * switches, a config DynamicObject and a motion setting.
 */
package kd.sihc.soebs.mservice.api;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface IParamConfigService {

    Map<String, Object> getTransPendingConfig();

    Map<String, Object> getPosChangePendingConfig();

    String getPosChangeGeneraRule();

    boolean getIsInterPushServe();

    DynamicObject getConfigDyn();

    String getMotionManageConfig();

    boolean getMovePoolConfig();
}
