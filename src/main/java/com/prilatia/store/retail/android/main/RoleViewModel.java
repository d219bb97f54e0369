/*
 * Loads what the app needs once a role is chosen. fetchRoleProperties zips the role's
 * menu-permission request with the main-tab request. A RoleProperties holding the role and both
 * results is posted only when both requests deliver; an error from either posts a failure instead.
 * Only the latest fetch stays subscribed, and it is disposed when the ViewModel is cleared.
 */
package com.prilatia.store.retail.android.main;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prilatia.store.retail.android.ResultData;
import com.prilatia.store.retail.android.RxMtop;
import com.prilatia.store.retail.android.login.MenuPermission;
import com.prilatia.store.retail.android.login.UserStorage;
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto;
import com.prilatia.store.retail.android.main.domain.MainPlugin;
import com.prilatia.store.retail.android.main.domain.RoleProperties;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;

public class RoleViewModel extends ViewModel {

    public MutableLiveData<ResultData<RoleProperties>> rolePropertiesLV = new MutableLiveData<>();

    public MutableLiveData<ResultData<RoleProperties>> getRolePropertiesLV() {
        return rolePropertiesLV;
    }

    /**
     * Latest fetch subscription, kept so that a new call or onCleared can cancel it.
     */
    public Disposable subscribe;

    public void fetchRoleProperties(TmStoreRoleDto roleInfo) {
        // Cancelling the previous fetch means that, when roles are switched quickly, only the last
        // role's result reaches rolePropertiesLV.
        if (subscribe != null) {
            subscribe.dispose();
        }
        subscribe = Observable.zip(createRolePermissionObservable(roleInfo), MainTabManager.getInstance().createMainTabObservable(),
                new BiFunction<MenuPermission, MainPlugin, RoleProperties>() {
                    @Override
                    public RoleProperties apply(MenuPermission permission, MainPlugin mainPlugin) throws Exception {
                        RoleProperties roleProperties = new RoleProperties();
                        roleProperties.roleInfo = roleInfo;
                        roleProperties.menuPermissions = permission.items;
                        roleProperties.mainPlugin = mainPlugin;
                        return roleProperties;
                    }
                }).subscribe(new Consumer<RoleProperties>() {
            @Override
            public void accept(RoleProperties roleProperties) throws Exception {
                // postValue works from any thread, unlike setValue, which must run on the main
                // thread.
                rolePropertiesLV.postValue(ResultData.success(roleProperties));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                rolePropertiesLV.postValue(ResultData.failed(e));
            }
        });
    }

    public final Observable<MenuPermission> createRolePermissionObservable(TmStoreRoleDto roleInfo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appName", "bigstore");
        // The role's roleName, not its roleId, is sent as roleCode.
        params.put("roleCode", roleInfo.roleName);
        return RxMtop.syncRequest("mtop.prilatia.retail.person.userRoleMenuService.getRolePermissions",
                "1.0", true,  true, MethodEnum.POST, params, MenuPermission.class)
                .doOnNext(new Consumer<MenuPermission>() {
                    @Override
                    public void accept(MenuPermission menuPermission) throws Exception {
                        // The parsed items replace the field and are saved for this role as soon
                        // as the response arrives. The save therefore does not wait for the zip,
                        // and it can happen even when the combined result ends in failure.
                        menuPermission.items = menuPermission.parse();
                        UserStorage.getInstance().saveMenuPermission(roleInfo, menuPermission.items);
                    }
                });
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (subscribe != null) {
            subscribe.dispose();
        }
    }
}
