package com.valrovan.official.vo;

/**
 * The real-name state of the last login, and the one callback told when the real-name screen closes.
 */
public class CertResult {
    private int is_force_cert;
    private int force_cert_status;
    private static CertCallback certCallback;

    public interface CertCallback {
        void onClose(boolean netWorkError, boolean isForce, boolean certPass, String certMsg);
    }

    public static CertResult parseResult(int isForceCert, int forceCertStatus) {
        CertResult result = new CertResult();
        result.is_force_cert = isForceCert;
        result.force_cert_status = forceCertStatus;
        return result;
    }

    public int getForce_cert_status() {
        return force_cert_status;
    }

    public boolean isForce() {
        return is_force_cert == 1;
    }

    public static void setCertCallback(CertCallback callback) {
        certCallback = callback;
    }

    /** The close button: nothing was certified. */
    public static void certClose(boolean netWorkError, boolean isForce, String realName, String idCard) {
        certClose(netWorkError, isForce, false, null);
    }

    /** The screen's answer: whether the account may play on, and the server's message. */
    public static void certClose(boolean netWorkError, boolean isForce, boolean certPass, String certMsg) {
        if (certCallback != null) {
            certCallback.onClose(netWorkError, isForce, certPass, certMsg);
        }
    }
}
