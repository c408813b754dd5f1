/*
 * Loads the data for replaying a recorded live session and plays back its document pages,
 * animations and drawings against the media clock. Network replay runs in a fixed order:
 * replayPrepare, then doLogin, which stores the loginResponse, roomId and liveId that later
 * requests need. Media, dot data and the rule address follow, then the rule that builds a
 * ReplayMetaDataApi, then the page, draw, animation, broadcast, chat, Q&A and practice metadata.
 * Local replay reads the same kinds of data from a ccr folder set by localReplayPrepare. Results
 * come back as Response objects through Callback and AutoCallBack, and autoConfigureReplayAll
 * counts the steps with a shared CountDownLatch. During playback, dataEngineUpdatePlayTime
 * advances saved list cursors and reports new output through a DataCallBack.
 */
package com.bokecc.sdk.mobile.live.engine;

import android.content.Context;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.logging.ELog;
import com.bokecc.sdk.mobile.live.net.core.callback.RequestCallback;
import com.bokecc.sdk.mobile.live.net.core.model.DotInfo;
import com.bokecc.sdk.mobile.live.net.core.model.LoginResponse;
import com.bokecc.sdk.mobile.live.net.core.model.MetaDataRule;
import com.bokecc.sdk.mobile.live.net.core.model.MetaSource;
import com.bokecc.sdk.mobile.live.net.core.request.replay.ReplayDotRequest;
import com.bokecc.sdk.mobile.live.net.core.request.replay.ReplayLoginRequest;
import com.bokecc.sdk.mobile.live.net.core.request.replay.ReplayMediaRequest;
import com.bokecc.sdk.mobile.live.net.core.request.replay.ReplayRuleAddressRequest;
import com.bokecc.sdk.mobile.live.pojo.BaseRecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RecordInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.filter.ReplayPageFilter;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDrawData;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayPracticeInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.sdk.mobile.live.util.JsonStream;
import com.bokecc.sdk.mobile.live.util.json.JsonReader;

import java.io.File;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * One instance holds one replay session: request handles, fetched results and the playback
 * cursors. Its public methods read and write these fields with no locking, except that
 * dataEngineUpdatePlayTime is synchronized.
 */
public class DataEngine {

    private static final String TAG = "DataEngine";

    public DataEngine() {
    }

    /**
     * Passes the engine itself along with the result, so autoConfigureReplayAll can start the
     * follow-up fetches on the same instance once login finishes.
     */
    private interface InnerCallBack<T> {
        void onResult(DataEngine dataEngine, T result);
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * Receives the CountDownLatch built by autoConfigureReplayAll together with each step's
     * Response. It is null unless that method created it, so a caller can wait for or inspect the
     * remaining count only on the auto path.
     */
    public interface AutoCallBack<T> {
        void onResult(CountDownLatch countDownLatch, T result);
    }

    /**
     * Playback sink for dataEngineUpdatePlayTime. Every method gets the play time that produced
     * the output, so a receiver can tell which clock tick it belongs to.
     */
    public interface DataCallBack {
        void dataEngineDidFetchPageDataAtTime(long time,
                                              ReplayStaticPageInfo replayStaticPageInfo);

        void dataEngineDidFetchAnimationDataAtTime(long time,
                                                   ReplayStaticPageAnimation replayStaticPageAnimation);

        void dataEngineDidFetchDrawDataAtTime(long time,
                                              List<ReplayDrawData> drawDatas);
    }

    /**
     * Codes stored in Response.type. In this class, LOGIN, DO_MEDIA, DO_DOT, DO_RULE_ADDRESS,
     * DO_META_DATA and NOT_LOGIN tag the step a Response came from, so a single callback can tell
     * the replies apart.
     */
    public interface EventType {

        int NOT_LOGIN = -1;
        int DEFAULT = 0;
        int LOGIN = 1;
        int DO_MEDIA = 2;
        int DO_DOT = 3;
        int DO_RULE_ADDRESS = 4;
        int DO_RULE = 5;
        int DO_META_DATA = 6;

        int AUTO_CONFIGURE = 7;

        int FETCH_RULE_ADDRESS = 401;
        int FETCH_META_DATE_DRAW = 606;
        int FETCH_DOT = 301;
        int FETCH_RULE = 501;
        int FETCH_MEDIA = 201;
        int FETCH_META_DATE_PAGE = 605;
        int FETCH_META_DATE_ANIMATION = 607;
        int FETCH_META_DATE_BROADCAST = 601;
        int FETCH_META_DATE_CHAT = 602;
        int FETCH_META_DATE_QA = 603;
        int FETCH_META_DATE_PRACTICE = 604;

        int DO_META_DATA_BROADCAST = 61;
        int DO_META_DATA_CHAT = 62;
        int DO_META_DATA_QA = 63;
        int DO_META_DATA_PRACTICE = 64;
        int DO_META_DATE_PAGE = 65;
        int DO_META_DATE_ANIMATION = 66;
        int DO_META_DATE_DRAW = 66;
    }

    /**
     * Result of one step. type holds an EventType code. code holds an ErrorCode value on success,
     * or the failing request's code on failure. The two-argument constructor leaves code at 0 and
     * msg empty.
     */
    public static class Response {

        public int type;
        public boolean isSuccess;
        public int code;
        public String msg = "";

        public Response(int type, boolean isSuccess, int code,
                        String msg) {
            super();
            this.code = code;
            this.msg = msg;
            this.isSuccess = isSuccess;
            this.type = type;
        }

        public Response(int type, boolean isSuccess) {
            super();
            this.type = type;
            this.isSuccess = isSuccess;
        }

