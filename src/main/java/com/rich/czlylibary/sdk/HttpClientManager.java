/*
 * Wraps each remote service operation in one static method: the method turns its arguments into a
 * HashMap of string parameters and hands that map, a fixed URL, the expected result class and the
 * caller's callback to a method of d or e. Most methods first pass required arguments with their
 * wire names to j.a. Optional values are added only when non-null or non-empty. Numbers become
 * decimal strings, and ID lists become one string. One method wraps the caller's callback to
 * filter a result before passing it on. The only state involved is the static Gson instance, the
 * CzlyInit and MiguCzlySDK singletons, and the pending work that cancelTag addresses.
 */
package com.rich.czlylibary.sdk;

import android.text.TextUtils;

import com.rich.czlylibary.b.f;
import com.rich.czlylibary.b.g;
import com.rich.czlylibary.b.j;
import com.rich.czlylibary.bean.AddAndDelSongNew;
import com.rich.czlylibary.bean.AddCollectionNew;
import com.rich.czlylibary.bean.AlbumMusicResult;
import com.rich.czlylibary.bean.AppMusicInfos;
import com.rich.czlylibary.bean.AppMusicRadioInfos;
import com.rich.czlylibary.bean.BatchMusicinfoResult;
import com.rich.czlylibary.bean.CMSContent;
import com.rich.czlylibary.bean.CMSInfo;
import com.rich.czlylibary.bean.CancelCollectionNew;
import com.rich.czlylibary.bean.CheckIsCollectionNew;
import com.rich.czlylibary.bean.CmsSingerInfos;
import com.rich.czlylibary.bean.CommonGetToken;
import com.rich.czlylibary.bean.CommonUILoginVerifyInfo;
import com.rich.czlylibary.bean.CommonUILogoutVerifyInfo;
import com.rich.czlylibary.bean.CustomSheet;
import com.rich.czlylibary.bean.DownloadAuthInfo;
import com.rich.czlylibary.bean.DownloadPolicyInfo;
import com.rich.czlylibary.bean.DownloadUrlInfo;
import com.rich.czlylibary.bean.MiguAppFMResult;
import com.rich.czlylibary.bean.MiguSheetMusicInfo;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.MusicSheetCollectOrCancelInfoResult;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.bean.MvInfos;
import com.rich.czlylibary.bean.QnxCheckQrCodeLoginStatus;
import com.rich.czlylibary.bean.QnxCustomSheetMusicResult;
import com.rich.czlylibary.bean.QnxCutstomSheetResult;
import com.rich.czlylibary.bean.QnxLoginQrCode;
import com.rich.czlylibary.bean.QnxQrCodeUserInfo;
import com.rich.czlylibary.bean.QueryByKeyLX;
import com.rich.czlylibary.bean.QueryCollectionNew;
import com.rich.czlylibary.bean.QueryForSDKResult;
import com.rich.czlylibary.bean.QueryMusicSheetInfo;
import com.rich.czlylibary.bean.QuerySheetMusicInfo;
import com.rich.czlylibary.bean.QuerySmartDeviceIdInfo;
import com.rich.czlylibary.bean.QueryUserinfoResult;
import com.rich.czlylibary.bean.RecommendAlikeMusicInfo;
import com.rich.czlylibary.bean.RecommendByGroupResult;
import com.rich.czlylibary.bean.RecommondMusicResult;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SDMGatewayRspInfo;
import com.rich.czlylibary.bean.SearchAlbumsNewResult;
import com.rich.czlylibary.bean.SearchAllNewResult;
import com.rich.czlylibary.bean.SearchHotResult;
import com.rich.czlylibary.bean.SearchLyricNewResult;
import com.rich.czlylibary.bean.SearchMusic;
import com.rich.czlylibary.bean.SearchRangeNewReq;
import com.rich.czlylibary.bean.SearchResultWWD;
import com.rich.czlylibary.bean.SearchSingerNewResult;
import com.rich.czlylibary.bean.SearchSingerSAMNewResult;
import com.rich.czlylibary.bean.SearchSongNewResult;
import com.rich.czlylibary.bean.SearchSongsForVoiceBox;
import com.rich.czlylibary.bean.SearchSuggestNewResult;
import com.rich.czlylibary.bean.SearchTagSongNewResult;
import com.rich.czlylibary.bean.SheetList;
import com.rich.czlylibary.bean.UpdateCustomSheetMusicInfo;
import com.rich.czlylibary.bean.UpdateCustomSheetResult;
import com.rich.czlylibary.manager.CzlyInit;
import com.rich.czlylibary.manager.d;
import com.rich.czlylibary.manager.e;
import com.rich.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 网络请求接口的静态封装
 */

public final class HttpClientManager {
    /**
     * The private constructor and the final modifier mean the class is never instantiated. Every
     * entry point is static, so callers use HttpClientManager.method(...) directly.
     */
    private HttpClientManager() {

    }

    /**
     * One Gson instance is shared by every method. It serializes the column ID list in getCMSInfo
     * and the contentCodeList in cancelCollectionNew, and it renders parameter maps for the
     * standard-output prints.
     */
    private static final Gson gson = new Gson();

    /**
     * Base URLs of the four hosts the requests go to; settings, so that a start can point them elsewhere.
     */
    public static String OPEN_BASE_URL = "https://open.migu.cn:98";
    public static String UPLOAD_BASE_URL = "https://open.migu.cn:99";
    public static String ORDER_BASE_URL = "https://hz.migu.cn";
    public static String IMPORT_BASE_URL = "http://203.0.113.1:8079";

    /**
     * 用key获取联想词
     *
     * @param text          搜索关键字
     * @param resourceType  资源类型||optional
     * @param resultCallback 回调
     */
    public static void queryByKeyLX(String text,
                                         Integer resourceType,
                                         ResultCallback<QueryByKeyLX> resultCallback) {
        // text and resultCallback are each passed to j.a with their parameter name before the map
        // is built. The same pattern runs through most methods below: required arguments go to j.a
        // first, then the map is filled.
        com.rich.czlylibary.b.j.a(text,"text");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("text", text);
        // resourceType is a boxed Integer so callers can pass null to leave the key out entirely.
        // The server never sees a "null" text value for it.
        if (resourceType != null) {
            params.put("resourceType", String.valueOf(resourceType));
        }
        // The 2.0 search association URL goes to the four-argument d.a along with the parameter
        // map and the callback. QueryByKeyLX is the class the result is bound to.
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/search/association", QueryByKeyLX.class, params, resultCallback);
    }

    /**
     * SDK查询，用接口路径、时间和key生成签名
     * @param key         密钥
     * @param resultCallback 回调
     */
    public static void queryForSDK(String key, ResultCallback<QueryForSDKResult> resultCallback) {
        // Here the callback is handed to j.a before the key, the reverse of the order queryByKeyLX
        // uses. No parameter map entry is created from key itself; key only feeds the signature
        // below.
        com.rich.czlylibary.b.j.a(resultCallback, "resultCallback");
        com.rich.czlylibary.b.j.a(key, "key");

        HashMap<String, String> params = new HashMap<>(2);
        // The time stamp is 14 digits with no separators, in the device's default time zone. The
        // same time string is both signed and sent, so the two always agree for a given call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = dateFormat.format(new Date());
        // The signed text is the URL path, then the time, then the key. With key "k" it is
        // "/sportMusic/2.0/rest/sdm/queryForSDK" followed by the 14 digits and a final "k". The
        // path must match the URL passed to d.a below.
        String toMD5 = "/sportMusic/2.0/rest/sdm/queryForSDK" + time + key;
        // The concatenation is passed to g.a and the returned string is lowercased before it
        // becomes the sign parameter. The key itself never enters the parameter map.
        String sign = g.a(toMD5).toLowerCase();
        params.put("sign", sign);
        params.put("time", time);

        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/sdm/queryForSDK", QueryForSDKResult.class, params, resultCallback);
    }
    /**
     * 取消指定tag的网络请求
     */
    public static void cancelTag(String tag){
        // The tag goes to j.a first and then to d.a(tag), the one-argument form. The tag should
        // match whatever tag the pending calls were registered under.
        j.a(tag,"tag");
        d.a(tag);
    }



