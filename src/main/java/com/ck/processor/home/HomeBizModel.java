/*
 * Business model that registers the home pull-to-refresh command: code 2001 is mapped to
 * HomeRefreshCmd wrapped in an AsyncCommand, and CommandCode holds the numeric codes that callers
 * use to select commands.
 */
package com.ck.processor.home;

import android.util.SparseArray;

import com.ck.core_mvp.biz.AsyncCommand;
import com.ck.core_mvp.biz.BaseBizModel;
import com.ck.core_mvp.biz.Command;
import com.ck.processor.home.cmd.HomeRefreshCmd;

public class HomeBizModel extends BaseBizModel {


    @Override
    public void onCreateCommand(SparseArray<Command> mCommand) {
        mCommand.append(CommandCode.CMD_PULL_REFRESH_HOME_CONTENT_DATA,
                new AsyncCommand(new HomeRefreshCmd()));


    }

    public interface CommandCode {

        /**
         * 主页面  下拉刷新  内容区   数据
         */
        int CMD_PULL_REFRESH_HOME_CONTENT_DATA = 2001;
        /**
         * 首页TOP精彩界面,数据
         */
        int CMD_REQUEST_HOME_TOP_DATA = 2002;
    }
}
