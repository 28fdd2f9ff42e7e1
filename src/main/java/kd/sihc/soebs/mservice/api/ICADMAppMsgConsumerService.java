package kd.sihc.soebs.mservice.api;

/**
 * The microservice of CADMAppMsgConsumerService; the platform's message framework calls it through IHRMsgTplService.
 */
public interface ICADMAppMsgConsumerService {
}
