/*
 * Holds string constants for analytics logging with no methods or state. They fall into three
 * groups: bundle keys (screen name, content flag, tracking id, object, category, action, label),
 * custom event names, and numeric tracking-id strings grouped by feature. The features are mail
 * and EMF ads, chat entrances, connection status, credit, photo, theme, sticker, voice, window
 * buttons and admirer ads, plus two account-type labels. Within this class every MAIDIAN_ID_ value
 * is distinct, so any new ID should also use an unused number.
 */
package com.quatelin.baselibs.fa;

/**
 * Firebase打点管理常量类
 */
public class FirebaseConstant {

    //打点统计时，重要标记
    public static final String BUNDLE_KEY_SCREEN_NAME = "screen_name";
    /**
     * Key strings are matched exactly, so they must be copied verbatim wherever a bundle is built
     * or read.
     */
    public static final String BUNDLE_KEY_CONTENT_FLAG = "contentFlag";
    /**
     * This value mixes hyphens and camel case, unlike the other keys.
     */
    public static final String BUNDLE_KEY_GA_MAIDIAN_ID = "ga-maiDian-id";
    public static final String BUNDLE_KEY_OBJECT= "object";
    /**
     * Category, Action and Label start with capitals while the keys above are lowercase; the case
     * is part of the key.
     */
    public static final String BUNDLE_KEY_CATEGORY = "Category";
    public static final String BUNDLE_KEY_ACTION = "Action";
    /**
     * The field name is spelled LABLE but its value is "Label"; changing the value changes the
     * logged key, while renaming the field does not.
     */
    public static final String BUNDLE_KEY_LABLE = "Label";

    // 埋点事件名

    // 自定义事件名
    // 添加【camshare入口埋点】
    public static final String EVENT_KEY_CAMSHARE_ENTERENCE = "camshare_entrance_tracking";
    // 添加【camshare窗口交互埋点】
    public static final String EVENT_KEY_CAMSHARE_WINDOW = "camshare_window_interaction_tracking";
    // 添加【静默广告事件追踪统计】
    public static final String EVENT_KEY_AME_AD_EXPORT_TRACKING = "Ad_eventTracking";
    // 添加【lady profile事件追踪埋点】
    public static final String EVENT_KEY_LADY_PROFILE = "lady_profile_tracking";
    // 添加【livechat入口埋点】
    public static final String EVENT_KEY_LIVECHAT_ENTERENCE = "livechat_entrance_tracking";
    // 添加【livechat窗口交互埋点】
    public static final String EVENT_KEY_LIVECHAT_WINDOW = "livechat_window_interaction_tracking";

    // 其他
    public static final String EVENT_KEY_SCREENVIEW = "screenview";
    /**
     * screenview and eventTracking are the two generic event names, as opposed to the
     * feature-specific ones above.
     */
    public static final String EVENT_KEY_EVENTTRACKING = "eventTracking";

    /**
     *******************Categoyry："页面分类"_邮件列表相关**************************
     *   cx_mail
     *
     *---------------------------------《邮件列表》----------------------------------
     *
     */
    public static final String MAIDIAN_ID_HOME_LIST_ADVERT_SHOW = "3003";		//cx_mail_list_advert事件,action为show,label为mailid
    public static final String MAIDIAN_ID_HOME_LIST_ADVERT_CLICK = "3004";		//cx_mail_list_advert事件,action为click,label为mailid

    /**
     *-------------------------------《邮件详情》----------------------------------
     *
     */
    public static final String MAIDIAN_ID_HOME_TOP_ADVERT_SHOW = "3015";		//cx_mail_details_top_advert action：show,label为mailid
    public static final String MAIDIAN_ID_HOME_TOP_ADVERT_CLICK = "3016";		//cx_mail_details_top_advert action：click,label为mailid

    /**
     * The pair 3013/3014 sits between the EMF detail pair (3011/3012) and the top pair
     * (3015/3016).
     */
    public static final String MAIDIAN_ID_LADY_DETAIL_BOTTOM_ADVERT_SHOW = "3013";		//cx_mail_details_bottom_advert action：show,label为mailid
    public static final String MAIDIAN_ID_LADY_DETAIL_BOTTOM_ADVERT_CLICK = "3014";		//cx_mail_details_bottom_advert action：click,label为mailid

