/*
 * Supplies the abstract GCM instance-ID listener service with the values it asks for: an
 * identifier read through the local database helpers, a country code and notifier URL from string
 * resources, and an empty podcast URL.
 */
package com.selridex.gcm;

import com.selridex.etatsunis.R;
import com.selridex.utils.MyBdd;
import com.selridex.utils.MyBddParam;
import com.jalretor.radiolib.gcm.GcmInstanceIDListenerServiceAbstract;

public class GcmInstanceIDListenerService extends GcmInstanceIDListenerServiceAbstract {

    @Override
    public String getIdentifiant() {
        // A new database object and parameter helper are built on each call, and the identifier
        // comes from the helper's getIdentifiantUuid using the same context.
        return new MyBddParam(new MyBdd(getContext()).getLink()).getIdentifiantUuid(getContext());
    }

    @Override
    public String getCodePays() {
        return getContext().getString(R.string.code_pays);
    }

    @Override
    public String getUrlNotifSender() {
        return getContext().getString(R.string.url_sender_notif);
    }

    @Override
    public String getUrlPodcast() {
        return "";
    }

}
