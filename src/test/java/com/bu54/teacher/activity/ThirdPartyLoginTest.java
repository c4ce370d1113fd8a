package com.bu54.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.bu54.teacher.AppStart;
import com.bu54.teacher.hd.R;
import com.bu54.teacher.util.GlobalCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J02: log in with WeChat / QQ / Weibo. The providers' user-info calls go to their own HTTPS hosts, which a
 * host run cannot reach, so this covers the icons and the refused/cancelled sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AppStart {
    @Before
    public void setUp() {
        phoneRule();
    }

    @Test
    public void iconsFollowInstalledApps() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.button_weixin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.button_qq).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_weibo).getVisibility());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_weixin).getVisibility());
    }

    @Test
    public void cancelledSignInKeepsLoginOpen() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        clickLater(a.findViewById(R.id.button_weibo));
        assertTrue(toast("授权失败"));
        clickLater(a.findViewById(R.id.button_weixin));
        Intent wechat = shadowOf(a).getNextStartedActivity();
        assertTrue(wechat.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> entry = (Class<? extends Activity>) Class.forName(wechat.getComponent().getClassName());
        Robolectric.buildActivity(entry, wechat).setup();
        assertTrue(toast("授权失败"));
        assertFalse(a.isFinishing());
        assertFalse(GlobalCache.getInstance().isLogin());
    }
}
