package kd.sihc.soebs.mservice.api;

/**
 * The microservice of HOMMsgConsumerService; the platform's message framework calls it through IHRMsgTplService.
 */
public interface IHOMMsgConsumerService {
}
