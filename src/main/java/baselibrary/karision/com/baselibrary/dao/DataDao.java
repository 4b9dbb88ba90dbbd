package baselibrary.karision.com.baselibrary.dao;

import com.bralevo.lib.BaseApplication;
import com.ntsshop.tts.R;

/** Full addresses of the shop's API calls that the screens don't build themselves. */
public class DataDao {
    private static final String API = BaseApplication.appContext.getString(R.string.tk_url);

    public static String PRODUCTBANDORD = API + "api/productbandord";
    public static String UP_REWARD = API + "api/upreward";
    public static String GET_SHARE_CONFIG = API + "api/getshareconfig";
}
