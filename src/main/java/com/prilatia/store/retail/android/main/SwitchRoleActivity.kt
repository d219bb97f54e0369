/*
 * Lets the user pick one of their switchable roles, applies it, and opens the main screen once the
 * role's properties load. onCreate logs out and closes if there is no profile or the role list is
 * empty, records the role current at entry, and observes RoleViewModel's result. Confirming a
 * different role notifies the login service, shows a global progress indicator and asks the view
 * model to fetch properties; the observer hides the indicator and then navigates, or shows an
 * error and logs out. On destruction the stored role and its menu permission are checked again.
 */
package com.prilatia.store.retail.android.main

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sankuai.waimai.router.annotation.RouterUri
import com.prilatia.store.retail.android.R
import com.prilatia.store.retail.android.login.UserStorage
import com.prilatia.store.retail.android.login.YPLoginService
import com.prilatia.store.retail.android.login.account.AccountProfile
import com.prilatia.store.retail.android.login.account.TmStoreRoleDto
import com.prilatia.store.retail.framework.BaseActivity
import com.prilatia.store.retail.framework.BundlePlatform
import com.prilatia.store.retail.framework.ProgressHelper
import com.prilatia.store.retail.framework.service.Logger
import com.prilatia.store.retail.framework.utils.ToastUtils

@RouterUri(host = "role",path = ["/select"])
class SwitchRoleActivity : BaseActivity() {

	companion object {
		const val TAG = "SwitchRole"
	}

	private val roleListView by lazy { findViewById<RecyclerView>(R.id.roleListView) }
	private val mViewModel : RoleViewModel by lazy { ViewModelProvider(this).get(RoleViewModel::class.java) }

	private var userProfile : AccountProfile? = null

	private var roleListAdapter : RoleListAdapter? = null

	/**
	 * Role in effect when the screen opened, compared against the selection on confirm.
	 */
	private var originRoleId : String? = null


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		window.statusBarColor = getColor(R.color.background_color)
		setContentView(R.layout.activity_swith_role)
		userProfile = UserStorage.getInstance().getProfile()
		// A null role list passes this check, since null isEmpty() == true is false; only a
		// missing profile or an empty list leads to logout.
		if (userProfile == null || userProfile!!.tmSwitchRoleList?.isEmpty() == true) {
			//严重错误，正常情况不会出现
			ToastUtils.show("未获取到用户角色信息，请稍后重试")
			BundlePlatform.getService(YPLoginService::class.java).logout()
			finish()
			return
		}
		val currentRole = UserStorage.getInstance().getCurrentRoleInfo()
		originRoleId = currentRole?.roleId
		findViewById<View>(R.id.tvRoleConfirm).setOnClickListener(this)
		findViewById<View>(R.id.ivRoleBack).setOnClickListener(this)
		roleListView?.let {
			it.layoutManager = LinearLayoutManager(this)
		}

		roleListAdapter = RoleListAdapter().apply {
			setRoleList(userProfile?.tmSwitchRoleList)
		}
		roleListView.adapter = roleListAdapter

		// A null value only shows a toast; a failure logs out and closes after onRoleChanged has
		// already handed the new role to the login service.
		mViewModel.rolePropertiesLV.observe(this, Observer {
			ProgressHelper.hideGlobalProgress()
			if (it == null) {
				ToastUtils.show("数据异常，请稍后重试")
			} else if (it.isSuccess()) {
				//角色切换成功
				gotoMainPage()
			} else {
				//角色切换失败
				ToastUtils.show("角色切换失败, ${it.throwable?.message ?: "请稍后重试"}")
				BundlePlatform.getService(YPLoginService::class.java).logout()
				finish()
			}
		})
	}

	override fun onClick(v: View?) {
		when {
			v?.id == R.id.ivRoleBack -> {
				finish()
			}
			v?.id == R.id.tvRoleConfirm -> {
				val selectedRole = roleListAdapter?.getSelectedRoleInfo()
				if (selectedRole == null) {
					//未选择角色
					ToastUtils.show("请先点选角色")
					return
				}
				// With no role at entry, any selection counts as a change.
				if (originRoleId != null && originRoleId == selectedRole.roleId) {
					//未变化
					ToastUtils.show("未切换角色")
					finish()
					return
				}
				onRoleChanged(selectedRole)
			}
		}
	}

	/**
	 * The login service receives the role before properties are requested; the progress indicator
	 * stays up until the observer registered in onCreate gets a result.
	 */
	fun onRoleChanged(selectedRole : TmStoreRoleDto) {
		BundlePlatform.getService(YPLoginService::class.java).onRoleInfoChanged(selectedRole)
		ProgressHelper.showGlobalProgress("获取角色信息中...")
		mViewModel.fetchRoleProperties(selectedRole)
	}

	/**
	 * Clearing the task removes this screen along with everything beneath it, so finish is not
	 * called here.
	 */
	fun gotoMainPage() {
		val intent = Intent(this,MainActivity::class.java)
		intent.putExtra("com.sankuai.waimai.router.from", 5)
		// CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK, so both are set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
		startActivity(intent)
	}

	/**
	 * Runs on every exit, including back, an unchanged role and a successful switch, so leaving
	 * without a stored role, or without menu permission for it, ends in logout.
	 */
	override fun onDestroy() {
		super.onDestroy()
		//结束，需要校验角色信息
		val currentRole = UserStorage.getInstance().getCurrentRoleInfo()
		if (currentRole == null) {
			Logger.d("YPInit",TAG,"not select role")
			ToastUtils.show("角色选择失败，请重新登录")
			BundlePlatform.getService(YPLoginService::class.java)?.logout()
			return
		}
		if (!UserStorage.getInstance().hasMenuPermissionWithRoleId(currentRole.roleId)) {
			Logger.d("YPInit",TAG,"not menu permission")
			ToastUtils.show("未获取到角色权限信息，请重新登录")
			BundlePlatform.getService(YPLoginService::class.java)?.logout()
		}
	}
}
