/*
 * Shows one announcement's detail as a list and is reached through the router at annactivity
 * /detail. onCreate sets up the toolbar, finds the views and creates an
 * AppAnnDetailViewController, then reads the intent extras. An activity announcement loads when
 * both msgType and msgId are present; otherwise a regular one loads by annId, falling back to
 * msgId. The controller builds watermarked text and image models and records the title, which a
 * scroll listener swaps into the toolbar. While resumed, the page is registered on the default
 * EventBus to receive link taps on the main thread.
 */
package com.prilatia.store.retail.android.cun.ann;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.router.annotation.RouterUri;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.ann.event.SynchysisTextUrlClickMessage;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.MultiTypeContentModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.ISynchysisModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisImageModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisTextModel;
import com.prilatia.store.retail.android.cun.ann.widget.BetterLinkMovementMethod;
import com.prilatia.store.retail.android.cun.foundation.media.Assist;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.util.WatermarkUtils;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.XRecyclerView;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header.CunHomeRefreshHeader;
import com.prilatia.store.retail.framework.BaseActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通告详情页
 */
@RouterUri(host = "annactivity", path = "/detail")
public class AnnDetailActivity extends BaseActivity {
    public static final String TAG = AnnDetailActivity.class.getSimpleName();

    /**
     * Created in onFindViews and then used by onBindContent, onResume and onPause, so onFindViews
     * must run first.
     */
    public AnnDetailViewController annDetailViewController;

    /**
     * Shared by the recycler view and the scroll listener, which reads the first visible position
     * from it to pick the toolbar title.
     */
    public LinearLayoutManager linearLayoutManager;

    /**
     * Set in onBindContent on the activity path; it decides which default title the scroll
     * listener restores.
     */
    public boolean isActivity = false;

    public final String activityTitleName = "活动公告";

