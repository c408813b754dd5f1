package com.baijiayun.network;

import com.baijiayun.network.model.LPShortResult;
import com.baijiayun.playback.bean.ExpressionData;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.bean.mixplayback.PBMixedInfoModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.playback.bean.roomOutline.RoomOutlineListBean;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.bean.VideoQuizListModel;
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * <pre>
 *     desc   : 播放模块网络请求service
 * </pre>
 */
public interface APIService {

    /**
     * 获取视频信息
     *
     * @param map 参数请求map
     * @return 视频信息
     */
    @FormUrlEncoded
    @POST("appapi/playback/getPlayInfo")
    Observable<LPShortResult<PBRoomData>> getLoadRoomInfoObservable(@FieldMap Map<String, String> map);

    /**
     * 获取云播信息
     *
     * @param map 参数map
     * @return 返回JsonElement对象 需要自行解析
     */
    @FormUrlEncoded
    @POST("appapi/playback/getVideoPlayInfo")
    Observable<LPShortResult<JsonElement>> getCloudVideoItem(@FieldMap Map<String, String> map);

    /**
     * 获取点播视频信息
     *
     * @param map 参数map
     * @return 视频信息
     */
    @FormUrlEncoded
    @POST("vod/video/getPlayUrl")
    Observable<LPShortResult<VideoItem>> getLoadVideoInfoObservable(@FieldMap Map<String, String> map);

    /**
     * 获取表情数据信息
     *
     * @param map 参数map
     * @return 表情信息
     */
    @FormUrlEncoded
    @POST("appapi/playback/getExpressionInfo")
    Observable<LPShortResult<ExpressionData>> getEmojiInfoObservable(@FieldMap Map<String, String> map);


    /**
     * 获取xor资源数据
     * @param url  urlOrMd5Url
     * @param range bytes=1-200
     * @return ResponseBody 响应体
     */
    @GET
    Call<ResponseBody> getXorSourceData(@Url String url, @Header("Range") String range);



    /**
     * 下载文件
     *
     * @param url 文件下载url
     * @return ResponseBody 响应体
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    /**
     * 下载文件
     *
     * @param url     文件下载url
     * @param headers 文件下载header
     * @return ResponseBody 响应体
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String url, @HeaderMap Map<String, String> headers);

    /**
     * 发送统计数据
     *
     * @param userAgent userAgent
     * @param params    数据
     * @return Observable<ResponseBody>
     */
    @GET("/gs.gif")
    Observable<ResponseBody> requestToStatisticsServer(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params);

    /**
     * 上传日志到阿里云日志服务 请求体为json
     *
     * @param url  api路径
     * @param size 请求体原始大小
     * @param body RequestBody
     * @return Observable<ResponseBody>
     */
    @Headers({"x-log-apiversion: 0.6.0", "Content-Type: application/json"})
    @POST()
    Observable<ResponseBody> requestToAliYunLogServer(@Url String url, @Header("x-log-bodyrawsize") String size, @Body RequestBody body);

    /**
     * 上传SDK版本
     *
     * @param path path
     * @param map  请求map
     * @return ResponseBody
     */
    @GET
    Observable<ResponseBody> reportSDKVersion(@Url String path, @QueryMap Map<String, String> map);


    /**
     * 获取关键帧信息
     *
     * @param map 请求参数
     * @return 关键帧数据
     */
    @FormUrlEncoded
    @POST("appapi/video/listVideoKeyFrame")
    Observable<LPShortResult<KeyFrameModel>> getKeyFrameModel(@FieldMap Map<String, String> map);


    /**
     * 获取混合回放信息
     *
     * @param map 请求参数
     * @return 混合回放信息
     */
    @FormUrlEncoded
    @POST("appapi/mixed_playback/getInfo")
    Observable<LPShortResult<PBMixedInfoModel>> getPBMixedInfoObservable(@FieldMap Map<String, String> map);

    /**
     * 上传当前终端IJK日志
     *
     * @param path     uploadUrl
     * @param partMap  multipart参数集合
     * @param fileMaps 文件body集合
     * @return ResponseBody
     */
    @Multipart
    @POST
    Observable<ResponseBody> uploadIjkLog(@Url String path, @PartMap Map<String, String> partMap, @PartMap Map<String, RequestBody> fileMaps);

    /**
     * 获取评论列表 支持分页
     *
     * @param token 请求头 token
     * @param map   请求参数
     * @return 评论列表
     */
    @FormUrlEncoded
    @POST("appapi/video/listVideoComment")
    Observable<LPShortResult<LPCommentDataModel>> getVideoCommentList(@Header("Authorization") String token, @FieldMap Map<String, String> map);

    /**
     * 点赞评论
     *
     * @param token 请求头 token
     * @param map   请求参数
     */
    @FormUrlEncoded
    @POST("appapi/video/likeVideoComment")
    Observable<LPShortResult<Boolean>> likeComment(@Header("Authorization") String token, @FieldMap Map<String, String> map);

    /**
     * 主动发表评论
     *
     * @param token 请求头 token
     * @param map   请求参数
     * @return 是否成功
     */
    @FormUrlEncoded
    @POST("appapi/video/addVideoComment")
    Observable<LPShortResult<Boolean>> postComment(@Header("Authorization") String token, @FieldMap Map<String, String> map);

    /**
     * 删除自己发表的评论
     *
     * @param token 请求头 token
     * @param map   请求参数
     */
    @FormUrlEncoded
    @POST("appapi/video/delVideoComment")
    Observable<LPShortResult<Boolean>> deleteComment(@Header("Authorization") String token, @FieldMap Map<String, String> map);

    /**
     * 获取章节
     *
     * @param map 请求参数
     * @return Observable<LPShortResult < RoomOutlineListBean>>
     */
    @FormUrlEncoded
    @POST("appapi/playback/getRoomOutline")
    Observable<LPShortResult<RoomOutlineListBean>> getRoomOutline(@FieldMap Map<String, String> map);

    /**
     * 获取问答
     *
     * @param map 请求参数
     * @return Observable<LPShortResult < VideoQuizListModel>>
     */
    @FormUrlEncoded
    @POST("appapi/video/getVideoQuizList")
    Observable<LPShortResult<VideoQuizListModel>> getVideoQuizList(@FieldMap Map<String, String> map);

    /**
     * 保存问答答案
     * @param map 请求参数
     * @return Observable<LPShortResult<String>> 提交结果
     */
    @FormUrlEncoded
    @POST("appapi/video/saveVideoQuizStuAnswer")
    Observable<LPShortResult<String>> saveVideoQuizAnswer(@FieldMap Map<String, String> map);
}
