package kd.sihc.soebs.mservice.api;

/**
 * The microservice of TRANSFEROutComMsgConsumerService; the platform's message framework calls it through IHRMsgTplService.
 */
public interface ITRANSFEROutComMsgConsumerService {
}