    public TextView toolbarTitle;
    /**
     * Filled in buildDataWrapper from the loaded model; while it is null or empty, the scroll
     * listener keeps the default title.
     */
    public String annTitle;

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_ann_detail_activity);

        Toolbar toolbar = findViewById(R.id.ann_toolbar);
        setUpToolBar(toolbar);

        // Views must be found before binding, because onBindContent uses toolbarTitle and
        // annDetailViewController.
        onFindViews();
        onBindContent();

    }

    /**
     * 查找视图并绑定ViewController
     * see:{@link #onCreate(Bundle)}
     * see:{@link #onBindContent()}
     */
    public void onFindViews() {
        // 头部标题
        toolbarTitle = findViewById(R.id.toolbar_title);
        XRecyclerView annDetailListView = findViewById(R.id.ann_detail);
        // mCommonListener is a field initializer, so it already exists here even though it is
        // declared further down.
        annDetailListView.addOnScrollListener(this.mCommonListener);
        // Built before the controller because the controller's constructor installs this manager
        // on the recycler view.
        linearLayoutManager = new LinearLayoutManager(this);
        annDetailViewController = new AppAnnDetailViewController(this, annDetailListView);
    }

    /**
     * 和View相关的绑定操作都应该在这个方法里面进行实现，textView/数据绑定view(recyclerView)
     * see:{@link #onCreate(Bundle)}
     */
    public void onBindContent() {
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to load, so a toast is shown and the page closes. The
        // return stops the controller calls below.
        if (extras == null) {
            ToastUtils.show("公告消息异常");
            finish();
            return;
        }
        String msgType = extras.getString("msgType");
        //如果从路由携带来msgType，则当前为活动公告
        String msgId = extras.getString("msgId");
        // Both values are needed for the activity path; for example, msgId alone falls to the else
        // branch and is used as the annId.
        if (!TextUtils.isEmpty(msgType) && !TextUtils.isEmpty(msgId)) {
            isActivity = true;
            if (toolbarTitle != null) {
                toolbarTitle.setText(activityTitleName);
            }
            annDetailViewController.startLoadActivityDetail(msgType, msgId);
        } else {
            String annId = extras.getString("annId");
            String from = extras.getString("from");
            if (TextUtils.isEmpty(annId)) {
                //annId为空时兼容msgId
                annId = extras.getString("msgId");
            }
            // When neither annId nor msgId is present, the empty id is only logged and is still
            // passed to startLoadAnnDetail.
            if (TextUtils.isEmpty(annId)) {
                Logger.d(TAG, "the annId is empty!");
            }
            // The dingding boot hook runs only for a non-empty id that arrives with from equal to
            // dingding.
            if (!TextUtils.isEmpty(annId) && "dingding".equals(from)) {
                dingdingBootLog(annId);
            }

            annDetailViewController.startLoadAnnDetail(annId);
        }
    }

    @Override public void onResume() {
        super.onResume();
        annDetailViewController.onActivityResume();
        // Link taps in the text arrive as messages, so the page listens while it is in front.
        registerMessageReceiver();

    }

    @Override public void onPause() {
        super.onPause();
        annDetailViewController.onActivityPause();
        // This pairs with the registration in onResume, so each register is matched and no link
        // messages are handled while the page is in the background.
        unregisterMessageReceiver();
    }

    /**
     * Adapts the shared detail controller to this page: it sets up the list, builds watermarked
     * text and image blocks, and records the title for the scroll listener.
     */
    public class AppAnnDetailViewController extends AnnDetailViewController {
        // 详情文字背景水印
        public final Drawable waterMarkBg;

        private AppAnnDetailViewController(@NonNull Context context, @NonNull XRecyclerView recyclerView) {
            super(context, recyclerView);

            // linearLayoutManager must already be set; onFindViews creates it before constructing
            // this controller.
            recyclerView.setLayoutManager(linearLayoutManager);
            CunHomeRefreshHeader cunHomeRefreshHeader = new CunHomeRefreshHeader(AnnDetailActivity.this.getContext());
            recyclerView.setRefreshHeader(cunHomeRefreshHeader);
            // Pull refresh is disabled, although a refresh header is still set.
            recyclerView.setPullRefreshEnabled(false);

            // One watermark drawable is shared as the background of every text and image block
            // this controller builds.
            waterMarkBg = WatermarkUtils.buildWatermarkDrawableRes(R.color.cun_waster_mask_ann_text_color, R.color.white);
        }

        @Override
        @Nullable
        public ISynchysisModel parseSynchysisModelByAnnMultiTypeModel(MultiTypeContentModel multiTypeContentModel) {
            // Null or typeless items return null, as do types other than TEXT and IMAGE.
            if (multiTypeContentModel == null || TextUtils.isEmpty(multiTypeContentModel.getType())) {
                return null;
            }
            final String type = multiTypeContentModel.getType();
            if ("TEXT".equals(type)) {
                SynchysisTextModel synchysisTextModel = new SynchysisTextModel();
                synchysisTextModel.setText(multiTypeContentModel.getValue());
                synchysisTextModel.getRootViewProperty()
                        .setBackgroundDrawable(waterMarkBg);

                return synchysisTextModel;
            } else if ("IMAGE".equals(type)) {
                //值
                String value = multiTypeContentModel.getValue();
                //key
                String key = multiTypeContentModel.getKey();
                // An image needs both value and key to build its file id. In debug builds a
                // missing one throws; in release builds the block is dropped by returning null.
                if (TextUtils.isEmpty(value)
                        || TextUtils.isEmpty(key)) {
                    if (AppUtils.isAppDebug()) {
                        throw new IllegalArgumentException("the value or key shouldn't be empty");
                    }
                    return null;
                }
                SynchysisImageModel synchysisImageModel = new SynchysisImageModel();
                // The value is wrapped with the OSS id type and the key, and the result is stored
                // as the model's photo id.
                String fileId = Assist.wrapRemotePhotoIdbyFileId(value, FileIdType.OSS, key);
                synchysisImageModel.setPhotoId(fileId);

                synchysisImageModel.setKey(key);
                synchysisImageModel.setPlaceholderDrawableResId(R.drawable.message_ann_image_placeholder_common);
                synchysisImageModel.setErrorDrawableResId(R.drawable.message_ann_image_errorholder);
                synchysisImageModel.getRootViewProperty()
                        .setBackgroundDrawable(waterMarkBg);
                return synchysisImageModel;
            }
            return null;
        }

        @Override
        public @NonNull List<ComponentDataWrapper> buildDataWrapper(@NonNull AnnModel annModel) {
            // The title is stored before the base class builds the list, so the scroll listener
            // can use it.
            annTitle = annModel.getTitle();
            return super.buildDataWrapper(annModel);
        }

    }

    /**
     * Limits currentTitleType to the two constants below, so lint can flag any other int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ DEFAULT_TITLE_TYPE, ANN_TITLE_TYPE })
    public @interface TitleType {

    }

    public static final int DEFAULT_TITLE_TYPE = 0;
    public static final int ANN_TITLE_TYPE = 1;
    /**
     * Tracks which title is shown, so the toolbar text is set only when the state actually
     * changes.
     */
    @TitleType
    public int currentTitleType = DEFAULT_TITLE_TYPE;

    public class CommonCallbackListener extends RecyclerView.OnScrollListener {
        private CommonCallbackListener() {
        }

        @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            try {
                super.onScrolled(recyclerView, dx, dy);
                // For example, scrolling until position 2 is first shows annTitle, and scrolling
                // back until position 1 is first restores the default title. At position 0 the
                // title does not change.
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == 1 && currentTitleType == ANN_TITLE_TYPE) {
                    if (isActivity) {
                        toolbarTitle.setText(activityTitleName);
                    } else {
                        toolbarTitle.setText("头条详情");
                    }
                    currentTitleType = DEFAULT_TITLE_TYPE;
                } else if (firstVisibleItemPosition > 1 && currentTitleType == DEFAULT_TITLE_TYPE
                        && !TextUtils.isEmpty(annTitle)) {
                    toolbarTitle.setText(annTitle);
                    currentTitleType = ANN_TITLE_TYPE;
                }
            } catch (Throwable e) {
                //onScroll函数里面谨慎操作,增加容错
            }
        }
    }

    /**
     * Created during construction, before onCreate, so onFindViews can attach it.
     */
    public final CommonCallbackListener mCommonListener = new CommonCallbackListener();

    /**
     * 处理公告文本中的链接点击
     *
     * @param message 链接点击消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SynchysisTextUrlClickMessage message) {
        // Web links go through the app router; any other link type is opened with an ACTION_VIEW
        // intent.
        if (message.linkType == BetterLinkMovementMethod.LinkType.WEB_URL) {
            BundlePlatform.route(this, message.url);
            return;
        }
        Uri uri = Uri.parse(message.url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Tags the intent with this app's package name through the browser application id extra.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.w("URLSpan", "Activity was not found for intent, " + intent.toString());
        }
    }

    /**
     * Must be balanced by unregisterMessageReceiver, since EventBus rejects registering the same
     * subscriber twice.
     */
    public final void registerMessageReceiver() {
        EventBus.getDefault()
                .register(this);
    }

    public final void unregisterMessageReceiver() {
        EventBus.getDefault()
                .unregister(this);
    }

    public final void dingdingBootLog(String annId) {
    }
}
