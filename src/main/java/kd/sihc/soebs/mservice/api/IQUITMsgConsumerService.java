package kd.sihc.soebs.mservice.api;

/**
 * The microservice of QUITMsgConsumerService; the platform's message framework calls it through IHRMsgTplService.
 */
public interface IQUITMsgConsumerService {
}
