/*
 * Loads the metadata of a replay from a list of servers, or from a copy already under a per-user
 * root directory, and exposes the parsed results to callers. The metadata is a rule file plus
 * page, animation, broadcast, chat, Q&A, practice and drawing files. Every acquire method first
 * checks that a rule is loaded and no cancel was requested, raises a shared pending-task count
 * (once, or once per drawing shard), and hands the work to a background pool. Pages, animations
 * and global drawings are parsed into memory at once; broadcasts, chats, Q&A, practices and
 * drawing shards are only stored as files whose paths are recorded, and are parsed later by the
 * getters. Each finished task calls onTaskDone, and RequestCallBack.onMetaLoadSuccess fires
 * whenever the pending count falls to zero or below.
 */
package com.bokecc.sdk.mobile.live.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.common.utils.FileUtil;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.NetworkClient;
import com.bokecc.sdk.mobile.live.data.replay.meta.MetaDataRule;
import com.bokecc.sdk.mobile.live.data.replay.meta.MetaSource;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayCacheDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.util.JsonStream;
import com.bokecc.sdk.mobile.live.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.util.json.JsonReader;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * 和回放元数据相关的全部请求
 */
public class ReplayMetaDataApi {
    private static final String TAG = ReplayMetaDataApi.class.getSimpleName();

    /**
     * Parsed rule. It stays null until a rule task succeeds, and while it is null every acquire
     * call returns early through isUnavailable. Its MetaFile entries also carry the localPath
     * values that the store and copy tasks write back, which the getStatic getters later open.
     */
    private MetaDataRule dataRule;
    /**
     * Rule addresses, tried in order by fetchRuleFromServers until one returns a body. Null when
     * built with the local-only constructor.
     */
    private final List<String> urls;
    /**
     * Base addresses for every metadata file. fetchMetaFile and downloadFile append metaPathPrefix
     * and the file name to each one in turn until an attempt succeeds. Null when built with the
     * local-only constructor.
     */
    private final List<String> backupUrls;
    // 元数据文件地址的前缀
    private String metaPathPrefix;
    /**
     * Root of every path this class reads, writes or copies; each such path is checked against it
     * with isInsideRoot. Local mode reads from its meta subfolder and copies into its metacache
     * subfolder, while server downloads land directly beneath it.
     */
    private final String rootDir;
    /**
     * Receives one per-type result from each background task and the overall onMetaLoadSuccess
     * from onTaskDone. It may be null, and every use checks for that.
     */
    public RequestCallBack callBack;

    //对外统一存储的数据列表
    private  ArrayList<ReplayStaticBroadCastMsg> broadCastMsgs;
    /**
     * Filled lazily by getStaticChatMsgs from the stored chat files; it stays null until that
     * first call.
     */
    private  ArrayList<ReplayStaticChatMsg> chatMsgs;
    /**
     * Filled lazily by getStaticQaMsgs from the stored Q&A files; it stays null until that first
     * call.
     */
    private  ArrayList<ReplayStaticQAMsg> qaMsgs;
    /**
     * Filled lazily by getStaticPracticeMsgs from the stored practice files; it stays null until
     * that first call.
     */
    private   ArrayList<ReplayStaticPracticeMsg> practiceMsgs;
    /**
     * Created empty by the page task before it is queued, then filled and sorted on the worker
     * thread. acquireReplayDraw only checks that it is non-null, so shards are planned from
     * whatever pages it holds at that moment.
     */
    private   ArrayList<ReplayStaticPageInfo> pageInfos;
    /**
     * Replaced with a new empty list each time an animation load starts, then filled on the worker
     * thread.
     */
    private   ArrayList<ReplayStaticPageAnimation> animations;
    /**
     * Drawing data grouped by document id, then page number. getDrawDatas parses shard files
     * through cacheDrawByDoc only while this map is null, and returns its lists directly
     * otherwise.
     */
    private  ConcurrentHashMap<String, ConcurrentHashMap<Integer,ArrayList<ReplayDrawData>>> drawDataByDoc;
    /**
     * Drawing data not tied to a single page, added in time order by the global draw task. It is
     * replaced with a new list each time that task starts, so a second load discards the first
     * one's items.
     */
    private  ArrayList<ReplayDrawData> globalDraws;
    /**
     * 以文档分组
     */
    private  ConcurrentHashMap<String, ConcurrentHashMap<Integer,ReplayCacheDrawData>> cacheDrawByDoc;
    /**
     * 写缓存使用
     */
    private ArrayList<ReplayDrawData> tempDraws = null;

    /**
     * Destination paths of the drawing shards this instance has stored. A shard whose path is
     * already listed is counted done without another download or copy. The list is synchronized
     * because shard tasks add to it from several pool threads at once.
     */
    private final List<String> savedPaths = Collections.synchronizedList(new ArrayList<String>());
    // 用于取消请求
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    // 未完成的任务数
    private final AtomicInteger pendingTasks = new AtomicInteger(0);

    // 空key
    private final byte[] emptyKey = {};
    private boolean localOnly = false;


    /**
     * Local-only setup with no server lists, so only the acquireLocal* methods apply: they read
     * rootDir/meta and write rootDir/metacache without touching urls or backupUrls.
     */
    public ReplayMetaDataApi(String rootDir){
        localOnly=true;
        urls=null;
        backupUrls=null;
        this.rootDir=rootDir;
    }

    /**
     * Server setup: rule addresses come from getRuleUrls and file base addresses from getMetaUrls.
     * rootDir becomes the app files directory plus metadata/ and the user id, for example
     * <files>/metadata/u1 for user id u1.
     */
    public ReplayMetaDataApi(ReplayLoginInfo loginInfo, Context context, MetaSource source) {
        this.urls = source.getRuleUrls();
        this.backupUrls = source.getMetaUrls();
        this.rootDir = getDownloadDirectory(context).getAbsolutePath() + "/metadata/" + loginInfo.getUserId();
    }

    /**
     * 设置请求回调
     */
    public void setRequestCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取本地存储目录
     * @param mContext
     * @return
     */
    public File getDownloadDirectory(Context mContext) {
        // Context.getFilesDir is the app's internal files directory; the server constructor builds
        // rootDir beneath it.
        return mContext.getFilesDir();
    }

    /**
     * 请求播放相关总规则
     */
    public void acquireReplayMetaRule(DataEngine.Callback<DataEngine.Response> listener) {
        // Runs on a pool thread and answers the listener with a DO_RULE response. Only on success
        // is dataRule set, which lets every other acquire call proceed.
        ELog.d(TAG, "acquireReplayMetaRule");
        fetchRule(listener);
    }
    /**
     * Local counterpart: reads rootDir/meta/rule.json instead of asking the servers, and answers
     * the listener the same way.
     */
    public void acquireLocalReplayMetaRule(DataEngine.Callback<DataEngine.Response> listener) {
        ELog.d(TAG, "acquireLocalReplayMetaRule");
        loadRule(listener);
    }