    /**
     * 根据手机号查询智能设备ID
     */
    public static void querySmartDeviceIdByMsisdn(ResultCallback<QuerySmartDeviceIdInfo> resultCallback){
        // An empty map is passed. Whatever identifies the caller is not supplied by this method.
        HashMap<String, String> params = new HashMap<>();
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/sdm/querySmartDeviceIdByMsisdn",QuerySmartDeviceIdInfo.class, params, resultCallback);
    }

    /**
     * 查询用户信息
     */
    public static void getCommonUserinfo(String id, String idType, String bizCode, String musicId, ResultCallback<QueryUserinfoResult> resultCallback){
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("idType", idType);
        params.put("bizCode", bizCode);
        params.put("musicId", musicId);
        // This is the only method that hands off through d.d. All four values are put as given,
        // including nulls, with no j.a call on any of them.
        d.d(OPEN_BASE_URL + "/sportMusic/rest/common/userinfo",QueryUserinfoResult.class, params, resultCallback);
    }

    /**
     * 激活
     *
     * @param toneQuality 音质
     * @param openTime    开通时间
     */
    public static void leadDeviceId(String msisdn,
                                         String toneQuality,
                                         String openTime,
                                         ResultCallback<Result> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        // msisdn is optional here: an empty or null value leaves the key out. toneQuality and
        // openTime are always put, even when null.
        if (!TextUtils.isEmpty(msisdn)) {
            params.put("msisdn", msisdn);
        }
        params.put("toneQuality", toneQuality);
        params.put("openTime", openTime);
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/sdm/import.do", Result.class, params, resultCallback);
    }

    /**
     * This overload takes no arguments besides the callback. It builds its parameters from the
     * CzlyInit.a() instance at call time and hands off through d.c rather than d.a.
     */
    public static void leadDeviceId(ResultCallback<Result> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        // chCode comes from CzlyInit.a().j() and smartDeviceId from CzlyInit.a().f(). Both are
        // read at the moment of the call, so they reflect whatever state CzlyInit holds then.
        params.put("chCode", CzlyInit.a().j());
        params.put("smartDeviceId", CzlyInit.a().f());
        d.c(IMPORT_BASE_URL + "/ca/api/migumusic/common/import", Result.class, params, resultCallback);
    }

    /**
     * 通知充值成功
     */
    public static void rechargeNotify(ResultCallback<Result> resultCallback) {
        // The 2.0 sdm rechargeNotify URL is called with a fresh empty map. The caller supplies
        // only the callback.
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/sdm/rechargeNotify", Result.class, new HashMap<String, String>(), resultCallback);
    }

    /**
     * 非主访接口
     */
    public static void nonHomeRechargeNotify(ResultCallback<Result> resultCallback) {
        // This uses the 1.0 "nonhome" path rather than the 2.0 sdm path of rechargeNotify. Like
        // it, the method sends an empty map.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/sdm/nonhome/rechargeNotify",Result.class, new HashMap<String, String>(), resultCallback);
    }

    /**
     * The bind counterpart of nonHomeUnbindMsisdn sends an empty map to the 1.0 nonhome bindMsisdn
     * URL.
     */
    public static void nonHomeBindMsisdn(ResultCallback<Result> resultCallback) {
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/sdm/nonhome/bindMsisdn", Result.class, new HashMap<String, String>(), resultCallback);
    }

    /**
     * 非主访接口退订
     */
    public static void nonHomeUnbindMsisdn(ResultCallback<Result> resultCallback) {
        // The unbind call mirrors nonHomeBindMsisdn with the same empty map, differing only in the
        // final path segment.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/sdm/nonhome/unbindMsisdn", Result.class, new HashMap<String, String>(), resultCallback);
    }

    /**
     * 智能硬件 login.do 接口
     */
    public static void commonUILoginVerify(String callBackUrl, ResultCallback<CommonUILoginVerifyInfo> resultCallback){
        // callBackUrl is put without a j.a call, so a null value goes into the map as is. The map
        // is sized for its single entry.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("callBackUrl", callBackUrl);
        d.a(OPEN_BASE_URL + "/sportMusic/rest/smart_hardware/login.do", CommonUILoginVerifyInfo.class, params, resultCallback);
    }


    /**
     * 智能硬件 logout.do 接口
     */
    public static void commonUILogoutVerify(String callBackUrl, ResultCallback<CommonUILogoutVerifyInfo> resultCallback){
        // This is the logout twin of commonUILoginVerify: same single callBackUrl key, different
        // path and result class.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("callBackUrl", callBackUrl);
        d.a(OPEN_BASE_URL + "/sportMusic/rest/smart_hardware/logout.do", CommonUILogoutVerifyInfo.class, params, resultCallback);
    }


    /**
     * 根据用户UID获取token
     */
    public static void commonGetToken(String uid, ResultCallback<CommonGetToken> resultCallback){
        // The wire key is upper-case "UID" even though the Java parameter is uid. A maintainer
        // renaming keys must keep this spelling.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("UID", uid);
        d.a(OPEN_BASE_URL + "/sportMusic/rest/smart_hardware/get/token", CommonGetToken.class, params, resultCallback);
    }


    /**
     * 下载鉴权
     */
    public static void getAuthDownload(ResultCallback<DownloadAuthInfo> resultCallback) {
        // No arguments besides the callback. The auth URL receives an empty map.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/download/bjhy/auth", DownloadAuthInfo.class, new HashMap<String, String>(), resultCallback);
    }

    /**
     * 查询播放/下载策略
     *
     * @param musicId  歌曲ID
     * @param resource 资源类型
     */
    public static void getDownloadPolicy(String musicId,
                                              String resource,
                                              ResultCallback<DownloadPolicyInfo> resultCallback) {
        // musicId and resource are put as given with no j.a call. A null value is stored as a null
        // map entry.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("musicId", musicId);
        params.put("resource", resource);
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/download/music/policy", DownloadPolicyInfo.class, params, resultCallback);
    }

    /**
     * 获取下载地址
     *
     * @param musicId  歌曲ID
     * @param resource 资源类型
     * @param bizCode  下载方式
     * @param bizType  下载类型
     */
    public static void getDownloadUrl(String musicId,
                                           String resource,
                                           String bizCode,
                                           String bizType,
                                           ResultCallback<DownloadUrlInfo> resultCallback) {

        // All four strings are put unconditionally, so the map always carries four keys, matching
        // its initial capacity.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("musicId", musicId);
        params.put("resource", resource);
        params.put("bizCode", bizCode);
        params.put("bizType", bizType);
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/download/music/do", DownloadUrlInfo.class, params, resultCallback);
    }

    /**
     * mv信息查询
     *
     * @param musicId 歌曲ID
     */
    public static void getMVInfo(String musicId, ResultCallback<MvInfos> resultCallback) {
        // This is a single-key lookup by musicId with no argument checks.
        HashMap<String, String> params = new HashMap<>();
        params.put("musicId", musicId);
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/mv/get", MvInfos.class, params, resultCallback);
    }


    /**
     * 根据专辑id获取专辑歌曲
     *
     * @param albumId       专辑id
     * @param pageNumber    页码
     * @param numberPerPage 每页数量
     */
    public static void getAlbumMusicByAlbumId(String albumId,
                                              int pageNumber,
                                              int numberPerPage,
                                              String picSize,
                                              ResultCallback<AlbumMusicResult> resultCallback) {

        // albumId goes through the two-argument j.a. The paging ints go separately through the
        // one-argument int form, the same pair of calls the search methods use.
        com.rich.czlylibary.b.j.a(albumId, "albumId");
        j.a(pageNumber);
        j.a(numberPerPage);

        HashMap<String, String> params = new HashMap<>(3);
        params.put("albumId", albumId);
        // Concatenating with "" converts each int to its decimal text. For example, pageNumber 2
        // becomes "2".
        params.put("pageNumber", pageNumber + "");
        params.put("numberPerPage", numberPerPage + "");
        // picSize is put even when null. The map ends up with four keys, although it was sized for
        // three.
        params.put("picSize", picSize);
        d.a(OPEN_BASE_URL + "/sportMusic/rest/search/music/listbyalbum.do", AlbumMusicResult.class, params, resultCallback);
    }


