/*
 * Contract for refreshing the shastr value of one group's licence detail rows.
 */
package kd.sihc.soebs.business.application.cert;

public interface ISIHCCertApplicationService {

    void updateCertDetailShaStr(String groupId);
}
