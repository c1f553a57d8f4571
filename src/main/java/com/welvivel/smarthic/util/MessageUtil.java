/*
 * Wraps an integer code and a Bundle in a pooled Message with arg1 and arg2 set to zero and no
 * target. The second overload also sets replyTo, so the receiver can answer through that
 * Messenger.
 */
package com.welvivel.smarthic.util;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

public class MessageUtil {

    //通过信息码和内容封装信息
    public static Message infoToMessage(int info, Bundle infoBundle){
        Message infoMessage = Message.obtain(null, info, 0, 0);
        infoMessage.setData(infoBundle);
        return infoMessage;
    }

    //通过信息码及内容封装信息(需要返回时使用）
    public static Message infoToMessage(int info, Messenger infoMessenger, Bundle infoBundle){
        Message infoMessage = Message.obtain(null, info, 0, 0);
        infoMessage.replyTo = infoMessenger;
        infoMessage.setData(infoBundle);
        return infoMessage;
    }
}