    /**
     * 添加收藏
     *
     * @param musicIds        歌曲ID列表
     * @param sheetId         自建歌单ID
     * @param resultCallback  回调
     */
    public static void addMusicCollection(List<String> musicIds,
                                               String sheetId,
                                               ResultCallback<Result> resultCallback) {
        // Only the callback is passed to j.a here; musicIds is not. Compare cancelMusicCollection,
        // which passes both.
        j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(2);
        // The whole ID list becomes one string through f.a().toJson. That one string is the
        // musicIds value, not one key per ID.
        String jsonMusicIds = f.a().toJson(musicIds);
        params.put("musicIds", jsonMusicIds);
        // sheetId is added only when j.a(sheetId) returns false. The same boolean form of j.a
        // guards sheetId in cancelMusicCollection and findMusicCollectionPage.
        if (!com.rich.czlylibary.b.j.a(sheetId)) {
            params.put("sheetId", sheetId);
        }
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/add", Result.class, params, resultCallback);
    }

    /**
     * 收藏歌单
     *
     * @param musicSheetIds   歌单ID列表
     * @param resultCallback  回调
     */
    public static void addMusicSongListCollection(List<String> musicSheetIds,
                                                       ResultCallback<MusicSheetCollectOrCancelInfoResult> resultCallback) {
        // Both the sheet ID list and the callback go through j.a before serialization.
        com.rich.czlylibary.b.j.a(musicSheetIds,"musicSheetIds");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(1);
        // As with song IDs, the sheet ID list is serialized by f.a().toJson into a single value
        // under musicSheetIds.
        String jsonMusicSheetIds = f.a().toJson(musicSheetIds);
        params.put("musicSheetIds", jsonMusicSheetIds);

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/music/sheet/collection/add", MusicSheetCollectOrCancelInfoResult.class, params, resultCallback);
    }

    /**
     * 取消收藏
     *
     * @param musicIds        歌曲ID列表
     * @param sheetId         自建歌单ID
     * @param resultCallback  回调
     */
    public static void cancelMusicCollection(List<String> musicIds,
                                                  String sheetId,
                                                  ResultCallback<Result> resultCallback) {
        // Unlike addMusicCollection, musicIds is passed to j.a here before it is serialized.
        com.rich.czlylibary.b.j.a(musicIds,"musicIds");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(2);
        String jsonMusicIds = f.a().toJson(musicIds);
        params.put("musicIds", jsonMusicIds);
        // The same optional-sheetId rule as addMusicCollection applies. The only differences are
        // the del URL and the j.a call on musicIds.
        if (!com.rich.czlylibary.b.j.a(sheetId)) {
            params.put("sheetId", sheetId);
        }
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/del", Result.class, params, resultCallback);
    }

    /**
     * 取消收藏歌单
     *
     * @param musicSheetIds   歌单ID列表
     * @param resultCallback  回调
     */
    public static void cancelMusicSongListCollection(List<String> musicSheetIds,
                                                          ResultCallback<MusicSheetCollectOrCancelInfoResult> resultCallback) {
        // This mirrors addMusicSongListCollection with the del path and the same result class.
        com.rich.czlylibary.b.j.a(musicSheetIds,"musicSheetIds");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(1);
        String jsonMusicSheetIds = f.a().toJson(musicSheetIds);
        params.put("musicSheetIds", jsonMusicSheetIds);

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/music/sheet/collection/del", MusicSheetCollectOrCancelInfoResult.class, params, resultCallback);
    }
    /**
     * 分页查音乐收藏
     *
     * @param startNum        起始页码
     * @param endNum          每页多少条
     * @param sheetId         自建歌单ID
     * @param resultCallback  回调
     */
    public static void findMusicCollectionPage(int startNum,
                                                    int endNum,
                                                    String sheetId,
                                                    String picSize,
                                                    ResultCallback<QuerySheetMusicInfo> resultCallback) {
        // startNum and endNum go to j.a together as a pair, not one at a time. The other paged
        // collection queries below use the same form.
        com.rich.czlylibary.b.j.a(startNum, endNum);
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        // String.valueOf gives the decimal text of each int. picSize is then put unconditionally,
        // even when null.
        params.put("startNum", String.valueOf(startNum));
        params.put("endNum", String.valueOf(endNum));
        params.put("picSize", picSize);
        // sheetId is optional, under the same j.a(sheetId) test used in addMusicCollection.
        if (!com.rich.czlylibary.b.j.a(sheetId)) {
            params.put("sheetId", sheetId);
        }
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/query", QuerySheetMusicInfo.class, params, resultCallback);
    }

    /**
     * 分页查询自建歌单
     *
     * @param startNum        起始页码
     * @param endNum          每页多少条
     * @param resultCallback  回调
     */
    public static void findCustomSongListCollection(int startNum,
                                                         int endNum,
                                                         ResultCallback<SheetList> resultCallback) {
        // The paging pair is checked jointly, like findMusicCollectionPage, but the 2.0 sheet
        // query takes no picSize and no sheetId.
        com.rich.czlylibary.b.j.a(startNum, endNum);
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(2);
        params.put("startNum", String.valueOf(startNum));
        params.put("endNum", String.valueOf(endNum));
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/sheet/query", SheetList.class, params, resultCallback);
    }

    /**
     * 分页查收藏的音乐歌单
     *
     * @param startNum        起始页码
     * @param endNum          每页多少条
     * @param resultCallback  回调
     */
    public static void findMusicSongListCollectionPage(int startNum,
                                                            int endNum,
                                                            ResultCallback<QueryMusicSheetInfo> resultCallback) {
        // This uses the same paging pair as findCustomSongListCollection, sent to the 1.0 music
        // sheet collection path.
        com.rich.czlylibary.b.j.a(startNum, endNum);
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(2);
        params.put("startNum", String.valueOf(startNum));
        params.put("endNum", String.valueOf(endNum));
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/music/sheet/collection/query", QueryMusicSheetInfo.class, params, resultCallback);
    }

    /**
     * 查询歌单信息
     *
     * @param typeId          歌单类型ID
     * @param resultCallback  回调
     */
    public static void findMusicSheet(int typeId,
                                           ResultCallback<QueryMusicSheetInfo> resultCallback) {
        // typeId is a primitive int, so it always has a value. Only the callback is passed to j.a.
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(1);
        params.put("typeId", String.valueOf(typeId));
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/musicSheet/query", QueryMusicSheetInfo.class, params, resultCallback);
    }

    /**
     * 通过歌单id获取歌曲
     *
     * @param musicSheetId    音乐歌单ID
     * @param resultCallback  回调
     */
    public static void findSongByMusicSheetId(String musicSheetId,
                                                   String startNum,
                                                   String endNum,
                                                   String picSize,
                                                   ResultCallback<QuerySheetMusicInfo> resultCallback) {
        // musicSheetId and the callback go to j.a. The paging values are Strings here and are put
        // as given, without any int conversion or j.a call.
        com.rich.czlylibary.b.j.a(musicSheetId, "musicSheetId");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("musicSheetId", musicSheetId);
        // startNum and endNum are already text, so a null or non-numeric value is stored
        // unchanged.
        params.put("startNum", startNum);
        params.put("endNum", endNum);
        params.put("picSize", picSize);
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/musicSheet/music/query", QuerySheetMusicInfo.class, params, resultCallback);
    }