    /**
     * 请求页面信息
     */
    public void acquireReplayPages(final DataEngine.Callback<DataEngine.Response> listener) {
        // Unlike the other acquire methods, the page request reports a DO_META_DATE_PAGE failure
        // to the listener when no rule is loaded or a cancel was requested; otherwise the listener
        // would get no result at all.
        if (isUnavailable()) {
            ELog.e(TAG, "acquireReplayPages error:cannotFetchMeta");
            if (listener != null) {
                DataEngine.Response response = new DataEngine.Response(DataEngine.EventType.DO_META_DATE_PAGE, false);
                response.msg = "metaData fetch Failed!";
                listener.onResult(response);
            }
            return;
        }

        List<MetaDataRule.MetaFile> pages = dataRule.getPages();
        // An absent or empty page list returns without notifying the listener and without counting
        // a task.
        if (pages == null || pages.size() <= 0) {
            return;
        }

        ELog.d(TAG, "acquireReplayPages");
        // The count is raised before the task is queued. If the increment came after execute, a
        // fast task could decrement first, reach zero, and fire onMetaLoadSuccess before the page
        // data exists. The task's own onTaskDone balances this increment.
        pendingTasks.incrementAndGet();
        savePagesToStorage(listener,pages);
    }
    public void acquireLocalReplayPages(final DataEngine.Callback<DataEngine.Response> listener) {
        if (isUnavailable()) {
            ELog.e(TAG, "acquireReplayPages error:cannotFetchMeta");
            if (listener != null) {
                DataEngine.Response response = new DataEngine.Response(DataEngine.EventType.DO_META_DATE_PAGE, false);
                response.msg = "metaData fetch Failed!";
                listener.onResult(response);
            }
            return;
        }

        List<MetaDataRule.MetaFile> pages = dataRule.getPages();
        if (pages == null || pages.size() <= 0) {
            return;
        }

        ELog.d(TAG, "acquireReplayPages");
        pendingTasks.incrementAndGet();
        // Same flow as acquireReplayPages, but each page file is read from rootDir/meta/<url>
        // instead of the servers.
        loadPagesFromLocal(listener,pages);
    }

    /**
     * 请求动画信息
     */
    public void acquireReplayAnimation() {
        // Without a rule, or after a cancel, the animation request returns silently and no
        // callback is made.
        if (isUnavailable()) {
            return;
        }

        List<MetaDataRule.MetaFile> animations = dataRule.getAnimations();
        if (animations == null || animations.size() <= 0) {
            return;
        }

        ELog.d(TAG, "acquireReplayAnimation");
        pendingTasks.incrementAndGet();
        // Pages are parsed into memory right away by the queued task, and only callBack hears the
        // outcome.
        saveAnimationsToStorage(animations);
    }
    public void acquireLocalReplayAnimation() {
        if (isUnavailable()) {
            return;
        }

        List<MetaDataRule.MetaFile> animations = dataRule.getAnimations();
        if (animations == null || animations.size() <= 0) {
            return;
        }

        ELog.d(TAG, "acquireReplayAnimation");
        pendingTasks.incrementAndGet();
        // Each animation file is read from rootDir/meta/<url> instead of the servers.
        loadAnimationsFromCache(animations);
    }


