/*
 * Keeps one process-wide cache of chat emoji and gift images as Drawable maps, each keyed by the
 * text token that stands for that image. The images come from three places: a zip in the app
 * assets that is unpacked into a files-dir folder on each local load, JSON index files with image
 * files under an external-cache folder, and fixed sets of packaged drawables. init fills the
 * source maps and the merged emoji map on a background thread while holding the instance monitor.
 * The public getters share that monitor, and several of them rebuild a map lazily when it is
 * missing or empty. The merged emoji map also feeds getMatcherString, whose regex alternation is
 * kept in emoji_MatchStr, and destroy drops most caches so that later getter calls rebuild them.
 */
package duia.living.sdk.chat.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import duia.living.sdk.R;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.common.LoggerHelper;
import duia.living.sdk.core.helper.init.LivingCreater;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Only one instance exists, reached through get(). The public methods that read or write the maps
 * are synchronized, lock the instance inside, or delegate to a method that does. The private
 * builders are called only from those locked paths.
 */
public class ChatResourceManager {

    public static String VIP ="_VIP";

    /**
     * Evaluated once when the class loads, so LivingCreater's instance must already have its
     * appType by then. A later change to appType does not change this value.
     */
    public static String DEFAULTNICKNAME = "游客_" + LivingCreater.getInstance().appType;

    /**
     * Class initialization runs once, so the instance is created on the first get() call and only
     * once, with no explicit locking.
     */
    private static class SingletonHolder {
        public static final ChatResourceManager INSTANCE = new ChatResourceManager();
    }

    //组织该类的时候要用的成员变量
    public static final String EMOJI_JSON = "emoji.json";//网络对应的表情库图片文件映射文件
    public static final String GIFT_JSON = "gift.json";//网络对应的礼物映射文件
    public static final String G1 = "G一";
    public static final String G10 = "G十";
    public static final String G5 = "G五";
    public static int MAXLENTH = 50;
    /**
     * Stays empty if the static block below throws, so the JSON and image lookups then use a path
     * built from an empty parent.
     */
    public static String RESOURCE_FILE_PATH = "";
    public static final String RESOURCE_FILE_NAME = "imgsource";

