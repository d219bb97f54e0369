/*
 * Shows one detail record as a pull-to-refresh list of rendered blocks. A start call records the
 * id, registers the five item providers once, and asks the presenter to load. The presenter is
 * built with this controller as its view. On success the model is flattened into wrappers: an
 * optional title, two separators, the body items and one attachment block. These replace the
 * contents of the list the adapter shares. Pulling down reloads the last recorded id, and while
 * the host is resumed, image taps from the default EventBus open a group preview.
 */
package com.prilatia.store.retail.android.cun.ann;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.ann.event.SynchysisImageClickMessage;
import com.prilatia.store.retail.android.cun.ann.model.ann.AnnModel;
import com.prilatia.store.retail.android.cun.ann.model.ann.Attachment;
import com.prilatia.store.retail.android.cun.ann.model.ann.MultiTypeContentModel;
import com.prilatia.store.retail.android.cun.ann.presenter.AnnDetailPresenter;
import com.prilatia.store.retail.android.cun.ann.synchysis.ISynchysisModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.SynchysisUtils;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisAttachmentModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisImageModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisSeparatorModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisTextModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.model.SynchysisTitleModel;
import com.prilatia.store.retail.android.cun.ann.synchysis.provider.SynchysisAttachmentItemProvider;
import com.prilatia.store.retail.android.cun.ann.synchysis.provider.SynchysisImageItemProvider;
import com.prilatia.store.retail.android.cun.ann.synchysis.provider.SynchysisSeparatorItemProvider;
import com.prilatia.store.retail.android.cun.ann.synchysis.provider.SynchysisTextItemProvider;
import com.prilatia.store.retail.android.cun.ann.synchysis.provider.SynchysisTitleItemProvider;
import com.prilatia.store.retail.android.cun.ann.viewinterface.IAnnDetailView;
import com.prilatia.store.retail.android.cun.ann.viewinterface.IViewController;
import com.prilatia.store.retail.android.cun.foundation.media.Assist;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.uikit.dynamic.RecycleViewAdapter;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.ComponentDataWrapper;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.XRecyclerView;
import com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header.ArrowRefreshHeader;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.utils.AppUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公告详情页面的视图控制器
 * <p>
 */
public class AnnDetailViewController implements IViewController, IAnnDetailView, XRecyclerView.LoadingListener {

    /**
     * Bound to dataWrappers by reference in the constructor, so changes to that list only reach
     * the screen after notifyDataSetChanged.
     */
    public final RecycleViewAdapter recycleViewAdapter;
    public final Context context;
    /**
     * The adapter reads this exact instance, so it must be cleared and refilled in place and never
     * reassigned.
     */
    public final List<ComponentDataWrapper> dataWrappers = new ArrayList<>();
    public final com.prilatia.store.retail.android.cun.uikit.xrecyclerview.XRecyclerView recyclerView;
    public final AnnDetailPresenter annDetailPresenter;
    /**
     * Last id passed to startLoadAnnDetail; onRefresh checks it before the activity id, so once
     * set it wins every later refresh.
     */
    public String currentAnnId;
    /**
     * Recorded together with currentMsgType only when both are non-empty, so onRefresh always has
     * a matching pair.
     */
    public String currentActivityId;
    public String currentMsgType;
    /**
     * Guards registerProvider so repeated start calls register the providers only once, before the
     * first data arrives.
     */
    public boolean init = false;

    /**
     * Last successfully loaded model; it stays null until the first success, and image taps are
     * ignored until then.
     */
    @Nullable
    public AnnModel annModel;

    /**
     * Pull refresh is on and load-more is off, and this object is the loading listener, so a pull
     * calls onRefresh. The presenter is created last, after the view it reports to is fully set
     * up.
     */
    public AnnDetailViewController(@NonNull Context context, @NonNull com.prilatia.store.retail.android.cun.uikit.xrecyclerview.XRecyclerView xRecyclerView) {
        this.context = context;
        this.recyclerView = xRecyclerView;

        xRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setRefreshHeader(new ArrowRefreshHeader(context));
        xRecyclerView.setLoadingListener(this);

        this.recycleViewAdapter = new RecycleViewAdapter(context, xRecyclerView);
        recycleViewAdapter.setDatasetByReference(dataWrappers);

        annDetailPresenter = new AnnDetailPresenter(this);
    }


    @Override
    public void onActivityResume() {
        // Subscribing only between resume and pause means image taps are handled only while the
        // screen is in the foreground; the two calls must alternate.
        registerMessageReceiver();
    }

    @Override
    public void onActivityPause() {
        unregisterMessageReceiver();
    }


    public final void setPullRefreshEnabled(boolean enabled) {
        recyclerView.setPullRefreshEnabled(enabled);
    }

