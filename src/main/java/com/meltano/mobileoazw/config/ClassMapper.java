package com.meltano.mobileoazw.config;

import android.content.Context;
import android.content.Intent;

import com.meltano.mobileoazw.ui.activites.MessageRemindActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.BanJianChaXunActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeShouChangListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkDaiBanListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens that home tiles open with an ac://HOST url.
 */
public class ClassMapper {

    private static final Map<String, Class<?>> SCREENS = new HashMap<>();

    static {
        SCREENS.put("wodeshouchang", WoDeShouChangListActivity.class);
        SCREENS.put("banjianchaxun", BanJianChaXunActivity.class);
        SCREENS.put("workdaiban", WorkDaiBanListActivity.class);
        SCREENS.put("messageremind", MessageRemindActivity.class);
    }

    /**
     * @return the intent for HOST's screen, or null for an unknown host
     */
    public static Intent getIntent(Context context, String host) {
        Class<?> screen = SCREENS.get(host);
        return screen == null ? null : new Intent(context, screen);
    }
}
