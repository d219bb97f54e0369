// Stand-in for the PHA SDK's page fragment (not served): shows one manifest page through the app's page view and refresh layout factories.
package com.taobao.pha.core.phacontainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.PHAConstants;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.controller.DowngradeType;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;
import com.taobao.pha.core.ui.view.IPageView;

public class PageFragment extends Fragment implements IPageFragment {

    public static final String KEY_PAGE_MODEL = "pha_page_model";

    private IPageView mPageView;

    public static PageFragment newInstance(long appInstanceId, PageModel pageModel) {
        Bundle args = new Bundle();
        args.putLong(PHAConstants.APP_CONTROLLER_INSTANCE_ID, appInstanceId);
        args.putSerializable(KEY_PAGE_MODEL, pageModel);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        AppController appController = args == null ? null
                : AppController.getAppController(args.getLong(PHAConstants.APP_CONTROLLER_INSTANCE_ID));
        PageModel pageModel = args == null ? null : (PageModel) args.getSerializable(KEY_PAGE_MODEL);
        if (appController == null || pageModel == null || PHASDK.adapter() == null) {
            return new FrameLayout(inflater.getContext());
        }
        if (mPageView == null) {
            mPageView = PHASDK.adapter().getPageViewFactory().createPageView(appController, pageModel, null, null);
        }
        if (mPageView == null) {
            appController.downgrade(DowngradeType.PAGE_CREATE_FAIL);
            return new FrameLayout(inflater.getContext());
        }
        View pageView = mPageView.getView();
        if (pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
        IPullRefreshLayout refreshLayout = PHASDK.adapter().getPullRefreshLayoutFactory()
                .createPullRefreshLayout(inflater.getContext(), pageModel);
        ViewGroup root = refreshLayout.getView();
        root.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public IPageView getPageView() {
        return mPageView;
    }
}
