package kd.sihc.soebs.mservice.api;

/**
 * The microservice of CADMRemMsgConsumerService; the platform's message framework calls it through IHRMsgTplService.
 */
public interface ICADMRemMsgConsumerService {
}
