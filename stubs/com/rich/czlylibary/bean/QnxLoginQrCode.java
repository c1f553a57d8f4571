// Stand-in for the Migu music SDK's answer bean of HttpClientManager.getQnxLoginQrCode; written from its callers in this program.
package com.rich.czlylibary.bean;

/**
 * The app hands this answer on whole as JSON (through the getters): the QR code to show, and the
 * session key that comes back to HttpClientManager.doQnxCheckQrCodeLoginStatus.
 */
public class QnxLoginQrCode {

    private String qrCode; //二维码内容

    private String sessionKey; //查询登录状态用的会话key

    public String getQrCode() {
        return qrCode;
    }

    public String getSessionKey() {
        return sessionKey;
    }
}