    /**
     * 过滤掉musicName,singerName为空的歌曲
     *
     * @param musicSheetId    音乐歌单ID
     * @param resultCallback  回调
     */
    public static void findSongByMusicSheetIdTakeOutNullMusic(final String musicSheetId,
                                                        final String startNum,
                                                        final String endNum,
                                                        final String picSize,
                                                        final ResultCallback<QuerySheetMusicInfo> resultCallback) {
        // The request itself is delegated to findSongByMusicSheetId, so the same URL, parameters
        // and j.a calls apply. Only the callback is replaced by a wrapper that post-processes
        // successes.
        findSongByMusicSheetId(musicSheetId,
                startNum,
                endNum,
                picSize,
                new ResultCallback<QuerySheetMusicInfo>() {
                    @Override
                    public void onSuccess(QuerySheetMusicInfo result) {
                        // The wrapper builds a new list rather than editing the server list in
                        // place. It then swaps that new list into the same result object.
                        ArrayList<MusicInfo> musicInfos = result.getMusicInfos();
                        ArrayList<MusicInfo> newMusicInfos = new ArrayList<>();
                        // A null or empty server list skips the loop. The result then carries an
                        // empty list instead of null, so the caller never sees null musicInfos
                        // after this wrapper.
                        if (musicInfos != null && musicInfos.size() > 0) {
                            for (MusicInfo info : musicInfos) {
                                // An entry survives only if it is non-null and both its music name
                                // and its singer name are non-empty. For [A("x","y"), null,
                                // B("z","")] only A is kept, because B has an empty singer name.
                                if (info != null &&
                                        !TextUtils.isEmpty(info.getMusicName()) &&
                                        !TextUtils.isEmpty(info.getSingerName())) {
                                    newMusicInfos.add(info);
                                }
                            }
                        }
                        // The filtered list replaces the original on the same object, and that
                        // object is what the caller's onSuccess receives.
                        result.setMusicInfos(newMusicInfos);
                        resultCallback.onSuccess(result);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        // Failures are forwarded unchanged, with the same code and message and no
                        // filtering.
                        resultCallback.onFailed(errorCode, errorMessage);
                    }

                    @Override
                    public void onStart() {
                        // onStart and onFinish are passed straight through, so the caller sees the
                        // same lifecycle calls as with findSongByMusicSheetId.
                        resultCallback.onStart();
                    }

                    @Override
                    public void onFinish() {
                        resultCallback.onFinish();
                    }
                });
    }

    /**
     * 创建自建歌单
     *
     * @param listName        歌单名称
     * @param resultCallback  回调
     */
    public static void createCustomMusicSheet(List<String> musicIds,
                                                   String listName,
                                                   ResultCallback<CustomSheet> resultCallback) {
        // listName is passed to j.a under the label "sheetName", which is the key it is sent with.
        j.a(resultCallback,"resultCallback");
        j.a(listName, "sheetName");
        HashMap<String, String> params = new HashMap<>(12);
        // musicIds is optional. A null or empty list leaves the key out, so the sheet is created
        // without songs.
        if (musicIds != null && musicIds.size() > 0) {
            String jsonMusicIds = f.a().toJson(musicIds);
            params.put("musicIds", jsonMusicIds);
        }
        params.put("sheetName", listName);
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/sheet/create", CustomSheet.class, params, resultCallback);
    }

    /**
     * 修改歌单名称
     *
     * @param sheetId         自建歌单ID
     * @param sheetName       自建歌单名称
     * @param resultCallback  回调
     */
    public static void updateCustomSongListCollection(String sheetId,
                                                           String sheetName,
                                                           ResultCallback<Result> resultCallback) {
        // All three arguments go through j.a before the map is built: the sheet ID, the new name
        // and the callback.
        com.rich.czlylibary.b.j.a(sheetId, "sheetId");
        com.rich.czlylibary.b.j.a(sheetName, "sheetName");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(2);
        params.put("sheetId", sheetId);
        params.put("sheetName", sheetName);
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/sheet/modify", Result.class, params, resultCallback);
    }

    /**
     * 删除歌单
     *
     * @param sheetId        自建歌单ID
     * @param resultCallback  回调
     */
    public static void deleteCustomSongListCollection(String sheetId,
                                                           ResultCallback<Result> resultCallback) {
        // The sheet ID is sent alone, and the sheet is identified only by that value.
        com.rich.czlylibary.b.j.a(sheetId, "sheetId");
        j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>(1);
        params.put("sheetId", sheetId);
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/sheet/del", Result.class, params, resultCallback);
    }

    /**
     * 歌曲信息查询（批量）
     *
     * @param musicIds        歌曲ID
     * @param picSize         图片大小||optional
     * @param resultCallback  回调
     */
    public static void batchFindMusicInfoByid(
            List<String> musicIds,
            String picSize,
            ResultCallback<BatchMusicinfoResult> resultCallback) {

        // The list and the callback go to j.a. The list is then joined by hand rather than
        // serialized like the other ID lists.
        com.rich.czlylibary.b.j.a(musicIds,"musicIds");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        // Each ID is followed by a comma. The join is plain text, not the toJson form that
        // addMusicCollection uses.
        StringBuilder sb = new StringBuilder();
        for (String musicId : musicIds) {
            sb.append(musicId).append(",");
        }
        // Dropping the last character removes the trailing comma: ["a","b"] gives "a,b," and then
        // "a,b". An empty list leaves sb empty, so substring(0, -1) throws
        // StringIndexOutOfBoundsException; callers must pass at least one ID.
        String batchInMusicId = sb.substring(0, sb.length() - 1);

        // picSize is optional: null or empty leaves the key out.
        if (!TextUtils.isEmpty(picSize)) {
            params.put("picSize", picSize);
        }
        params.put("musicIds", batchInMusicId);
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/music/get/batch", BatchMusicinfoResult.class, params, resultCallback);
    }

    /**
     * 歌曲信息查询（单个）
     *
     * @param musicId         歌曲ID
     * @param picSize         图片大小||optional
     * @param resultCallback  回调
     */
    public static void findMusicInfoByid(String musicId,
                                              String picSize,
                                              ResultCallback<MusicinfoResult> resultCallback) {

        // This is the single-ID form of batchFindMusicInfoByid. musicId is sent as is under its
        // own key, with no joining.
        com.rich.czlylibary.b.j.a(musicId, "musicId");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("musicId", musicId);
        // picSize follows the same optional rule as the batch call.
        if (!TextUtils.isEmpty(picSize)) {
            params.put("picSize", picSize);
        }
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/music/get", MusicinfoResult.class, params, resultCallback);
    }


    /**
     * 音乐推荐获取
     *
     * @param isSub         是否存在下属歌单
     * @param count         推荐数
     * @param showDetails   是否展示歌曲信息
     * @param vip           是否VIP歌曲
     * @param actionId      推荐策略ID
     * @param actionSinger  推荐策略ID关联的歌手ID集合
     * @param actionSong    推荐策略ID关联的歌曲ID集合
     * @param resultCallback 回调
     */
    public static void getRecommendMusicToday(int isSub,
                                                   int count,
                                                   int showDetails,
                                                   String vip,
                                                   String actionId,
                                                   String actionSinger,
                                                   String actionSong,
                                                   ResultCallback<RecommondMusicResult> resultCallback) {

        // Nothing here goes to j.a. Every value is concatenated with "", so a null String such as
        // vip becomes the literal text "null" rather than being left out.
        HashMap<String, String> params = new HashMap<>();
        params.put("isSub", isSub + "");
        params.put("count", count + "");
        params.put("showDetails", showDetails + "");
        params.put("vip", vip + "");
        params.put("actionId", actionId + "");
        params.put("actionSinger", actionSinger + "");
        params.put("actionSong", actionSong + "");
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/recommend-music/today", RecommondMusicResult.class, params, resultCallback);
    }

