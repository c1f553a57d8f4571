/*
 * Static constants and defaults for the music device: media source codes, playback and multimedia
 * command codes, loop and equalizer modes, update-query URLs, cache limits, and the attribute
 * tables that pair each attribute key with a display name and the processor class that handles it.
 * Many fields are public static but not final, so any code can reassign them at runtime. Values
 * derived from other fields are computed once at class initialisation and do not follow later
 * reassignment.
 */
package com.welvivel.smartdev.device;

import com.welvivel.smartdev.SmartDeviceMain;
import com.welvivel.smartdev.smart.processors.GeneralProcessAttrProcessor;
import com.welvivel.smartdev.smart.processors.MusicAttrProcessor;
import com.welvivel.smartdev.smart.processors.Rs485AttrProcessor;
import com.welvivel.smartdev.smart.processors.VoiceAttrProcessor;

public class DeviceConfiguration {

    public static String TARGET_PACKAGE = "com.welvivel.smartdev";//目标类包名
    /**
     * Taken from the class's canonical name at load time, so renaming or moving SmartDeviceMain
     * updates this value automatically.
     */
    public static String TARGET_SERVICE = SmartDeviceMain.class.getCanonicalName();//目标类 SmartDeviceMain
    public static final int NO_SOURCE = 14;
    public static final int LOCAL = 0;
    public static final int SDCARD = 1;
    public static final int USB = 2;
    public static final int ONLINE = 3;
    public static final int DLNA = 4;
    public static final int BT = 5;
    public static final int FAVORITE = 6;//收藏
    public static final int XMLY = 7;
    public static final int ALL = 8;
    public static final int HISTORY = 9;
    public static final int SEARCH = 10;
    public static final int SCENE = 11;
    public static final int FM = 13;
    /**
     * AUX has the same value as ONLINE (3), so a source code of 3 cannot tell them apart by value
     * alone.
     */
    public static final int AUX = 3;
    public static final int CLOUD = 15;
    public static final int AIRPLAY = 16;
    public static final int CHILD = 17;
    public static final int MIGU_MUSIC = 19;
    //媒体播放
    public static final int MUSIC_PAUSE = 0;
    /**
     * The MUSIC_ and MULTIMEDIA_ sets order their actions differently (for example, 1 is play here
     * but pause in MULTIMEDIA_), so a value must be read with the set it was sent in.
     */
    public static final int MUSIC_PLAY = 1;
    public static final int MUSIC_PREVIOUS = 2;
    public static final int MUSIC_NEXT = 3;
    public static final int MULTIMEDIA_PREVIOUS = 0;
    public static final int MULTIMEDIA_PAUSE = 1;
    public static final int MULTIMEDIA_PLAY = 2;
    public static final int MULTIMEDIA_NEXT = 3;

    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    //循环模式
    public static final int NEO_RANDOM = 0; //随机
    /**
     * These NEO_ codes are numbered differently from LIST_ONCE through LOOP_LIST below; for
     * example, random is 0 here but RANDOM is 1.
     */
    public static final int NEO_LOOP_LIST = 1;   //循环
    public static final int NEO_LOOP_SINGLE = 2; //单曲循环


    public static String DEV_LABEL = "yz-music";
    public static String HOST_DEV_LABEL = "yz-music-host";//支持应用主控升级并通过虚拟二级设备中转到主控升级

    public static String H5PAGE_URL = "http://app.example/pad/index.html";//音乐播放器H5页面的加载路径

    /**
     * u6 页面
     */
    public static String U6_H5PAGE_URL = "http://app.example/qjpad/index.html";

    public static String QUERY_URL_DEFAULT_ROOT = "https://upgrade.example/smart-device/music";
    /**
     * Built by concatenation once at class initialisation; reassigning QUERY_URL_DEFAULT_ROOT
     * afterwards leaves this and the other derived URLs unchanged.
     */
    public static String QUERY_URL_DEFAULT = QUERY_URL_DEFAULT_ROOT + "/vendor/default/version.xml";
    public static String QUERY_URL_YY_SS01 = QUERY_URL_DEFAULT_ROOT + "/vendor/YY-SS01/version.xml";

    /**
     * The host variants insert a "/host" path segment before version.xml.
     */
    public static String HOST_QUERY_URL_DEFAULT = QUERY_URL_DEFAULT_ROOT + "/vendor/default/host/version.xml";//支持应用主控升级并通过虚拟二级设备中转到主控升级
    public static String HOST_QUERY_URL_YY_SS01 = QUERY_URL_DEFAULT_ROOT + "/vendor/YY-SS01/host/version.xml";//支持应用主控升级并通过虚拟二级设备中转到主控升级

