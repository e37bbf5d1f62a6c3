/*
 * Reports its own result through the responder passed to execute.
 */
package com.ck.core_mvp.biz;

/**
 * 阻塞型请求
 *
 */
public abstract class BaseSyncCommand implements Command {
   abstract public void execute(Responder responder, Object... params);
}