        @Override
        public String toString() {
            return " Response{" + "type=" + type + ", isSuccess=" + isSuccess
                    + ", code=" + code + ", msg='" + msg + '\'' + '}';
        }
    }

    /**
     * Null until doLogin succeeds, or until doFetchLocalMediaInfo finds replay.json. checkLoggedIn
     * treats null as not logged in and blocks the network steps.
     */
    private LoginResponse loginResponse;// 登录响应

    /**
     * Written by fireContentRoleAddress on success. fireContentRule needs it to build metaDataApi
     * and returns without a callback while it is null.
     */
    private MetaSource ruleAddress;// 回放直接配置

    /**
     * Replaced by each call to fireContentRule or configureLocalContentData. While it is null,
     * every fetch method below returns a fresh empty list.
     */
    private ReplayMetaDataApi metaDataApi; // 回放元数据，如问答

    /**
     * These request handles are kept only so releaseReplay can cancel them.
     */
    private ReplayLoginRequest loginRequest;// 首次登录请求
    private ReplayMediaRequest mediaRequest;// 媒体信息请求
    private ReplayRuleAddressRequest addressRequest;// 资源地址请求
    private ReplayDotRequest dotRequest;// pos点请求

    private ReplayLoginInfo loginInfo;// 登陆信息
    private ReplayUrlInfo mediaUrlInfo;// 回放媒体地址信息
    private DotInfo dotInfo;// pos点数据

    /**
     * Starts true. mergeGlobalDraws sets it false the first time it finds no global draws, and
     * from then on no page list is merged again for this instance.
     */
    private boolean globalDrawPending = true;// 是否需要加载全局交互
    private Context context;
    /**
     * doFetchMediaInfo ignores calls while this is FETCHING. It becomes FINISHED after a success
     * and IDLE after a failure, so a failed fetch can be retried.
     */
    private DataFetchState mediaState = DataFetchState.IDLE;// 媒体数据加载状态，避免连续请求
    /**
     * FETCHING while the content steps run, FINISHED once onMetaLoadSuccess fires, and IDLE when
     * an earlier step fails. showDraws does nothing until it is FINISHED.
     */
    private DataFetchState metaState = DataFetchState.IDLE;// 内容数据加载状态
    private boolean dotFetched;
    /**
     * Both IDs come from the login response and are passed to the media, dot and rule-address
     * requests.
     */
    private String roomId;
    private String liveId;
    /**
     * Created with a count of 5 by autoConfigureReplayAll. Each of the five steps counts it down
     * once, whether it succeeds or fails.
     */
    private CountDownLatch countDownLatch;
    private final Object lock = new Object();

    /**
     * Cached from fetchReplayPagesList on the first showDocPages call after pages load, and reused
     * afterwards.
     */
    private ArrayList<ReplayStaticPageInfo> pagesList; // 页面元数据
    private ReplayStaticPageInfo currentPage;// 当前页面信息
    private List<ReplayDrawData> drawDatas;// 当前页的所有draw集合数据
    private List<ReplayStaticPageAnimation> animationList;

    /**
     * These are the list positions where the next page, draw and animation scans begin. All three
     * go back to 0 when the play time moves backwards.
     */
    private int pageIndex;
    private int drawIndex;
    private int animationIndex;

    private boolean pagesLoaded;
    /**
     * -1 means no playback has happened yet, so the first call never takes the rewind reset, since
     * play times are not below -1.
     */
    private long lastPlayTime = -1;// 上一次播放时间
    private String localCcrPath;// 本地ccr文件夹地址
    private String localMediaPath;// 本地媒体文件地址

    /**
     * Returns null before doFetchLocalMediaInfo has run, and an empty string if neither local
     * media file was found.
     */
    public String fetchLocalReplayMedia() {
        return localMediaPath;
    }

    enum DataFetchState {
        IDLE, FETCHING, FINISHED;
    }

    public DotInfo fetchReplayDotInfo() {
        return dotInfo;
    }

    /**
     * The set is ordered by a ReplayChatMsg instance used as the comparator. Messages that compare
     * as equal keep only the first one added.
     */
    public TreeSet<ReplayChatMsg> fetchReplayChatMsgsForUser() {
        List<ReplayStaticChatMsg> msgs = fetchReplayChatMsgs();
        List<ReplayChatMsg> replayMsgs = ReplayChatMsg.toReplayChatMsgList(msgs);
        TreeSet<ReplayChatMsg> set = new TreeSet<ReplayChatMsg>(new ReplayChatMsg());
        set.addAll(replayMsgs);
        return set;
    }

    public ArrayList<ReplayPracticeInfo> fetchReplayPracticeMsgsForUser() {
        ArrayList<ReplayStaticPracticeMsg> practices = fetchReplayPracticeMsgs();
        return ReplayPracticeInfo.toReplayPracticeList(practices);
    }

    public ArrayList<ReplayPageInfo> fetchReplayPagesListForUser(ReplayPageFilter filterInfo) {
        ArrayList<ReplayStaticPageInfo> pages = fetchReplayPagesList();
        return ReplayStaticPageInfo.toReplayPageInfoList(pages, filterInfo);
    }

    public ArrayList<ReplayBroadCastMsg> fetchReplayBroadCastMsgsForUser() {
        ArrayList<ReplayStaticBroadCastMsg> broadCasts = fetchReplayBroadCastMsgs();
        return ReplayBroadCastMsg.toReplayBroadCastMsgList(broadCasts);
    }

