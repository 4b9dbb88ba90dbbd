package com.bralevo.data;

import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.ScreenUtility;

/** What the app knows of itself and of the screen it runs on. */
public class GlobalData {

    private static final GlobalData instance = new GlobalData();

    public final AppInfoUtil appInfoUtil = AppInfoUtil.getInstance();
    public final ScreenUtility screenData = ScreenUtility.getInstance();

    public static GlobalData getInstance() {
        return instance;
    }
}
