// Stand-in for the Migu music SDK's answer bean of HttpClientManager.getQnxLoginQrCodeUserinfo; written from its callers in this program.
package com.rich.czlylibary.bean;

/**
 * No caller reads a field of this answer, but MiguMusicUser hands it on whole, as JSON, to the host and the
 * plugin: it keeps the user's uid, nickname and member type ("0": not a paid member).
 */
public class QnxQrCodeUserInfo {

    private String uid; //用户uid

    private String nickName; //昵称

    private String memberType; //会员类型

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMemberType() {
        return memberType;
    }
}
