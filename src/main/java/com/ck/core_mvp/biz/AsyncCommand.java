/*
 * Wraps a Command only to mark it; sendCommand runs such commands on the AsyncTask thread pool.
 */
package com.ck.core_mvp.biz;

/**
 * 异步响应的命令实现
 *
 */
public final class AsyncCommand implements Command {

    private final Command command;

    public AsyncCommand(Command command) {
        this.command = command;
    }

    @Override
    public Object exec(Object... params) {
        return command.exec(params);
    }
}