    /**
     * 请求广播信息
     */
    public void acquireReplayBroadCasts() {
        if (isUnavailable()) {
            return;
        }

        List<MetaDataRule.MetaFile> broadCasts = dataRule.getBroadCasts();
        // 如果没有broadcasts 节点，就直接返回
        if (broadCasts.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayBroadCasts");
        pendingTasks.incrementAndGet();
        // Only stores each broadcast file on disk and records its localPath; parsing waits for
        // getStaticBroadCastMsgs.
        saveBroadCastsToStorage(broadCasts);
    }
    public void acquireLocalReplayBroadCasts() {
        if (isUnavailable()) {
            return;
        }
        List<MetaDataRule.MetaFile> broadCasts = dataRule.getBroadCasts();
        // 如果没有broadcasts 节点，就直接返回
        if (broadCasts.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayBroadCasts");
        pendingTasks.incrementAndGet();
        // Local mode copies rootDir/meta/<url> to rootDir/metacache/<url><index> rather than
        // downloading anything.
        copyBroadCastsToCache(broadCasts);
    }
    /**
     * 请求聊天信息
     */
    public void acquireReplayChats() {
        if (isUnavailable()) {
            return;
        }
        List<MetaDataRule.MetaFile> chatMsgNode = dataRule.getChats();
        // 开始没有发聊天信息的节点
        if (chatMsgNode.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayChats");
        pendingTasks.incrementAndGet();
        // Chat files are stored and their localPath recorded; getStaticChatMsgs parses them later.
        saveChatsToStorage(chatMsgNode);
    }
    public void acquireLocalReplayChats() {
        if (isUnavailable()) {
            return;
        }
        List<MetaDataRule.MetaFile> chatMsgNode = dataRule.getChats();
        // 开始没有发聊天信息的节点
        if (chatMsgNode.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayChats");
        pendingTasks.incrementAndGet();
        // Copies each chat file from the meta folder into metacache and points localPath at the
        // copy.
        copyChatsToCache(chatMsgNode);
    }

    /**
     * 请求问答信息
     */
    public void acquireReplayQas() {
        if (isUnavailable()) {
            return;
        }
        List<MetaDataRule.MetaFile> qaMsgNode = dataRule.getQas();
        // 没有问答节点，直接返回
        if (qaMsgNode.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayQAs");
        pendingTasks.incrementAndGet();
        // Q&A files are stored and their localPath recorded; getStaticQaMsgs parses them later.
        saveQasToStorage(qaMsgNode);
    }
    public void acquireLocalReplayQas() {
        if (isUnavailable()) {
            return;
        }
        List<MetaDataRule.MetaFile> qaMsgNode = dataRule.getQas();
        // 没有问答节点，直接返回
        if (qaMsgNode.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayQAs");
        pendingTasks.incrementAndGet();
        // Copies each Q&A file from the meta folder into metacache and points localPath at the
        // copy.
        copyQasToCache(qaMsgNode);
    }

    /**
     * 请求练习卷信息
     */
    public void acquireReplayPractices() {
        if (isUnavailable()) {
            return;
        }
        List<MetaDataRule.MetaFile> practiceMsgNode = dataRule.getPractices();
        // 没有练习卷节点，直接返回
        if (practiceMsgNode.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayPractices");
        pendingTasks.incrementAndGet();
        // Practice files are stored and their localPath recorded; getStaticPracticeMsgs parses
        // them later.
        savePracticesToStorage(practiceMsgNode);
    }
    public void acquireLocalReplayPractices() {
        if (isUnavailable()) {
            return;
        }
        List<MetaDataRule.MetaFile> practiceMsgNode = dataRule.getPractices();
        // 没有练习卷节点，直接返回
        if (practiceMsgNode.size()==0){
            return;
        }
        ELog.d(TAG, "acquireReplayPractices");
        pendingTasks.incrementAndGet();
        // Copies each practice file from the meta folder into metacache and points localPath at
        // the copy.
        copyPracticesToCache(practiceMsgNode);
    }

    /**
     * 请求画笔信息
     *
     * 要在acquireReplayPages执行之后调用
     */
    public void acquireReplayDraw() {
        if (isUnavailable()) {
            return;
        }
        // pageInfos is created synchronously when the page task is queued, so this check only
        // proves acquireReplayPages ran. Shards are planned only for pages the list already holds
        // when this method runs.
        if (pageInfos==null){
            ELog.e(TAG,"acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        ELog.d(TAG, "acquireReplayDraw");
        //全部的
        MetaDataRule.DrawRule rule = dataRule.getDrawRule();
        // An empty globalUrl means no global task is started: globalDraws keeps its earlier value,
        // and getGlobalList returns an empty list if none was ever loaded.
        if (!TextUtils.isEmpty(rule.globalUrl)) {
            loadGlobalDraws(rule);
        }
        //回放每页数据的分割数据获取
        loadDrawsFromDisk(rule);
    }
    /**
     * Local counterpart: the global file is read from rootDir/meta, and each shard is copied from
     * rootDir/meta into rootDir/metacache instead of downloaded.
     */
    public void acquireLocalReplayDraw() {
        if (isUnavailable()) {
            return;
        }
        if (pageInfos==null){
            ELog.e(TAG,"acquireReplayDraw error,acquireReplayPages not call");
            return;
        }

        ELog.d(TAG, "acquireReplayDraw");
        //全部的
        MetaDataRule.DrawRule rule = dataRule.getDrawRule();
        if (!TextUtils.isEmpty(rule.globalUrl)) {
            loadGlobalDrawsFromDisk(rule);
        }
        //回放每页数据的分割数据获取
        loadDrawsReal(rule);
    }

    /**
     * Returns the drawing data for one page of one document, sorted by time. Shard files are
     * parsed again on every call from the paths recorded in cacheDrawByDoc; an unknown document or
     * page gives an empty list. A shard that fails to open or parse is logged and skipped, so the
     * result can hold only part of the page.
     */
    public List<ReplayDrawData> getDrawDatas(final String docId, final int pageNum){
        // No drawing load has started yet, so there are no recorded shard paths to read.
        if (cacheDrawByDoc==null){
            return new ArrayList<>();
        }
        if (drawDataByDoc==null){
            ArrayList<ReplayDrawData> list = new ArrayList<>();
            ConcurrentHashMap<Integer, ReplayCacheDrawData> drawMap = cacheDrawByDoc.get(docId);
            if (null==drawMap){
                return list;
            }
            ReplayCacheDrawData replayDrawCacheData = drawMap.get(pageNum);
            if (null==replayDrawCacheData){
                return list;
            }
            List<String> filePaths = replayDrawCacheData.filePaths;
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                try {
                    // Each element handed to onNext is appended, so items from every shard of the
                    // page end up in the same list.
                    JsonStream.analysisArray(JsonStream.getFileReader(filePath),ReplayDrawData.class,new JsonStream.CallBack<ReplayDrawData>() {
                        @Override
                        public void onNext(ReplayDrawData replayDrawData) {
                            list.add(replayDrawData);
                        }

                    });

                } catch (Exception e) {
                    ELog.e(TAG,"getDrawDatas:"+e.toString());
                }
            }
            // Sorting is needed because filePaths follows the order in which storing tasks
            // finished, not time. Null entries compare as equal. For times 300 and 120 the
            // difference 180 is positive, so the 300 item goes after the 120 item.
            Collections.sort(list, new Comparator<ReplayDrawData>() {
                @Override
                public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                    return lhs != null && rhs != null ? lhs.getTime() - rhs.getTime() : 0;
                }
            });
            return list;
        }else {
            // Lists held in drawDataByDoc are returned as they are, not copied; a missing document
            // or page gives a fresh empty list.
            ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>> drawsByPage = drawDataByDoc.get(docId);
            return null == drawsByPage ? new ArrayList<ReplayDrawData>() : (drawsByPage.get(pageNum) == null ? new ArrayList<ReplayDrawData>() : drawsByPage.get(pageNum));
        }

    }

    /**
     * 获取元数据规则
     * @return
     */
    public MetaDataRule getDataRule() {
        return dataRule;
    }

    /**
     * 获取全部静态页面数据
     * @return
     */
    public ArrayList<ReplayStaticPageInfo> getPagesList(){
        // Returns the live list, which the page task may still be filling; a fresh empty list is
        // returned when pages were never requested.
        return pageInfos==null?new ArrayList<ReplayStaticPageInfo>():pageInfos;
    }
    /**
     * 获取全局的数据
     * @return
     */
    public ArrayList<ReplayDrawData> getGlobalList(){
        // Returns the live list, or a fresh empty one when no global load has started.
        return globalDraws==null?new ArrayList<ReplayDrawData>():globalDraws;
    }
    /**
     * 获取动画数据
     * @return
     */
    public ArrayList<ReplayStaticPageAnimation> getAnimationList(){
        // Returns the live list, or a fresh empty one when no animation load has started.
        return animations==null?new ArrayList<ReplayStaticPageAnimation>():animations;
    }
    /**
     * 从本地读取获取静态数据消息
     * @return
     */
    public ArrayList<ReplayStaticBroadCastMsg> getStaticBroadCastMsgs(){
        // Without a rule there are no file entries and so no paths to read.
        if (null==dataRule){
            return new ArrayList<>();
        }
        // Built on the first call only and reused afterwards, so the result reflects the localPath
        // values at that moment; files stored later are not added. A file that cannot be opened or
        // parsed is logged and the loop moves on to the next one.
        if (null==broadCastMsgs){
            broadCastMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFile> broadCastNode = dataRule.getBroadCasts();
            for (MetaDataRule.MetaFile metaFile : broadCastNode) {
                try {
                    JsonStream.analysisArray(JsonStream.getFileReader(metaFile.localPath),ReplayStaticBroadCastMsg.class,new JsonStream.CallBack<ReplayStaticBroadCastMsg>() {
                        @Override
                        public void onNext(ReplayStaticBroadCastMsg replaybroadCastMsg) {
                            broadCastMsgs.add(replaybroadCastMsg);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(TAG,"getStaticBroadCastMsgs:"+e.toString());
                }
            }
        }
        return  broadCastMsgs;
    }
    /**
     * 从本地读取获取静态聊天消息
     * @return
     */
    public ArrayList<ReplayStaticChatMsg> getStaticChatMsgs(){
        if (null==dataRule){
            return new ArrayList<>();
        }
        // Same lazy build as the broadcast getter: parsed once from each chat entry's localPath,
        // kept, and returned unchanged on later calls.
        if (null==chatMsgs){
            chatMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFile> chatMsgList = dataRule.getChats();
            for (MetaDataRule.MetaFile metaFile : chatMsgList) {
                try {
                    JsonStream.analysisArray(JsonStream.getFileReader(metaFile.localPath),ReplayStaticChatMsg.class,new JsonStream.CallBack<ReplayStaticChatMsg>() {
                        @Override
                        public void onNext(ReplayStaticChatMsg replayChatMsg) {
                            chatMsgs.add(replayChatMsg);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(TAG,"getStaticChatMsgs:"+e.toString());
                }
            }
        }
        return  chatMsgs;
    }
    /**
     * 从本地读取获取静态QA消息
     * @return
     */
    public ArrayList<ReplayStaticQAMsg> getStaticQaMsgs(){
        if (null==dataRule){
            return new ArrayList<>();
        }
        // Same lazy build: each Q&A entry's file is parsed once, a failing file is logged and
        // skipped, and the list is reused afterwards.
        if (null==qaMsgs){
            qaMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFile> qaMsgList = dataRule.getQas();
            for (MetaDataRule.MetaFile metaFile : qaMsgList) {
                try {
                    JsonStream.analysisArray(JsonStream.getFileReader(metaFile.localPath),ReplayStaticQAMsg.class,new JsonStream.CallBack<ReplayStaticQAMsg>() {
                        @Override
                        public void onNext(ReplayStaticQAMsg replayQAMsg) {
                            qaMsgs.add(replayQAMsg);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(TAG,"getStaticQaMsgs:"+e.toString());
                }
            }
        }
        return  qaMsgs;
    }
    /**
     * 从本地读取获取静态Practice消息
     * @return
     */
    public ArrayList<ReplayStaticPracticeMsg> getStaticPracticeMsgs(){
        if (null==dataRule){
            return new ArrayList<>();
        }
        // Same lazy build: each practice entry's file is parsed once, a failing file is logged and
        // skipped, and the list is reused afterwards.
        if (null==practiceMsgs){
            practiceMsgs = new ArrayList<>();
            List<MetaDataRule.MetaFile> practiceList = dataRule.getPractices();
            for (MetaDataRule.MetaFile metaFile : practiceList) {
                try {
                    JsonStream.analysisArray(JsonStream.getFileReader(metaFile.localPath),ReplayStaticPracticeMsg.class,new JsonStream.CallBack<ReplayStaticPracticeMsg>() {
                        @Override
                        public void onNext(ReplayStaticPracticeMsg replayPracticeMsg) {
                            practiceMsgs.add(replayPracticeMsg);
                        }
                    });
                } catch (Exception e) {
                    ELog.e(TAG,"getStaticQaMsgs:"+e.toString());
                }
            }
        }
        return  practiceMsgs;
    }

    /**
     * 清除请求
     */
    public void cancelRequest() {
        // Sets a flag that is never cleared. Later acquire calls return early, running loops stop
        // at their next check, and the server retry loops try no further addresses. A task that
        // stops at its own cancel check reports nothing and does not call onTaskDone.
        cancelled.set(true);
    }

    private boolean isUnavailable() {
        if (cancelled.get()) {
            return true;
        }
        return dataRule == null; // 还未获取规则数据
    }

    private void prefetchRule() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String localPath = new File(rootDir, "rule.json1").getAbsolutePath();
                // 如果下载成功，或取消请求，则退出
                boolean downloaded = false;

                for (int i = 0; i < urls.size() && !downloaded && !cancelled.get(); i++) {
                    downloaded = NetworkClient.downloadFile(urls.get(i), localPath, null);
                }
            }
        });
    }

    /**
     * 获取metadata规则信息
     */
    private void fetchRule(final DataEngine.Callback<DataEngine.Response> listener) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 从服务器中获取
                String retrieve = fetchRuleFromServers();

                // rootDir is removed after the rule request whatever its outcome, so files stored
                // by an earlier load for this user are gone before any new downloads begin.
                FileUtil.deleteFile(rootDir);
                DataEngine.Response response;
                if (retrieve != null) {
                    try {
                        // metaPathPrefix comes from the rule and is placed between each base
                        // address and file name by fetchMetaFile and downloadFile, so no file
                        // request can be formed correctly before this succeeds.
                        dataRule = new MetaDataRule(retrieve);
                        metaPathPrefix = dataRule.getMetaPathPrefix();
                        response = new DataEngine.Response(DataEngine.EventType.DO_RULE, true);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayMetaRule:" + e.toString());
                        // A rule that does not parse is reported with GET_META_DATA_FAILED and the
                        // exception text; dataRule keeps whatever value it had before.
                        response = new DataEngine.Response(DataEngine.EventType.DO_RULE, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayMetaRule: retrieve == null");
                    response = new DataEngine.Response(DataEngine.EventType.DO_RULE, false, ErrorCode.GET_META_DATA_FAILED.getCode(), "retrieve metadata rule failed");
                }

                if (listener != null) {
                    listener.onResult(response);
                }
            }
        });

    }

    private void loadRule(final DataEngine.Callback<DataEngine.Response> listener) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DataEngine.Response response;
                try {
                    // readMetaFile gives null for a missing, rejected or empty file; any exception
                    // from reading or parsing is caught below and reported as
                    // GET_META_DATA_FAILED. metaPathPrefix is not set here, because local reads
                    // build paths from rootDir alone.
                    String retrieve = readMetaFile("meta" + File.separator + "rule.json");
                    dataRule = new MetaDataRule(retrieve);
                    response = new DataEngine.Response(DataEngine.EventType.DO_RULE, true);
                } catch (Exception e) {
                    ELog.e(TAG, "acquireReplayMetaRule:" + e.toString());
                    response = new DataEngine.Response(DataEngine.EventType.DO_RULE, false, ErrorCode.GET_META_DATA_FAILED.getCode(), e.toString());
                }

                if (listener != null) {
                    listener.onResult(response);
                }
            }
        });

    }

    /**
     * 请求静态页面
     */
    private void savePagesToStorage(final DataEngine.Callback<DataEngine.Response> listener, final List<MetaDataRule.MetaFile> pages) {
        // The list is created before the task is queued, so getPagesList and acquireReplayDraw see
        // it at once, empty at first.
        pageInfos = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < pages.size(); i++) {
                    // On cancel the task ends here with no sorting, no callbacks and no
                    // onTaskDone, so its entry stays in the pending count.
                    if (cancelled.get()) {
                        return;
                    }

                    String url = pages.get(i).url;
                    String retrieve = fetchMetaFile(url);
                    // A file that no address returns stops the loop, and later page files are not
                    // requested.
                    if (retrieve == null) {
                        ELog.e(TAG, "acquireReplayPages retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticPageInfo> replayStaticPageInfo = ReplayStaticPageInfo.toList(retrieve);
                        pageInfos.addAll(replayStaticPageInfo);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayPages error:" + e.toString());
                        success = false;
                    }
                }
                // 排序
                Collections.sort(pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo lhs, ReplayStaticPageInfo rhs) {
                        if (lhs.getTime() - rhs.getTime() == 0) {
                            return (int) (lhs.getServerTime() - rhs.getServerTime());
                        }
                        return lhs.getTime() - rhs.getTime();
                    }
                });

                if(listener != null) {
                    // The listener's flag depends only on whether any page was parsed, while
                    // callBack receives success, which is false if any file failed. Example: three
                    // files with the second unparsable give the listener true and callBack false.
                    DataEngine.Response response = new DataEngine.Response(DataEngine.EventType.DO_META_DATE_PAGE, pageInfos.size() > 0);
                    listener.onResult(response);
                }

                if(callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATE_PAGE, success);
                }
                // Called last, after both callbacks, so onMetaLoadSuccess cannot come before this
                // task's own result.
                onTaskDone("acquireReplayPages");
            }
        });
    }