    /**
     * 推荐相似歌曲
     *
     * @param musicId        歌曲ID
     * @param resultCallback 回调
     */
    public static void recommendALikeMusic(String musicId, ResultCallback<RecommendAlikeMusicInfo> resultCallback) {
        // musicId is put without a j.a call, so null is stored as a null entry.
        HashMap<String, String> params = new HashMap<>();
        params.put("musicId", musicId);
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/recommend/alike/music", RecommendAlikeMusicInfo.class, params, resultCallback);
    }

    /**
     * CMS内容展示
     *
     * @param columnId       栏目ID
     * @param picSize        图片大小||optional
     * @param pageNo         第几页||optional
     * @param pageSize       每页多大||optional
     * @param resultCallback 回调
     */
    public static void getCMSContent(String columnId,
                                     String picSize,
                                     Integer pageNo,
                                     Integer pageSize,
                                     ResultCallback<CMSContent> resultCallback) {
        // columnId and the callback are passed to j.a. The remaining three arguments are each
        // optional.
        com.rich.czlylibary.b.j.a(columnId, "columnId");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        // picSize is added only when non-empty.
        if (!TextUtils.isEmpty(picSize)) {
            params.put("picSize", picSize);
        }
        // pageNo and pageSize are boxed Integers. Each is added only when non-null, so callers can
        // omit paging entirely.
        if (pageNo != null) {
            params.put("pageNo", String.valueOf(pageNo));
        }
        if (pageSize != null) {
            params.put("pageSize", String.valueOf(pageSize));
        }

        // The parameter map is rendered with the shared Gson and printed to standard output before
        // the hand-off. Several collection methods below do the same.
        System.out.println("zc===>请求参数：" + gson.toJson(params));

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/cms/columncontent/get",CMSContent.class, params, resultCallback);
    }

    /**
     * 查询CMS栏目
     *
     * @param columnIds       栏目ID
     * @param resultCallback  回调
     */
    public static void getCMSInfo(List<String> columnIds,
                                  ResultCallback<CMSInfo> resultCallback) {
        // Both the column ID list and the callback go to j.a.
        j.a(columnIds,"columnIds");
        j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        // The column IDs are serialized with the shared Gson field rather than through f.a(), and
        // sent as one value.
        params.put("columnIds", gson.toJson(columnIds));

        System.out.println("zc===>请求参数：" + gson.toJson(params));

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/cms/column/get", CMSInfo.class, params, resultCallback);
    }

    /**
     * 按人群推荐
     */
    public static void recommendByGroup(String spallId,
                                                    String ageType,
                                                    String sex,
                                                    String timeRange,
                                                    String tep,
                                                    String weather, ResultCallback<RecommendByGroupResult> resultCallback){
        // All six values are put as given, with no j.a checks and no omission of nulls.
        HashMap<String, String> params = new HashMap<>();
        params.put("spallId", spallId);
        params.put("ageType", ageType);
        params.put("sex", sex);
        params.put("timeRange", timeRange);
        params.put("tep", tep);
        params.put("weather", weather);

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/sdm/gateway/recommendByGroup", RecommendByGroupResult.class, params, resultCallback);
    }

    /**
     * 查询栏目下的歌手信息
     *
     * @param columnId       栏目ID
     * @param picSize        图片大小
     * @param resultCallback 回调
     */
    public static void getCmsSingerInfoByColumnId(String columnId,
                                                  String picSize,
                                                  ResultCallback<CmsSingerInfos> resultCallback) {
        // picSize is put even when null here, unlike getCMSContent, which leaves it out when
        // empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("columnId", columnId);
        params.put("picSize", picSize);

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/cms/columncontent/singer/get", CmsSingerInfos.class, params, resultCallback);
    }

    /**
     * 获取SDM推荐列表
     *
     * @param spallId        推荐位ID
     * @param resultCallback 回调
     */
    public static void getSDMgatewayRecommend(String spallId,
                                              ResultCallback<SDMGatewayRspInfo> resultCallback) {
        // spallId is sent alone under its own key.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("spallId", spallId);

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/sdm/gateway/recommend", SDMGatewayRspInfo.class, params, resultCallback);
    }

    /**
     * 通过关键词搜索歌曲信息
     *
     * @param key            关键词||not-null
     * @param keyType        类型||optional
     * @param picSize        图片大小||optional
     * @param pageIndex      页码
     * @param pageSize       每页大小
     * @param resultCallback 回调
     */
    public static void searchMusicByKeyByApi2(String key,
                                              String keyType,
                                              String picSize,
                                              int pageIndex,
                                              int pageSize,
                                              ResultCallback<SearchMusic> resultCallback) {
        // key is passed to j.a with the label "keyword" although it is sent under "key". The two
        // page ints use the one-argument int form.
        j.a(key, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>();
        // keyType and picSize are marked optional but are put unconditionally. A null argument
        // stays as a null map entry.
        params.put("key", key);
        params.put("keyType", keyType);
        params.put("picSize", picSize);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        d.a(OPEN_BASE_URL + "/sportMusic/2.0/search/music/listbykey", SearchMusic.class, params, resultCallback);
    }

    /**
     * 查询全部
     *
     * @param keyword        搜索词||not-null
     * @param pageIndex      页码||not-null
     * @param resultCallback 回调
     */
    public static void searchAllByKey(String keyword,
                                      int pageIndex,
                                      int pageSize,
                                      int searchSwitch,
                                      int isCorrect,
                                      ResultCallback<SearchAllNewResult> resultCallback) {
        // This is the first of several methods that share the 1.0 new/listbykey URL. They differ
        // only in the fixed "type" value they send and the result class they bind to.
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        // The keyword travels under "text", and type is fixed at "5" for this method.
        params.put("text", keyword);
        params.put("type", "5");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // The searchSwitch argument is sent under the key "searchType".
        params.put("searchType", searchSwitch + "");
        params.put("isCorrect", isCorrect + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchAllNewResult.class, params, resultCallback);

    }

    /**
     * 查询搜索建议
     *
     * @param resultCallback 回调
     */
    public static void searchSuggestByKey(String keyword,
                                          int pageIndex,
                                          int pageSize,
                                          ResultCallback<SearchSuggestNewResult> resultCallback) {
        // This takes the same checks as searchAllByKey, but sends no searchType and no isCorrect.
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        params.put("text", keyword);
        // The type is fixed at "6", the only thing on the wire distinguishing this from the other
        // listbykey calls besides the result class.
        params.put("type", "6");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchSuggestNewResult.class, params, resultCallback);

    }

    /**
     * 查询单曲
     *
     * @param keyword        搜索词
     * @param pageIndex      页码
     * @param resultCallback 回调
     */
    public static void searchMusicByKey(String keyword,
                                        int pageIndex,
                                        int pageSize,
                                        int searchSwitch,
                                        int issemantic,
                                        int isCorrect,
                                        ResultCallback<SearchSongNewResult> resultCallback) {
        // These are the same four j.a calls as the other listbykey searches.
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        params.put("text", keyword);
        params.put("type", "1");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // searchSwitch is sent as searchType, as in searchAllByKey, alongside issemantic and
        // isCorrect.
        params.put("searchType", searchSwitch + "");
        params.put("issemantic", issemantic + "");
        params.put("isCorrect", isCorrect + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchSongNewResult.class, params, resultCallback);
    }