    /**
     * An empty or null id loads nothing and leaves currentAnnId unchanged; only debug builds show
     * a toast.
     */
    public void startLoadAnnDetail(@NonNull String annId) {
        if (!init){
            registerProvider(recycleViewAdapter);
            init = true;
        }
        if (!TextUtils.isEmpty(annId)) {
            currentAnnId = annId;
            loadAnnDetail(false, annId);
        } else {
            if (AppUtils.isAppDebug()){
                ToastUtils.show("缺少id参数, 请稍后重试");
            }
        }
    }

    /**
     * Both values must be non-empty; otherwise debug builds throw and release builds silently do
     * nothing.
     */
    public void startLoadActivityDetail(String msgType, @NonNull String activityId) {
        if (!init){
            registerProvider(recycleViewAdapter);
            init = true;
        }
        if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(msgType)){
            currentActivityId = activityId;
            currentMsgType = msgType;
            loadActivityDetail(false, msgType, activityId);
        }else {
            if (AppUtils.isAppDebug()){
                throw new IllegalArgumentException("the parameter of currentActivityId shouldn't be null or empty!");
            }
        }
    }

    /**
     * isRefresh is false on the first load; onRefresh passes true.
     */
    public final void loadAnnDetail(boolean isRefresh, @NonNull String annId) {
        annDetailPresenter.loadAnnDetail(isRefresh, annId);
    }

    public final void loadActivityDetail(boolean isRefresh,String msgType, @NonNull String activityId) {
        annDetailPresenter.loadActivityDetail(isRefresh,msgType, activityId);
    }

    // 根据自有的模板适配,需要在这里进行模板的适配
    public void registerProvider(@NonNull RecycleViewAdapter recycleViewAdapter) {
        SynchysisUtils.registerRecyclerViewProvider(recycleViewAdapter, SynchysisTitleItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(recycleViewAdapter, SynchysisTextItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(recycleViewAdapter, SynchysisImageItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(recycleViewAdapter, SynchysisSeparatorItemProvider.class);
        SynchysisUtils.registerRecyclerViewProvider(recycleViewAdapter, SynchysisAttachmentItemProvider.class);
    }

    @NonNull
    public List<ComponentDataWrapper> buildDataWrapper(@NonNull AnnModel annModel) {
        List<ComponentDataWrapper> res = new LinkedList<>();

        // The block needs a non-empty title or name, while each field is set only when not blank,
        // so a title of only spaces adds a block without setting the title.
        if (!TextUtils.isEmpty(annModel.getTitle()) || !TextUtils.isEmpty(annModel.getName())) {
            // 添加标题
            SynchysisTitleModel synchysisTitleModel = new SynchysisTitleModel();
            if (StringUtil.isNotBlank(annModel.getTitle())) {
                synchysisTitleModel.setTitle(annModel.getTitle()); // 公告
            }
            if (StringUtil.isNotBlank(annModel.getPublishTime())) {
                synchysisTitleModel.setTime(annModel.getPublishTime()); // 发布时间
            }
            if(StringUtil.isNotBlank(annModel.getName())){
                synchysisTitleModel.setName(annModel.getName()); //活动名称
            }
            if (StringUtil.isNotBlank(annModel.getBusiStartTime())) {
                synchysisTitleModel.setBusiStartTime(annModel.getBusiStartTime()); // 活动开始时间
            }
            if(StringUtil.isNotBlank(annModel.getBusiEndTime())){
                synchysisTitleModel.setBusiEndTime(annModel.getBusiEndTime()); //活动结束时间
            }
            res.add(new ComponentDataWrapper(synchysisTitleModel, synchysisTitleModel.getSynchysisTemplateType()));
        }


        // 添加分割线
        SynchysisSeparatorModel decorator1 = new SynchysisSeparatorModel();
        decorator1.setMargin(12, 0, 12, 0);
        decorator1.setBackgroundColor(Color.WHITE);
        res.add(new ComponentDataWrapper(decorator1, decorator1.getSynchysisTemplateType()));

        // 添加分割线2
        SynchysisSeparatorModel decorator2 = new SynchysisSeparatorModel();
        // An 8 dp transparent line on white acts as vertical spacing below the first separator.
        decorator2.setHeightDp(8);
        decorator2.setSeparatorColor(Color.TRANSPARENT);
        decorator2.setBackgroundColor(Color.WHITE);
        res.add(new ComponentDataWrapper(decorator2, decorator2.getSynchysisTemplateType()));

        // 添加正文内容
        List<MultiTypeContentModel> multiTypeContentModels = annModel.getMultiTypeContent();

        // A null or empty content list adds no body items; the two separators are still present.
        if (multiTypeContentModels != null && multiTypeContentModels.size() > 0) {
            for (int i = 0, size = multiTypeContentModels.size(); i < size; i++) {
                MultiTypeContentModel contentModel = multiTypeContentModels.get(i);
                ISynchysisModel synchysisModel = parseSynchysisModelByAnnMultiTypeModel(contentModel);
                if (synchysisModel != null) {
                    res.add(new ComponentDataWrapper(synchysisModel, synchysisModel.getSynchysisTemplateType()));
                }
            }
        }

        // 添加附件
        List<Attachment> attachments = annModel.getAttachments();
        // All attachments go into a single wrapper rather than one wrapper per attachment.
        if (attachments != null && attachments.size() > 0) {
            SynchysisAttachmentModel synchysisAttachmentModel = new SynchysisAttachmentModel();
            synchysisAttachmentModel.setAttachmentList(attachments);
            res.add(new ComponentDataWrapper(synchysisAttachmentModel, synchysisAttachmentModel.getSynchysisTemplateType()));
        }

        return res;
    }


    @Nullable
    public ISynchysisModel parseSynchysisModelByAnnMultiTypeModel(MultiTypeContentModel model) {
        if (model == null || TextUtils.isEmpty(model.getType())) {
            return null;
        }
        String type = model.getType();
        // 解析TEXT类型
        if ("TEXT".equals(type)) {
            SynchysisTextModel textModel = new SynchysisTextModel();
            // The value is passed through unchecked, so an empty TEXT item still yields a block.
            textModel.setText(model.getValue());
            // 设置为富文本模式
            textModel.setRichTextMode();
            return textModel;
        } else if ("IMAGE".equals(type)) {
            // 解析IMAGE类型
            if (TextUtils.isEmpty(model.getValue()) || TextUtils.isEmpty(model.getKey())) {
                if (AppUtils.isAppDebug()){
                    throw new IllegalArgumentException("the value or key shouldn't be empty");
                }
                return null;
            }
            SynchysisImageModel synchysisImageModel = new SynchysisImageModel();
            // Built the same way as the preview URLs in onMessageEvent, so shown and previewed
            // images match.
            synchysisImageModel.setPhotoId(Assist.wrapRemotePhotoIdbyFileId(model.getValue(), FileIdType.OSS, model.getKey()));
            synchysisImageModel.setKey(model.getKey());
            synchysisImageModel.setPlaceholderDrawableResId(R.drawable.cun_ann_image_placeholder_common);
            synchysisImageModel.setErrorDrawableResId(R.drawable.cun_ann_image_errorholder);
            return synchysisImageModel;
        }
        return null;
    }

    @Override
    public void onLoadAnnDetailSuccess(boolean isRefresh, boolean isFromCache, @NonNull AnnModel annModel) {
        // The spinner is stopped first, so a refresh ends even if building the list fails.
        recyclerView.refreshComplete();

        this.annModel = annModel;

        // 解析接口数据
        List<ComponentDataWrapper> componentDataWrappers = buildDataWrapper(annModel);
        // Clears and refills the same instance because the adapter holds a reference to it.
        dataWrappers.clear();
        dataWrappers.addAll(componentDataWrappers);
        recycleViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadAnnDetailFail(boolean isRefresh, @NonNull String errorHint) {
        // The current list and annModel are kept, so a failed refresh leaves the old content on
        // screen.
        recyclerView.refreshComplete();
        ToastUtils.show(errorHint);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
        // When neither id is set, no load starts.
        if (!TextUtils.isEmpty(currentAnnId)) {
            loadAnnDetail(true, currentAnnId);
        }else if (!TextUtils.isEmpty(currentActivityId)){
            loadActivityDetail(true,currentMsgType,currentActivityId);
        }
    }

    public final void registerMessageReceiver() {
        EventBus.getDefault().register(this);
    }

    public final void unregisterMessageReceiver() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理图片的点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SynchysisImageClickMessage event) {
        if (annModel == null || TextUtils.isEmpty(event.key)) {
            return;
        }
        List<String> images = new ArrayList<>();
        int previewPosition = 0;
        List<MultiTypeContentModel> multiTypeContentModels = annModel.getMultiTypeContent();
        if (multiTypeContentModels != null && multiTypeContentModels.size() > 0) {
            for (int i = 0, size = multiTypeContentModels.size(); i < size; i++) {
                MultiTypeContentModel contentModel = multiTypeContentModels.get(i);
                if (!"IMAGE".equals(contentModel.getType())) {
                    continue;
                }
                // An image missing value or key is skipped, as it was when the list was built;
                // debug mode throws instead.
                if (TextUtils.isEmpty(contentModel.getValue()) || TextUtils.isEmpty(contentModel.getKey())) {
                    if (AppUtils.isDebugMode()){
                        throw new IllegalArgumentException("the value or key shouldn't be empty");
                    }
                    continue;
                }
                // 计算被点击的图片
                if (event.key.equals(contentModel.getKey())) {
                    // The size before the add is the index this image will get.
                    previewPosition = images.size();
                }
                String tempUrl = Assist.wrapRemotePhotoIdbyFileId(contentModel.getValue(), FileIdType.OSS, contentModel.getKey());
                images.add(tempUrl);
            }

        }

        // With no valid images no preview opens.
        if (images.size() > 0) {
            BundlePlatform.getService(PhotoMediaService.class).previewGroupPhotos(context, images, previewPosition);
        }
    }

    /**
     * These lifecycle hooks need no work here.
     */
    @Override
    public void onActivityCreate() {
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onActivityStart() {
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