    public TreeSet<ReplayQAMsg> fetchReplayQaMsgForUser() {
        ArrayList<ReplayStaticQAMsg> qas = fetchReplayQaMsgs();
        return ReplayQAMsg.toReplayQAMsgList(qas);
    }

    /**
     * Returns null until fireContentRule or configureLocalContentData has created metaDataApi.
     */
    public MetaDataRule fetchReplayMetaDataRule() {
        if (metaDataApi != null) {
            return metaDataApi.getDataRule();
        }
        return null;
    }

    public MetaSource fetchReplayMetaDataRuleAddress() {
        return ruleAddress;
    }

    /**
     * While metaDataApi is null, each call returns a new empty list that is not filled in later. A
     * caller holding it must fetch again after metadata loads.
     */
    public ArrayList<ReplayStaticPageInfo> fetchReplayPagesList() {
        if (metaDataApi != null) {
            return metaDataApi.getPagesList();
        } else {
            return new ArrayList<ReplayStaticPageInfo>();
        }
    }

    public ArrayList<ReplayStaticPracticeMsg> fetchReplayPracticeMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticPracticeMsgs();
        } else {
            return new ArrayList<ReplayStaticPracticeMsg>();
        }
    }

    public ArrayList<ReplayStaticBroadCastMsg> fetchReplayBroadCastMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticBroadCastMsgs();
        } else {
            return new ArrayList<ReplayStaticBroadCastMsg>();
        }
    }

    public ArrayList<ReplayStaticQAMsg> fetchReplayQaMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticQaMsgs();
        } else {
            return new ArrayList<ReplayStaticQAMsg>();
        }
    }

    public ArrayList<ReplayStaticChatMsg> fetchReplayChatMsgs() {
        if (metaDataApi != null) {
            return metaDataApi.getStaticChatMsgs();
        } else {
            return new ArrayList<ReplayStaticChatMsg>();
        }
    }

    public ArrayList<ReplayDrawData> fetchReplayGlobalList() {
        if (metaDataApi != null) {
            return metaDataApi.getGlobalList();
        } else {
            return new ArrayList<ReplayDrawData>();
        }
    }

    public ArrayList<ReplayStaticPageAnimation> fetchReplayAnimation() {
        if (metaDataApi != null) {
            return metaDataApi.getAnimationList();
        } else {
            return new ArrayList<ReplayStaticPageAnimation>();
        }
    }

    /**
     * The empty fallback is wrapped as a synchronized list. mergeGlobalDraws and showDraws use it
     * the same way as a list from metaDataApi.
     */
    public List<ReplayDrawData> fetchReplayDrawDatas(String docId,
                                                     int pageNum) {
        if (metaDataApi != null) {
            return metaDataApi.getDrawDatas(docId, pageNum);
        } else {
            return Collections
                    .synchronizedList(new ArrayList<ReplayDrawData>());
        }
    }

    public ReplayLoginInfo getReplayLoginInfo() {
        return loginInfo;
    }

    public ReplayUrlInfo fetchReplayMedia() {
        return mediaUrlInfo;
    }

    public LoginResponse getReplayLoginResponse() {
        return loginResponse;
    }

    public boolean isMediaFetched() {
        return mediaState == DataFetchState.FINISHED;
    }

    public boolean isMetaDataFetched() {
        return metaState == DataFetchState.FINISHED;
    }

    public boolean isDotFetched() {
        return dotFetched;
    }

    public void replayPrepare(Context context,
                              ReplayLoginInfo loginInfo) {
        // Clears the login, media and rule-address results from any earlier session. It leaves
        // metaDataApi, dotInfo and the playback cursors as they were. loginInfo must not be null,
        // because its toString is called below.
        this.context = context;
        this.loginInfo = loginInfo;
        loginResponse = null;
        mediaUrlInfo = null;
        ruleAddress = null;
        ELog.d(TAG, "replayPrepare:" + loginInfo.toString());
    }

    public void localReplayPrepare(String ccrPath) {
        // When the folder is missing, localCcrPath keeps its previous value, which may be null.
        // doFetchLocalMediaInfo then returns without calling back.
        if (!new File(ccrPath).exists()) {
            ELog.e(TAG, "localReplayPrepare ccr dir is not exists");
            return;
        }
        this.localCcrPath = ccrPath;
        ELog.d(TAG, "localReplayPrepare：" + ccrPath);
    }

    public void releaseReplay() {
        // Each request is cancelled and dropped. metaDataApi is only told to cancel and is kept,
        // so data it already loaded can still be read.
        if (loginRequest != null) {
            loginRequest.cancleRequest();
            loginRequest = null;
        }
        if (mediaRequest != null) {
            mediaRequest.cancleRequest();
            mediaRequest = null;
        }

        if (addressRequest != null) {
            addressRequest.cancleRequest();
            addressRequest = null;
        }

        if (dotRequest != null) {
            dotRequest.cancleRequest();
            dotRequest = null;
        }

        if (metaDataApi != null) {
            metaDataApi.cancelRequest();
        }
    }

    /**
     * 重置每页状态
     */
    public void resetPage() {
        // Only the page and draw state is cleared. pageIndex, animationIndex and lastPlayTime
        // stay, so the next page scan resumes where it stopped.
        currentPage = null;
        drawDatas = null;
        drawIndex = 0;
    }

    /**
     * 数据播放
     *
     * @param timeInMillisecond 当前播放毫秒数
     */
    public synchronized void dataEngineUpdatePlayTime(
            long timeInMillisecond, DataCallBack callback) {
        // The order matters. showDocPages sets currentPage and may clear drawDatas,
        // showDocAnimation then compares against that currentPage, and showDraws loads the draws
        // of the page just chosen.
        showDocPages(timeInMillisecond, callback);
        showDocAnimation(timeInMillisecond, callback);
        showDraws(timeInMillisecond, callback);
    }

    /**
     * 显示文档
     */
    public void showDocPages(long timeInMillisecond,
                             DataCallBack callback) {
        // 回放文档列表未加载完成
        if (!pagesLoaded) {
            // Pages are not played until acquireReplayPages or acquireLocalReplayPages has
            // reported success.
            return;
        }

        // 如果当前播放时间小于上次播放时间，则累计的状态需要清空。
        if (lastPlayTime > timeInMillisecond) {
            // Seeking backwards invalidates all cursors. For example, last time 60000 and now
            // 30000 rescans every list from index 0, and currentPage is set to null so the page is
            // reported again.
            currentPage = null;
            pageIndex = 0;
            animationIndex = 0;
            drawIndex = 0;
        }
        lastPlayTime = timeInMillisecond;

        if (pagesList == null) {
            pagesList = fetchReplayPagesList();
        }
        // The scan starts at pageIndex and does not stop at the first match, so newInfo ends as
        // the last page in list order whose time is strictly below the play time. For pages at 0,
        // 5000 and 9000 with t = 7000, the page at 5000 is chosen and pageIndex becomes 1.
        ListIterator<ReplayStaticPageInfo> listIt = pagesList
                .listIterator(pageIndex);
        ReplayStaticPageInfo newInfo = null;
        while (listIt.hasNext()) {
            ReplayStaticPageInfo info = listIt.next();
            // At time 0 the strict comparison below would skip a page stamped 0, so the first page
            // from pageIndex is taken directly.
            if (timeInMillisecond == 0) {
                newInfo = info;
                break;
            }
            if (timeInMillisecond > info.getTime()) {
                // After next() the iterator always has a previous element, so previousIndex() is
                // the index of the page just read.
                if (listIt.hasPrevious()) {
                    // previousIndex为刚取出元素的下标
                    pageIndex = listIt.previousIndex();
                }
                newInfo = info;
            } else {
                continue;
            }
        }
        if (newInfo != null) { // 取到最小的实例信息 和原来的currentPageInfo对比，
            // 如果不同，则为新的currentPageInfo
            if (newInfo != currentPage) {
                currentPage = newInfo;
                callback.dataEngineDidFetchPageDataAtTime(timeInMillisecond,
                        currentPage);
                // Dropping drawDatas makes showDraws load the new page's draws. Before metadata is
                // finished, showDraws returns early and does not read them.
                if (metaState == DataFetchState.FINISHED) {
                    drawDatas = null;
                    drawIndex = 0;
                }
            }
        }
    }

    public void showDocAnimation(long timeInMillisecond,
                                 DataCallBack callback) {
        // The animation list is taken again while it is empty (no metadata API or animations yet);
        // once it holds animations, this same reference is used by later calls.
        if (animationList == null || animationList.isEmpty()) {
            animationList = fetchReplayAnimation();
        }
        // Same scan as for pages: the last animation strictly before the play time wins. There is
        // no special case for 0, so at time 0 nothing is reported.
        ListIterator<ReplayStaticPageAnimation> listIt = animationList
                .listIterator(animationIndex);
        ReplayStaticPageAnimation newInfo = null;
        while (listIt.hasNext()) {
            ReplayStaticPageAnimation info = listIt.next();
            if (timeInMillisecond > info.getTime()) {
                if (listIt.hasPrevious()) {
                    animationIndex = listIt.previousIndex();
                }
                newInfo = info;
            }
        }
        // Unlike pages, the matching animation is reported on every tick, not only when it
        // changes. It is dropped when it belongs to a different document or page number than
        // currentPage. With no current page it is always reported.
        if (newInfo != null) {
            if (currentPage != null) {
                String currentDocId = currentPage.getDocId();
                int currentPageNum = currentPage.getPageNum();
                String newInfoDocId = newInfo.getDocId();
                int newInfoPageNum = newInfo.getPageNum();
                if (!currentDocId.equals(newInfoDocId)
                        || currentPageNum != newInfoPageNum) {
                    return;
                }
            }
            callback.dataEngineDidFetchAnimationDataAtTime(timeInMillisecond,
                    newInfo);
        }
    }

    public void showDraws(long timeInMillisecond,
                          DataCallBack callback) {
        if (metaState != DataFetchState.FINISHED) {
            return;
        }
        if (currentPage == null) {
            ELog.i(TAG, "showDraws null,currentPageInfo is null");
            return;
        }
        // Loaded once per page, because showDocPages and resetPage set it back to null. The global
        // draws are merged in only at this point.
        if (drawDatas == null) {
            drawDatas = fetchReplayDrawDatas(
                    currentPage.getDocId(), currentPage.getPageNum());
            mergeGlobalDraws(drawDatas);
        }
        // Draws at or before the play time are due. The comparison is inclusive, unlike pages and
        // animations. For draws at 100, 200 and 300 with drawIndex 0 and t = 250, two draws are
        // sent and the draw at 300 stops the scan with drawIndex = 2. drawIndex moves only when a
        // later draw stops the scan.
        ListIterator<ReplayDrawData> listIt = drawDatas
                .listIterator(drawIndex);
        ArrayList<ReplayDrawData> showDatas = new ArrayList<ReplayDrawData>();
        while (listIt.hasNext()) {
            ReplayDrawData data = listIt.next();

            if (data.getTime() <= timeInMillisecond) {
                showDatas.add(data);
                /**
                 * 分批输出draw数据
                 */
                int size = showDatas.size();
                // Batches are sent once they hold 3001 draws. For example, 7000 due draws arrive
                // as 3001, 3001 and then 998 in the final call below.
                if (size > 3000) {
                    callback.dataEngineDidFetchDrawDataAtTime(
                            timeInMillisecond, showDatas);
                    showDatas = new ArrayList<ReplayDrawData>();
                }
            } else {
                if (listIt.hasPrevious()) {
                    drawIndex = listIt.previousIndex();
                }
                break;
            }
        }
        if (showDatas.size() > 0) {
            callback.dataEngineDidFetchDrawDataAtTime(timeInMillisecond,
                    showDatas);
        }

    }

    /**
     * 依次请求规则地址、规则信息，再按规则加载文档、问答等内容数据
     *
     * @see #doLogin(Callback)
     */
    public void configureContentData(Callback<Response> callback) {
        configureContentData(callback, null);
    }

    public void configureContentData(
            Callback<Response> callback,
            AutoCallBack<Response> autoCallBack) {
        // checkLoggedIn has already reported NOT_LOGIN through the callback, so returning here is
        // enough.
        if (checkLoggedIn(callback))
            return;

        ELog.d(TAG, "configureContentData");
        // Marked as fetching before the address request. Every failure path below resets it to
        // IDLE.
        metaState = DataFetchState.FETCHING;
        // 请求资源地址
        fireContentRoleAddress(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                // callback receives this address Response as well as the later responses from the
                // rule and metadata steps. One call can therefore reach callback several times,
                // each time with a different type.
                if (response.isSuccess) {
                    // 请求metaData的json串
                    configureFirstLevelData(callback, autoCallBack);
                } else {
                    metaState = DataFetchState.IDLE;
                }
                callback.onResult(response);
            }
        }, autoCallBack);
    }

    /**
     * Needs localReplayPrepare first, because the metadata API is built from localCcrPath. The
     * callback must not be null, since it is called without a check.
     */
    public void configureLocalContentData(final Callback<Response> callback) {
        ELog.d(TAG, "configureLocalContentData");
        metaState = DataFetchState.FETCHING;
        metaDataApi = new ReplayMetaDataApi(localCcrPath);
        metaDataApi.acquireLocalReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    fireLocalMetaData(callback);
                } else {
                    metaState = DataFetchState.IDLE;
                }
                callback.onResult(response);
            }
        });
    }

    /**
     * Needs a logged-in session and a stored ruleAddress. Without ruleAddress, fireContentRule
     * returns without calling back and metaState stays FETCHING. callback must be non-null.
     */
    public void configureFirstLevelData(final Callback<Response> callback,
                                        final AutoCallBack<Response> autoCallBack) {
        ELog.d(TAG, "configureFirstLevelData");
        // 请求metaDataKey
        fireContentRule(new Callback<Response>() {

            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    // 请求metaData的json串
                    fireMetaData(callback, autoCallBack);
                } else {
                    metaState = DataFetchState.IDLE;
                }
                callback.onResult(response);
            }
        }, autoCallBack);
    }

    public void autoConfigureReplayAll(
            final Callback<Response> callback,
            final AutoCallBack<Response> autoCallBack) {
        // Checked here because doLogin itself does not verify that replayPrepare ran.
        if (loginInfo == null) {
            ELog.e(TAG, "autoConfigureReplayAll error,not call replayPrepare ");
            callback.onResult(new Response(EventType.NOT_LOGIN, false,
                    ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return;
        }

        doLogin(callback, new InnerCallBack<Response>() {

            @Override
            public void onResult(DataEngine dataEngine,
                                 Response result) {
                if (result.isSuccess) {
                    // The count of 5 matches media, dot, rule address, rule and metadata-done,
                    // each of which counts down once. The latch is replaced on every successful
                    // login, and AutoCallBack receives the current one.
                    countDownLatch = new CountDownLatch(5);
                    // 请求videoInfo
                    dataEngine.doFetchMediaInfo(callback, autoCallBack);
                    // 请求dot数据
                    dataEngine.doFetchDotInfo(callback, autoCallBack);
                    // 请求addr,规则信息
                    dataEngine.configureContentData(callback, autoCallBack);
                }
            }
        });
    }

    /**
     * 1 请求登录信息（控制台所用信息）
     */
    public void doLogin(Callback<Response> callback) {
        doLogin(callback, null);
    }

    public void doLogin(final Callback<Response> callback,
                        final InnerCallBack<Response> innerCallBack) {
        ELog.d(TAG, "doLogin");
        // Uses the loginInfo stored by replayPrepare. The handle is kept so releaseReplay can
        // cancel a pending login.
        loginRequest = new ReplayLoginRequest(loginInfo,
                new RequestCallback<LoginResponse>() {

                    @Override
                    public void onSuccess(LoginResponse result) {
                        // The IDs are saved before any callback runs, so a follow-up fetch started
                        // from the callback already has them.
                        loginResponse = result;
                        liveId = loginResponse.getLiveId();
                        roomId = loginResponse.getRoomId();
                        // 登录完成
                        Response response = new Response(EventType.LOGIN,
                                true, ErrorCode.SUCCESS.getCode(), "");
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        // The inner callback runs after the public one on both success and
                        // failure. autoConfigureReplayAll acts only on success.
                        if (innerCallBack != null) {
                            innerCallBack.onResult(DataEngine.this, response);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Response response = new Response(EventType.LOGIN, false,
                                code, msg);
                        ELog.e(TAG, "doLogin:" + response.toString());
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (innerCallBack != null) {
                            innerCallBack.onResult(DataEngine.this, response);
                        }
                    }
                });
    }

    /**
     * 2.1 加载媒体数据
     *
     * @see #doLogin(Callback)
     */
    public void doFetchMediaInfo(
            final Callback<Response> callback,
            final AutoCallBack<Response> autoCallBack) {
        if (checkLoggedIn(callback))
            return;
        // Only a fetch in progress blocks this. After FINISHED, calling again requests the media
        // once more.
        if (mediaState == DataFetchState.FETCHING) {
            return;
        }
        ELog.d(TAG, "doFetchMediaInfo");
        mediaState = DataFetchState.FETCHING;
        mediaRequest = new ReplayMediaRequest(loginInfo.getUserId(),
                liveId, loginInfo.getRecordId(), roomId,
                new RequestCallback<ReplayUrlInfo>() {
                    @Override
                    public void onSuccess(ReplayUrlInfo result) {
                        mediaUrlInfo = result;
                        // The latch is counted down before the callbacks run, so an AutoCallBack
                        // sees the count already including this step.
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        Response response = new Response(EventType.DO_MEDIA,
                                true, ErrorCode.SUCCESS.getCode(), "");
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                        // The state changes only after both callbacks. While they run,
                        // isMediaFetched still returns false.
                        mediaState = DataFetchState.FINISHED;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Response response = new Response(EventType.DO_MEDIA,
                                false, code, msg);
                        ELog.e(TAG, "doFetchMediaInfo:" + response.toString());
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                        mediaState = DataFetchState.IDLE;
                    }
                });
    }

    /**
     * 2.2 加载本地媒体数据
     */
    public void doFetchLocalMediaInfo(final Callback<Response> callback) {
        // Returns without calling back when localReplayPrepare did not accept a folder.
        if (localCcrPath == null) {
            ELog.e(TAG, "doFetchLocalMediaInfo mLocalCcrPath is null");
            return;
        }
        // c.mp4 is preferred and a file named c is the fallback. If neither exists, the path stays
        // empty and the callback below reports GET_PLAY_URL_FAILED.
        File mp4Video = new File(localCcrPath + "/c.mp4");
        String mp4Path = "";
        if (mp4Video.exists()) {
            mp4Path = mp4Video.getAbsolutePath();
        } else {
            File enctypeVideo = new File(localCcrPath + "/c");
            if (enctypeVideo.exists()) {
                mp4Path = enctypeVideo.getAbsolutePath();
            }
        }
        localMediaPath = mp4Path;
        // 从replay.json中获取标题、描述及模板信息
        File replayFile = new File(localCcrPath + File.separator
                + "replay.json");
        // A login response is built locally only when replay.json exists. Otherwise loginResponse
        // keeps whatever value it had.
        if (replayFile.exists()) {
            loginResponse = new LoginResponse();
            String replayJson = readReplayJson(replayFile.getAbsolutePath());
            TemplateInfo templateInfo = new TemplateInfo();
            RoomInfo roomInfo = new RoomInfo();
            loginResponse.setTemplateInfo(templateInfo);
            loginResponse.setRoomInfo(roomInfo);
            // Defaults are set first, so the objects stay filled in even when the JSON is missing,
            // empty or fails to parse.
            templateInfo.setChatView("0");
            templateInfo.setName("");
            templateInfo.setDescription("");
            templateInfo.setPdfView("0");
            templateInfo.setQaView("0");
            templateInfo.setStatus("1");
            templateInfo.setType("1");
            roomInfo.setName("");
            roomInfo.setBaseRecordInfo(new BaseRecordInfo());
            roomInfo.getBaseRecordInfo().setTitle("");
            roomInfo.getBaseRecordInfo().setDescription("");
            roomInfo.setReCordInfo(new RecordInfo());
            roomInfo.getRecordInfo().setTitle("");
            roomInfo.getRecordInfo().setDescription("");
            if (!TextUtils.isEmpty(replayJson)) {
                try {
                    JSONObject replayJsonObject = new JSONObject(
                            replayJson);
                    // The title is copied to the room name and both record titles, and the
                    // description to both record descriptions. documentDisplayMode defaults to 1
                    // when absent.
                    String title = replayJsonObject.optString("title", "");
                    roomInfo.setName(title);
                    roomInfo.getBaseRecordInfo().setTitle(title);
                    roomInfo.getRecordInfo().setTitle(title);
                    String description = replayJsonObject.optString(
                            "description", "");
                    roomInfo.getBaseRecordInfo().setDescription(description);
                    roomInfo.getRecordInfo().setDescription(description);
                    int docDisplayMode = replayJsonObject.optInt(
                            "documentDisplayMode", 1);
                    roomInfo.setDocumentDisplayMode(docDisplayMode);
                    try {
                        // optJSONObject returns null when "template" is missing. The next call
                        // then throws and is caught by the inner try, so the template keeps its
                        // defaults while the title and description set above stay.
                        JSONObject templateJsonObject = replayJsonObject
                                .optJSONObject("template");
                        templateInfo.setChatView(templateJsonObject.optString(
                                "chat", "0"));
                        templateInfo.setQaView(templateJsonObject.optString(
                                "qa", "0"));
                        templateInfo.setPdfView(templateJsonObject.optString(
                                "dp", "0"));
                        templateInfo.setType(templateJsonObject.optString(
                                "type", "1"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Success depends only on finding a media file. A missing or broken replay.json does not
        // change the result.
        if (!TextUtils.isEmpty(localMediaPath)) {
            callback.onResult(new Response(EventType.DO_MEDIA, true,
                    ErrorCode.SUCCESS.getCode(), ""));
        } else {
            callback.onResult(new Response(EventType.DO_MEDIA, false,
                    ErrorCode.GET_PLAY_URL_FAILED.getCode(), ""));
        }
    }

    /**
     * 3.1 读取pos点数据
     *
     * @see #doLogin(Callback)
     */
    public void doFetchDotInfo(
            final Callback<Response> callback,
            final AutoCallBack<Response> autoCallBack) {
        // Unlike doFetchMediaInfo, there is no in-flight guard here, so repeated calls each send a
        // request and replace dotRequest.
        if (checkLoggedIn(callback))
            return;
        ELog.d(TAG, "doFetchDotInfo");
        dotRequest = new ReplayDotRequest(roomId,
                this.loginInfo.getUserId(), this.loginInfo.getRecordId(),
                new RequestCallback<DotInfo>() {

                    @Override
                    public void onSuccess(DotInfo result) {
                        dotInfo = result;
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        Response response = new Response(EventType.DO_DOT,
                                true, ErrorCode.SUCCESS.getCode(), "");
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                        // Set only after both callbacks. A failure later resets it to false even
                        // if an earlier fetch had succeeded.
                        dotFetched = true;
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        final Response response = new Response(EventType.DO_DOT,
                                false, code, msg);
                        ELog.e(TAG, "doFetchDotInfo:" + response.toString());
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                        dotFetched = false;
                    }
                });
    }

    /**
     * 4 请求内容规则地址
     *
     * @see #doLogin(Callback)
     */
    public void fireContentRoleAddress(final Callback<Response> callback,
                                       final AutoCallBack<Response> autoCallBack) {
        if (checkLoggedIn(callback))
            return;
        // The rule address is looked up by the roomId from login and the recordId from loginInfo.
        addressRequest = new ReplayRuleAddressRequest(roomId, loginInfo.getRecordId(), new RequestCallback<MetaSource>() {
            @Override
            public void onSuccess(MetaSource result) {
                ruleAddress = result;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                Response response = new Response(EventType.DO_RULE_ADDRESS,
                        true, ErrorCode.SUCCESS.getCode(), "");
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                final Response response = new Response(EventType.DO_RULE_ADDRESS,
                        false, code, msg);
                ELog.e(TAG, "fireContentRoleAddress:" + response.toString());
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
            }
        });
    }

    /**
     * 5 请求内容数据规则
     *
     * @see #fireContentRoleAddress(Callback, AutoCallBack)
     */
    public void fireContentRule(
            final Callback<Response> callback,
            final AutoCallBack<Response> autoCallBack) {
        // checkLoggedIn has already reported NOT_LOGIN before this log line.
        if (checkLoggedIn(callback)) {
            ELog.e(TAG, "fireContentRule error, not login");
            return;
        }
        // Returns without notifying any callback. The caller's metaState stays as it was set.
        if (ruleAddress == null) {
            ELog.e(TAG, "fireContentRule error,not call fireContentRoleAddress ");
            return;
        }
        ELog.d(TAG, "fireContentRule");
        // A new API object replaces any earlier one, along with the metadata it held.
        metaDataApi = new ReplayMetaDataApi(loginInfo, context,
                ruleAddress);
        // The rule Response is passed through unchanged. The latch is counted down whether the
        // rule loaded or not.
        metaDataApi.acquireReplayMetaRule(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                if (callback != null) {
                    callback.onResult(response);
                }
                if (autoCallBack != null) {
                    autoCallBack.onResult(countDownLatch, response);
                }
            }
        });

    }

    /**
     * 6 加载 MetaData(按分组回调)
     *
     * @see #fireContentRule(Callback, AutoCallBack)
     */
    public void fireMetaData(final Callback<Response> callback,
                             final AutoCallBack<Response> autoCallBack) {
        ELog.d(TAG, "fireMetaData");
        // Returns without a callback when fireContentRule has not built the API.
        if (metaDataApi == null) {
            ELog.e(TAG, "fireMetaData metaDataApi == null");
            return;
        }
        // Failures of a single data type are only logged. onMetaLoadSuccess is the one signal that
        // marks metadata finished, counts the latch down and reports DO_META_DATA with code 0.
        metaDataApi
                .setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {

                    @Override
                    public void onResult(int dataType, boolean isSuccess) {
                        if (!isSuccess) {
                            ELog.e(TAG, "fireMetaData error dataType:"
                                    + dataType);
                        }
                    }

                    @Override
                    public void onMetaLoadSuccess() {
                        metaState = DataFetchState.FINISHED;
                        ELog.i(TAG, "fireMetaData onMetaLoadSuccess...");
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        Response response = new Response(EventType.DO_META_DATA,
                                true);
                        if (callback != null) {
                            callback.onResult(response);
                        }
                        if (autoCallBack != null) {
                            autoCallBack.onResult(countDownLatch, response);
                        }
                    }
                });
        metaState = DataFetchState.FETCHING;
        // Draws are requested only after pages succeed. A page failure leaves pagesLoaded false,
        // so showDocPages keeps returning early. callback is called here without a null check.
        metaDataApi.acquireReplayPages(new Callback<Response>() {

            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    pagesLoaded = true;
                    metaDataApi.acquireReplayDraw();
                } else {
                    pagesLoaded = false;
                }
                callback.onResult(response);
            }
        });
        // 获取全部的动画(id, time)
        metaDataApi.acquireReplayAnimation();
        // These four requests go out right away, without waiting for the page response.
        metaDataApi.acquireReplayBroadCasts();
        metaDataApi.acquireReplayChats();
        metaDataApi.acquireReplayQas();
        metaDataApi.acquireReplayPractices();
    }

    /**
     * Does the same as fireMetaData with the local-file loaders, but has no AutoCallBack. The
     * latch is counted down only if an earlier autoConfigureReplayAll created one.
     */
    public void fireLocalMetaData(final Callback<Response> callback) {
        ELog.d(TAG, "fireMetaData");
        if (metaDataApi == null) {
            ELog.e(TAG, "fireMetaData metaDataApi == null");
            return;
        }
        metaDataApi
                .setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {

                    @Override
                    public void onResult(int dataType, boolean isSuccess) {
                        if (!isSuccess) {
                            ELog.e(TAG, "fireMetaData error dataType:"
                                    + dataType);
                        }
                    }

                    @Override
                    public void onMetaLoadSuccess() {
                        metaState = DataFetchState.FINISHED;
                        ELog.i(TAG, "fireMetaData onMetaLoadSuccess...");
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                        Response response = new Response(EventType.DO_META_DATA,
                                true);
                        if (callback != null) {
                            callback.onResult(response);
                        }
                    }
                });
        metaState = DataFetchState.FETCHING;
        metaDataApi.acquireLocalReplayPages(new Callback<Response>() {
            @Override
            public void onResult(Response response) {
                if (response.isSuccess) {
                    pagesLoaded = true;
                    metaDataApi.acquireLocalReplayDraw();
                } else {
                    pagesLoaded = false;
                }
                callback.onResult(response);
            }
        });
        metaDataApi.acquireLocalReplayAnimation();
        metaDataApi.acquireLocalReplayBroadCasts();
        metaDataApi.acquireLocalReplayChats();
        metaDataApi.acquireLocalReplayQas();
        metaDataApi.acquireLocalReplayPractices();
    }

    /**
     * Returns true after reporting NOT_LOGIN through callback, which must therefore be non-null.
     * Both replayPrepare and a successful doLogin, or a local replay.json, are required to pass.
     */
    private boolean checkLoggedIn(Callback<Response> callback) {
        if (loginInfo == null) {
            ELog.e(TAG, "doGetMediaInfo error,not call replayPrepare ");
            callback.onResult(new Response(EventType.NOT_LOGIN, false,
                    ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return true;
        }
        if (loginResponse == null) {
            ELog.e(TAG, "doGetMediaInfo error,not call doLogin ");
            callback.onResult(new Response(EventType.NOT_LOGIN, false,
                    ErrorCode.NOT_LOGIN.getCode(), "replay not login"));
            return true;
        }
        return false;
    }

    private String readReplayJson(String filePath) {
        // Returns null when reading fails or the text is empty. The caller checks this with
        // TextUtils.isEmpty before parsing.
        String replayJson = null;
        // try-with-resources closes the reader even when parsing throws.
        try (Reader reader = JsonStream.getFileReader(filePath)) {
            JsonReader jsonReader = new JsonReader(reader);
            String jsonStr = jsonReader.readString();
            if (!TextUtils.isEmpty(jsonStr)) {
                replayJson = jsonStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return replayJson;
    }

    /**
     * Edits drawDatas in place, adding global draws to the page's list according to their time. It
     * runs once per list loaded in showDraws.
     */
    private void mergeGlobalDraws(List<ReplayDrawData> drawDatas) {
        if (!globalDrawPending) {
            return;
        }

        // An empty page list leaves globalDrawPending unchanged, so a later page still gets the
        // check.
        if (drawDatas.size() == 0) {
            return;
        }
        // With global draws, globalSize is their count, so globalSize - 1 indexes the latest one.
        int globalSize = 1;
        List<ReplayDrawData> globalList = fetchReplayGlobalList();
        if (globalList != null && globalList.size() > 0) {
            globalSize = globalList.size();
            globalDrawPending = true;
        } else {
            globalDrawPending = false;
        }

        if (!globalDrawPending) {
            return;
        }
        // draw时间要晚于全局时间段
        if (drawDatas.get(drawDatas.size() - 1).getTime() < globalList.get(0)
                .getTime()) {
            // The page's draws all end before the first global draw, so nothing is merged. For
            // page draws at 100 and 200 and globals at 500 and 800, 200 < 500 and the list is
            // unchanged.
            return;
        }
        // 全局都在页面时间段之前(只将最后一个全局数据放到第一个元素)
        if (drawDatas.get(0).getTime() > globalList.get(globalSize - 1).getTime()) {
            // For page draws from 900 to 1200 and globals at 100, 300 and 500, 900 > 500, so only
            // the global draw at 500 is put first.
            drawDatas.add(0, globalList.get(globalSize - 1));
            return;
        }
        // 全局与页面时间段有交集,追加早于页面末尾时间的全局数据，然后排序
        int pageEndTime = drawDatas.get(drawDatas.size() - 1).getTime();
        // Only globals strictly before the page's last draw are added, and some may fall before
        // its first draw. For page draws at 200 and 600 and globals at 100, 400 and 700, the
        // result is 100, 200, 400, 600.
        for (int i = 0; i < globalList.size(); i++) {
            ReplayDrawData data = globalList.get(i);
            if (data.getTime() < pageEndTime) {
                drawDatas.add(data);
            }
        }
        // Collections.sort is stable, so a page draw and a global draw with the same time keep
        // their existing order, with the page draw first.
        Collections.sort(drawDatas, new Comparator<ReplayDrawData>() {
            public int compare(final ReplayDrawData t1, final ReplayDrawData t2) {
                return t1.getTime() - t2.getTime();
            }
        });
    }
}