    public static int UPDATE_FOLDER_SIZE_LIMIT = 200;//更新缓存文件夹的大小限制

    public static int CACHE_AUDIO_FOLDER_SIZE_LIMIT = 300;//音频缓存文件夹的大小限制
    public static String DeviceName = "音乐播放器";
    public static String ATTR_MUSIC = "bjyy";
    public static String ATTR_VOICE_CONTROL = "yybb";
    public static String ATTR_XJD = "xjd";
    public static String ATTR_RS_485_CONTROL = "485bjyy";
    /**
     * Attr, AttrName and AttrConf are parallel by index: entry 0 pairs "bjyy" with its name and
     * MusicAttrProcessor, entry 1 pairs the voice attribute with VoiceAttrProcessor, and entry 2
     * pairs the RS-485 attribute with Rs485AttrProcessor. ATTR_XJD is not in these tables.
     */
    public static String[] Attr = {ATTR_MUSIC, ATTR_VOICE_CONTROL, ATTR_RS_485_CONTROL};
    public static String[] AttrName = {"背景音乐", "智能语音", "485控制器"};
    /**
     * Processor classes are stored as canonical-name strings, so a renamed processor class changes
     * the stored string without any edit here.
     */
    public static String[] AttrConf = {MusicAttrProcessor.class.getCanonicalName(), VoiceAttrProcessor.class.getCanonicalName(), Rs485AttrProcessor.class.getCanonicalName()};

    public static String ATTR_GENERAL_PROCESS_EVENT_CLASS = (GeneralProcessAttrProcessor.class.getCanonicalName());

    public static String SN = "2.26.30_2611111844";

    /**
     * Holds the string "30".
     */
    public static String VER = String.valueOf(30);
    /**
     * The order matches the source codes LOCAL 0, SDCARD 1, USB 2 and ONLINE 3.
     */
    static String[] Source = {"本地歌曲", "SD卡", "USB", "在线歌曲"};
    /**
     * The order matches the equalizer codes below, so ACOUSTIC 0 maps to "普通" and POPULAR 4 maps
     * to "流行".
     */
    static String[] Effect = {"普通", "古典", "爵士", "摇滚", "流行"};
    static byte[] mode = {3, 2, 1, 0};
    public static int[] AttrIndex = {0xf0};
    public static int MUSIC_STATUS = 0;
    public static int MUSIC_LIST = 1;
    public static int ONLINE_LIST = 2;
    public static int SDCARD_LIST = 3;
    public static int USB_LIST = 4;


    //均衡器
    public static int ACOUSTIC = 0;//普通：Acoustic
    public static int CLASSICAL = 1;//古典：Classical
    public static int JAZZ = 2;//爵士：Jazz
    public static int ROCK = 3;//摇滚：Rock
    public static int POPULAR = 4;//流行：Popular

    //循环模式
    public static int LIST_ONCE = 0;//列表单次循环：On
    public static int RANDOM = 1;//随机播放：Random
    public static int LOOP_SINGLE = 2;//单曲循环：Loop
    public static int LOOP_LIST = 3;//列表循环：List

    public static final int MULTIMEDIA_TYPE_VIDEO = 0;//视频
    public static final int MULTIMEDIA_TYPE_MUSIC = 1;//音频
    public static final int MULTIMEDIA_TYPE_DOCUMENT = 2;//文档
    public static final int MULTIMEDIA_TYPE_IMAGE = 3;//图片
    /**
     * MultiMediaType and MultiMediaTypeTag are parallel, and each index equals its type code; for
     * example, MULTIMEDIA_TYPE_DOCUMENT 2 maps to "doc".
     */
    public static int[] MultiMediaType = {MULTIMEDIA_TYPE_VIDEO, MULTIMEDIA_TYPE_MUSIC, MULTIMEDIA_TYPE_DOCUMENT, MULTIMEDIA_TYPE_IMAGE};
    public static final String MULTIMEDIA_RESOURCE_TYPE_VIDEO_TAG = "video";
    public static final String MULTIMEDIA_RESOURCE_TYPE_MUSIC_TAG = "song";
    public static final String MULTIMEDIA_RESOURCE_TYPE_DOCUMENT_TAG = "doc";
    public static final String MULTIMEDIA_RESOURCE_TYPE_IMAGE_TAG = "pic";
    public static String[] MultiMediaTypeTag = {MULTIMEDIA_RESOURCE_TYPE_VIDEO_TAG, MULTIMEDIA_RESOURCE_TYPE_MUSIC_TAG, MULTIMEDIA_RESOURCE_TYPE_DOCUMENT_TAG, MULTIMEDIA_RESOURCE_TYPE_IMAGE_TAG};

}