    /**
     * ------------------------------《LadyProfile事件追踪埋点》-----------------------------------
     *
     */
    public static final String MAIDIAN_ID_LADY_PROFILE_CONTACTS = "11300";		//Contact Me





    /**
     *******************Categoyry："页面分类"_EMF邮件列表相关**********************
     *  cx_emf
     *
     *---------------------------------《EMF邮件列表》-------------------------------
     *
     */
    public static final String MAIDIAN_ID_EMF_LIST_ADVERT_SHOW = "3009";		//cx_emf_list_advert事件,action为show,label为mailid
    /**
     * The EMF list pair 3009/3010 directly follows the admirer detail pair 3007/3008.
     */
    public static final String MAIDIAN_ID_EMF_LIST_ADVERT_CLICK = "3010";		//cx_emf_list_advert事件,action为click,label为mailid

    /**
     * -------------------------------《EMF邮件详情》------------------------------------
     *
     */
    public static final String MAIDIAN_ID_EMF_DETAIL_ADVERT_SHOW = "3011";		//cx_emf_details_advert事件,action为show,label为mailid
    /**
     * EMF detail 3011/3012 completes the contiguous ad range 3001–3016 together with the mail and
     * admirer pairs.
     */
    public static final String MAIDIAN_ID_EMF_DETAIL_ADVERT_CLICK = "3012";		//cx_emf_details_advert事件,action为click,label为mailid


    /**
     *********************Category："页面分类"_Chat聊天模块**************************
     *     CHAT_
     * ----------------------------------《公用部分》------------------------------------
     *
     */
    //camshare入口区分
     //弹出的Bubble
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_BUBBLE = "11002";
     //女士资料页
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_LAYPROFILE = "11003";
                                                    //女士相册详情
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_LAYPRHOTODETAIL = "11005";
                                                    //Admire页面
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_ADMIRE = "11006";
                                                    //EMF
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_EMF = "11007";
                                                    //ContactList
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_CONTACTLIST = "11008";
                                                                                //Invite List
    public static final String MAIDIAN_ID_CHAT_CAMSHARE_ENTERENCE_INVITELIST = "11009";


    /**
     *     点击免费私信Bubble 弹出如下事件
     *     CHAT_ENTERENCE_
     *
     *-----------------------------《免费私信Bubble事件》------------------------------
     *
     */
    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_CD_SHOW = "3001";		//action为show， label邮件的subjectID
    /**
     * The CD pair uses 3001/3002 and the LD pair below uses 3501/3502, so the two bubble kinds
     * stay in separate number blocks.
     */
    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_CD_CLICK = "3002";		//action为click， label邮件的subjectID

    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_LD_SHOW = "3501";		//action为show， label邮件的subjectID
    /**
     * Same odd-show and even-click pattern as the CD pair.
     */
    public static final String MAIDIAN_ID_CHAT_ENTERENCE_BUBBLE_AME_LD_CLICK = "3502";		//action为click， label邮件的subjectID


    /**
     *--------------------------------《聊天连接状态埋点》--------------------------------
     *
     */
    public static final String MAIDIAN_ID_CHAT_CONNECT_SUCCESS = "1003";      // 连接成功
    /**
     * The strings "1001"–"1003" are also returned by FirebaseCamshareHelper.switchToLabel for
     * three Extern reasons, so the value alone does not say which source produced it.
     */
    public static final String MAIDIAN_ID_CHAT_DISCONNECT = "1001";
    /**
     * Reconnecting (1002) lies numerically between disconnect (1001) and connect success (1003),
     * although success is declared first.
     */
    public static final String MAIDIAN_ID_CHAT_RECONNECTING = "1002";

    // ********************以下Action为 Credit操作*****************************

    public static final String MAIDIAN_ID_CHAT_CHARGE_START = "11101";        //2,充值


    /*************************************************************************
                        1  用户侧
     **************************************************************************/

