package com.ck.core_mvp.biz;

// 命令处理接口
public interface Command {
    // 参数为 Object...
    Object exec(Object... args);
}