    /**
     * 下载静态页面
     */
    private void downloadPagesToStorage(final List<MetaDataRule.MetaFile> pages) {
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pages.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }

                    String url = pages.get(i).url;
                    String fileName = url + i;

                    String localPath = new File(rootDir, fileName).getAbsolutePath();
                    if (isInsideRoot(new File(localPath)) && downloadFile(url, localPath)) {
                        // 修改保存地址为本地文件
                        dataRule.getPractices().get(i).localPath = localPath;
                        ELog.d(TAG, "savePagesToStorage success");
                    }
                }
            }
        });
    }

    /**
     * Same flow as savePagesToStorage, with files read from rootDir/meta/<url>; a missing or empty
     * file stops the loop just like a failed fetch.
     */
    private void loadPagesFromLocal(final DataEngine.Callback<DataEngine.Response> listener, final List<MetaDataRule.MetaFile> pages) {
        pageInfos = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < pages.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }

                    String url = pages.get(i).url;
                    String retrieve = readMetaFile("meta" + File.separator + url);
                    if (retrieve == null) {
                        ELog.e(TAG, "acquireReplayPages retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticPageInfo> replayStaticPageInfo = ReplayStaticPageInfo.toList(retrieve);
                        pageInfos.addAll(replayStaticPageInfo);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayPages error:" + e.toString());
                        success = false;
                    }
                }
                // 排序
                Collections.sort(pageInfos, new Comparator<ReplayStaticPageInfo>() {
                    @Override
                    public int compare(ReplayStaticPageInfo lhs, ReplayStaticPageInfo rhs) {
                        if (lhs.getTime() - rhs.getTime() == 0) {
                            return (int) (lhs.getServerTime() - rhs.getServerTime());
                        }
                        return lhs.getTime() - rhs.getTime();
                    }
                });

                if(listener != null) {
                    DataEngine.Response response = new DataEngine.Response(DataEngine.EventType.DO_META_DATE_PAGE, pageInfos.size() > 0);
                    listener.onResult(response);
                }

                if(callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATE_PAGE, success);
                }
                onTaskDone("acquireReplayPages");
            }
        });
    }

    /**
     * 请求动画
     */
    private void saveAnimationsToStorage(final List<MetaDataRule.MetaFile> animationFiles) {
        // The list is replaced before the task is queued. Unlike pages, the result is not sorted
        // and only callBack hears the outcome.
        animations = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < animationFiles.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }

                    final String url = animationFiles.get(i).url;
                    String retrieve = fetchMetaFile(url);
                    // No address returned the file, so later animation files are skipped.
                    if (retrieve == null) {
                        ELog.e(TAG, "saveAnimationToMemory retrieve is null");
                        success = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> animationItem = ReplayStaticPageAnimation.toList(retrieve);
                        animations.addAll(animationItem);

                    } catch (Exception e) {
                        ELog.e(TAG, "saveAnimationToMemory error:" + e.toString());
                        success = false;
                    }
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATE_ANIMATION, success);
                }
                onTaskDone("acquireReplayAnimation");
            }
        });
    }
    /**
     * Same flow as saveAnimationsToStorage, with each file read from rootDir/meta/<url>.
     */
    private void loadAnimationsFromCache(final List<MetaDataRule.MetaFile> animationFiles) {
        animations = new ArrayList<>();
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < animationFiles.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    final String url = animationFiles.get(i).url;
                    String retrieve = readMetaFile("meta"+File.separator+url);
                    if (retrieve == null) {
                        ELog.e(TAG, "saveAnimationToMemory retrieve is null");
                        success = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPageAnimation> animationItem = ReplayStaticPageAnimation.toList(retrieve);
                        animations.addAll(animationItem);

                    } catch (Exception e) {
                        ELog.e(TAG, "saveAnimationToMemory error:" + e.toString());
                        success = false;
                    }
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATE_ANIMATION, success);
                }
                onTaskDone("acquireReplayAnimation");
            }
        });
    }

    /**
     * 下载动画
     */
    private void downloadAnimationsToStorage(final List<MetaDataRule.MetaFile> animationFiles) {
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < animationFiles.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    final String url = animationFiles.get(i).url;
                    String fileName = url + i;
                    String localPath = new File(rootDir, fileName).getAbsolutePath();
                    if (isInsideRoot(new File(localPath)) && downloadFile(url, localPath)) {
                        // 替换本地文件的地址
                        dataRule.getAnimations().get(i).localPath = localPath;
                        ELog.d(TAG, "saveAnimationToStorage success");
                    }
                }
            }
        });
    }

    /**
     * 下载广播
     */
    private void saveBroadCastsToStorage(final List<MetaDataRule.MetaFile> broadCasts){
        // Downloads each broadcast file to rootDir/<url><index> and on success points its
        // MetaFile.localPath there. A rejected path or failed download marks the run failed but
        // the loop goes on, leaving that entry's localPath as it was. Example: url b/x.json at
        // index 2 becomes rootDir/b/x.json2, so two entries sharing a url get separate files.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < broadCasts.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    final String url = broadCasts.get(i).url;
                    String fileName = url + i;
                    String localPath = new File(rootDir, fileName).getAbsolutePath();
                    // isInsideRoot runs first, so a url whose path resolves outside rootDir, for
                    // example one holding .., is never downloaded.
                    if (!isInsideRoot(new File(localPath)) || !downloadFile(url, localPath)) {
                        ELog.e(TAG, "saveBroadCastToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getBroadCasts().get(i).localPath = localPath;
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_BROADCAST, success);
                }
                onTaskDone("acquireReplayBroadCasts");
            }
        });
    }
    private void loadBroadCasts(final List<MetaDataRule.MetaFile> broadCasts){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                broadCastMsgs = new ArrayList<>();
                for (int i = 0; i < broadCasts.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    final String url = broadCasts.get(i).url;
                    String retrieve = fetchMetaFile(url);
                    if (retrieve == null) {
                        ELog.e(TAG, "acquireReplayBroadCasts retrieve is null");
                        success = false;
                        break;
                    }
                    try {
                        List<ReplayStaticBroadCastMsg> replayBroadCastMsg = ReplayStaticBroadCastMsg.toReplayBroadCastMsg(retrieve);
                        broadCastMsgs.addAll(replayBroadCastMsg);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayBroadCasts error:" + e.toString());
                        success = false;
                    }
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_BROADCAST, success);
                }
                onTaskDone("acquireReplayBroadCasts");
            }
        });
    }
    /**
     * Local mode: each file is copied from rootDir/meta/<url> to rootDir/metacache/<url><index>,
     * and localPath is set to the copy. The index i also picks the entry in
     * dataRule.getBroadCasts(), the same getter this list came from.
     */
    private void copyBroadCastsToCache(final List<MetaDataRule.MetaFile> broadCasts){
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < broadCasts.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    final String url = broadCasts.get(i).url;
                    String fileName = url + i;
                    //缓存地址
                    String fileCachePath = rootDir + File.separator + "metacache" + File.separator + fileName;
                    File from = new File(rootDir + File.separator + "meta" + File.separator + url);
                    File to = new File(fileCachePath);
                    // Both source and destination are checked, because both paths are built from
                    // url.
                    if (!isInsideRoot(from) || !isInsideRoot(to)) {
                        ELog.e(TAG, "saveBroadCastToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // Parent folders are created first because url can contain subfolders that do
                    // not exist yet under metacache.
                    if (to.getParentFile()!=null&&!to.getParentFile().exists()){
                        to.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(from,to);
                    // The copy counts only if the destination exists afterwards, so a missing
                    // source ends here as a failure for that entry.
                    if (!to.exists()) {
                        ELog.e(TAG, "saveBroadCastToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getBroadCasts().get(i).localPath = to.getAbsolutePath();
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_BROADCAST, success);
                }
                onTaskDone("acquireReplayBroadCasts");
            }
        });
    }

    /**
     * 下载聊天
     */
    private void saveChatsToStorage(final List<MetaDataRule.MetaFile> chatFiles){
        // Same download flow as broadcasts: files go to rootDir/<url><index>, failures are counted
        // and skipped, and localPath is set on success.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < chatFiles.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    final String url = chatFiles.get(i).url;
                    String fileName = url + i;
                    String localPath = new File(rootDir, fileName).getAbsolutePath();
                    if (!isInsideRoot(new File(localPath)) || !downloadFile(url, localPath)) {
                        ELog.e(TAG, "saveChatToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getChats().get(i).localPath = localPath;
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_CHAT, success);
                }
                onTaskDone("acquireReplayChats");
            }
        });
    }
    /**
     * Same copy flow as broadcasts, from rootDir/meta/<url> into rootDir/metacache/<url><index>.
     */
    private void copyChatsToCache(final List<MetaDataRule.MetaFile> chatFiles){
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < chatFiles.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }
                    final String url = chatFiles.get(i).url;
                    String fileName = url + i;
                    //缓存地址
                    String fileCachePath = rootDir + File.separator + "metacache" + File.separator + fileName;
                    File from = new File(rootDir + File.separator + "meta" + File.separator + url);
                    File to = new File(fileCachePath);
                    if (!isInsideRoot(from) || !isInsideRoot(to)) {
                        ELog.e(TAG, "saveChatToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    if (to.getParentFile()!=null&&!to.getParentFile().exists()){
                        to.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(from,to);
                    if (!to.exists()) {
                        ELog.e(TAG, "saveChatToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getChats().get(i).localPath = to.getAbsolutePath();
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_CHAT, success);
                }
                onTaskDone("acquireReplayChats");
            }
        });
    }
    //normal
    private void loadChats(final List<MetaDataRule.MetaFile> chatFiles) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                chatMsgs = new ArrayList<>();
                for (int i = 0; i < chatFiles.size(); i++) {
                    if (cancelled.get()) {
                        return;
                    }

                    String url = chatFiles.get(i).url;
                    String retrieve = fetchMetaFile(url);
                    if (retrieve == null) {
                        ELog.e(TAG, "acquireReplayChats retrieve is null");
                        success = false;
                        break;
                    }

                    try {
                        List<ReplayStaticChatMsg> replayChatMsg = ReplayStaticChatMsg.toReplayChatMsgTreeSet(retrieve);
                        chatMsgs.addAll(replayChatMsg);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayChats error:" + e.toString());
                        success = false;
                    }
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_CHAT, success);
                }
                onTaskDone("acquireReplayQAs");
            }
        });
    }

    /**
     * 下载问答
     */
    private void saveQasToStorage(final List<MetaDataRule.MetaFile> qaFiles){
        // Same download flow as broadcasts, but this loop has no cancel check. After a cancel,
        // downloadFile returns false for each remaining file, so the loop still runs to the end,
        // reports failure and calls onTaskDone.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < qaFiles.size(); i++) {
                    final String url = qaFiles.get(i).url;
                    String fileName = url + i;
                    String localPath = new File(rootDir, fileName).getAbsolutePath();
                    if (!isInsideRoot(new File(localPath)) || !downloadFile(url, localPath)) {
                        ELog.e(TAG, "saveQAToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getQas().get(i).localPath = localPath;
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_QA, success);
                }
                onTaskDone("acquireReplayQAs");
            }
        });
    }
    /**
     * Same copy flow as broadcasts, without a cancel check: the copies continue after a cancel and
     * the task always reports and calls onTaskDone.
     */
    private void copyQasToCache(final List<MetaDataRule.MetaFile> qaFiles){
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < qaFiles.size(); i++) {
                    final String url = qaFiles.get(i).url;
                    String fileName = url + i;
                    //缓存地址
                    String fileCachePath = rootDir + File.separator + "metacache" + File.separator + fileName;
                    File from = new File(rootDir + File.separator + "meta" + File.separator + url);
                    File to = new File(fileCachePath);
                    if (!isInsideRoot(from) || !isInsideRoot(to)) {
                        ELog.e(TAG, "saveQAToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    if (to.getParentFile()!=null&&!to.getParentFile().exists()){
                        to.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(from,to);
                    if (!to.exists()) {
                        ELog.e(TAG, "saveQAToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getQas().get(i).localPath = to.getAbsolutePath();
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_QA, success);
                }
                onTaskDone("acquireReplayQAs");
            }
        });
    }
    //normal
    private void loadQas(final List<MetaDataRule.MetaFile> qaFiles){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                qaMsgs = new ArrayList<>();
                for (int i = 0; i < qaFiles.size(); i++) {
                    String url = qaFiles.get(i).url;
                    String retrieve = fetchMetaFile(url);
                    if (retrieve == null) {
                        ELog.e(TAG, "requestQa retrieve is null");
                        success = false;
                        break;
                    }
                    try {
                        List<ReplayStaticQAMsg> replayQAMsg = ReplayStaticQAMsg.toReplayQAMsg(retrieve);
                        qaMsgs.addAll(replayQAMsg);
                    } catch (JSONException e) {
                        ELog.e(TAG, "requestQa error:" + e.toString());
                        success = false;
                    }

                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_QA, success);
                }
                onTaskDone("acquireReplayPractices");
            }
        });
    }

    /**
     * 下载练习卷
     */
    private void savePracticesToStorage(final List<MetaDataRule.MetaFile> practiceFiles){
        // Same download flow as the Q&A files, also without a cancel check, so it always reaches
        // its callback and onTaskDone.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < practiceFiles.size(); i++) {
                    final String url = practiceFiles.get(i).url;

                    String fileName = url + i;
                    String localPath = new File(rootDir, fileName).getAbsolutePath();
                    if (!isInsideRoot(new File(localPath)) || !downloadFile(url, localPath)) {
                        ELog.e(TAG, "saveQAToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getPractices().get(i).localPath = localPath;
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_PRACTICE, success);
                }
                onTaskDone("acquireReplayPractices");
            }
        });
    }
    /**
     * Same copy flow as the Q&A files, also without a cancel check.
     */
    private void copyPracticesToCache(final List<MetaDataRule.MetaFile> practiceFiles){
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                for (int i = 0; i < practiceFiles.size(); i++) {
                    final String url = practiceFiles.get(i).url;

                    String fileName = url + i;
                    //缓存地址
                    String fileCachePath = rootDir + File.separator + "metacache" + File.separator + fileName;
                    File from = new File(rootDir + File.separator + "meta" + File.separator + url);
                    File to = new File(fileCachePath);
                    if (!isInsideRoot(from) || !isInsideRoot(to)) {
                        ELog.e(TAG, "saveQAToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    if (to.getParentFile()!=null&&!to.getParentFile().exists()){
                        to.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(from,to);
                    if (!to.exists()) {
                        ELog.e(TAG, "saveQAToStorage error:" + url);
                        success = false;
                        continue;
                    }
                    // 替换本地文件的地址
                    dataRule.getPractices().get(i).localPath = to.getAbsolutePath();
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_PRACTICE, success);
                }
                onTaskDone("acquireReplayPractices");
            }
        });
    }
    private void loadPractices(final List<MetaDataRule.MetaFile> practiceFiles){
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean success = true;
                practiceMsgs = new ArrayList<>();
                for (int i = 0; i < practiceFiles.size(); i++) {
                    String url = practiceFiles.get(i).url;
                    String retrieve = fetchMetaFile(url);
                    if (retrieve == null) {
                        ELog.e(TAG, "acquireReplayPractices retrieve is null");
                        success = false;
                        break;
                    }
                    try {
                        List<ReplayStaticPracticeMsg> replayPracticeMsg = ReplayStaticPracticeMsg.toReplayPracticeList(retrieve);
                        practiceMsgs.addAll(replayPracticeMsg);
                    } catch (JSONException e) {
                        ELog.e(TAG, "requestQa error:" + e.toString());
                        success = false;
                    }
                }

                if (callBack != null) {
                    callBack.onResult(DataEngine.EventType.DO_META_DATA_PRACTICE, success);
                }
                onTaskDone("acquireReplayPractices");
            }
        });
    }
    /**
     * 下载全局画笔数据
     */
    private void loadGlobalDraws(final MetaDataRule.DrawRule rule) {
        // The list is replaced and the task counted before queueing. A failed fetch or parse
        // leaves globalDraws empty and is only logged; in both cases onTaskDone still runs, so a
        // missing global file does not hold back onMetaLoadSuccess.
        ELog.d(TAG, "acquireReplayDrawGlobal");
        globalDraws = new ArrayList<>();
        pendingTasks.incrementAndGet();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //从url中获取
                String url = rule.globalUrl;
                //1.全部的
                String retrieve = fetchMetaFile(url);
                if (retrieve != null) {
                    try {
                        List<ReplayDrawData> globalDrawList = ReplayDrawData.toGlobalList(retrieve);
                        // Sorted ascending by time before it is added, so getGlobalList returns
                        // the items in time order.
                        Collections.sort(globalDrawList, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                                return lhs.getTime() - rhs.getTime();
                            }
                        });
                        globalDraws.addAll(globalDrawList);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayDraw global error:" + e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw global retrieve is null");
                }
                onTaskDone("acquireReplayDrawGlobal");
            }
        });
    }
    /**
     * Local counterpart of loadGlobalDraws that reads rootDir/meta/<globalUrl> instead of the
     * servers.
     */
    private void loadGlobalDrawsFromDisk(final MetaDataRule.DrawRule rule) {
        ELog.d(TAG, "acquireReplayDrawGlobal");
        globalDraws = new ArrayList<>();
        pendingTasks.incrementAndGet();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //从url中获取
                String url = rule.globalUrl;
                //1.全部的
                String retrieve = readMetaFile("meta"+File.separator+url);
                if (retrieve != null) {
                    try {
                        List<ReplayDrawData> globalDrawList = ReplayDrawData.toGlobalList(retrieve);
                        Collections.sort(globalDrawList, new Comparator<ReplayDrawData>() {
                            @Override
                            public int compare(ReplayDrawData lhs, ReplayDrawData rhs) {
                                return lhs.getTime() - rhs.getTime();
                            }
                        });
                        globalDraws.addAll(globalDrawList);
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayDraw global error:" + e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw global retrieve is null");
                }
                onTaskDone("acquireReplayDrawGlobal");
            }
        });
    }

    /**
     * 回放每页数据的分割数据获取，从meta目录复制到metacache
     * @param rule
     */
    private void loadDrawsReal(MetaDataRule.DrawRule rule){
        // Plans one copy per drawing shard for each page that has shards. The pending count is
        // raised by a page's shard count before its shards are handled, and each shard ends in
        // exactly one onTaskDone: at once when already saved or outside rootDir, otherwise from
        // the copy task. Example: pages with 3, 0 and 2 shards add 3, then 2, and five onTaskDone
        // calls follow.
        ELog.d(TAG, "acquireReplyDrawReal");
        if (pageInfos==null){
            ELog.e(TAG,"acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        // A new map on every call; the shard tasks fill it under the instance lock.
        cacheDrawByDoc = new ConcurrentHashMap<>();
        int pageSize = pageInfos.size();
        ELog.e(TAG,"acquireReplyDrawReal,pagesList size = "+pageSize);
        for (int i = 0; i < pageSize; i++) {
            ReplayStaticPageInfo pageInfo = pageInfos.get(i);
            int drawShardCount = pageInfo.getDrawShardCount();
            if (drawShardCount==0){
                continue;
            }
            // Raising the count before any shard of this page is handled keeps the immediate
            // onTaskDone calls below from taking the count under this page's share.
            pendingTasks.addAndGet(drawShardCount);

            final String docId = pageInfo.getDocId();
            final int pageNum = pageInfo.getPageNum();
            for (int shardIndex = 0; shardIndex < drawShardCount; shardIndex++) {
                // The shard path is the rule's template with this page's values filled in; see
                // resolveDrawPath.
                String path = resolveDrawPath(pageInfo, rule.shardTemplate, shardIndex);
                //缓存地址
                String fileCachePath = new File(rootDir + File.separator + "metacache", docId + path + pageNum).getAbsolutePath();
                if (savedPaths.contains(fileCachePath)) {
                    onTaskDone("acquireReplyDrawReal");
                } else {
                    //本地保存文件
                    final String filePath = rootDir + File.separator + "meta" + File.separator + path;
                    // A shard path that resolves outside rootDir is counted done without copying,
                    // so the pending count still balances.
                    if (!isInsideRoot(new File(filePath)) || !isInsideRoot(new File(fileCachePath))) {
                        ELog.e(TAG, "saveDrawToStorage error:" + path);
                        onTaskDone("acquireReplyDrawReal");
                    } else {
                        copyDrawToStorage(docId,pageNum,path,filePath,fileCachePath);
                    }
                }
            }
        }
    }
    /**
     * Server version: each shard is downloaded to rootDir/<docId><path><pageNum> with the same
     * per-shard counting as loadDrawsReal. Example: docId d1, path draw/d1/3_0.json and page 3
     * give rootDir/d1draw/d1/3_0.json3.
     */
    private void loadDrawsFromDisk(MetaDataRule.DrawRule rule){
        ELog.d(TAG, "acquireReplyDrawReal");
        if (pageInfos==null){
            ELog.e(TAG,"acquireReplyDrawReal error,not call acquireReplayPages");
            return;
        }
        cacheDrawByDoc = new ConcurrentHashMap<>();
        int pageSize = pageInfos.size();
        ELog.e(TAG,"acquireReplyDrawReal,pagesList size = "+pageSize);
        for (int i = 0; i < pageSize; i++) {
            ReplayStaticPageInfo pageInfo = pageInfos.get(i);
            int drawShardCount = pageInfo.getDrawShardCount();
            if (drawShardCount==0){
                continue;
            }
            pendingTasks.addAndGet(drawShardCount);

            final String docId = pageInfo.getDocId();
            final int pageNum = pageInfo.getPageNum();
            for (int shardIndex = 0; shardIndex < drawShardCount; shardIndex++) {
                String path = resolveDrawPath(pageInfo, rule.shardTemplate, shardIndex);
                //本地保存文件
                String fileCachePath = new File(rootDir, docId + path + pageNum).getAbsolutePath();
                if (savedPaths.contains(fileCachePath)) {
                    onTaskDone("acquireReplyDrawReal");
                    continue;
                }
                // A shard path that resolves outside rootDir is counted done without downloading.
                if (!isInsideRoot(new File(fileCachePath))) {
                    ELog.e(TAG, "saveDrawToStorage error:" + path);
                    onTaskDone("acquireReplyDrawReal");
                    continue;
                }
                saveDrawToStorage(docId,pageNum,path,fileCachePath);
            }
        }
    }

    /**
     * 下载画笔数据并保存到内存
     * @param pageNum
     * @param drawUrl
     */
    private void loadDrawsFromMeta(final String docId, final int pageNum, final String drawUrl) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String retrieve = fetchMetaFile(drawUrl);
                if (retrieve != null) {
                    try {
                        List<ReplayDrawData> drawList = ReplayDrawData.toDrawList(retrieve);
                        synchronized (ReplayMetaDataApi.this) {
                            ConcurrentHashMap<Integer, ArrayList<ReplayDrawData>> hashMap = drawDataByDoc.get(docId);
                            if (null==hashMap){
                                hashMap = new ConcurrentHashMap<>();
                                tempDraws = new ArrayList<>();
                            }else {
                                tempDraws = hashMap.get(pageNum);
                                if (null==tempDraws){
                                    tempDraws = new ArrayList<>();
                                }
                            }
                            tempDraws.addAll(drawList);
                            hashMap.put(pageNum, tempDraws);
                            drawDataByDoc.put(docId,hashMap);
                            tempDraws = null;
                        }
                    } catch (JSONException e) {
                        ELog.e(TAG, "acquireReplayDraw error:" + e.toString());
                    }
                } else {
                    ELog.e(TAG, "acquireReplayDraw retrieve is null");
                }
                onTaskDone("acquireReplyDrawReal");
            }
        });

    }

    /**
     * 下载画笔分片并保存
     * @param docId
     * @param shard
     * @param fileName 保存的路径
     */
    private void saveDrawToStorage(final String docId, final int pageNum, final String shard, final String fileName){
        // Downloads one shard and records its file under cacheDrawByDoc[docId][pageNum]. A failed
        // download is only logged and nothing is recorded; onTaskDone runs in both cases.
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!downloadFile(shard, fileName)) {
                    ELog.e(TAG, "saveDrawToStorage error:" + shard);
                } else {
                    savedPaths.add(fileName);
                    // The get-then-put on the nested maps runs under the instance lock, which
                    // copyDrawToStorage takes as well. Without it, two shards of one page
                    // finishing together could each create a ReplayCacheDrawData, and one would
                    // overwrite the other's path.
                    synchronized (ReplayMetaDataApi.this) {
                        ConcurrentHashMap<Integer, ReplayCacheDrawData> cacheDrawDataConcurrentHashMap =
                                cacheDrawByDoc.get(docId);
                        ReplayCacheDrawData replayCacheDrawData = null;
                        if (null==cacheDrawDataConcurrentHashMap){
                            cacheDrawDataConcurrentHashMap = new ConcurrentHashMap<>();
                        }else {
                            replayCacheDrawData = cacheDrawDataConcurrentHashMap.get(pageNum);
                        }
                        if (null==replayCacheDrawData){
                            replayCacheDrawData = new ReplayCacheDrawData();
                            replayCacheDrawData.filePaths.add(fileName);
                        }else {
                            // The contains check keeps a path from being listed twice for the same
                            // page.
                            if (!replayCacheDrawData.filePaths.contains(fileName)){
                                replayCacheDrawData.filePaths.add(fileName);
                            }
                        }
                        replayCacheDrawData.docId = docId;
                        replayCacheDrawData.pageNum = pageNum;
                        cacheDrawDataConcurrentHashMap.put(pageNum,replayCacheDrawData);
                        cacheDrawByDoc.put(docId,cacheDrawDataConcurrentHashMap);
                    }
                }
                onTaskDone("acquireReplyDrawReal");
            }
        });
    }
    /**
     * Local counterpart: copies one shard from sourcePath to destPath when the source exists, then
     * records destPath in the same way. A missing source is logged and nothing is recorded;
     * onTaskDone runs either way.
     */
    private void copyDrawToStorage(final String docId, final int pageNum, final String shard, final String sourcePath, final String destPath){
        IOThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File from = new File(sourcePath);
                if (!from.exists()) {
                    ELog.e(TAG, "saveDrawToStorage error:" + shard);
                } else {
                    File to = new File(destPath);
                    // Parent folders under metacache are created first because the shard path can
                    // hold subfolders.
                    if (to.getParentFile() != null && !to.getParentFile().exists()) {
                        to.getParentFile().mkdirs();
                    }
                    FileUtil.copyFile(from, to);
                    savedPaths.add(destPath);
                    synchronized (ReplayMetaDataApi.this) {
                        ConcurrentHashMap<Integer, ReplayCacheDrawData> cacheDrawDataConcurrentHashMap =
                                cacheDrawByDoc.get(docId);
                        ReplayCacheDrawData replayCacheDrawData = null;
                        if (null == cacheDrawDataConcurrentHashMap) {
                            cacheDrawDataConcurrentHashMap = new ConcurrentHashMap<>();
                        } else {
                            replayCacheDrawData = cacheDrawDataConcurrentHashMap.get(pageNum);
                        }
                        if (null == replayCacheDrawData) {
                            replayCacheDrawData = new ReplayCacheDrawData();
                            replayCacheDrawData.filePaths.add(destPath);
                        } else {
                            if (!replayCacheDrawData.filePaths.contains(destPath)) {
                                replayCacheDrawData.filePaths.add(destPath);
                            }
                        }
                        replayCacheDrawData.docId = docId;
                        replayCacheDrawData.pageNum = pageNum;
                        cacheDrawDataConcurrentHashMap.put(pageNum, replayCacheDrawData);
                        cacheDrawByDoc.put(docId, cacheDrawDataConcurrentHashMap);
                    }
                }
                onTaskDone("acquireReplyDrawReal");
            }
        });
    }

    /**
     * Requests base + metaPathPrefix + name from each backup address in order and returns the
     * first non-null body. It returns null when all addresses fail or a cancel is seen between
     * attempts. Example: with bases A and B, prefix P and name N, A+P+N is tried first and B+P+N
     * only if that returned null.
     */
    private String fetchMetaFile(String name) {
        String retrieve = null;

        // 从服务器中获取
        for (int i = 0; i < backupUrls.size() && retrieve == null && !cancelled.get(); i++) {
            retrieve = NetworkClient.requestString(backupUrls.get(i) + "" + metaPathPrefix + name, 8000);
        }

        return retrieve;
    }

    /**
     * Reads rootDir/<name> as a string. It returns null when the path resolves outside rootDir,
     * when reading throws (a missing file, for example) or when the result is empty, so callers
     * need only a null check. The reader is closed by try-with-resources even when reading fails.
     */
    private String readMetaFile(String name) {
        String retrieve = null;
        try {
            if (!isInsideRoot(new File(rootDir + File.separator + name))) {
                return null;
            }
            try (Reader reader = JsonStream.getFileReader(rootDir + File.separator + name)) {
                retrieve = new JsonReader(reader).readString();
            }
            if (TextUtils.isEmpty(retrieve)){
                retrieve=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return retrieve;
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check.
     * The separator added to the base keeps a sibling such as .../u10 from passing for root
     * .../u1, and rootDir itself does not pass, only paths beneath it. Example: rootDir/../x
     * resolves above the root and returns false. An IOException while resolving also returns
     * false.
     */
    private boolean isInsideRoot(File file) {
        try {
            String base = new File(rootDir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Same address loop as fetchMetaFile, but the body is written to localPath and the result is
     * whether any attempt succeeded. A cancel seen between attempts ends the loop with false if no
     * attempt had succeeded yet.
     */
    private boolean downloadFile(String name, String localPath) {
        boolean downloaded = false;

        // 从服务器中获取
        for (int i = 0; i < backupUrls.size() && !downloaded && !cancelled.get(); i++) {
            downloaded = NetworkClient.downloadFile(backupUrls.get(i) + "" + metaPathPrefix + name, localPath, emptyKey);
        }
        return downloaded;
    }

    /**
     * Fills every occurrence of the ${docId}, ${pageNum} and ${index} placeholders in the shard
     * template. Example: template draw/${docId}/${pageNum}_${index}.json with docId d1, page 3 and
     * index 0 gives draw/d1/3_0.json.
     */
    private String resolveDrawPath(ReplayStaticPageInfo pageInfo, String shardTemplate, int i) {
        return shardTemplate.replace("${docId}", pageInfo.getDocId()).replace("${pageNum}", Integer.toString(pageInfo.getPageNum())).replace("${index}", Integer.toString(i));
    }

    /**
     * Decrements the shared count and calls onMetaLoadSuccess whenever it ends at zero or below,
     * so the signal can fire more than once. For example, if the page task finishes before the
     * next acquire call raises the count, it fires at 0 and fires again when the later tasks
     * finish. It runs on the pool thread that finished the task.
     */
    private void onTaskDone(String from) {
        int taskCount = pendingTasks.decrementAndGet();
        if (taskCount <= 0 && callBack != null) {
            callBack.onMetaLoadSuccess();
        }
    }

    /**
     * Tries each rule address in order until one returns a body. It returns null when every
     * address fails, the list is empty, or a cancel is seen between attempts.
     */
    private String fetchRuleFromServers() {
        String retrieve = null;
        // 从服务器中获取
        for (int i = 0; i < urls.size() && retrieve == null && !cancelled.get(); i++) {
            retrieve = NetworkClient.requestString(urls.get(i), 8000);
        }
        return retrieve;
    }



    /**
     * 请求回调
     */
    public interface RequestCallBack {
        /**
         *
         * @param requestType 请求类型
         * @param isSuccess
         */
        void onResult(int requestType, boolean isSuccess);
        /**
         * Called from onTaskDone, on the pool thread that finished a task, each time the pending
         * count reaches zero or below.
         */
        void onMetaLoadSuccess();
    }

}