    public static final String MAIDIAN_ID_CHAT_ADD_CREDIT = "11103";       //1加Credit按钮埋点

    /**
     * Message and credit IDs 11100–11103 interleave across sections: send 11100, charge 11101,
     * no-credit tips 11102, add credit 11103.
     */
    public static final String MAIDIAN_ID_CHAT_MESSAGE_SEND = "11100";         //3,发送聊天消息
    /**
     * It has no trailing note; its number places it between charge (11101) and add credit (11103).
     */
    public static final String MAIDIAN_ID_CHAT_NOCREDIT_TIPS = "11102";
    /**
     * Send failure takes 11140, next to quick send 11141 declared in the voice group.
     */
    public static final String MAIDIAN_ID_CHAT_MESSAGE_SENDFAIL = "11140";     //Send失败统计


    //左下角加号图标事件，用户侧
    public static final String MAIDIAN_ID_CHAT_PHOTO_FUNCTION =  "11104";     //用户点击加号，弹出“照片”、“视频”、和底部更多按钮
                                                                                    //注意：label使用ladyid，用来区分来自哪个lady界面
    public static final String MAIDIAN_ID_CHAT_PHOTO_ALBUM =  "11106";         //打开相册
                                                                        //注意：label使用Lady的ladyid，方便之后的分析。即在哪个lady的界面上点击。
    public static final String MAIDIAN_ID_CHAT_PHOTO_CAPTURE_FUNCTION =  "11108";      //打开拍照功能
    /**
     * Send is counted once for both album and camera, while success is counted separately by
     * 11109, so the two counts can be compared.
     */
    public static final String MAIDIAN_ID_CHAT_PHOTO_SEND =  "11107";             //发送照片，其中含 相册拍照两种场景
    public static final String MAIDIAN_ID_CHAT_PHOTO_SEND_SUCCESS =  "11109";     //照片发送成功统计
    public static final String MAIDIAN_ID_CHAT_PHOTO_VIEW =  "11105";             //相册查看图片统计（场景为女士侧发送，或者男士侧相册上传）
                                                                                //注意：label使用两个参数组成，用逗号分隔，对应ladyid 和 photoId，方便之后的分析
    public static final String MAIDIAN_ID_CHAT_VIEW_LADYPHOTO = "11123";          //查看对方照片,次数统计


    /**
     * Theme IDs 11110–11117 are contiguous and declared in numeric order.
     */
    public static final String MAIDIAN_ID_CHAT_THEME_FUNCTION =  "11110";          //主题功能统计（点击主题图标，打开主题列表）
    public static final String MAIDIAN_ID_CHAT_THEME_PREVIEW =  "11111";          //预览主题统计
    public static final String MAIDIAN_ID_CHAT_THEME_BUY =  "11112";               //购买主题统计
    public static final String MAIDIAN_ID_CHAT_THEME_PLAY =  "11113";              // 试玩主题统计
    public static final String MAIDIAN_ID_CHAT_THEME_ACTIVE =  "11114";            // 启用主题统计
    public static final String MAIDIAN_ID_CHAT_THEME_MORE =  "11115";              // 主题列表页面，底部"More Themes"按钮点击统计
    /**
     * This counts the buy button on the preview screen, separately from THEME_BUY (11112).
     */
    public static final String MAIDIAN_ID_CHAT_THEME_DETAIL_BUY =  "11116";        // 主题预览界面，buy按钮点击次数
    public static final String MAIDIAN_ID_CHAT_THEME_DETAIL_ACTIVE =  "11117";     // 主题预览界面，active按钮点击次数

    //贴图
    public static final String MAIDIAN_ID_CHAT_MAGICICON_FUNCTION =  "11120";          // 贴图功能触发统计
    /**
     * Sticker IDs 11120/11121 follow emotion 11118/11119 declared further down.
     */
    public static final String MAIDIAN_ID_CHAT_MAGICICON_SEND =  "11121";               // 发送贴图统计
    //视频
    public static final String MAIDIAN_ID_CHAT_VIEW_LADYVIDEO =  "11122";          // 查看对方视频


