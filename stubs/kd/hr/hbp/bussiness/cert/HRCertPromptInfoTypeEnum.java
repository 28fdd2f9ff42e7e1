// Stand-in for the platform's licence prompt types.
package kd.hr.hbp.bussiness.cert;

public enum HRCertPromptInfoTypeEnum {
    FORBIDDEN;

    public String getName() {
        return name();
    }
}
