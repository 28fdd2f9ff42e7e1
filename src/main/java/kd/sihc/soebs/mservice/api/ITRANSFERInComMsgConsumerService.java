package kd.sihc.soebs.mservice.api;

/**
 * The microservice of TRANSFERInComMsgConsumerService; the platform's message framework calls it through IHRMsgTplService.
 */
public interface ITRANSFERInComMsgConsumerService {
}
