// Stand-in for the platform's licence check. It always refuses: no licence can be had here.
package kd.hr.hbp.bussiness.cert;

import java.util.HashMap;
import java.util.Map;

public class HRCertCommonHelper {

    public static Map<String, String> verifyCertCount(String groupId) {
        Map<String, String> result = new HashMap<>();
        result.put("infoType", HRCertPromptInfoTypeEnum.FORBIDDEN.getName());
        return result;
    }
}
