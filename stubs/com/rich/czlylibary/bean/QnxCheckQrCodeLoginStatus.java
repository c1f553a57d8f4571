// Stand-in for the Migu music SDK's answer bean of HttpClientManager.doQnxCheckQrCodeLoginStatus; written from its callers in this program.
package com.rich.czlylibary.bean;

public class QnxCheckQrCodeLoginStatus {

    private String uid; //登录用户的uid

    public String getUid() {
        return uid;
    }
}