    static {
        // getExternalCacheDir can return null when shared storage is unavailable. The resulting
        // exception is caught, so class loading goes on with the empty path.
        try {
            RESOURCE_FILE_PATH = AppContext.getContext().getExternalCacheDir().getPath() + File.separator + "living";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rewritten by getAllEMap on each call where the merged emoji map is non-empty. It holds the
     * alternation built by getMatcherString.
     */
    public static String emoji_MatchStr = "";//表情正则匹配字符串

    /**
     * Target folder for the asset zip unpacked by ectract_zip. Unlike RESOURCE_FILE_PATH, this
     * initializer has no try, so AppContext must return a context by the time the class loads.
     */
    public static String GIFTPATH = AppContext.getContext().getFilesDir() + File.separator +"duiaGiftemoji";

    //------本地资源载体
    Map<String, Drawable> local_emoj;//本地表情 和小九表情
    /**
     * Like local_emoj above, destroy leaves this map in place, so later rebuilds reuse it instead
     * of unpacking the asset zip again.
     */
    Map<String, Drawable> local_gift;//本地礼物

    //------下载资源载体
    private Map<String, Drawable> duiaEMap;//下载表情+本地
    private Map<String, Drawable> duiaGenseeEMap;//小九表情+本地
    private Map<String, Drawable> duiaCCEMap;//cc表情
    /**
     * Union of the three maps above, with every drawable's bounds set to an 18dp square. A key
     * found in more than one source takes the image of the later source.
     */
    private Map<String, Drawable> allEMap;//all表情

    //所有礼物
    private Map<String, Drawable> allGiftMap;

    //------在线资源载体
    private Map<String, Drawable> giftMap;//在线礼物

    //压缩之后的礼物集合
    Map<String, Drawable> listgift;//礼物集合

    private Map<String, Drawable> compressGiftMap;//礼物集合

    private ChatResourceManager() {
    }

    public static ChatResourceManager get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 在后台线程预先加载表情与礼物资源
     */
    public void init(final Context context) {
        try {
            // Observable.just(0) only triggers a single run on a new thread. The steps then run in
            // order under the instance monitor, so getters called in the meantime wait until these
            // maps are assigned.
            Observable.just(0).subscribeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            synchronized (ChatResourceManager.this) {
                                local_gift = getLocalSourseGift(AppContext.getContext());
                                // Loaded before duiaEMap so that initDuiaEmoji finds it already
                                // set and does not unpack the zip a second time.
                                local_emoj = getLocalSourseEmoji(AppContext.getContext());
                                duiaEMap = initDuiaEmoji(AppContext.getContext());
                                duiaGenseeEMap = initDuiaGenseeEmoji(AppContext.getContext());
                                duiaCCEMap = initDuiaCCEmoji(AppContext.getContext());
                                // Must run after the three emoji maps are assigned, because
                                // initAllEmoji reads those fields rather than taking them as
                                // arguments.
                                allEMap = initAllEmoji(AppContext.getContext());
                                // getDuiaOnlineGift only returns its map; this assignment is what
                                // caches it in the field.
                                giftMap = getDuiaOnlineGift(AppContext.getContext());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failure is only printed. Maps not reached stay null until a getter
                            // that rebuilds on null or empty is called.
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties and nulls seven caches so their drawables can be collected. local_emoj, local_gift
     * and compressGiftMap are not touched. Maps handed out earlier by the getters are these same
     * objects, so a caller still holding one sees it emptied. The gc and finalization calls are
     * only requests to the runtime.
     */
    public synchronized void destroy() {
        if (duiaEMap != null) {
            duiaEMap.clear();
            duiaEMap = null;
        }
        if (duiaGenseeEMap != null) {
            duiaGenseeEMap.clear();
            duiaGenseeEMap = null;
        }
        if (duiaCCEMap != null) {
            duiaCCEMap.clear();
            duiaCCEMap = null;
        }
        if (allEMap != null) {
            allEMap.clear();
            allEMap = null;
        }
        if (giftMap != null) {
            giftMap.clear();
            giftMap = null;
        }
        if (listgift != null) {
            listgift.clear();
            listgift = null;
        }
        if (allGiftMap != null) {
            allGiftMap.clear();
            allGiftMap = null;
        }
        System.gc();
        System.runFinalization();
    }

    /**
     * 获取通道表情
     *
     * @return
     */
    public synchronized Map<String, Drawable> getDuiaEMap() {
        // Rebuilds when the map is missing or empty, for example after destroy or before init
        // finishes. If the rebuild comes back empty too, every later call reads emoji.json again.
        if (duiaEMap == null || (duiaEMap != null && duiaEMap.size() == 0)) {
            duiaEMap = initDuiaEmoji(AppContext.getContext());
        }
        return duiaEMap;
    }

    /**
     * 获取通道所有表情
     *
     * @return
     */
    public synchronized Map<String, Drawable> getDuiaAllEMap() {
        // Unlike getAllEMap, this neither builds the map nor refreshes emoji_MatchStr. It returns
        // null until init or getAllEMap has run, and null again after destroy.
        return allEMap;
    }

    /**
     * 获取小九通道的表情
     *
     * @return
     */
    public synchronized Map<String, Drawable> getDuiaGenseeEMap() {
        if (duiaGenseeEMap == null || (duiaGenseeEMap != null && duiaGenseeEMap.size() == 0)) {
            duiaGenseeEMap = initDuiaGenseeEmoji(AppContext.getContext());
        }
        return duiaGenseeEMap;
    }

    public synchronized Map<String, Drawable> getDuiaCCEMap() {
        // Nothing rebuilds this map outside init, so it is null after destroy. A merged map that
        // getAllEMap builds in that state has no [em2_NN] keys.
        return duiaCCEMap;
    }

    /**
     * 取得所有的表情
     */
    public synchronized Map<String, Drawable> getAllEMap() {
        // The rebuild merges whatever the three source fields hold now and does not rebuild them.
        // After destroy this returns an empty map, and retries on each call, until the source
        // getters have run.
        if (allEMap == null || (allEMap != null && allEMap.size() == 0)) {
            allEMap = initAllEmoji(AppContext.getContext());
            LoggerHelper.e("getAllEMap>>[]>>初始化时候没有拿到所有表情，现在进行表情初始化", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Regenerated on every call with a non-empty map, so the pattern follows the current keys.
        // An empty map leaves the previous pattern in place.
        if (allEMap != null && allEMap.size() > 0) {
            emoji_MatchStr = getMatcherString(allEMap);
        }
        return allEMap;
    }

    /**
     * 获取所有的礼物
     */
    public synchronized Map<String, Drawable> getAllGiftMap() {
        //在线加本地
        if (allGiftMap == null) {
            // Built only once per destroy cycle: local gifts first, then online gifts. An online
            // entry with the same key replaces the local image, and LinkedHashMap keeps that key
            // in its first, local position. Gifts loaded after this point are not added.
            allGiftMap = new LinkedHashMap<>();

            // A local_gift that is non-null but empty is not reloaded, so no local gifts are added
            // in that case.
            if (local_gift != null && local_gift.size() > 0) {
                allGiftMap.putAll(local_gift);
            } else {
                //为空的情况下进行初始化本地礼物
                if (local_gift == null) {
                    local_gift = getLocalSourseGift(AppContext.getContext());
                    allGiftMap.putAll(local_gift);
                }
            }
            if (giftMap != null && (giftMap != null && giftMap.size() != 0)) {
                allGiftMap.putAll(giftMap);
            } else {
                //为空的情况下进行初始化在线礼物
                giftMap = getDuiaOnlineGift(AppContext.getContext());
                allGiftMap.putAll(giftMap);
            }
        }
        return allGiftMap;
    }

    /**
     * 显示发送礼物界面
     *
     * @return
     */
    public synchronized Map<String, Drawable> getShowSendGiftMap() {
        // Online gifts replace local ones as a whole set rather than being merged. The empty
        // fallback map is new on each call and is never cached.
        if (giftMap != null && giftMap.size() > 0) {
            return giftMap;
        } else if (local_gift != null && local_gift.size() > 0) {
            return local_gift;
        }
        return new LinkedHashMap<>();
    }

    /**
     * 取得压缩礼物
     */
    public Map<String, Drawable> getCompressGiftMap() {
        // Not synchronized itself; the lock is taken inside intCompressGiftMap.
        return intCompressGiftMap();
    }

    /**
     * 压缩礼物处理
     * @return
     */
    public synchronized Map<String, Drawable> intCompressGiftMap() {
        // The cache is reused only when it is non-empty, so an empty result from a missing gift
        // source is rebuilt on every call.
        if (listgift != null && listgift.size()>0){
            LoggerHelper.e("intCompressGiftMap>>[]>>礼物之前已经处理ok", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            return listgift;
        }else {
            listgift = new LinkedHashMap<>();
            LoggerHelper.e("intCompressGiftMap>>[]>>开始压缩礼物处理", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (getAllGiftMap() != null) {
                try {
                    for (Map.Entry<String, Drawable> entry : getAllGiftMap().entrySet()) {
                        if (entry.getValue() != null) {
                            // Each gift is scaled to a 48dp square. Entries whose source drawable
                            // is null, or whose scaling returns null, are left out, so this map
                            // can have fewer keys than getAllGiftMap.
                            Drawable drawable = DraweeImageHelper.scaleDrawable(entry.getValue(), LivingUtils.dip2px(AppContext.getContext(), 48f), LivingUtils.dip2px(AppContext.getContext(), 48f));
                            if (drawable != null) {
                                listgift.put(entry.getKey(), drawable);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // An exception ends the loop early. Entries added before it stay in listgift
                    // and, if there are any, are cached and returned by later calls.
                    ex.printStackTrace();
                    LoggerHelper.e("intCompressGiftMap>>[]>>压缩礼物处理异常", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
            return listgift;
        }
    }

    /**
     * 获取在线礼物
     *
     * @param context
     * @return
     */
    public synchronized Map<String, Drawable> getDuiaOnlineGift(final Context context) {
        //在线礼物
        if (giftMap != null && giftMap.size() > 0) {
            // Returns the cached field when it is filled. Otherwise the local variable below
            // shadows the field, and the new map is returned without being stored, which leaves
            // caching to the caller.
            return giftMap;
        }
        LoggerHelper.e("initDuiaGift>>[]>>开始礼物初始化", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> giftMap = new LinkedHashMap<>();
        try {
            File file = new File(RESOURCE_FILE_PATH, GIFT_JSON);
            if (file.exists()) {
                String data = FileUtils.readFileText(file, null);
                if (!TextUtils.isEmpty(data)) {
                    // Expects gift.json to hold a JSON array of EmojiInfoEntity objects. Only
                    // fileName, joined to the imgsource folder, and imgKeyName, used as the key,
                    // are read. A body that Gson parses to null makes the loop throw, and the
                    // outer catch turns that into an empty result.
                    List<EmojiInfoEntity> emojiInfoEntities = new Gson().fromJson(data, new TypeToken<List<EmojiInfoEntity>>() {
                    }.getType());
                    final String imgSrcPath = RESOURCE_FILE_PATH + File.separator + RESOURCE_FILE_NAME + File.separator;
                    for (EmojiInfoEntity emojiInfoEntity : emojiInfoEntities) {
                        // A failure on one entry skips only that gift and the rest still load. In
                        // initDuiaEmoji, by contrast, one failure ends the loop.
                        try {
                            Bitmap bitmap = ChatUtils.loadResBitmap(context, imgSrcPath + emojiInfoEntity.getFileName());
                            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            // When two entries share an imgKeyName, the later entry's image is
                            // kept.
                            giftMap.put(emojiInfoEntity.getImgKeyName(), drawable);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            LoggerHelper.e("initDuiaGift>>[]>>礼物初始化异常", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return giftMap;
    }

    /**
     * 获取下载好了的表情
     *
     * @param context
     * @return
     */
    private Map<String, Drawable> initDuiaEmoji(final Context context) {
        // Reads emoji.json and the imgsource images in the same way as getDuiaOnlineGift. Here,
        // though, an exception on any entry leaves the loop and also skips the local fallback
        // below, so the caller gets only the entries added before it.
        LoggerHelper.e("initDuiaEmoji>>[context]>>开始初始化下载好的表情", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> emojiMap = new LinkedHashMap<>();
        try {
            File file = new File(RESOURCE_FILE_PATH, EMOJI_JSON);
            if (file.exists()) {
                String data = FileUtils.readFileText(file, null);
                if (!TextUtils.isEmpty(data)) {
                    List<EmojiInfoEntity> emojiInfoEntities = new Gson().fromJson(data, new TypeToken<List<EmojiInfoEntity>>() {
                    }.getType());
                    final String imgSrcPath = RESOURCE_FILE_PATH + File.separator + RESOURCE_FILE_NAME + File.separator;
                    for (EmojiInfoEntity emojiInfoEntity : emojiInfoEntities) {
                        Bitmap bitmap = ChatUtils.loadResBitmap(context, imgSrcPath + emojiInfoEntity.getFileName());
                        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        emojiMap.put(emojiInfoEntity.getImgKeyName(), drawable);
                    }
                }
            }
            // Three outcomes follow. If nothing was downloaded and local_emoj is filled, only
            // local emoji are used. If local_emoj is still null, it is loaded now and merged on
            // top, so local images replace downloaded ones that share a key. Otherwise the
            // downloaded entries are returned alone, which is an empty map when local_emoj is
            // empty too.
            if (emojiMap.isEmpty() && local_emoj != null && local_emoj.size() > 0) {
                //如果没有在线表情，就显示本地表情
                emojiMap.putAll(local_emoj);
            } else {
                //为空的情况下进行初始化
                if (local_emoj == null) {
                    local_emoj = getLocalSourseEmoji(AppContext.getContext());
                    emojiMap.putAll(local_emoj);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return emojiMap;
    }

    /**
     * 获取小九表情
     *
     * @param context
     * @return
     */
    private Map<String, Drawable> initDuiaGenseeEmoji(final Context context) {
        // Returns the existing map when it is filled, so these drawables are created once per
        // destroy cycle.
        if (duiaGenseeEMap != null && !duiaGenseeEMap.isEmpty()) {
            return duiaGenseeEMap;
        }
        // Keys are read from string resources rather than written as literals, so they resolve for
        // the configuration of the given context.
        Map<String, Drawable> emojiMap = new LinkedHashMap<>();
        emojiMap.put(context.getString(R.string.brow_nh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_nh_ui));
        emojiMap.put(context.getString(R.string.brow_zj_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zj_ui));
        emojiMap.put(context.getString(R.string.brow_gx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_gx_ui));
        emojiMap.put(context.getString(R.string.brow_sx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_sx_ui));
        emojiMap.put(context.getString(R.string.brow_fn_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_fn_ui));
        emojiMap.put(context.getString(R.string.brow_wl_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_wl_ui));
        emojiMap.put(context.getString(R.string.brow_lh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_lh_ui));
        emojiMap.put(context.getString(R.string.brow_yw_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_yw_ui));
        emojiMap.put(context.getString(R.string.brow_bs_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_bs_ui));
        emojiMap.put(context.getString(R.string.brow_fd_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_fd_ui));
        emojiMap.put(context.getString(R.string.brow_xh_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_xh));
        emojiMap.put(context.getString(R.string.brow_dx_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_dx));
        emojiMap.put(context.getString(R.string.brow_lw_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_lw));
        emojiMap.put(context.getString(R.string.brow_tkl_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_tkl));
        emojiMap.put(context.getString(R.string.brow_tml_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_tml));
        emojiMap.put(context.getString(R.string.brow_zt_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zt));
        emojiMap.put(context.getString(R.string.brow_gz_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_gz));
        emojiMap.put(context.getString(R.string.brow_zdsk_cn), ChatUtils.getDrawableByResource(context, R.drawable.lv_icon_brow_zdsk));
        return emojiMap;
    }


    /**
     * 获取CC表情
     *
     * @param context
     * @return
     */
    private Map<String, Drawable> initDuiaCCEmoji(final Context context) {
        // Same reuse rule as the Gensee set: the existing map is returned when it is filled.
        if (duiaCCEMap != null && !duiaCCEMap.isEmpty()) {
            return duiaCCEMap;
        }
        // The keys are the literal tokens [em2_01] to [em2_20]. The first alternative from
        // getMatcherString, \[em2_[0-2][0-9]\], covers these and also tokens with no image, such
        // as [em2_00] or [em2_29].
        Map<String, Drawable> emojiMap = new LinkedHashMap<>();
        emojiMap.put("[em2_01]", ChatUtils.getDrawableByResource(context, R.drawable.em2_01));
        emojiMap.put("[em2_02]", ChatUtils.getDrawableByResource(context, R.drawable.em2_02));
        emojiMap.put("[em2_03]", ChatUtils.getDrawableByResource(context, R.drawable.em2_03));
        emojiMap.put("[em2_04]", ChatUtils.getDrawableByResource(context, R.drawable.em2_04));
        emojiMap.put("[em2_05]", ChatUtils.getDrawableByResource(context, R.drawable.em2_05));
        emojiMap.put("[em2_06]", ChatUtils.getDrawableByResource(context, R.drawable.em2_06));
        emojiMap.put("[em2_07]", ChatUtils.getDrawableByResource(context, R.drawable.em2_07));
        emojiMap.put("[em2_08]", ChatUtils.getDrawableByResource(context, R.drawable.em2_08));
        emojiMap.put("[em2_09]", ChatUtils.getDrawableByResource(context, R.drawable.em2_09));
        emojiMap.put("[em2_10]", ChatUtils.getDrawableByResource(context, R.drawable.em2_10));
        emojiMap.put("[em2_11]", ChatUtils.getDrawableByResource(context, R.drawable.em2_11));
        emojiMap.put("[em2_12]", ChatUtils.getDrawableByResource(context, R.drawable.em2_12));
        emojiMap.put("[em2_13]", ChatUtils.getDrawableByResource(context, R.drawable.em2_13));
        emojiMap.put("[em2_14]", ChatUtils.getDrawableByResource(context, R.drawable.em2_14));
        emojiMap.put("[em2_15]", ChatUtils.getDrawableByResource(context, R.drawable.em2_15));
        emojiMap.put("[em2_16]", ChatUtils.getDrawableByResource(context, R.drawable.em2_16));
        emojiMap.put("[em2_17]", ChatUtils.getDrawableByResource(context, R.drawable.em2_17));
        emojiMap.put("[em2_18]", ChatUtils.getDrawableByResource(context, R.drawable.em2_18));
        emojiMap.put("[em2_19]", ChatUtils.getDrawableByResource(context, R.drawable.em2_19));
        emojiMap.put("[em2_20]", ChatUtils.getDrawableByResource(context, R.drawable.em2_20));
        return emojiMap;
    }

    /**
     * 初始化所有表情
     *
     * @param context
     */
    private Map<String, Drawable> initAllEmoji(final Context context) {
        // Sources are merged in the order downloaded, Gensee, CC, so on a repeated key the later
        // source's drawable wins. Null sources are skipped.
        Map<String, Drawable> allEmojiMap = new LinkedHashMap<>();
        if (duiaEMap != null) {
            allEmojiMap.putAll(duiaEMap);
        }
        if (duiaGenseeEMap != null) {
            allEmojiMap.putAll(duiaGenseeEMap);
        }
        if (duiaCCEMap != null) {
            allEmojiMap.putAll(duiaCCEMap);
        }

        // The merged map holds the same Drawable objects as the source maps, so the 18dp bounds
        // set here also apply to them in those maps.
        Iterator<Drawable> iter = allEmojiMap.values().iterator();
        while (iter.hasNext()) {
            Drawable drawable = iter.next();
            if (drawable != null) {
                drawable.setBounds(0, 0, UiCommonUtils.dpToPx(18.0F), UiCommonUtils.dpToPx(18.0F));
            }
        }
        return allEmojiMap;
    }


    /**
     * 读取assets下的表情图片文件
     *
     * @param context
     * @return
     */
    private static Map<String, Drawable> getLocalSourseEmoji(final Context context) {
        // Unpacks the asset zip into GIFTPATH on every call. It then keeps the non-gift files
        // whose label from fixEmojiName contains the inner text of a key from new_emotion_array1,
        // with that key as the map key.
        LoggerHelper.e("getLocalSourseEmoji>>[context]>>开始初始化本地表情", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> emojiMap = new LinkedHashMap<>();
        try {
            List<String> list = ectract_zip(context, GIFTPATH, "expression/imagezip.zip");
            String[] emojiArray = context.getResources().getStringArray(R.array.new_emotion_array1);
            for (String fileName : list) {
                // fixEmojiName runs before the gift_ skip, but its result is used only for
                // non-gift files.
                String emojiName = fixEmojiName(fileName, emojiArray);
                if (fileName.contains("gift_"))
                    continue;
                for (String key : emojiArray) {
                    //判断是不是表情
                    if (key.length() > 2 && emojiName.contains(key.substring(1, key.length() - 1))) {
                        File file = new File(GIFTPATH + File.separator + fileName);
                        FileInputStream inputStream = null;
                        if (file.exists()) {
                            try {
                                inputStream = new FileInputStream(file);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // With inDensity 240 and the target set to the screen density, the
                                // decoder scales by densityDpi/240. For example, a 60 px image
                                // becomes 120 px on a 480 dpi screen and 40 px on a 160 dpi
                                // screen.
                                options.inDensity = 240;
                                options.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
                                options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                emojiMap.put(key, drawable);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return emojiMap;
    }

    /**
     * Tests substrings in this fixed order and returns the first hit, so a name containing two
     * listed words gets the earlier label; a name with both nihao and zaijian yields 【你好】. A name
     * matching nothing yields an empty string.
     */
    private static String fixEmojiName(String fileName, String[] emojiArray) {
         if (fileName.contains("bishi"))
            return "【鄙视】";
        else if (fileName.contains("diaoxie"))
            return "【凋谢】";
        else if (fileName.contains("fandui"))
            return "【反对】";
        else if (fileName.contains("fennu"))
            return "【愤怒】";
        else if (fileName.contains("gaoxing"))
            return "【高兴】";
        else if (fileName.contains("guzhang"))
            return "【鼓掌】";
        else if (fileName.contains("liuhan"))
            return "【流汗】";
        else if (fileName.contains("liwu"))
            return "【礼物】";
        else if (fileName.contains("nihao"))
            return  "【你好】";
        else if (fileName.contains("shangxin"))
            return "【伤心】";
        else if (fileName.contains("taikuaile"))
            return "【太快了】";
        else if (fileName.contains("taimanle"))
            return "【太慢了】";
        else if (fileName.contains("wuliao"))
            return "【无聊】";
        else if (fileName.contains("xianhua"))
            return "【鲜花】";
        else if (fileName.contains("zantong"))
            return "【赞同】";
        else if (fileName.contains("zhidesikao"))
            return "【值得思考】";
        else if (fileName.contains("zaijian"))
            return "【再见】";
        else if (fileName.contains("yiwen"))
            return "【疑问】";
        else
            return "";
        }


    /**
     * 读取assets下的礼物图片文件
     *
     * @param context
     * @return
     */
    private static Map<String, Drawable> getLocalSourseGift(final Context context) {
        // Mirrors getLocalSourseEmoji but keeps only files whose name contains gift_, labels them
        // with fixGiftName and keys them by entries of new_gift_array. There is no outer try, so a
        // runtime failure outside the caught cases reaches the caller. ectract_zip catches its own
        // exceptions.
        LoggerHelper.e("getLocalSourseGift>>[context]>>开始初始化本地礼物", "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        Map<String, Drawable> giftMap = new LinkedHashMap<>();
        List<String> list = ectract_zip(context, GIFTPATH, "expression/imagezip.zip");
        String[] giftArray = context.getResources().getStringArray(R.array.new_gift_array);
        for (String fileName : list) {
            if (!fileName.contains("gift_")) {
                continue;
            }
            String giftName = fixGiftName(fileName, giftArray);
            for (String key : giftArray) {
                //如果在名单之类
                if (key.length() > 2 && giftName.contains(key.substring(1, key.length() - 1))) {
                    File file = new File(GIFTPATH + File.separator + fileName);
                    FileInputStream inputStream = null;
                    if (file.exists()) {
                        try {
                            inputStream = new FileInputStream(file);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Same 240-dpi base density as the emoji decode, so gifts are scaled
                            // by the same densityDpi/240 factor.
                            options.inDensity = 240;
                            options.inScreenDensity = context.getResources().getDisplayMetrics().densityDpi;
                            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            giftMap.put(key, drawable);
                        } catch (FileNotFoundException e) {
                            LoggerHelper.e("getLocalSourseGift>>[context]>>初始化本地礼物异常" + e.getMessage(), "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    LoggerHelper.e("getLocalSourseGift>>[context]>>初始化本地礼物异常" + e.getMessage(), "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        LoggerHelper.e("getLocalSourseGift>>[context]>>初始化本地礼物" + giftMap, "", false, "表情ChatResourceManager>>行数:" + Thread.currentThread().getStackTrace()[2].getLineNumber());

        return giftMap;
    }

    /**
     * Each test puts gift_ before the word, so only gift files can match. The first hit in this
     * order wins, and an unknown name gives an empty string, which no key can match.
     */
    private static String fixGiftName(String fileName, String[] giftArray) {
        if(fileName.contains("gift_" + "dacall"))
            return "【礼物_打call】";
        else if(fileName.contains("gift_" + "dangao"))
            return  "【礼物_蛋糕】";
        else if(fileName.contains("gift_" + "guzhang"))
            return  "【礼物_鼓掌】";
        else if(fileName.contains("gift_" + "kafei"))
            return "【礼物_咖啡】";
        else if(fileName.contains("gift_" + "kangnaixin"))
            return  "【礼物_康乃馨】";
        else if(fileName.contains("gift_" + "qiaokeli"))
            return "【礼物_巧克力】";
        else if(fileName.contains("gift_" + "xin]"))
            return "【礼物_心】";
        else if(fileName.contains("gift_" + "xingxing"))
            return  "【礼物_星星】";
        else
            return "";
    }

    /**
     * 解压zip  b.zip中包含a文件夹及a文件夹下的文件
     *
     * @param context       上下文
     * @param ectractPath   要解压的目标文件夹
     * @param assetFileName assets下的资源名字
     */
    public static ArrayList ectract_zip(Context context, String ectractPath, String
            assetFileName) {
        // Returns the bare file name (File.getName, with no folders) of each file entry written,
        // in zip order. Existing files are overwritten. On any failure it stops and returns the
        // names gathered so far, or an empty list if the asset cannot be opened.
        ArrayList list = new ArrayList();
        ZipInputStream in = null;
        try {
            InputStream is = context.getResources().getAssets().open(assetFileName);
            in = new ZipInputStream(is);
            ZipEntry z;
            byte[] buffer = new byte[256];
            //目标目录不存在时，创建该文件夹
            File destDir = new File(ectractPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            while ((z = in.getNextEntry()) != null) {
                String name = z.getName();
                File entryFile = new File(ectractPath + File.separator + name);
                if (z.isDirectory()) {
                    //如果文件夹不存在，先创建目标文件夹
                    if (!entryFile.exists()) {
                        entryFile.mkdirs();
                    }
                    //结束本次解压循环
                    in.closeEntry();
                } else {
                    //目标文件不存在的情况下，先创建文件
                    if (!entryFile.exists()) {
                        entryFile.createNewFile();
                    }
                    FileOutputStream outStream = new FileOutputStream(entryFile);
                    // The name is recorded before copying, so a file whose copy fails still
                    // appears in the returned list.
                    list.add(entryFile.getName());
                    int len = -1;
                    while ((len = in.read(buffer)) != -1) {
                        outStream.write(buffer, 0, len);
                    }
                    //结束本次解压循环
                    in.closeEntry();
                    outStream.close();
                }
            }
            in.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * 获取表情正则判断字符串
     *
     * @param map
     * @return
     */
    public static String getMatcherString(Map<String, Drawable> map) {
        // str is always empty at the test, so the only condition that matters is map != null; a
        // null map yields an empty string.
        String str = "";
        if (TextUtils.isEmpty(str) && map != null) {
            Set<String> set = map.keySet();
            StringBuilder stringBuilder = new StringBuilder();
            Iterator<String> iterator = set.iterator();
            // Keys in [em2_NN] form do not pass the 【】 filter below, so this escaped pattern
            // stands in for them. It matches any two digits whose first digit is 0 to 2, for
            // example [em2_07] and [em2_25].
            stringBuilder.append("\\[em2_[0-2][0-9]\\]").append('|');
            while (iterator.hasNext()) {
                try {
                    String key = iterator.next();
                    // A single null key discards everything and makes the whole result empty.
                    if (key == null) {
                        return "";
                    }
                    // Only keys wrapped in 【 and 】 are appended, verbatim. A regex metacharacter
                    // inside such a key is not escaped and so acts as part of the pattern.
                    if (key.startsWith("【") && key.endsWith("】")) {
                        stringBuilder.append(key).append('|');
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    continue;
                }
            }
            // Always true because of the CC prefix, so the trailing | is always removed. For
            // example, keys [em2_01] and 【高兴】 give \[em2_[0-2][0-9]\]|【高兴】, and an empty map gives
            // only the CC alternative.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            str = stringBuilder.toString();
        }
        return str;
    }

    public static final int EMOTION_W = 18;
    public static final int EMOTION_H = 18;

    /**
     * Gson target for each object in emoji.json and gift.json. Fields map by name to the JSON
     * keys, and the loaders here use only fileName and imgKeyName.
     */
    public class EmojiInfoEntity {
        private int id;
        private int state;
        private int type;
        private String imgKey;
        private String fileName;
        private String fileUrl;
        private String orderNum;
        private String imgKeyName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImgKey() {
            return imgKey;
        }

        public void setImgKey(String imgKey) {
            this.imgKey = imgKey;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getImgKeyName() {
            return imgKeyName;
        }

        public void setImgKeyName(String imgKeyName) {
            this.imgKeyName = imgKeyName;
        }

        @Override
        public String toString() {
            // Prints every field, with the strings quoted, so a bad entry can be spotted in logs.
            return "EmojiInfoEntity{" +
                    "id=" + id +
                    ", state=" + state +
                    ", type=" + type +
                    ", imgKey='" + imgKey + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    ", orderNum='" + orderNum + '\'' +
                    ", imgKeyName='" + imgKeyName + '\'' +
                    '}';
        }
    }
}
