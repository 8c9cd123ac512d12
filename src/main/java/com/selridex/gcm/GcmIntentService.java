/*
 * Supplies the app-specific parts of the radio library's push-message service: the activity to
 * open, the launcher icon, the parameter store and the notification texts.
 */
package com.selridex.gcm;

import com.selridex.etatsunis.MainActivity;
import com.selridex.etatsunis.R;
import com.selridex.utils.MyBdd;
import com.selridex.utils.MyBddParam;
import com.jalretor.radiolib.gcm.GcmIntentServiceAbstract;
import com.jalretor.radiolib.utils.MyBddParamRadio;

public class GcmIntentService extends GcmIntentServiceAbstract {
    @Override
    public Class<?> getClassMainActivity() {
        return MainActivity.class;
    }

    @Override
    public int getIcLauncher() {
        return R.mipmap.ic_launcher;
    }

    @Override
    protected MyBddParamRadio getBdd() {
        // Builds a new database helper and parameter wrapper on each call, with the service as
        // context.
        return new MyBddParam(new MyBdd(this).getLink());
    }

    @Override
    public String getTextNotifSystem() {
        return getString(R.string.notif_system);
    }

    @Override
    public String getTextNewPodcast() {
        // Both podcast texts are empty strings, and the title argument below is ignored.
        return "";
    }

    @Override
    public String getTextNewPodcastWithTitle(String title) {
        return "";
    }
}
