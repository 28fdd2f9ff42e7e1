/*
 * Contract for reading message templates and scene fields matching a given filter.
 */
package kd.sihc.soebs.mservice.api;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public interface IEvalMsgTempService {

    DynamicObject[] getMsgTemps(QFilter filter);

    DynamicObject[] getMsgSceneFields(QFilter filter);
}
