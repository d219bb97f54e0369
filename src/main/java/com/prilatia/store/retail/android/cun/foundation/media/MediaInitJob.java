/*
 * Startup job for the media module. execute performs eager setup in a fixed order: it registers
 * the image URL exclusion domains and sets the activator parameters (API names, the encryption
 * flag and the response code processor). It then starts Phenix, registers the photo id parsers and
 * initialises MediaProvider. lazyInit registers the JavaScript bridge plugins later. The static
 * helpers write global state, such as the CunConstants.Mtop fields, the MediaGlobalManager
 * settings and the PhotoIdBeanParser registrations, that other classes read afterwards.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.taobao.android.task.Coordinator;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor.BaseMediaPhotoIdBeanParserProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor.TaobaoMediaPhotoIdBeanParserProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.compat.OssFileResponseCodeProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.jsbridge.CunPhotoJsBridge;
import com.prilatia.store.retail.android.cun.foundation.media.jsbridge.PhotoJsBridge;
import com.prilatia.store.retail.android.cun.foundation.media.manager.MediaGlobalManager;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.CunDiskCacheSupplier;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.PhenixInitializer;
import com.prilatia.store.retail.android.cun.foundation.media.provider.MediaProvider;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.init.AbsContextJob;

/**
 * 忽略阿里CDN图片不检查后缀名
 * <p>
 * 初始化注册到MediaProvider
 */
public class MediaInitJob extends AbsContextJob {

    /**
     * Exact host names handed to TaobaoImageUrlStrategy.setExactExcludeDomain at the start of
     * execute.
     */
    public static final String[] EXACT_EXCLUDE_DOMAIN = {"a.tbcdn.cn", "b.tbcdn.cn",
            "gqrcode.alicdn.com", "g.tbcdn.cn", "m.alicdn.com",
            "assets.alicdn.com",
            "g.alicdn.com",
            "ag.alicdn.com",
            "a.dd.alicdn.com",
            "uaction.alicdn.com",
            "wwc.alicdn.com",
            "osdes.alicdn.com",
            "download.taobaocdn.com",
            "gtb-fun.alicdn.com",
            "qianniu.alicdn.com",
            "gamc.alicdn.com",
            "glife-img.alicdn.com",
            "ossgw.alicdn.com",
            "sc01.alicdn.com",
            "sc02.alicdn.com",
            "gw.alicdn.com",
            "gw3.alicdn.com",
            "ubanner.alicdn.com",
            "gw.alipayobjects.com",
            "img.alicdn.com"
    };


    /**
     * Runs the three setup steps in sequence; it must run before any CommonMediaServiceImpl
     * request, because that class reads the values written by initMtop.
     */
    public final void setActivatorParams() {
        initMtop();
        initEncryptRemotePhotoFlag();
        initResponseCodeProcessor();
    }

    /**
     * 初始化Mtop接口相关
     */
    public static void initMtop() {
        // 获取文件Url
        CunConstants.Mtop.API_NAME_GENERATE_OSS_URL = "mtop.cun.taobao.platformOssFileService.getAttachmentUrl4dz";
        // Each version is assigned right after its API name; both are read at request time.
        CunConstants.Mtop.API_VERSION_GENERATE_OSS_URL = "1.0";
        // 批量获取OSS文件连接
        CunConstants.Mtop.API_NAME_GENERATE_GROUP_OSS_URL = "";
        CunConstants.Mtop.API_VERSION_GENERATE_GROUP_OSS_URL = "1.0";
    }

    /**
     * Single shared processor instances, so registerPhotoIdParserProcessor always passes the same
     * two objects to the parser.
     */
    public static final BaseMediaPhotoIdBeanParserProcessor BASE_MEDIA_PARSER_PROCESSOR = new BaseMediaPhotoIdBeanParserProcessor();
    public static final TaobaoMediaPhotoIdBeanParserProcessor TAOBAO_MEDIA_PARSER_PROCESSOR = new TaobaoMediaPhotoIdBeanParserProcessor();

    public static void registerPhotoIdParserProcessor() {
        PhotoIdBeanParser.registerParserProcessor(BASE_MEDIA_PARSER_PROCESSOR);
        PhotoIdBeanParser.registerParserProcessor(TAOBAO_MEDIA_PARSER_PROCESSOR);
    }

    public static void initJsApi() {
        // The bridge names are the identifiers that web pages use to reach these plugin classes.
        WVPluginManager.registerPlugin("CUNPhoto", CunPhotoJsBridge.class, true);
        WVPluginManager.registerPlugin("FileService", PhotoJsBridge.class, true);
        // Exposes FileService.previewFile under the alias CUNFile.previewFile as well (alias first,
        // as in JsBridgeManager; the other order sent FileService.previewFile to a missing plugin).
        WVPluginManager.registerAlias("CUNFile", "previewFile", "FileService", "previewFile");
    }

    @Override
    public void execute(String processName) {
        // 设置忽略后缀名的CDN域名
        TaobaoImageUrlStrategy.getInstance().setExactExcludeDomain(EXACT_EXCLUDE_DOMAIN);

        // 初始化激活参数
        setActivatorParams();

        // Phenix initialisation is handed to Coordinator.execute instead of running inline;
        // PhenixInitializer.onCreate follows on the calling thread.
        initPhenix();

        PhenixInitializer.onCreate();

        // 注册PhotoIdBean解析器Processor
        registerPhotoIdParserProcessor();
        // MediaProvider is initialised last, after the parsers are registered.
        MediaProvider.init();
    }

    @Override
    public void lazyInit(String processName) {
        // The base lazy initialisation runs before the plugins are registered.
        super.lazyInit(processName);
        //jsApi
        initJsApi();
    }

    public static void initPhenix() {
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                // onInit receives the application context, not any activity context.
                PhenixInitializer.onInit(AppContext.getApplication());
            }
        });
    }

    /**
     * 设置远程图片加密标志
     *
     * @see MediaGlobalManager
     */
    public final void initEncryptRemotePhotoFlag() {
        // 设置远程资源是否采用加密传输
        MediaGlobalManager.getInstance().setEncryptPhoto(false);

        // Turns off both remote photo encryption and the disk cache supplier's top-used module
        // name setting.
        CunDiskCacheSupplier.setTopUsedModuleName(false);
    }

    /**
     * 显示OSS返回的自定义errorCode messageList所使用，此处有自定义处理器{@link OssFileResponseCodeProcessor}
     */
    public final void initResponseCodeProcessor() {
        // A new OssFileResponseCodeProcessor replaces whatever processor MediaGlobalManager held
        // before.
        MediaGlobalManager.getInstance().setResponseCodeProcessor(new OssFileResponseCodeProcessor());
    }

    @Override
    public String name() {
        // Fixed name that identifies this job.
        return "CunMedia";
    }
}
