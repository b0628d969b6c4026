/*
 * Copies every header from HttpHeadHelp.getHeaderData() onto the request in prepareHttpGet.
 */
package com.renvivik.mobile.cityguide.ui.holder;

import com.renvivik.mobile.cityguide.ui.activity.help.HttpHeadHelp;
import com.mobile.core.http.IHttpCallBack;

import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpRequestBase;

public class CityGuideHttpCallBack implements IHttpCallBack {
    @Override
    public void prepareHttpGet(HttpRequestBase httpRequest) {
        Map<String, String> hearderData = HttpHeadHelp.getHeaderData();
        Set<String> keyNames = hearderData.keySet();
        for (String key : keyNames) {
            // setHeader replaces any header of the same name already on the request rather than
            // adding a second one.
            httpRequest.setHeader(key, hearderData.get(key));
        }

    }
}
