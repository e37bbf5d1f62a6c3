/*
 * Registers no commands, because onCreateCommand leaves the SparseArray it is given unchanged.
 */
package com.ck.processor.webview;

import android.util.SparseArray;

import com.ck.core_mvp.biz.BaseBizModel;
import com.ck.core_mvp.biz.Command;

public class WebViewBizModel extends BaseBizModel {


    @Override
    public void onCreateCommand(SparseArray<Command> sparseArray) {

    }
}
