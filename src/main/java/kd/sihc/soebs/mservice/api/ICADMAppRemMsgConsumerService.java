package kd.sihc.soebs.mservice.api;

/**
 * The microservice of CADMAppRemMsgConsumerService; the platform's message framework calls it through IHRMsgTplService.
 */
public interface ICADMAppRemMsgConsumerService {
}