    /**
     * 按范围查询单曲
     *
     * @param keyword        搜索词
     * @param pageIndex      页码
     * @param searchRange    搜索范围
     * @param resultCallback 回调
     */
    public static void searchMusicByKeyAndRange(String keyword,
                                                int pageIndex,
                                                int pageSize,
                                                int issemantic,
                                                int isCorrect,
                                                SearchRangeNewReq searchRange,
                                                ResultCallback<SearchSongNewResult> resultCallback) {
        // This shares type "1" and SearchSongNewResult with searchMusicByKey. What differs is a
        // fixed searchType and an added searchRange value.
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        params.put("text", keyword);
        params.put("type", "1");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        // searchType is always "4" here regardless of caller input, so the range variant never
        // takes a searchSwitch argument.
        params.put("searchType", "4");
        params.put("issemantic", issemantic + "");
        params.put("isCorrect", isCorrect + "");
        // searchRange is passed with a null second argument to f.a, and the returned string is
        // stored. Unlike the voice-box methods, a null searchRange is passed through rather than
        // replaced.
        params.put("searchRange", f.a(searchRange, null));

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchSongNewResult.class, params, resultCallback);
    }

    /**
     * 音箱搜索歌曲
     *
     * @param searchRange    搜索范围，为空时使用默认范围
     * @param resultCallback 回调
     */
    public static void searchSongsForVoiceBox(String text,
                                              int pageIndex,
                                              int pageSize,
                                              int searchType,
                                              int sort,
                                              int issemantic,
                                              int isCorrect,
                                              int isCopyright,
                                              String expire,
                                              int sortType,
                                              String contentFilter,
                                              int matchType,
                                              SearchRangeNewReq searchRange,
                                              ResultCallback<SearchSongsForVoiceBox> resultCallback) {
        // No argument goes through j.a. Every int is turned into text, and expire and
        // contentFilter are put as given, even when null.
        HashMap<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("searchType", searchType + "");
        params.put("sort", sort + "");
        params.put("issemantic", issemantic + "");
        params.put("isCorrect", isCorrect + "");
        params.put("isCopyright", isCopyright + "");
        params.put("expire", expire);
        params.put("sortType", sortType + "");
        params.put("contentFilter", contentFilter);
        params.put("matchType", matchType + "");
        // A null searchRange is replaced by a new default SearchRangeNewReq before f.a is applied.
        // The searchRange key is therefore always built from a non-null object.
        params.put("searchRange", f.a(searchRange == null ? new SearchRangeNewReq() : searchRange, null));

        d.a(OPEN_BASE_URL + "/sportMusic/rest/search/voiceBoxSearchSong", SearchSongsForVoiceBox.class, params, resultCallback);
    }

    /**
     * 音箱搜索歌曲，不依赖初始化
     *
     * @param searchRange    搜索范围，为空时使用默认范围
     * @param resultCallback 回调
     */
    public static void searchSongsForVoiceBoxWithoutInit(String text,
                                                         int pageIndex,
                                                         int pageSize,
                                                         int searchType,
                                                         int sort,
                                                         int issemantic,
                                                         int isCorrect,
                                                         int isCopyright,
                                                         String expire,
                                                         int sortType,
                                                         String contentFilter,
                                                         int matchType,
                                                         SearchRangeNewReq searchRange,
                                                         ResultCallback<SearchSongsForVoiceBox> resultCallback) {
        // The parameter building is identical to searchSongsForVoiceBox, key for key.
        HashMap<String, String> params = new HashMap<>();
        params.put("text", text);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("searchType", searchType + "");
        params.put("sort", sort + "");
        params.put("issemantic", issemantic + "");
        params.put("isCorrect", isCorrect + "");
        params.put("isCopyright", isCopyright + "");
        params.put("expire", expire);
        params.put("sortType", sortType + "");
        params.put("contentFilter", contentFilter);
        params.put("matchType", matchType + "");
        params.put("searchRange", f.a(searchRange == null ? new SearchRangeNewReq() : searchRange, null));

        // The only difference from searchSongsForVoiceBox is that this hands off to d.b instead of
        // d.a. Changes to the parameters should be made in both methods together.
        d.b(OPEN_BASE_URL + "/sportMusic/rest/search/voiceBoxSearchSong", SearchSongsForVoiceBox.class, params, resultCallback);
    }

    /**
     * 根据歌词查询搜索歌曲
     *
     * @param keyword        搜索词
     * @param pageIndex      页码
     * @param resultCallback 回调
     */
    public static void searchSongByLyric(String keyword,
                                         int pageIndex,
                                         int pageSize,
                                         ResultCallback<SearchLyricNewResult> resultCallback) {
        // This is the lyric search on the shared listbykey URL, with only text, type and paging.
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        params.put("text", keyword);
        // The type is fixed at "8" for this method.
        params.put("type", "8");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchLyricNewResult.class, params, resultCallback);
    }

    /**
     * 查询歌手
     *
     * @param keyword        搜索词
     * @param pageIndex      页码
     * @param resultCallback 回调
     */
    public static void searchSingerByKey(String keyword,
                                          int pageIndex,
                                         int pageSize,
                                         int issemantic,
                                         int isCorrect,
                                          ResultCallback<SearchSingerNewResult> resultCallback) {
        // This is the singer search, which adds issemantic and isCorrect but no searchType.
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        params.put("text", keyword);
        // The type is fixed at "3" for this method.
        params.put("type", "3");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("issemantic", issemantic + "");
        params.put("isCorrect", isCorrect + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchSingerNewResult.class, params, resultCallback);
    }

    /**
     * 搜索歌手信息
     *
     * @param keyword        搜索词
     * @param pageIndex      页码
     * @param resultCallback 回调
     */
    public static void searchSingerSAMByKey(String keyword,
                                            int pageIndex,
                                            int pageSize,
                                            ResultCallback<SearchSingerSAMNewResult> resultCallback) {
        // This takes the same minimal parameter set as the lyric search, with a different result
        // class.
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        j.a(pageIndex);
        j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        params.put("text", keyword);
        // The type is fixed at "7" for this method.
        params.put("type", "7");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchSingerSAMNewResult.class, params, resultCallback);
    }

    /**
     * 查询专辑
     *
     * @param keyword        搜索词
     * @param resultCallback 回调
     */
    public static void searchAlbumByKey(String keyword,
                                              int pageIndex,
                                             int pageSize,
                                             int issemantic,
                                             int isCorrect,
                                             ResultCallback<SearchAlbumsNewResult> resultCallback) {
        // These are the same checks as the other searches, called through the fully qualified
        // class name. That is the same class as the imported j.
        com.rich.czlylibary.b.j.a(keyword, "keyword");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");
        com.rich.czlylibary.b.j.a(pageIndex);
        com.rich.czlylibary.b.j.a(pageSize);

        HashMap<String, String> params = new HashMap<>(7);
        params.put("text", keyword);
        // The type is fixed at "2" for the album search.
        params.put("type", "2");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("issemantic", issemantic + "");
        params.put("isCorrect", isCorrect + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchAlbumsNewResult.class, params, resultCallback);
    }

    /**
     * 查询标签音乐
     *
     * @param keyword        搜索词
     * @param resultCallback 回调
     */
    public static void searchTagMusicByKey(String keyword,
                                           int pageIndex,
                                           int pageSize,
                                           int issemantic,
                                           int isCorrect,
                                           ResultCallback<SearchTagSongNewResult> resultCallback) {
        j.a(keyword, "keyword");
        j.a(resultCallback,"resultCallback");
        // The map is created between the argument checks and the page checks. No entry is added
        // until all four j.a calls have run.
        HashMap<String, String> params = new HashMap<>(7);
        j.a(pageIndex);
        j.a(pageSize);

        params.put("text", keyword);
        // The type is fixed at "4" for the tag search.
        params.put("type", "4");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        params.put("issemantic", issemantic + "");
        params.put("isCorrect", isCorrect + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/search/music/new/listbykey", SearchTagSongNewResult.class, params, resultCallback);
    }

    /**
     * 查询热词
     *
     * @param appName        app名称||optional
     * @param resultCallback 回调
     */
    public static void searchByHotKeyNew(String appName,
                                         int count,
                                         ResultCallback<SearchHotResult> resultCallback) {
        // Only the callback is passed to j.a. appName is optional.
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        // An empty or null appName leaves the map empty.
        if (!TextUtils.isEmpty(appName)) {
            params.put("appName", appName);
        }
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/search/hotword", SearchHotResult.class, params, resultCallback);
    }

    /**
     * 订购
     *
     * @param resultCallback 回调
     */
    public static void bindMsisdnForPub(ResultCallback<Result> resultCallback) {
        // The 2.0 sdm bindMsisdnForPub URL receives an empty map.
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/sdm/bindMsisdnForPub", Result.class, new HashMap<String, String>(), resultCallback);
    }


    /**
     * 退订
     *
     * @param resultCallback 回调
     */
    public static void unbindMsisdnForPub(ResultCallback<Result> resultCallback) {
        // The counterpart to bindMsisdnForPub sends the same empty map to the unbind path.
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/sdm/unbindMsisdnForPub", Result.class, new HashMap<String, String>(), resultCallback);
    }


    /**
     * 获取咪咕歌单信息
     *
     * @param resultCallback 回调
     */
    public static void getMiguAlbumInfo(MiguResultCallback<String> resultCallback) {
        // This uses the three-argument d.a with no result class. The callback is a
        // MiguResultCallback typed to String. The same form serves the new-song, rank, radio and
        // new-album lists below.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/playlist/get", new HashMap<String, String>(1), resultCallback);
    }

    /**
     * 在线听FM
     *
     * @param resultCallback 回调
     */
    public static void getMiguFmPlayList(ResultCallback<MiguAppFMResult> resultCallback) {
        // Unlike the String-typed Migu list calls, this one passes MiguAppFMResult as the result
        // class with a ResultCallback.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/fm/get", MiguAppFMResult.class, new HashMap<String, String>(), resultCallback);
    }

    /**
     * 根据playlistId & playlistType 查询指定咪咕歌单下的歌曲
     *
     * @param resultCallback 回调
     */
    public static void getMiguSheetMusicInfo(String playListId,
                                             String playListType,
                                             ResultCallback<MiguSheetMusicInfo> resultCallback) {
        // Both values are put as given, with no j.a calls.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("playListId", playListId);
        params.put("playListType", playListType);

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/playlist/queryById", MiguSheetMusicInfo.class, params, resultCallback);
    }

    /**
     * get新歌
     *
     * @param resultCallback 回调
     */
    public static void getMiguNewSongInfo(MiguResultCallback<String> resultCallback) {
        // This takes the same String-callback form as getMiguAlbumInfo, on the newsong path.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/newsong/get", new HashMap<String, String>(1), resultCallback);
    }

    /**
     * get排行榜
     *
     * @param resultCallback 回调
     */
    public static void getMiguRankInfo(MiguResultCallback<String> resultCallback) {
        // This takes the same String-callback form, on the rank path.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/rank/get", new HashMap<String, String>(1), resultCallback);
    }

    /**
     * get电台
     *
     * @param resultCallback 回调
     */
    public static void getMiguRadioInfo(MiguResultCallback<String> resultCallback) {
        // This takes the same String-callback form, on the radio path.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/radio/get", new HashMap<String, String>(1), resultCallback);
    }

    /**
     * 通过migu查询新歌,排行榜
     *
     * @param type           类型
     * @param infoNum        请求歌曲数目
     * @param resultCallback 回调
     */
    public static void getMiguNewSongOrRankInfoDetails(String type, int infoNum, String picSize, ResultCallback<AppMusicInfos> resultCallback) {
        // The type is taken from the caller here. In getMiguRadioInfoDetails it is fixed.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // infoNum becomes decimal text. Appending "" to picSize turns a null value into the text
        // "null" rather than omitting it.
        params.put("infoNum", infoNum + "");
        params.put("picSize", picSize + "");

        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/musicInfo/get", AppMusicInfos.class, params, resultCallback);
    }

    /**
     * 通过migu查询电台
     *
     * @param resultCallback 回调
     */
    public static void getMiguRadioInfoDetails(String picSize, ResultCallback<AppMusicRadioInfos> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The type is always "2" here, and picSize is put as given.
        params.put("type", "2");
        params.put("picSize", picSize);
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/radioInfo/get", AppMusicRadioInfos.class, params, resultCallback);
    }

    /**
     * get新专辑
     *
     * @param resultCallback 回调
     */
    public static void getMiguNewAlbumInfo(MiguResultCallback<String> resultCallback) {
        // This takes the same String-callback form as the other Migu list calls, on the newalbum
        // path.
        d.a(OPEN_BASE_URL + "/sportMusic/1.0/rest/migu/app/newalbum/get", new HashMap<String, String>(1), resultCallback);
    }

    /**
     * 上传听音信息
     *
     * @param contentId ：歌曲id
     * @param startTime ：歌曲起始播放时间戳，单位毫秒
     * @param stopTime  ：歌曲结束时间戳，单位毫秒
     */
    public static void uploadMusicPlayInfo(String contentId,
                                           String samples_songs_id_type, String samples_money,
                                           long startTime,
                                           long stopTime) {
        // Nothing is sent when contentId is empty or null, or when stopTime is not after
        // startTime. A zero or negative duration therefore never reaches the upload.
        if (TextUtils.isEmpty(contentId) || stopTime <= startTime) {
            return;
        }

        // The format is built per call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat df = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS'000'");
        HashMap<String, String> all = new HashMap<>(12);
        all.put("contentId", contentId);

        // toneQuality is always "0" here, whatever was played.
        all.put("toneQuality", "0");

        // DateFormat.format(Object) accepts the long as a millisecond instant.
        all.put("startTime", df.format(startTime) + "");

        // The running time is the raw millisecond difference. For example, startTime 1000 and
        // stopTime 4500 give "3500". The guard above ensures it is at least 1.
        all.put("runningTime", (stopTime - startTime) + "");

        all.put("stopTime", df.format(stopTime) + "");

        all.put("deviceType", "Android");

        // This uses the two-argument d.a, on port 99, with no result class and no callback. The
        // caller gets no notice of success or failure.
        d.a(UPLOAD_BASE_URL + "/sportUpload/upload/audition/behavior", all);
    }


    /**
     * The caller's UpdateCustomSheetMusicInfo object is passed straight to e.a instead of a string
     * map. The qnx methods on the hz.migu.cn host all go through e rather than d.
     */
    public static void updateCustomSheetMusic(UpdateCustomSheetMusicInfo info, ResultCallback<UpdateCustomSheetResult> resultCallback) {
        e.a(ORDER_BASE_URL + "/order/rest/qnx/updateMusicList.do", UpdateCustomSheetResult.class, info, resultCallback);
    }

    public static void getQnxLoginQrCode(ResultCallback<QnxLoginQrCode> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        // The type is fixed at "01". This is the only qnx call handed to e.b rather than e.a.
        params.put("type", "01");
        e.b(ORDER_BASE_URL + "/order/rest/qnx/getQrCode.do", QnxLoginQrCode.class, params, resultCallback);
    }

    /**
     * sessionKey is sent alone and unchecked, so a null key becomes a null map entry.
     */
    public static void doQnxCheckQrCodeLoginStatus(String sessionKey, ResultCallback<QnxCheckQrCodeLoginStatus> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sessionKey", sessionKey);
        e.a(ORDER_BASE_URL + "/order/rest/qnx/qrCodeLogin.do", QnxCheckQrCodeLoginStatus.class, params, resultCallback);
    }

    /**
     * The map stays empty.
     */
    public static void getQnxLoginQrCodeUserinfo(String appUid, ResultCallback<QnxQrCodeUserInfo> resultCallback) {
        HashMap<String, String> params = new HashMap<>();
        // appUid is not put in the map; it is stored on the MiguCzlySDK singleton instead. Because
        // that store happens before e.a runs, it also changes the app UID for every later caller
        // of that singleton.
        MiguCzlySDK.getInstance().setAppUid(appUid);
        e.a(ORDER_BASE_URL + "/order/rest/qnx/queryUserInfo.do", QnxQrCodeUserInfo.class, params, resultCallback);
    }

    /**
     * The paging values are Strings passed through unchanged.
     */
    public static void getQnxCustomSheet(String pageNo, String pageSize, ResultCallback<QnxCutstomSheetResult> resultCallback) {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        e.a(ORDER_BASE_URL + "/order/rest/qnx/myMusicLists.do", QnxCutstomSheetResult.class, params, resultCallback);
    }

    /**
     * musicListId and the paging strings are put without j.a checks. Any of them may be null in
     * the map.
     */
    public static void getQnxCustomSheetMusic(String musicListId,
                                              String pageNo,
                                              String pageSize,
                                              ResultCallback<QnxCustomSheetMusicResult> resultCallback) {
        HashMap<String, String> params = new HashMap<>(3);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("musicListId", musicListId);

        e.a(ORDER_BASE_URL + "/order/rest/qnx/queryMusicListSongs.do", QnxCustomSheetMusicResult.class, params, resultCallback);
    }

    /**
     * oprType, resourceIds and the callback go to j.a. playListId is optional.
     */
    public static void addOrDelSongNew(String oprType, String resourceIds, String playListId, ResultCallback<AddAndDelSongNew> resultCallback) {
        com.rich.czlylibary.b.j.a(oprType, "oprType");
        com.rich.czlylibary.b.j.a(resourceIds,"resourceIds");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("oprType",oprType);
        params.put("resourceIds",resourceIds);
        // playListId is added only when non-empty. resourceIds is sent as the caller's single
        // string, not serialized from a list.
        if (!TextUtils.isEmpty(playListId)) params.put("playListId",playListId);
        System.out.println("zc===>请求参数：" + gson.toJson(params));
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/contentInfo/oprPlaylistContent", AddAndDelSongNew.class, params, resultCallback);
    }

    /**
     * The Java argument names differ from the wire keys: identityId is checked and sent as
     * "identityID", and addContentCode as "contentCode".
     */
    public static void checkIsCollectionNew(String identityId, String addContentCode, String productType, ResultCallback<CheckIsCollectionNew> resultCallback) {
        com.rich.czlylibary.b.j.a(identityId,"identityID");
        com.rich.czlylibary.b.j.a(addContentCode,"contentCode");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("identityID",identityId);
        params.put("contentCode",addContentCode);
        // productType is optional and added only when non-empty.
        if (!TextUtils.isEmpty(productType)) params.put("productType",productType);
        System.out.println("zc===>请求参数：" + gson.toJson(params));
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/contentInfo/iscoll", CheckIsCollectionNew.class, params, resultCallback);
    }

    /**
     * Four values are required: identityId, code, name and type. Each is passed to j.a under the
     * wire key it is sent with.
     */
    public static void addCollectionNew(String identityId, String collectMusicCode, String collectMusicName, String collectMusicType, String mobile, String productType, String platformType, ResultCallback<AddCollectionNew> resultCallback) {
        com.rich.czlylibary.b.j.a(identityId,"identityID");
        com.rich.czlylibary.b.j.a(collectMusicCode,"contentCode");
        com.rich.czlylibary.b.j.a(collectMusicName,"contentName");
        com.rich.czlylibary.b.j.a(collectMusicType,"contentType");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("identityID",identityId);
        params.put("contentCode",collectMusicCode);
        params.put("contentName",collectMusicName);
        params.put("contentType",collectMusicType);
        // mobile, productType and platformType are optional. Note that platformType is sent under
        // the key "platform", while cancelCollectionNew sends it as "platformType".
        if (!TextUtils.isEmpty(mobile)) params.put("mobile",mobile);
        if (!TextUtils.isEmpty(productType)) params.put("productType",productType);
        if (!TextUtils.isEmpty(platformType)) params.put("platform",platformType);
        System.out.println("zc===>请求参数：" + gson.toJson(params));
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/contentInfo/create", AddCollectionNew.class, params, resultCallback);
    }

    /**
     * identityId, the code list and the callback go through j.a before the map is built.
     */
    public static void cancelCollectionNew(String identityId, List<String> musicCodeList, String productType, String platformType, ResultCallback<CancelCollectionNew> resultCallback) {
        com.rich.czlylibary.b.j.a(identityId,"identityID");
        com.rich.czlylibary.b.j.a(musicCodeList,"contentCodeList");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("identityID",identityId);
        // The code list is serialized with the shared Gson into one value, in the same way as
        // getCMSInfo.
        params.put("contentCodeList",gson.toJson(musicCodeList));
        if (!TextUtils.isEmpty(productType)) params.put("productType",productType);
        if (!TextUtils.isEmpty(platformType)) params.put("platformType",platformType);
        System.out.println("zc===>请求参数：" + gson.toJson(params));
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/contentInfo/del", CancelCollectionNew.class, params, resultCallback);
    }

    /**
     * The keys are crossed over relative to the Java names. The productType argument is checked
     * and sent as "contentType", and collectMusicType is sent as "productType". startNum and
     * endNum become "start" and "count".
     */
    public static void queryCollectionNew(String identityId, String productType, Integer startNum, Integer endNum, String collectMusicType, ResultCallback<QueryCollectionNew> resultCallback) {
        com.rich.czlylibary.b.j.a(identityId,"identityID");
        com.rich.czlylibary.b.j.a(productType,"contentType");
        com.rich.czlylibary.b.j.a(startNum,"start");
        com.rich.czlylibary.b.j.a(endNum,"count");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("identityID",identityId);
        params.put("contentType",productType);
        // The boxed Integers have already been passed to j.a. String.valueOf then gives their
        // decimal text, for example 0 becomes "0".
        params.put("start",String.valueOf(startNum));
        params.put("count",String.valueOf(endNum));
        // collectMusicType is optional; empty or null leaves "productType" out.
        if (!TextUtils.isEmpty(collectMusicType)) params.put("productType",collectMusicType);
        System.out.println("zc===>请求参数：" + gson.toJson(params));
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/rest/collection/contentInfo/query", QueryCollectionNew.class, params, resultCallback);
    }

    /**
     * Five values are passed to j.a and always sent: text, isCorrect, pageSize, pageNo and
     * searchSwitch. All arrive as Strings and are put unchanged.
     */
    public static void searchMusicByWWD(String searchText, String isCorrect, String pageSize, String pageNo, String searchSwitch, String sort, String isCopyRight, String mvTypeC, String feature, String userFilterTags, String userSort, String searchType, String searchRang, ResultCallback<SearchResultWWD> resultCallback) {
        com.rich.czlylibary.b.j.a(searchText,"text");
        com.rich.czlylibary.b.j.a(isCorrect,"isCorrect");
        com.rich.czlylibary.b.j.a(pageSize,"pageSize");
        com.rich.czlylibary.b.j.a(pageNo,"pageNo");
        com.rich.czlylibary.b.j.a(searchSwitch,"searchSwitch");
        com.rich.czlylibary.b.j.a(resultCallback,"resultCallback");

        HashMap<String, String> params = new HashMap<>();
        params.put("text",searchText);
        params.put("isCorrect",isCorrect);
        params.put("pageSize",pageSize);
        params.put("pageNo",pageNo);
        params.put("searchSwitch",searchSwitch);
        // Each remaining filter is added only when non-empty. Two keys differ from their argument
        // names: isCopyRight is sent as "isCopyright" and searchRang as "searchRange".
        if (!TextUtils.isEmpty(sort)) params.put("sort",sort);
        if (!TextUtils.isEmpty(isCopyRight)) params.put("isCopyright",isCopyRight);
        if (!TextUtils.isEmpty(mvTypeC)) params.put("mvTypeC",mvTypeC);
        if (!TextUtils.isEmpty(feature)) params.put("feature",feature);
        if (!TextUtils.isEmpty(userFilterTags)) params.put("userFilterTags",userFilterTags);
        if (!TextUtils.isEmpty(userSort)) params.put("userSort",userSort);
        if (!TextUtils.isEmpty(searchType)) params.put("searchType",searchType);
        if (!TextUtils.isEmpty(searchRang)) params.put("searchRange",searchRang);

        System.out.println("zc===>请求参数：" + gson.toJson(params));
        // Unlike the 1.0 listbykey searches, no fixed "type" is added. Whatever the caller passes
        // in searchType is the only type-like value sent.
        d.a(OPEN_BASE_URL + "/sportMusic/2.0/search/searchAll", SearchResultWWD.class, params, resultCallback);

    }

}
