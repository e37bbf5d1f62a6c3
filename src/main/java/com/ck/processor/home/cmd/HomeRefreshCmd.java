/*
 * Command that requests the first page of home content: given a Context, it builds the device-info
 * parameter map, adds fixed query values and sends it to Common.TEST_URL through
 * CommonRequestManager, with HomeBean as the response type.
 */
package com.ck.processor.home.cmd;

import android.content.Context;
import android.util.Log;

import com.ck.core_mvp.biz.BaseBizModel;
import com.ck.core_mvp.biz.BizResponses;
import com.ck.core_mvp.biz.Command;
import com.ck.core_mvp.utils.ArgUtils;
import com.ck.processor.Common;
import com.ck.processor.model.HomeBean;
import com.ck.processor.okhttp.exception.OkHttpException;
import com.ck.processor.okhttp.listener.DisposeDataListener;
import com.ck.processor.okhttp.manager.CommonRequestManager;
import com.ck.processor.okhttp.request.RequestParams;
import com.ck.processor.okhttp.utils.Device;

import java.util.Map;

public class HomeRefreshCmd implements Command {
    private static final boolean DEBUG = true;

    @Override
    public Object exec(Object... args) {
        if (DEBUG) {
            Log.e("wsj", "HomeRefreshCmd exec: cmd to real request background");
        }
        BizResponses.checkParamCount(1, args);

        Object firstParam = ArgUtils.first(args);
        // Only a Context as the first argument starts a request; any other value returns a failure
        // response at once.
        if (firstParam instanceof Context) {

            final Map<String, String> deviceInfo = Device.getDeviceInfo((Context) ArgUtils.first(args));
            // These two values are put into the device-info map before sending, so every call asks
            // for page 1.
            deviceInfo.put("type", "2");
            deviceInfo.put("page", "1");
            CommonRequestManager.getInstance().getRequest(Common.TEST_URL, new RequestParams(deviceInfo), new DisposeDataListener<HomeBean>() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                }

                @Override
                public void onFailure(OkHttpException e) {
                }
            }, HomeBean.class);
            // Returns null right after handing the request off; this method does not wait for the
            // response.
            return null;
        } else {
            return BizResponses.ofValue(BaseBizModel.STATUS_FAILURE, null);
        }
    }

}
