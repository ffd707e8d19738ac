/*
 * Turns live-chat message items and their types into user-facing strings and request enums: a
 * one-line preview text per message, the request function type, the out-of-credit prompt and the
 * not-supported prompt. Each method is a stateless switch over an enum, so any of them can be
 * called alone with no setup. toNoMoneyFunctionType produces the NoMoneyFunctionType that
 * getNoMoneyMessage accepts, so the two can be chained. Types a switch does not list fall back to
 * an empty string, null or Default.
 */
package com.quatelin.dating.livechat;

import android.content.Context;

import com.quatelin.dating.R;
import com.quatelin.livechat.LCMessageItem;
import com.quatelin.request.RequestJniLiveChat;

public class LiveChatMessageHelper {

    /**
     * 获取消息展示文本内容
     */
    public static String getMessageDisplayText(Context context, LCMessageItem msgItem){
        // Stays empty for message types with no case, and for Text when the text item's message is
        // null.
        String msgAbs = "";

        // The array is read by position: 0 warning, 1/2/3 sent photo/emotion/voice, 4/5/6 received
        // photo/emotion/voice, 7/8 sent/received video, 9/10 sent/received magic icon. It
        // therefore needs at least 11 entries, or the lookups below throw
        // ArrayIndexOutOfBoundsException.
        String[] arrayInMsgType = context.getResources().getStringArray(R.array.livechat_msg_in_type);
        switch(msgItem.msgType){
            case Emotion:
                // Only SendType.Send counts as outgoing; every other send type takes the received
                // branch, which passes the sender's userName to String.format so it fills the
                // template's format specifier.
                if(LCMessageItem.SendType.Send == msgItem.sendType){
                    msgAbs = arrayInMsgType[2];
                }else{
                    String userName = msgItem.getUserItem().userName;
                    msgAbs = String.format(arrayInMsgType[5], userName);
                }
                break;
            case Photo:
                if(LCMessageItem.SendType.Send == msgItem.sendType){
                    msgAbs = arrayInMsgType[1];
                }else{
                    String userName = msgItem.getUserItem().userName;
                    msgAbs = String.format(arrayInMsgType[4], userName);
                }
                break;
            case Text:
                // Text is the only type shown as its own content rather than as a resource
                // template; a null message leaves the empty string.
                if(null != msgItem.getTextItem().message){
                    msgAbs = msgItem.getTextItem().message;
                }
                break;
            case Video:
                if(LCMessageItem.SendType.Send == msgItem.sendType){
                    msgAbs = arrayInMsgType[7];
                }else{
                    String userName = msgItem.getUserItem().userName;
                    msgAbs = String.format(arrayInMsgType[8], userName);
                }
                break;
            case Voice:
                if(LCMessageItem.SendType.Send == msgItem.sendType){
                    msgAbs = arrayInMsgType[3];
                }else{
                    String userName = msgItem.getUserItem().userName;
                    msgAbs = String.format(arrayInMsgType[6], userName);
                }
                break;
            case MagicIcon:
                if(LCMessageItem.SendType.Send == msgItem.sendType){
                    msgAbs = arrayInMsgType[9];
                }else{
                    String userName = msgItem.getUserItem().userName;
                    msgAbs = String.format(arrayInMsgType[10], userName);
                }
                break;
            case Warning:
                // Warnings ignore direction and use entry 0 without formatting.
                msgAbs = arrayInMsgType[0];
                break;
            default:
                break;
        }

        return msgAbs;
    }



    /**
     * 切换消息类型
     */
    public static RequestJniLiveChat.FunctionType toFunctionType(LCMessageItem.MessageType type){
        // Video, Warning and any other unlisted type leave this null, so callers must handle a
        // null result; a null type itself throws NullPointerException at the switch.
        RequestJniLiveChat.FunctionType returnType = null;
        switch (type){
            case Text:
                returnType = RequestJniLiveChat.FunctionType.CHAT_TEXT;
                break;
            case Emotion:
                returnType = RequestJniLiveChat.FunctionType.CHAT_EMOTION;
                break;
            case Voice:
                returnType = RequestJniLiveChat.FunctionType.CHAT_VOICE;
                break;
            case Photo:
                returnType = RequestJniLiveChat.FunctionType.CHAT_PRIVATEPHOTO;
                break;
            case MagicIcon:
                returnType = RequestJniLiveChat.FunctionType.CHAT_MAGICICON;
                break;
        }

        return returnType;
    }

    /**
     * toNoMoneyFunctionType never produces ViewPhoto, VideoFee or BuyScene, so those only reach
     * getNoMoneyMessage when a caller passes them directly.
     */
    public enum NoMoneyFunctionType{
        Default,
        Text,
        Emotion,
        MagicIcon,
        Voice,
        SendPhoto,
        ViewPhoto,
        VideoFee,
        BuyScene
    }

    /**
     * 获取余额不足文案
     */
    public static String getNoMoneyMessage(Context context, NoMoneyFunctionType type){
        String noMoneyMsg = "";

        // Default and Text share the generic send prompt through the default branch, since Text
        // has no case of its own.
        switch (type) {
            case Emotion:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_send_emotion);
                break;
            case MagicIcon:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_send_magicicon);
                break;
            case Voice:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_send_voice);
                break;
            case SendPhoto:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_send_photo);
                break;
            case ViewPhoto:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_view_photo);
                break;
            case VideoFee:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_video_fee);
                break;
            case BuyScene:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_send_buy_scene);
                break;
            default:
                noMoneyMsg = context.getString(R.string.livechat_no_money_to_send_msg);
                break;
        }

        return noMoneyMsg;
    }

    public static NoMoneyFunctionType toNoMoneyFunctionType(LCMessageItem.MessageType lcMessageType){
        // Starts at Default so unmapped types such as Video or Warning lead to the generic prompt
        // in getNoMoneyMessage.
        NoMoneyFunctionType moneyFunctionType = NoMoneyFunctionType.Default;
        switch (lcMessageType){
            case Text:
                moneyFunctionType = NoMoneyFunctionType.Text;
                break;
            case Emotion:
                moneyFunctionType = NoMoneyFunctionType.Emotion;
                break;
            case MagicIcon:
                moneyFunctionType = NoMoneyFunctionType.MagicIcon;
                break;
            case Voice:
                moneyFunctionType = NoMoneyFunctionType.Voice;
                break;
            case Photo:
                // A photo message always maps to SendPhoto, never ViewPhoto.
                moneyFunctionType = NoMoneyFunctionType.SendPhoto;
                break;
            default:
                break;
        }
        return moneyFunctionType;
    }

    /**
     * 各功能不支持时MessageItem类型提示语
     */
    public static String getNotSupportedError(Context context, LCMessageItem.MessageType type){
        // Types without a case, such as Video or Warning, return this empty string.
        String errorMsg = "";

        switch (type) {
            case Text:
                errorMsg = context.getString(R.string.livechat_text_notsupported_error);
                break;
            case Emotion:
                errorMsg = context.getString(R.string.livechat_emotion_notsupported_error);
                break;
            case Voice:
                errorMsg = context.getString(R.string.livechat_voice_notsupported_error);
                break;
            case Photo:
                errorMsg = context.getString(R.string.livechat_photo_notsupported_error);
                break;
            case MagicIcon:
                errorMsg = context.getString(R.string.livechat_magicIcon_notsupported_error);
                break;
        }

        return errorMsg;
    }
}
