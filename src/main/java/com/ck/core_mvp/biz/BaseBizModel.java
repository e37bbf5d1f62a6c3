/*
 * Dispatches numbered commands to handlers that a subclass registers, and sends each result to the
 * current Responder. sendCommand looks up the code. It runs a BaseSyncCommand directly with the
 * responder, runs an AsyncCommand on a background thread and replies on the main thread, and calls
 * any other Command inline and replies at once. Lookup and execution failures become value
 * responses carrying a status code.
 */
package com.ck.core_mvp.biz;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.google.common.base.Preconditions;

import java.util.Arrays;

/**
 * Biz 基类
 *
 */
public abstract class BaseBizModel implements ResponderAware {

    private static final String TAG = "BaseBizModelPrc";
    private static final boolean DEBUG = true;

    private static final SilentResponder SILENT_RESPONDER = new SilentResponder();

    /**
     * Filled once, by onCreateCommand from the constructor; the keys are the command codes that
     * sendCommand receives.
     */
    private SparseArray<Command> bizCommandSparseArray = new SparseArray<>();

    // 命令执行成功
    public static final int STATUS_SUCCESS = -99;
    // 命令执行失败
    public static final int STATUS_FAILURE = -91;
    // 执行失败,空命令
    public static final int STATUS_FAILURE_NULL_COMMAND = -92;
    // 权限失败
    public static final int STATUS_FAILURE_PERMISSION = -93;

    /**
     * Starts as the silent responder, so replies sent before setResponder are logged and dropped.
     */
    private Responder responder = SILENT_RESPONDER;

    public BaseBizModel() {
        // This runs before the subclass's own field initializers and constructor body, so
        // registered commands must not depend on subclass fields.
        onCreateCommand(bizCommandSparseArray);
    }

    //由子类实现,提供具体命令
    abstract public void onCreateCommand(SparseArray<Command> sparseArray);

    public void sendCommand(int commandCode, Object... params) {
        if (DEBUG) {
            Log.e(TAG, "BaseBizModelPrc#sendCommand() with: commandCode = [" + commandCode + "], params = [" + Arrays.toString(params) + "]");
        }
        Command command = null;
        try {
            // An unregistered code yields null, which checkNotNull turns into a
            // NullPointerException; for example, sendCommand(5) with nothing registered at 5
            // answers onBizResponse(5, value response with code -92).
            command = Preconditions.checkNotNull(bizCommandSparseArray.get(commandCode));
        } catch (Exception e) {
            e.printStackTrace();
            responder.onBizResponse(commandCode,
                    BizResponses.ofValue(STATUS_FAILURE_NULL_COMMAND, "空命令！code为" + commandCode + "\n" + e.toString()));
            Log.e(TAG, "空命令！code为" + commandCode);
            return;
        }
        if (command instanceof BaseSyncCommand) {
            BaseSyncCommand cmd = (BaseSyncCommand) command;
            // The command reports through the responder itself; its exec is not called here.
            cmd.execute(responder, params);
        } else if (command instanceof AsyncCommand) {
            // The current responder is captured now, so a later setResponder does not redirect
            // this reply.
            new AsyncCommandTask(commandCode, responder, params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, command);
        } else {
            try {
                Object response = command.exec(params);

                // Compared by identity: a command returns the shared EMPTY_RESPONSE to send no
                // reply at all.
                if (response == BizResponses.EMPTY_RESPONSE) {
                    Log.e(TAG, "BaseBizModelPrc.response ignore from cmd=" + command);
                } else {
                    responder.onBizResponse(commandCode, response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                responder.onBizResponse(commandCode, BizResponses.ofValue(STATUS_FAILURE, "未知原因" + e.toString()));
            }
        }
    }

    @Override
    public void setResponder(Responder responder) {
        this.responder = responder;
    }

    /**
     * 执行异步任务（阻塞异步）
     */
    private static class AsyncCommandTask extends AsyncTask<Command, Void, Object> {
        private final int commandCode;
        private final Responder responder;
        private final Object[] params;

        private AsyncCommandTask(int commandCode, Responder responder, Object[] params) {
            this.commandCode = commandCode;
            this.responder = responder;
            this.params = params;
        }

        protected Object runCommand(Command... args) {
            Command command = args[0];

            try {
                return command.exec(params);
            } catch (Exception e) {
                e.printStackTrace();
                // The failure is handed to onPostExecute, which reports it once on the main thread.
                return BizResponses.ofValue(STATUS_FAILURE, "未知原因" + e.toString());
            }
        }

        @Override
        protected Object doInBackground(Command... commands) {
            return runCommand(commands);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            responder.onBizResponse(commandCode, result);
        }
    }

    private static class SilentResponder implements Responder {
        @Override
        public void onBizResponse(int commandCode, Object response) {
            if (DEBUG) {
                Log.e(TAG, "SilentResponder.ignored:" + commandCode);
            }
        }
    }
}
