/*
 * Contract for updating one group's licence detail rows, answering with a result map.
 */
package kd.sihc.soebs.mservice.api.cert;

import java.util.Map;

public interface ISIHCLicenseService {

    Map<String, Object> updateCertDetail(String groupId);
}