    //发送录音
    public static final String MAIDIAN_ID_CHAT_VOICE_FUNCTION =  "11124";                //进入语音功能
    /**
     * Voice IDs run 11124–11128 in declaration order after the function entry.
     */
    public static final String MAIDIAN_ID_CHAT_VOICE_RECORD_START =  "11125";
    public static final String MAIDIAN_ID_CHAT_VOICE_RECORD_CANCEL =  "11126";
    public static final String MAIDIAN_ID_CHAT_VOICE_SEND_SUCCESS =  "11127";
    public static final String MAIDIAN_ID_CHAT_VOICE_PLAY_LADY =  "11128";
    /**
     * 11141 is the highest chat ID in this class.
     */
    public static final String MAIDIAN_ID_CHAT_QUICK_SEND = "11141";

    //右上角更多按钮部分
    public static final String MAIDIAN_ID_CHAT_WINDOW_RIGHT_MORE = "11129";

    //窗口底部
    public static final String MAIDIAN_ID_CHAT_WINDOW_ATTACHMENTS = "11130";   //弹出底部对话框
    /**
     * Window IDs 11130–11137 run contiguously from the attachment dialog through the camshare
     * button.
     */
    public static final String MAIDIAN_ID_CHAT_WINDOW_ATTACHMENT_PHOTO = "11131";   //底部“照片”
    public static final String MAIDIAN_ID_CHAT_WINDOW_ATTACHMENT_VIDEO = "11132";   //底部“视频”
    public static final String MAIDIAN_ID_CHAT_WINDOW_ENDCHAT = "11133";        //底部End按钮

    /**
     * Cancel invite keeps the window sequence going at 11134 after end chat at 11133.
     */
    public static final String MAIDIAN_ID_CHAT_WINDOW_CANCELINVITE = "11134"; //取消邀请

    public static final String MAIDIAN_ID_CHAT_WINDOW_CONTACTS = "11135";  //Contacts
    public static final String MAIDIAN_ID_CHAT_WINDOW_ONLINELADY = "11136";  //Online Lady
    public static final String MAIDIAN_ID_CHAT_WINDOW_CAMSHARE = "11137";    //Camshare

    //Hotsticker统计
    public static final String MAIDIAN_ID_CHAT_HOTSTICKER_SEND = "11138";
    /**
     * The hotsticker close button uses 11139, directly after send at 11138.
     */
    public static final String MAIDIAN_ID_CHAT_HOTSTICKER_CLOSE = "11139";           //close按钮


    //emotion
    public static final String MAIDIAN_ID_CHAT_EMOTION_FUNCTION = "11118";
    /**
     * Emotion 11118/11119 fills the numbers between the theme range and the sticker pair.
     */
    public static final String MAIDIAN_ID_CHAT_EMOTION_SEND = "11119";

    //admirer女士代发统计
    public static final String MAIDIAN_ID_ADMIRER_LIST_ADVERT_SHOW = "3005";		//MM_Admirer_list_advert action为show，label为Itemid
    /**
     * Admirer ad pairs 3005/3006 and 3007/3008 keep the odd-show and even-click pattern.
     */
    public static final String MAIDIAN_ID_ADMIRER_LIST_ADVERT_CLICK = "3006";		//MM_Admirer_list_advert action为click，label为Itemid
    public static final String MAIDIAN_ID_ADMIRER_DETAIL_ADVERT_SHOW = "3007";		//MM_Admirer_details_advert action为show，label为Itemid
    public static final String MAIDIAN_ID_ADMIRER_DETAIL_ADVERT_CLICK = "3008";		//MM_Admirer_details_advert action为click，label为Itemid


    /**---------------------------------《用户账户类型》----------------------------------------**/
    public static final String LABEL_KEY_MEMBERS_OLD = "O";			//用户使用老账户登陆
    /**
     * Unlike the MAIDIAN_ID_ fields, the account-type values are single letters, not numbers.
     */
    public static final String LABEL_KEY_MEMBERS_NEW = "N";			//用户有token，使用新账户登陆



}
