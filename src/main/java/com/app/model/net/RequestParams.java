package com.app.model.net;

import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The library's request parameters with the text fields opened to HTTPCaller, so that
 * NUtil.getData can see the form before it is sent and the result can be put back.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    /**
     * Overridden only to make the library's list reachable from HTTPCaller.
     */
    @Override
    public List<BasicNameValuePair> getParamsList() {
        return super.getParamsList();
    }

    /**
     * Puts the text fields back; with replace the old text fields are dropped first, files stay.
     */
    public void setParamsList(List<BasicNameValuePair> form, boolean replace) {
        if (replace) {
            // Only the two text maps are cleared, so the file parameters are kept.
            urlParams.clear();
            urlParamsWithObjects.clear();
        }
        for (BasicNameValuePair pair : form) {
            // Without replace, a name already present is overwritten and other old fields remain.
            put(pair.getName(), pair.getValue());
        }
    }
}
