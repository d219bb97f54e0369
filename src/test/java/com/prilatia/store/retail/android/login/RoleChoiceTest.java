/*
 * Checks what choosing a role on the role page does: which role is stored, what is sent to the
 * role-permission API, how MainActivity is started and which tabs it shows. The second test uses a
 * profile whose role list starts with null. It checks that the null entry is left out and that the
 * stored role is preselected when the role page is routed to again.
 */
package com.prilatia.store.retail.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.android.main.RoleListAdapter;
import com.prilatia.store.retail.android.main.SwitchRoleActivity;
import com.prilatia.store.retail.framework.BundlePlatform;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import mtopsdk.gateway.MtopGateway;

@RunWith(RobolectricTestRunner.class)
public class RoleChoiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void chosenRoleOpensMainWithItsTabs() throws Exception {
        LoginTestSupport.gateway(tmp.newFolder("gw"));

        // Position 1 picks the second role of the shared profile, 1002 store_clerk.
        Intent mainIntent = LoginTestSupport.loginWithRole("role_a", 1);

        assertEquals(5, mainIntent.getIntExtra("com.sankuai.waimai.router.from", -1));
        // main opens in a fresh task, clearing the old main and the role screen
        assertTrue((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1002", UserStorage.getInstance().getCurrentRoleInfo().roleId);
        // Menu permission is recorded under the chosen role's id.
        assertTrue(UserStorage.getInstance().hasMenuPermissionWithRoleId("1002"));
        // the role is sent by its name as roleCode
        assertEquals("store_clerk", MtopGateway.lastRequest(LoginTestSupport.API_ROLE_PERMISSION).data.getString("roleCode"));
        MainActivity main = AppStart.next(MainActivity.class);
        BottomNavigationView nav = main.findViewById(R.id.mainNavigation);
        // One tab, matching the single plugin in the gateway's plugin answer.
        assertEquals(1, nav.getMenu().size());
        assertEquals("首页", nav.getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void currentRoleIsPreselectedWhenTheListHasANullEntry() throws Exception {
        File gw = LoginTestSupport.gateway(tmp.newFolder("gw"));
        // Replaces only the profile answer. The null entry comes first, so position 0 on the role
        // page is 2001.
        LoginTestSupport.answer(gw, LoginTestSupport.API_PROFILE, "{\"userName\":\"店长乙\","
                + "\"tmSwitchRoleList\":[null,{\"roleId\":\"2001\",\"roleName\":\"boss\",\"roleDesc\":\"老板\"},"
                + "{\"roleId\":\"2002\",\"roleName\":\"clerk\",\"roleDesc\":\"店员\"}]}");
        LoginTestSupport.loginWithRole("role_b", 0);
        MainActivity main = AppStart.next(MainActivity.class);
        // Position 0 chose 2001, which shows the null entry was skipped rather than chosen.
        assertEquals("2001", UserStorage.getInstance().getCurrentRoleInfo().roleId);

        BundlePlatform.route(main, "tmypretail://role/select");
        AppStart.idle();
        SwitchRoleActivity again = AppStart.next(SwitchRoleActivity.class);

        RecyclerView list = again.findViewById(R.id.roleListView);
        RoleListAdapter adapter = (RoleListAdapter) list.getAdapter();
        // The answer has three entries; dropping the null one leaves two rows.
        assertEquals(2, adapter.getItemCount());
        // The stored role is the selected row when the page opens again.
        assertEquals("2001", adapter.getSelectedRoleInfo().roleId);
    }
}
