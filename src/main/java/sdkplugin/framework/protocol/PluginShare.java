/*
 * Share plugin for the framework: share returns at once on a null map, otherwise reads the title
 * and link entries and makes no further call, and the plugin version it reports is 1.0.3.
 */
package sdkplugin.framework.protocol;

import java.util.HashMap;

import fendebex.framework.enumtype.ShareType;
import fendebex.framework.protocol.FendeBexShare;

public final class PluginShare extends FendeBexShare {
    public PluginShare() {
        _channelName = "ldaz";
    }

    @Override
    public void releaseData() {
        super.releaseData();
    }

    @Override
    public void share(ShareType type, HashMap<String, String> hashInfo) {
        if (hashInfo == null)
            return;
        String str_title = hashInfo.get("title");
        String str_url = hashInfo.get("link");

    }

    @Override
    public String getPluginVersion() {
        return "1.0.3";
    }

}
